/*
 * Robolectric tests of MainActivity. launch() starts it from a launcher intent and drains the main
 * looper, and tapDrawerRow clicks one drawer row; the other test classes reuse both helpers. The
 * tests check the first screen and the started service, which fragment each drawer row shows, and
 * the rate dialog that appears on the fifth launch.
 */
package bth.studio.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bth.studio.batterydoctor.service.BatteryService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("bth.studio.batterydoctor", "bth.studio.batterydoctor.MainActivity");
        // setup() runs create, start and resume. The idle then runs posted work such as fragment
        // commits.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment in content_frame is the screen currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void tapDrawerRow(MainActivity activity, int row) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The row view is built from the adapter, and row is passed as both position and id, so
        // the item click listener runs as for a real tap.
        drawer.performItemClick(drawer.getAdapter().getView(row, null, drawer), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensHomeUnderFastChargerToolbar() {
        MainActivity activity = launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // This only prints to the test log; the asserts below do the checking.
        System.out.println("Started " + activity.getClass().getSimpleName() + ": toolbar \""
                + toolbar.getTitle() + "\", showing " + shown(activity).getClass().getSimpleName());
        assertEquals("Fast Charger", toolbar.getTitle().toString());
        assertTrue(shown(activity) instanceof HomeFragment);
        // Launching must also start BatteryService.
        assertEquals(BatteryService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void drawerRowsSwapScreensAndRowFourShares() {
        MainActivity activity = launch();
        tapDrawerRow(activity, 1);
        assertTrue(shown(activity) instanceof QuickChargeFragment);
        assertEquals("Quick charge", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        tapDrawerRow(activity, 2);
        assertTrue(shown(activity) instanceof SaverFragment);
        tapDrawerRow(activity, 0);
        assertTrue(shown(activity) instanceof HomeFragment);
        tapDrawerRow(activity, 3);
        assertTrue(shown(activity) instanceof ProcessListFragment);

        // Earlier started activities are cleared, so the next one read is the share intent.
        shadowOf(activity).clearNextStartedActivities();
        tapDrawerRow(activity, 4);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertTrue(share.getDataString().contains("details?id=bth.studio.batterydoctor"));
        // Row four opens a store page through ACTION_VIEW and leaves the shown fragment unchanged.
        assertTrue(shown(activity) instanceof ProcessListFragment);
    }

    @Test
    public void rateDialogShowsOnTheFifthStartAndRateOpensTheStorePage() {
        // Four launches must not show the dialog; the count carries over between launches within
        // one test.
        for (int start = 1; start <= 4; start++) {
            launch();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainActivity fifth = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Rate must both dismiss the dialog and open the store page for this package.
        dialog.findViewById(R.id.btnRate).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(fifth).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=bth.studio.batterydoctor",
                store.getDataString());
    }
}
