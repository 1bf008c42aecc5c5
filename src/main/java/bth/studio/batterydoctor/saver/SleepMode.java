/*
 * Shows the sleep mode dialog. OK runs applySleepMode, which switches each feature off in turn,
 * returns flags 1 with RESULT_OK and closes. Cancel returns flags 0.
 */
package bth.studio.batterydoctor.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import bth.studio.batterydoctor.R;
import bth.studio.batterydoctor.quickchanger.BatteryStatus;

/**
 * Activity that applies the sleep mode: ringer silent, Wi-Fi, Bluetooth and mobile data off.
 * OK applies it; Cancel returns as the other mode screens do.
 */
public class SleepMode extends Activity implements OnClickListener {
	public void applySleepMode() {
		// Each of the ringer, Bluetooth and mobile data steps sits in its own try, so a refused
		// change skips only that step and the rest still run.
		try {
			((AudioManager) getSystemService(Context.AUDIO_SERVICE))
					.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} catch (Exception e) {
		}

		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Only an enabled radio is switched, so Wi-Fi that is already off is left alone.
		if (wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(false);

		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// A device without Bluetooth gives a null adapter, and the STATE_ON test also skips an
			// adapter that is still turning on or off.
			if (bluetoothAdapter != null
					&& bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
				bluetoothAdapter.disable();
		} catch (Exception e) {
		}

		try {
			if (BatteryStatus.isMobileDataEnabled(this))
				BatteryStatus.setMobileDataEnabled(false, this);
		} catch (Exception e) {
			Log.e("mobiledata", e.toString());
		}

		// Flags 1 tells the caller the mode was applied, where Cancel sends 0.
		getIntent().setFlags(1);
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public void onClick(View v) {
		applySleepMode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sleepmode);
		// The activity itself is the OK handler, so its onClick runs applySleepMode.
		findViewById(R.id.btnsleepok).setOnClickListener(this);
		findViewById(R.id.btnsleepcancel).setOnClickListener(new SaverModeCancelListener(this));
	}
}
