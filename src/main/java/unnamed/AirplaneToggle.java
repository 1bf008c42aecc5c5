/*
 * Cached toggle for airplane mode. It reads the system setting; on a write it stores the setting,
 * broadcasts the change and reports it to the listener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import bth.studio.batterydoctor.R;

/**
 * Airplane mode. Apps can write it only below API 17, where the quick charge screen calls
 * setEnabled.
 */
public class AirplaneToggle extends ToggleController {
    private static AirplaneToggle instance;

    private AirplaneToggle(Context context) {
        super(context, R.drawable.airplane, R.drawable.airplane_c);
    }

    public static AirplaneToggle getInstance(Context context) {
        // A new instance replaces the cached one whenever isStale says so for this context.
        if (isStale(instance, context)) {
            instance = new AirplaneToggle(context);
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        // A missing setting reads as 0, which is off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    @Override
    public void setEnabled(boolean on, boolean fromUser) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
                on ? 1 : 0);
        // The broadcast informs receivers of the airplane mode change, and the "state" extra
        // carries the new value.
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", on);
        context.sendBroadcast(intent);
        notifyListener(on, fromUser);
    }
}
