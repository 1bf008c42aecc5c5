/*
 * Hands battery updates to a HomeFragment. It acts only on the ACTION_BATTERY_CHANGED_SEND6
 * action, reads the "battery_info" BatteryInfo extra and passes it to updateBatteryInfo; any other
 * action is ignored.
 */
package bth.studio.batterydoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bth.studio.batterydoctor.ui.BatteryInfo;

class HomeBatteryReceiver extends BroadcastReceiver {
    final HomeFragment home;
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ACTION_BATTERY_CHANGED_SEND6")) {
            BatteryInfo batteryInfo = intent.getParcelableExtra("battery_info");
            home.updateBatteryInfo(batteryInfo);
        }
    }

    HomeBatteryReceiver(HomeFragment homeFragment) {
        this.home = homeFragment;
    }
}
