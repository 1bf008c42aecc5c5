/*
 * A started service with one job: it creates and registers the shared receiver in onCreate,
 * unregisters it in onDestroy, and publishes it through BatteryStatus.receiver between the two.
 */
package bth.studio.batterydoctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import bth.studio.batterydoctor.quickchanger.BatteryStatus;
import bth.studio.batterydoctor.receive.BatteryReceiver;

/**
 * Keeps one BatteryReceiver registered while it runs, so every screen can ask it for the last
 * battery reading.
 */
public class BatteryService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        BatteryStatus.receiver = new BatteryReceiver();
        BatteryStatus.receiver.register(this);
    }

    @Override
    public void onDestroy() {
        BatteryStatus.receiver.unregister(getApplicationContext());
        // The field is cleared after unregistering, so a null BatteryStatus.receiver tells others
        // that the service is gone.
        BatteryStatus.receiver = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
