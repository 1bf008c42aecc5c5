/*
 * Passes battery updates to a ProcessListFragment. Only intents with the action
 * ACTION_BATTERY_CHANGED_SEND6 are handled, and their "battery_info" BatteryInfo extra goes to
 * updateBatteryInfo; any other action, including the system battery broadcast, is ignored.
 */
package bth.studio.batterydoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bth.studio.batterydoctor.ui.BatteryInfo;

class ProcessReceiver extends BroadcastReceiver {
    final ProcessListFragment fragment;
    ProcessReceiver(ProcessListFragment processListFragment) {
        this.fragment = processListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_BATTERY_CHANGED_SEND6")) {
            BatteryInfo batteryInfo = intent.getParcelableExtra("battery_info");
            fragment.updateBatteryInfo(batteryInfo);
        }
    }

}
