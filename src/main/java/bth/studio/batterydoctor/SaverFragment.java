/*
 * Offers three battery-saving modes, each reachable from its row and from its toggle, and records
 * which one is active. A tap opens that mode's screen with a "Mode" extra via
 * startActivityForResult. onActivityResult reads the returned "Mode" and the intent flags. A flag
 * of 1 turns that mode on, checks only its toggle, shows its status text and commits "mode" (1 to
 * 3) with "modeflag" to the default shared preferences; a flag of 0 unchecks that toggle.
 * prefsEditor is created in onStart, so a result arriving before that would have no editor to
 * write through.
 */
package bth.studio.batterydoctor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import bth.studio.batterydoctor.saver.CustomMode;
import bth.studio.batterydoctor.saver.Saver_Mode;
import bth.studio.batterydoctor.saver.SleepMode;

import com.bth.studio.BroadcastProcess;

public class SaverFragment extends Fragment implements OnClickListener
{
    /**
     * Rows for the three modes; a tap on one acts exactly like a tap on its toggle.
     */
    RelativeLayout mode1Layout, mode2Layout, mode3Layout;

    /**
     * Checked state mirrors the last accepted result, with at most one toggle checked after an
     * accepting result.
     */
    private ToggleButton toggle1, toggle2, toggle3;

    /**
     * Shows the description string of the mode last turned on.
     */
    private TextView statusText;

    private SharedPreferences prefs;

    /**
     * Created once per onStart and reused for every commit that follows.
     */
    private Editor prefsEditor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.saver_fragment, container, false);

        
        BroadcastProcess.loadBanner(getActivity(), v.findViewById(R.id.liner_ads), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        BroadcastProcess.loadInterstitial(getActivity(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        //Interstitial Ads
        new Thread(new SaverAdLoader(this)).start();
        
        statusText = (TextView)v.findViewById(R.id.tv_status_mode);
        toggle1 = (ToggleButton)v.findViewById(R.id.toggleButton1);
        toggle1.setOnClickListener(this);
        toggle2 = (ToggleButton)v.findViewById(R.id.toggleButton2);
        toggle2.setOnClickListener(this);
        toggle3 = (ToggleButton)v.findViewById(R.id.toggleButton3);
        toggle3.setOnClickListener(this);

        mode1Layout = (RelativeLayout)v.findViewById(R.id.relative_1);
        // Each row and each toggle route to onClick, which starts the same screen for both.
        mode1Layout.setOnClickListener(this);
        mode2Layout = (RelativeLayout)v.findViewById(R.id.relative_2);
        mode2Layout.setOnClickListener(this);
        mode3Layout = (RelativeLayout)v.findViewById(R.id.relative_3);
        mode3Layout.setOnClickListener(this);

        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // get preferences
        prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        // A fresh editor is taken each time the fragment starts; the preferences object comes from
        // the application context.
        prefsEditor = prefs.edit();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, as from Back, leaves the toggles as they were before the tap,
        // because onClick undoes a toggle's own flip.
        if(resultCode == Activity.RESULT_OK)
        {
            // data is read only after RESULT_OK, so the mode screen must return an intent carrying
            // the "Mode" extra.
            String mode = data.getStringExtra("Mode");
            // The intent flags carry the choice: 1 applies the mode and 0 declines it, while any
            // other value leaves everything unchanged.
            int boost = data.getFlags();

            if(mode.equalsIgnoreCase("Super_Power_Saving_Mode"))
            {
                if(boost == 1)
                {
                    // Turning one mode on clears the other two toggles, so at most one stays
                    // checked.
                    toggle1.setChecked(true);
                    toggle2.setChecked(false);
                    toggle3.setChecked(false);
                    statusText.setText(getResources().getString(R.string.mode1));
                    // Example: accepting Sleep_Mode below stores mode 2 and modeflag true; commit
                    // writes to storage before returning.
                    prefsEditor.putInt("mode", 1);
                    prefsEditor.putBoolean("modeflag", true);
                    prefsEditor.commit();
                }
                if(boost == 0)
                {
                    // A declined result unchecks the mode, even one that was on.
                    toggle1.setChecked(false);
                }
            }

            if(mode.equalsIgnoreCase("Sleep_Mode"))
            {
                if(boost == 1)
                {
                    toggle1.setChecked(false);
                    toggle2.setChecked(true);
                    toggle3.setChecked(false);
                    statusText.setText(getResources().getString(R.string.mode2));
                    prefsEditor.putInt("mode", 2);
                    prefsEditor.putBoolean("modeflag", true);
                    prefsEditor.commit();
                }
                if(boost == 0)
                {
                    toggle2.setChecked(false);
                    
                }
            }

            if(mode.equalsIgnoreCase("Advance_Customized_Mode"))
            {
                if(boost == 1)
                {
                    toggle1.setChecked(false);
                    toggle2.setChecked(false);
                    toggle3.setChecked(true);
                    statusText.setText(getResources().getString(R.string.mode3));
                    prefsEditor.putInt("mode", 3);
                    prefsEditor.putBoolean("modeflag", true);
                    prefsEditor.commit();
                }
                if(boost == 0)
                {
                    toggle3.setChecked(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        Intent in;
        // A toggle changes only with the screen's result, so its own flip on the tap is undone.
        if(v instanceof ToggleButton)
            ((ToggleButton)v).toggle();
        // Rows and toggles share ids with no other case, so any other view falls through and does
        // nothing.
        switch(v.getId())
        {
            case R.id.relative_1:
                in = new Intent(getActivity(), Saver_Mode.class);
                in.putExtra("Mode", "Super_Power_Saving_Mode");
                // All three screens use request code 0, so onActivityResult tells them apart by
                // the returned "Mode" extra rather than by the code.
                startActivityForResult(in, 0);
                break;

            case R.id.toggleButton1:
                in = new Intent(getActivity(), Saver_Mode.class);
                in.putExtra("Mode", "Super_Power_Saving_Mode");
                startActivityForResult(in, 0);
                break;

            case R.id.relative_2:
                in = new Intent(getActivity(), SleepMode.class);
                in.putExtra("Mode", "Sleep_Mode");
                startActivityForResult(in, 0);
                break;

            case R.id.toggleButton2:
                in = new Intent(getActivity(), SleepMode.class);
                in.putExtra("Mode", "Sleep_Mode");
                startActivityForResult(in, 0);
                break;

            case R.id.relative_3:
                in = new Intent(getActivity(), CustomMode.class);
                in.putExtra("Mode", "Advance_Customized_Mode");
                startActivityForResult(in, 0);
                break;

            case R.id.toggleButton3:
                in = new Intent(getActivity(), CustomMode.class);
                in.putExtra("Mode", "Advance_Customized_Mode");
                startActivityForResult(in, 0);
                break;
        }
    }

}
