/*
 * Feeds battery broadcasts into a QuickChargeFragment. Each intent's health, icon, plug, presence,
 * level, status and scale extras are copied into the fragment's fields and mirrored into the
 * shared BatteryStatus.instance. The fragment then redraws from the level that BatteryStatus
 * reports. Missing integer extras read as 0.
 */
package bth.studio.batterydoctor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import bth.studio.batterydoctor.quickchanger.BatteryStatus;

class BatteryReceiver extends BroadcastReceiver {
        BatteryReceiver(QuickChargeFragment f) {
            fragment=f;
        }

        final QuickChargeFragment fragment;

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            fragment.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH,
                    0);
            fragment.iconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL,
                    0);
            fragment.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,
                    0);
            fragment.batteryPresent = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
            fragment.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
                    0);
            fragment.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

            fragment.scale = intent
                    .getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            // chargePercent is the raw level, not level divided by scale, so it reads as a
            // percentage only when scale is 100.
            fragment.chargePercent = fragment.batteryLevel;
            BatteryStatus.instance.setHealth(fragment.health);
            BatteryStatus.instance.setLevel(fragment.batteryLevel);
            BatteryStatus.instance.setPlugged(fragment.plugged);
            BatteryStatus.instance.setScale(fragment.scale);
            BatteryStatus.instance.setStatus(fragment.status);
            BatteryStatus.instance.setTemperature(fragment.batteryTemp);
            BatteryStatus.instance.setVoltage(fragment.batteryVoltage);
            // The redraw reads the level back from BatteryStatus, so it must follow the setters
            // above.
            fragment.updateChargeAnimation(BatteryStatus.instance.getBatteryLevel());
        }
    }
