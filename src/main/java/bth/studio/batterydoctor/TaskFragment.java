/*
 * Screen that lists killable processes, frees memory and shows remaining battery time.
 * onActivityCreated starts LoadTask to fill taskGrid and fetches activityManager. The clean button
 * records available memory and then runs CleanTask, and the OK button of its result dialog starts
 * LoadTask again. LoadTask, CleanTask and the receiver work directly on the package-level fields
 * here, which hold the state they share. Between onStart and onStop a BatteryInfoReceiver listens
 * for "ACTION_BATTERY_CHANGED_SEND6", and each onResume broadcasts "ACTION_BATTERY_NEED_UPDATE6"
 * to request a reading.
 */
package bth.studio.batterydoctor;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import bth.studio.batterydoctor.task.ProcessDataSource;
import bth.studio.batterydoctor.ui.BatteryInfo;
import bth.studio.batterydoctor.ui.TimeDisplayDigital;

import com.bth.studio.BroadcastProcess;

public class TaskFragment extends Fragment implements OnClickListener
{
    GridView taskGrid;

    /**
     * Null until the first LoadTask finishes; each load replaces it with a new adapter.
     */
    ProcessDataSource taskAdapter = null;

    private Button cleanButton;
    
    private TextView timeText;

    /**
     * Shared by LoadTask and CleanTask, each of which replaces it in onPreExecute.
     */
    ProgressDialog progressDialog = null;

    private ProgressDialog waitDialog = null;

    /**
     * Null until onActivityCreated; onClick and CleanTask both call it, so they need it set.
     */
    ActivityManager activityManager = null;

    /**
     * One instance is registered in both onStart and onResume; unregisterReceiver in onStop
     * removes every filter it was registered with.
     */
    private BroadcastReceiver batteryReceiver = new BatteryInfoReceiver(this);

    /**
     * Static, so every instance shares it; LoadTask resets it to 0 and raises it to the largest
     * process size in bytes.
     */
    public static int maxProcessMemory = 0;

    /**
     * Set by onClick just before CleanTask runs; CleanTask subtracts it from the memory available
     * afterwards.
     */
    long availMemBefore  ;

    long availMemAfter;

    /**
     * Bytes freed by the last clean, never negative; killedCount is the number of kill requests it
     * made.
     */
    int freedMemory;

    int killedCount;
    
