/*
 * Relays battery readings to the fragment: a broadcast whose action is
 * "ACTION_BATTERY_CHANGED_SEND6" has its BatteryInfo parcelable under "battery_info" passed to
 * TaskFragment.updateBatteryView, and every other action is ignored.
 */
package bth.studio.batterydoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bth.studio.batterydoctor.ui.BatteryInfo;

class BatteryInfoReceiver extends BroadcastReceiver
{
	 final TaskFragment fragment;

    BatteryInfoReceiver(TaskFragment f)
    {
    	fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(action.equals("ACTION_BATTERY_CHANGED_SEND6"))
        {
        	BatteryInfo batteryInfo = intent.getParcelableExtra("battery_info");
        	fragment.updateBatteryView(batteryInfo);
            
        }  
    }
}
