/*
 * Cached toggle for mobile data that hands both reading and switching to the TelephonyManager
 * helpers of BatteryStatus.
 */
package unnamed;

import android.content.Context;

import bth.studio.batterydoctor.R;
import bth.studio.batterydoctor.quickchanger.BatteryStatus;

/**
 * Mobile data on or off through BatteryStatus.
 */
public class DataToggle extends ToggleController {
    private static DataToggle instance;

    private DataToggle(Context context) {
        super(context, R.drawable.internet, R.drawable.internet_c);
    }

    public static DataToggle getInstance(Context context) {
        if (isStale(instance, context)) {
            instance = new DataToggle(context);
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return BatteryStatus.isMobileDataEnabled(context);
    }

    @Override
    public void setEnabled(boolean on, boolean fromUser) {
        // The listener is told only after the switch returns, so a throw from BatteryStatus skips
        // it.
        BatteryStatus.setMobileDataEnabled(on, context);
        notifyListener(on, fromUser);
    }
}
