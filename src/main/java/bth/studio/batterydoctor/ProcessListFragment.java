/*
 * Shows running processes in a list, together with the battery's remaining or charging time.
 * onCreateView starts ProcessFragmentLoader on a plain thread and ProcessListTask on the
 * thread-pool executor. The task reports back through onProcessListLoaded, which attaches a new
 * ProcessListAdapter. Battery data comes through ProcessReceiver, which is registered in onStart
 * and onResume, removed in onStop, and passes BatteryInfo to updateBatteryInfo.
 */
package bth.studio.batterydoctor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import bth.studio.batterydoctor.task.ProcessDataSource;
import bth.studio.batterydoctor.task.ProcessListAdapter;
import bth.studio.batterydoctor.task.ProcessListListener;
import bth.studio.batterydoctor.task.ProcessListTask;
import bth.studio.batterydoctor.ui.BatteryInfo;
import bth.studio.batterydoctor.ui.TimeDisplayDigital;

import com.bth.studio.BroadcastProcess;

import java.util.List;

/**
 * Fragment danh show danh sách task và tiến trình.
 *
 */
public class ProcessListFragment extends Fragment implements ProcessListListener {


	private ListView taskList;

	private ProcessDataSource taskDataSource = null;

	TimeDisplayDigital remainingTimeView;
	private TextView timeLabel;

	/**
	 * ProcessReceiver acts only on ACTION_BATTERY_CHANGED_SEND6, so its onReceive skips the system
	 * ACTION_BATTERY_CHANGED intents that the onResume filter brings in.
	 */
	private BroadcastReceiver batteryReceiver = new ProcessReceiver(this);



	/**
	 * Public no-argument constructor, which the framework uses to recreate the fragment.
	 */
	public ProcessListFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.process_lv22_fragment, container,
				false);
		BroadcastProcess.loadBanner(getActivity(),v.findViewById(R.id.liner_ads),
				"YOUR_FACEBOOK_BANNER_PLACEMENT_ID","YOUR_ADMOB_BANNER_AD_UNIT_ID");
		BroadcastProcess.loadInterstitial(getActivity(),"YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID","YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        // ProcessFragmentLoader keeps a reference to this fragment, which InterstitialLoader reads
        // to reach the activity.
        new Thread(new ProcessFragmentLoader(this)).start();

		taskList = (ListView) v.findViewById(R.id.listtaks);
		remainingTimeView = (TimeDisplayDigital) v.findViewById(R.id.battery_info_remaining_time);
		timeLabel=(TextView)v.findViewById(R.id.tv_time) ;
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
		// the default serial executor. This fragment is passed in as the listener.
		new ProcessListTask(getActivity(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return v;

	}

    /**
     * Charging and full are separate statuses. Charging at level == scale hides the time.
     * Discharging shows time left, unless the status is full, which shows the full label and hides
     * the time. Otherwise the charging time is shown.
     */
    void updateBatteryInfo(BatteryInfo info) {
        boolean isCharging = info.status == BatteryManager.BATTERY_STATUS_CHARGING;
        boolean isFull = info.status == BatteryManager.BATTERY_STATUS_FULL;

        // remainingTimeView is set in onCreateView, so updates that arrive earlier are dropped.
        // timeLabel is found in the same step, so it is set whenever this check passes.
        if (remainingTimeView != null) {
            // For example, status CHARGING with level 100 and scale 100 hides the time, and
            // timeLabel keeps its previous text.
            if (isCharging && info.level == info.scale) {
                remainingTimeView.setVisibility(View.INVISIBLE);
            } else {
                if (!isCharging) {
                    timeLabel.setText(getResources().getString(R.string.time_left));
                    remainingTimeView.setVisibility(View.VISIBLE);
                    remainingTimeView.setTime(info.hours, info.minutes);
                    // A FULL status is not CHARGING, so it reaches this branch; the time set just
                    // above is then hidden and the label reads full.
                    if(isFull){
                        timeLabel.setText(getResources().getString(R.string.full));
                        remainingTimeView.setVisibility(View.INVISIBLE);
                    }


                } else {
                    remainingTimeView.setVisibility(View.VISIBLE);
                    remainingTimeView.setTime(info.hours, info.minutes);
                    timeLabel.setText(getResources().getString(R.string.charging_timer_left1));

                }
            }
        }

    }
	@Override
	public void onProcessListLoaded(List taskList) {
		ProcessListAdapter adapter = new ProcessListAdapter(getActivity(),
				taskList);
		this.taskList.setAdapter(adapter);
	}
	@Override
	public void onResume() {
        // Registered here and also in onStart; onStop makes the single unregister call.
        getActivity().registerReceiver(batteryReceiver,new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Intent i = new Intent();
        // Requests a fresh battery broadcast now that the receiver is listening.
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
}
