/*
 * Maps Wi-Fi onto ToggleController through WifiManager. One instance is kept per application
 * context.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import bth.studio.batterydoctor.R;

/**
 * Wi-Fi on or off through WifiManager.
 */
public class WifiToggle extends ToggleController {
    private static WifiToggle instance;
    private final WifiManager wifiManager;

    private WifiToggle(Context context) {
        super(context, R.drawable.wifi, R.drawable.wifi_c);
        // The service is looked up on the stored application context rather than the argument.
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiToggle getInstance(Context context) {
        if (isStale(instance, context)) {
            instance = new WifiToggle(context);
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public void setEnabled(boolean on, boolean fromUser) {
        wifiManager.setWifiEnabled(on);
        // The listener gets the requested state, not the value of isWifiEnabled() after the call.
        notifyListener(on, fromUser);
    }
}
