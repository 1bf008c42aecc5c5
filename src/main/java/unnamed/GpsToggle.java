/*
 * Cached toggle that reads the state of the GPS provider. Its setter cannot change that state and
 * sends the user to the system screen instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import bth.studio.batterydoctor.R;

/**
 * On while the GPS provider is enabled. Apps cannot switch it, so setEnabled opens the location
 * settings screen.
 */
public class GpsToggle extends ToggleController {
    private static GpsToggle instance;

    private GpsToggle(Context context) {
        super(context, R.drawable.gps, R.drawable.gps_c);
    }

    public static GpsToggle getInstance(Context context) {
        if (isStale(instance, context)) {
            instance = new GpsToggle(context);
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void setEnabled(boolean on, boolean fromUser) {
        // on and fromUser are ignored, and the listener is not notified here. NEW_TASK lets the
        // start work from a context that is not an Activity.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
