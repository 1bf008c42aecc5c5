/*
 * Home screen that shows the battery level on a wave gauge and the hours and minutes left for
 * calls, sms, internet and music, and toggles a brightness-saving mode. Battery data arrives
 * through HomeBatteryReceiver, which calls updateBatteryInfo. The receiver is registered in
 * onStart and removed in onStop, and onResume broadcasts a request so a fresh value arrives soon
 * after the screen shows. The Start/Stop button flips the optimizing flag. Start runs
 * BrightnessTask, which saves the current brightness and mode and then switches to automatic mode.
 * Stop writes the saved values back.
 */
package bth.studio.batterydoctor;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bth.studio.batterydoctor.ui.BatteryInfo;
import bth.studio.batterydoctor.ui.MyBatteryInfoDetails;
import bth.studio.batterydoctor.ui.WaveLoadingView;

import com.bth.studio.BroadcastProcess;

import unnamed.AppPreferences;

public class HomeFragment extends Fragment implements View.OnClickListener, Runnable {
    WaveLoadingView waveView;
    MyBatteryInfoDetails batteryDetails;
    private TextView callTimeView;
    private TextView smsTimeView;
    private TextView internetTimeView;
    private TextView musicTimeView;
    private Button optimusButton;
    /**
     * Held only in memory, so each new fragment instance begins stopped and shows Start; the saved
     * brightness values live in AppPreferences instead.
     */
    private boolean optimizing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.home_fragment, container,
                false);

        waveView = (WaveLoadingView) v.findViewById(R.id.waveLoadingView);
        callTimeView = (TextView) v.findViewById(R.id.tv_time_call);
        smsTimeView = (TextView) v.findViewById(R.id.tv_time_sms);
        musicTimeView = (TextView) v.findViewById(R.id.tv_time_nhac);
        internetTimeView = (TextView) v.findViewById(R.id.tv_time_internet);
        optimusButton = (Button) v.findViewById(R.id.btn_otimus);
        optimusButton.setOnClickListener(this);
        // This view and the gauge below match no case in onClick, so tapping them only runs the
        // showInterstitial call there.
        v.findViewById(R.id.home_mid_area).setOnClickListener(this);
        v.findViewById(R.id.waveLoadingView).setOnClickListener(this);
        batteryDetails = (MyBatteryInfoDetails) v.findViewById(R.id.home_mid_area);
        // Must run after optimusButton is found, since it sets that button's background and text.
        updateButton();
        BroadcastProcess.loadBanner(getActivity(),v.findViewById(R.id.liner_ads),
                "YOUR_FACEBOOK_BANNER_PLACEMENT_ID","YOUR_ADMOB_BANNER_AD_UNIT_ID");
        BroadcastProcess.loadInterstitial(getActivity(),"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID","YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        return v;

    }

    /**
     * Turns a battery percentage and a per-percent duration in seconds into "hours : minutes". For
     * example, percent 80 and time 300 give 24000 s; 24000/3600 = 6 hours and (24000/60) % 60 =
     * 40, so the result is "6 : 40". Leftover seconds are dropped and hours are not padded.
     */
    public static String formatTime(int percent, int time) {
        int remain = percent * time;
        int min = (remain / 60) % 60;
        return "" + (remain / 3600) + " : " + String.format("%02d", min);
    }

    private void startOptimizing() {
        // Set before the task starts, so the button shows Stop at once while the save and the
        // switch to automatic mode finish later.
        optimizing = true;
        new BrightnessTask(this).execute();
    }

    final void updateBatteryInfo(BatteryInfo batteryInfo) {
        if (batteryDetails != null) {
            batteryDetails.setBatteryInfo(batteryInfo);
        }
        // Each view uses its own seconds-per-percent rate: 300 for call, 500 for sms, 210 for
        // internet and 400 for music.
        callTimeView.setText(formatTime(batteryInfo.level, 300));
        smsTimeView.setText(formatTime(batteryInfo.level, 500));
        internetTimeView.setText(formatTime(batteryInfo.level, 210));
        musicTimeView.setText(formatTime(batteryInfo.level, 400));
        // The gauge is given the inverse of the level, so level 30 gives a progress value of 70,
        // while the center title reads "30%".
        waveView.setProgressValue(100 - batteryInfo.level);
        waveView.setCenterTitle(batteryInfo.level + "%");
    }

    /**
     * Puts back the brightness mode and brightness that BrightnessTask saved on Start. Without a
     * saved brightness the current one stays.
     */
    private void stopOptimizing() {
        optimizing = false;
        updateButton();
        ContentResolver resolver = getActivity().getContentResolver();
        // The default passed to getSavedBrightness is the current brightness, or 255 when that
        // setting can't be read.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                AppPreferences.getSavedBrightness(getActivity(),
                        Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255)));
        Settings.System.putInt(resolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                AppPreferences.getSavedBrightnessMode(getActivity()));
    }

    private void updateButton() {
        if (optimizing) {
            optimusButton.setBackgroundResource(R.drawable.stop);
            optimusButton.setText("Stop");
        } else {

            optimusButton.setBackgroundResource(R.drawable.start);
            optimusButton.setText("Start");
        }
    }
    /**
     * One instance is created with the fragment, so onStop unregisters the same object that
     * onStart registered.
     */
    BroadcastReceiver batteryReceiver = new HomeBatteryReceiver(this);

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        // Runs on every click on the three views that use this listener, before the id is checked.
        BroadcastProcess.showInterstitial(null);

        switch (v.getId()) {
            case R.id.btn_otimus:
                // From API 23, writing system settings needs the user's grant, checked with
                // canWrite. Without that grant, the system screen for this package opens and the
                // optimizing state is left unchanged, so the user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getContext())) {
                        if (optimizing) {
                            stopOptimizing();
                            updateButton();
                        } else {
                            startOptimizing();
                            updateButton();
                        }
                    } else {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }

                } else {
                    // Below API 23, no runtime check is made and the toggle runs directly.
                    if (optimizing) {
                        stopOptimizing();
                        updateButton();
                    } else {
                        startOptimizing();
                        updateButton();
                    }
                }

                break;

        }
    }

    @Override
    public void onResume() {
        Intent i = new Intent();
        // Asks for an immediate battery update; the receiver registered in onStart is already
        // listening, because onStart runs before onResume.
        i.setAction("ACTION_BATTERY_NEED_UPDATE6");
        getActivity().sendBroadcast(i);
        super.onResume();
    }

    @Override
    public void onStart() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BATTERY_CHANGED_SEND6");
        getActivity().registerReceiver(batteryReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(batteryReceiver);
        super.onStop();
    }

    @Override
    public void run() {

    }
}