    TimeDisplayDigital remainingTimeView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.task_fragment, container, false);
               
        BroadcastProcess.loadBanner(getActivity(), v.findViewById(R.id.liner_ads), "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", "YOUR_ADMOB_BANNER_UNIT_ID");
        BroadcastProcess.loadInterstitial(getActivity(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

        //Interstitial Ads
        new Thread(new TaskAdLoader(this)).start();

        taskGrid = (GridView)v.findViewById(R.id.listtaks);
        cleanButton = (Button)v.findViewById(R.id.btn_cleantaks);   
        timeText = (TextView)v.findViewById(R.id.tv_time);
        remainingTimeView = (TimeDisplayDigital) v.findViewById(R.id.battery_info_remaining_time);
        cleanButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // LoadTask starts before activityManager is assigned; it fetches its own ActivityManager,
        // so it does not rely on that field.
        new LoadTask(this, getActivity()).execute();

        activityManager = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public void onClick(View v)
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

        activityManager.getMemoryInfo(mi);

        // Get available memory before cleanning
        availMemBefore = mi.availMem;

        new CleanTask(this).execute();

    }

    @Override
    public void onResume()
    {
    	// batteryReceiver only acts on "ACTION_BATTERY_CHANGED_SEND6", so this system filter only
    	// adds deliveries that onReceive ignores.
    	getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Sent after the receiver is registered in onStart, so the reply, if one comes, can reach
		// updateBatteryView.
		Intent request = new Intent();
		request.setAction("ACTION_BATTERY_NEED_UPDATE6");
		getActivity().sendBroadcast(request);
        super.onResume();
    }

    @Override
    public void onStart()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BATTERY_CHANGED_SEND6");
        getActivity().registerReceiver(batteryReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop()
    {
    	getActivity().unregisterReceiver(batteryReceiver);
        super.onStop();
    }
    
    /**
     * Picks the largest unit that keeps the value below 1024: bytes as a whole number, KB and MB
     * with precision decimals, and GB always with two. Example: 1536 at precision 1 gives "1.5 KB"
     * and 3221225472 gives "3.00 GB", using the default locale's decimal mark; a negative value
     * falls into the bytes case.
     */
    public static String formatMemory(long bytes, int precision)
    {
        String formatted = "0";
        String unit = "";

        if(1024 > bytes)
        {
            formatted = String.valueOf(bytes);
            unit = " " + "B";
        }
        else if(1024 * 1024 > bytes)
        {
            formatted = String.format("%." + precision + "f", bytes / 1024.0f);
            unit = " " + "KB";
        }
        else if(1024 * 1024 * 1024 > bytes)
        {
            formatted = String.format("%." + precision + "f", bytes / (1024.0f * 1024.0f));
            unit = " " + "MB";
        }
        else
        {
            formatted = String.format("%.2f", bytes / (1024.0f * 1024.0f * 1024.0f));
            unit = " " + "GB";
        }

        return formatted + unit;
    }
    
    /**
     * When remainingTimeView exists there are three cases: charging at full level hides the time
     * and leaves the label as it was; not charging shows time left unless status is FULL, which
     * switches the label to the full text and hides the time; charging below full shows the time
     * to full charge. Example: status CHARGING with level 100 and scale 100 hides the view.
     */
    void updateBatteryView(BatteryInfo info)
    {
        boolean isCharging = false;
        boolean isFull = false;
        if (info.status == BatteryManager.BATTERY_STATUS_CHARGING) {
            isCharging = true;
        }

        if (info.status == BatteryManager.BATTERY_STATUS_FULL) {
            isFull = true;
        }
        
        if (remainingTimeView != null) {
            if (isCharging && info.level == info
                    .scale) {
            	remainingTimeView.setVisibility(View.INVISIBLE);
            } else if (!isCharging) {
            	timeText.setText(getResources().getString(R.string.time_left));
            	remainingTimeView.setVisibility(View.VISIBLE);
            	remainingTimeView.setTime(info.hours, info.minutes);
                if (isFull) {
                	timeText.setText(getResources().getString(R.string.full));
                	remainingTimeView.setVisibility(View.INVISIBLE);
                }
            } else {
            	remainingTimeView.setVisibility(View.VISIBLE);
            	remainingTimeView.setTime(info.hours, info.minutes);
            	timeText.setText(getResources().getString(R.string.charging_timer_left1));
            }
        }
    }

    void showResultDialog(String processKilled, String memoryCleaned)
    {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.boot_dialog);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        TextView tvProcessKilled = (TextView)dialog
                .findViewById(R.id.txtDialogProcessKilled);
        TextView tvMemoryCleaned = (TextView)dialog.findViewById(R.id.txtMemoryCleaned);

        Button btnOK = (Button)dialog.findViewById(R.id.btnDialogOK);

        // Each label is its resource string with the value appended directly, for example
        // processkill followed by "3".
        tvProcessKilled.setText(getResources().getString(R.string.processkill) + processKilled);
        tvMemoryCleaned.setText(getResources().getString(R.string.memoryclear) + memoryCleaned);

        btnOK.setOnClickListener(new DismissListener(this, dialog));

        dialog.show();
    }

    /**
     * Exact, case-sensitive names only, so a process such as "com.android.phone:x" does not count
     * as a system process.
     */
    boolean isSystemProcess(String pName)
    {
        return pName.equals("android")
                || pName.equals("android.process.acore")
                || pName.equals("system")
                || pName.equals("com.android.phone")
                || pName.equals("com.android.systemui")
                || pName.equals("com.android.launcher");
    }
}
