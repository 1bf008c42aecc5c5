/*
 * Pure arithmetic with no state: each method scales a percent by its fixed minutes-per-percent
 * constant.
 */
package unnamed;

import android.content.Context;

/**
 * Estimates battery times from the level at fixed rates: minutes to full from the missing
 * percent on a USB or an AC charger, and minutes left from the level while discharging.
 */
public class BatteryTimeCalculator {
    private static final int USB_MINUTES_PER_PERCENT = 3;
    private static final int AC_MINUTES_PER_PERCENT = 2;
    private static final int DISCHARGE_MINUTES_PER_PERCENT = 6;

    public static int usbChargeMinutes(Context context, int level) {
        // At level 40 on USB: (100 - 40) * 3 = 180 minutes. On AC the result is 120, and
        // discharging from 40 gives 240. The level is expected to lie from 0 to 100.
        return (100 - level) * USB_MINUTES_PER_PERCENT;
    }

    public static int acChargeMinutes(Context context, int level) {
        return (100 - level) * AC_MINUTES_PER_PERCENT;
    }

    public static int dischargeMinutes(Context context, int level) {
        return level * DISCHARGE_MINUTES_PER_PERCENT;
    }
}
