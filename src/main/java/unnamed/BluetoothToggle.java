/*
 * Cached toggle over the default BluetoothAdapter, which is looked up once per instance. isEnabled
 * reads the adapter; setEnabled asks it to switch and reports the request to the listener.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import bth.studio.batterydoctor.R;

/**
 * The default Bluetooth adapter on or off; a phone without one stays off.
 */
public class BluetoothToggle extends ToggleController {
    private static BluetoothToggle instance;
    /**
     * This is null on a device without Bluetooth, and both methods check for that.
     */
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    private BluetoothToggle(Context context) {
        super(context, R.drawable.bluetooth, R.drawable.bluetooth_c);
    }

    public static BluetoothToggle getInstance(Context context) {
        if (isStale(instance, context)) {
            instance = new BluetoothToggle(context);
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public void setEnabled(boolean on, boolean fromUser) {
        if (adapter == null) {
            // Without an adapter the listener is not told either.
            return;
        }
        if (on) {
            // enable and disable return before the radio has switched. The listener hears the
            // requested state, and isEnabled may still show the old one for a moment.
            adapter.enable();
        } else {
            adapter.disable();
        }
        notifyListener(on, fromUser);
    }
}
