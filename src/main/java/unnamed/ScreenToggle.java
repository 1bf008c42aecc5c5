/*
 * Cached toggle over the system brightness mode setting. toggle flips the mode and also updates
 * the given window, so the change shows at once.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import bth.studio.batterydoctor.R;

/**
 * Automatic screen brightness on or off; needs WRITE_SETTINGS.
 */
public class ScreenToggle extends ToggleController {
    private static ScreenToggle instance;

    private ScreenToggle(Context context) {
        super(context, R.drawable.screen, R.drawable.screen_c);
    }

    public static ScreenToggle getInstance(Context context) {
        if (isStale(instance, context)) {
            instance = new ScreenToggle(context);
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        // A device with no stored mode reads as manual, which counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    @Override
    public void setEnabled(boolean on, boolean fromUser) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                on ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                        : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        notifyListener(on, fromUser);
    }

    /**
     * Switches the mode and applies it to the window: automatic leaves the brightness to the
     * system, manual shows the stored brightness.
     */
    public void toggle(Window window) {
        // The new state is the opposite of the current setting, read just before.
        boolean on = !isEnabled();
        setEnabled(on, true);
        WindowManager.LayoutParams params = window.getAttributes();
        // The brightness setting runs from 0 to 255, while screenBrightness takes 0 to 1. A
        // setting of 128 gives 128 / 255, about 0.5, and a missing setting gives 255, which is
        // full brightness.
        params.screenBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Settings.System.getInt(context.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        // setAttributes is needed for the changed params to reach the window.
        window.setAttributes(params);
    }
}
