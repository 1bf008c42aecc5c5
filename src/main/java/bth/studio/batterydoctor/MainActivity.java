/*
 * Hosts the app. It starts BatteryService and sets up the toolbar, a navigation drawer of five
 * icon rows and the content frame, and on some launches shows a rating dialog. Drawer taps reach
 * selectItem through DrawerItemClickListener; positions 0 to 3 map to fragments and position 4 to
 * sharing, so the titles array must line up with those positions. The first fragment depends on
 * the launching intent: an int extra flagCharger of 1 opens QuickChargeFragment, and anything else
 * opens HomeFragment. The launch count is kept in AppPreferences.
 */
package bth.studio.batterydoctor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;

import bth.studio.batterydoctor.service.BatteryService;

import com.bth.studio.BroadcastProcess;

import java.util.List;

import unnamed.AppPreferences;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;//action bar action
    ActionBarDrawerToggle drawerToggle;
    /**
     * Filled from R.array.navigation_drawer_items_array in onCreate and indexed by drawer position
     * in selectItem.
     */
    private String[] navigationTitles;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private CharSequence drawerTitle;
    private CharSequence currentTitle;
    /**
     * Set by showRateDialog and read by RateDismissListener to close the dialog.
     */
    AlertDialog rateDialog;
    /**
     * Copy of the flagCharger extra; stays 0 when the launching intent has no extras.
     */
    int startPage=0;//quan sac nhanh setting start dau
    /**
     * Swaps fragments in the main content view
     */
    void selectItem(int position) {
        Fragment fragment = null;

        // Positions follow the menudrawer order built in onCreate: home, fast, save, stop, share.
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;

            case 1:
                fragment = new QuickChargeFragment();
                break;
            case 2:
                fragment = new SaverFragment();
                break;
            case 3:
                // API 22 (LOLLIPOP_MR1) and above get ProcessListFragment; older versions get
                // TaskFragment.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    fragment = new ProcessListFragment();
                } else {
                    fragment = new TaskFragment();
                }
                break;
                case 4:
                    // Position 4 shares this package's store page instead of swapping fragments.
                    // Fragment stays null, so the else branch logs, and the drawer stays open with
                    // no change to the checked item or the title.
                    shareToSocial("https://play.google.com/store/apps/details?id=" + getPackageName());
                    break;
                default:
                    break;
            }
            if (fragment != null) {
                // replace removes the current fragment from content_frame, so it goes through
                // onStop, where HomeFragment and ProcessListFragment unregister their receivers.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .commit();

                // update selected item and title
                drawerList.setItemChecked(position, true);
                drawerList.setSelection(position);
                // Goes through the overridden setTitle below, which colors the toolbar title.
                setTitle(navigationTitles[position]);
                drawerLayout.closeDrawer(drawerList);
            } else {
                // error in creating fragment
                Log.e("MainActivity", "Error in creating fragment");
            }
        }

    private void showRateDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_rate, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so back presses and outside taps don't close it; only the two buttons
        // do.
        alertBuilder.setCancelable(false);
        Button rateButton = (Button) view.findViewById(R.id.btnRate);
        Button cancelButton = (Button) view.findViewById(R.id.btnrateCancel);
        RatingBar ratingBar = (RatingBar)view.findViewById(R.id.ratingBar1);
        ratingBar.setProgress(10);
        ratingBar.getProgressDrawable().setColorFilter(Color.parseColor("#FFFDEC00"), PorterDuff.Mode.SRC_ATOP);
        rateButton.setOnClickListener(new RateClickListener(this));
        cancelButton.setOnClickListener(new RateDismissListener(this));
        alertBuilder.setView(view);
        // Kept in the rateDialog field so RateDismissListener can dismiss it later.
        rateDialog = alertBuilder.create();
        rateDialog.show();
    }

    /**
     * Set up the {@link Toolbar}.
     */
    void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);//
        // initToolbar must run before setTitle, because the overridden setTitle calls
        // getSupportActionBar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    /**
     * Phương thức hỗ trợ chia sẽ vào mạng xã hội
     */
    public final void shareToSocial(final String linkurls) {
        // Builds a plain-text ACTION_SEND carrying the link and asks PackageManager which
        // activities can take it. Four package names are tried in a fixed order, and the first one
        // found among those activities gets the intent pinned to it with setPackage. When none is
        // found, the link is appended to a web sharer address and opened with ACTION_VIEW.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, linkurls);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        boolean isKatanaFacebook = false;
        for (ResolveInfo app : activityList) {
            if (app.activityInfo.packageName.equals("com.facebook.katana")) {
                isKatanaFacebook = true;
                break;
            }
        }
        if (isKatanaFacebook) {
            // Each target is scanned twice: the first loop only sets the flag, and the second
            // finds the same entry to pin the intent and start it.
            for (ResolveInfo app : activityList) {
                if ((app.activityInfo.packageName).equals("com.facebook.katana")) {
                    // Chương trình post trên Facebook được hỗ trợ
                    shareIntent.setPackage(app.activityInfo.packageName);
                    startActivity(shareIntent);
                    break;
                }
            }

        } else {
            boolean isPlusGoogle = false;
            for (ResolveInfo app : activityList) {
                if (app.activityInfo.packageName.equals("com.google.android.apps.plus")) {
                    isPlusGoogle = true;
                    break;
                }
            }

            if (isPlusGoogle) {
                for (ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName).equals("com.google.android.apps.plus")) {
                        // Chương trình chia sẻ trên Google +
                        shareIntent.setPackage(app.activityInfo.packageName);
                        startActivity(shareIntent);
                        break;
                    }
                }
            } else {
                boolean isInstagram = false;
                for (ResolveInfo app : activityList) {
                    if (app.activityInfo.packageName.equals("com.instagram.android")) {
                        isInstagram = true;
                        break;
                    }
                }

                if (isInstagram) {
                    for (ResolveInfo app : activityList) {
                        if ((app.activityInfo.packageName).equals("com.instagram.android")) {
                            // Chương trình chia sẻ trên Instagram
                            shareIntent.setPackage(app.activityInfo.packageName);
                            startActivity(shareIntent);
                            break;
                        }
                    }
                } else {
                    boolean isTwitter = false;
                    for (ResolveInfo app : activityList) {
                        if (app.activityInfo.packageName.equals("com.twitter.android")) {
                            isTwitter = true;
                            break;
                        }
                    }

                    if (isTwitter) {
                        for (ResolveInfo app : activityList) {
                            if ((app.activityInfo.packageName).equals("com.twitter.android")) {
                                // Chương trình chia sẻ trên Twitter
                                shareIntent.setPackage(app.activityInfo.packageName);
                                startActivity(shareIntent);
                                break;
                            }
                        }
                    } else {
                        String url = "https://www.facebook.com/sharer/sharer.php?u=" + linkurls;
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    }
                }
            }
        }


    }
    void setupDrawerToggle() {
        // Reads the toolbar and drawerLayout fields, so it must run after initToolbar and the
        // drawer lookup. Both string ids are the app name, used as the open and close
        // descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        // This is necessary to change the icon of the Drawer
        // Toggle upon state change.
        drawerToggle.syncState();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Called on each launch; starting a service that is already running delivers another start
        // to it instead of creating a second one.
        startService(new Intent(this, BatteryService.class));
        // init is called before the loadBanner and loadInterstitial calls below.
        BroadcastProcess.init(this);
        //google ads
        BroadcastProcess.loadBanner(this,findViewById(R.id.liner_ads),
                "YOUR_FACEBOOK_BANNER_PLACEMENT_ID","YOUR_ADMOB_BANNER_AD_UNIT_ID");
        BroadcastProcess.loadInterstitial(this,"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID","YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        // initializing
        currentTitle = drawerTitle = getTitle();
        navigationTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        // Set up the action bar.
        initToolbar();
        // Needs the action bar that initToolbar set on the line above.
        setTitle("Fast Charger");

        // Setting the adapter for the navigation drawer list
        DrawerItem menu_home = new DrawerItem(R.drawable.ic_trangchu);

        DrawerItem menu_fast = new DrawerItem(R.drawable.ic_sacnhanh);

        DrawerItem menu_save = new DrawerItem(R.drawable.ic_tietkiem);

        DrawerItem menu_stop = new DrawerItem(R.drawable.ic_tieuthu);

        DrawerItem menu_share = new DrawerItem(R.drawable.ic_share);

        // This order defines drawer positions 0 to 4, which selectItem switches on.
        DrawerItem menudrawer[] = new DrawerItem[]{menu_home, menu_fast, menu_save, menu_stop, menu_share};

        DrawerAdapter adapter = new DrawerAdapter(this, R.layout.item_row, menudrawer);
        drawerList.setAdapter(adapter);

        //create listener fragment
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        setupDrawerToggle();

        // Lets the toggle follow drawer slides and open/close events so its icon stays in step.
        drawerLayout.setDrawerListener(drawerToggle);

        // One transaction is opened here and committed in whichever branch below picks the first
        // fragment.
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

        // Increments the stored open count and reads it back. The dialog appears only when the
        // count equals 5, 20 or 50, so launches 6 to 19, for example, skip it.
        AppPreferences.setOpenCount(getApplicationContext(), AppPreferences.getOpenCount(getApplicationContext()) + 1);
        int counter = AppPreferences.getOpenCount(getApplicationContext());
        if (counter == 5 || counter == 20 || counter == 50) {
            showRateDialog();
        }
        Bundle extras=getIntent().getExtras();
        if (extras!=null) {
            // Extras without flagCharger give 0 and fall through to HomeFragment, the same as
            // having no extras.
            startPage = extras.getInt("flagCharger", 0);
            if (startPage == 1) {//startpage==1 la quick charge
                tx.replace(R.id.content_frame, new QuickChargeFragment());
                tx.commit();
            } else {
                tx.replace(R.id.content_frame, new HomeFragment());
                tx.commit();
            }
        }else {
            tx.replace(R.id.content_frame, new HomeFragment());
            tx.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event

        // check if drawer toggle is clicked
        if (drawerToggle.onOptionsItemSelected(item)) {
            // Returning true stops further handling once the toggle has taken the home icon tap.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon again after state restore, when the drawer's restored open state
        // is known.
        drawerToggle.syncState();
    }
    @Override
    public void setTitle(CharSequence title) {
        // Only currentTitle and the action bar change here, because super.setTitle is not called.
        // The text is wrapped in a font tag and parsed with Html.fromHtml to color it.
        currentTitle = title;

        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ff0000'>" +
                currentTitle));
    }
}
