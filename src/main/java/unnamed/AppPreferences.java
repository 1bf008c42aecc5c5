/*
 * Static getters and setters over the default SharedPreferences for a saved brightness, a saved
 * brightness mode and an open counter. Each setter commits synchronously on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;

/**
 * The app's own values kept in its SharedPreferences.
 */
public class AppPreferences {

    /**
     * commit writes before returning, and its success result is ignored.
     */
    public static void setSavedBrightness(Context context, int brightness) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("saved_brightness", brightness).commit();
    }

    /**
     * The caller supplies the default, which is returned until a value has been saved.
     */
    public static int getSavedBrightness(Context context, int defaultBrightness) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("saved_brightness", defaultBrightness);
    }

    public static void setSavedBrightnessMode(Context context, int mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("saved_brightness_mode", mode).commit();
    }

    public static int getSavedBrightnessMode(Context context) {
        // Falls back to manual mode when no mode was saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "saved_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static int getOpenCount(Context context) {
        // Starts at 0. setOpenCount overwrites the value, so counting up is left to the caller.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("open_count", 0);
    }

    public static void setOpenCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("open_count", count).commit();
    }
}
