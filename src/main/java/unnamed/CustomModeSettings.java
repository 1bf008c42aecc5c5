/*
 * Static accessors for the customised mode's choices: a brightness and five on/off flags, each
 * under its own key in the default SharedPreferences. The setters commit synchronously, and the
 * getters fall back to a default until the first write.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The choices of the customised saver mode, kept in SharedPreferences until the mode applies
 * them.
 */
public class CustomModeSettings {

    /**
     * This is the same default preferences file that AppPreferences uses, so every key here must
     * differ from its keys.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // commit writes before returning, and its boolean result is ignored.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getBrightness(Context context) {
        // The brightness is 25 until it is set.
        return prefs(context).getInt("custom_brightness", 25);
    }

    public static void setBrightness(Context context, int brightness) {
        prefs(context).edit().putInt("custom_brightness", brightness).commit();
    }

    public static boolean isWifiEnabled(Context context) {
        // Every flag defaults to false, so an untouched custom mode has all its choices off.
        return prefs(context).getBoolean("custom_wifi", false);
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        putBoolean(context, "custom_wifi", enabled);
    }

    public static boolean isBluetoothEnabled(Context context) {
        return prefs(context).getBoolean("custom_bluetooth", false);
    }

    public static void setBluetoothEnabled(Context context, boolean enabled) {
        putBoolean(context, "custom_bluetooth", enabled);
    }

    public static boolean isMobileDataEnabled(Context context) {
        return prefs(context).getBoolean("custom_mobile_data", false);
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        putBoolean(context, "custom_mobile_data", enabled);
    }

    public static boolean isMuteEnabled(Context context) {
        return prefs(context).getBoolean("custom_mute", false);
    }

    public static void setMuteEnabled(Context context, boolean enabled) {
        putBoolean(context, "custom_mute", enabled);
    }

    public static boolean isVibrateEnabled(Context context) {
        return prefs(context).getBoolean("custom_vibrate", false);
    }

    public static void setVibrateEnabled(Context context, boolean enabled) {
        putBoolean(context, "custom_vibrate", enabled);
    }
}
