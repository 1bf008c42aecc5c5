package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's own values kept in its SharedPreferences.
 */
public class AppPreferences {

    public static void setSavedBrightness(Context context, int brightness) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("saved_brightness", brightness).commit();
    }

    public static int getOpenCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("open_count", 0);
    }

    public static void setOpenCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("open_count", count).commit();
    }
}
