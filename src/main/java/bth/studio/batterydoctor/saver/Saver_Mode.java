/*
 * Shows a dialog with OK and cancel for a fixed power-saving profile, and applySaverMode forces
 * that profile onto the device: 25% brightness, vibrate ringer, mobile data off, airplane mode off
 * on older Android when it is on, Wi-Fi and Bluetooth off, and a 30-second screen timeout. It then
 * returns RESULT_OK and finishes. onCreate must run first, because applySaverMode uses the window,
 * layout parameters, audio manager and launching intent stored there. The preference
 * "devicesize_flag" decides the path: at 3 or more the dialog hides the vibrate, phone and
 * mobile-data rows, and applySaverMode skips ringer and mobile data.
 */
package bth.studio.batterydoctor.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import bth.studio.batterydoctor.R;
import bth.studio.batterydoctor.quickchanger.BatteryStatus;

/**
 * Activity that applies the power saving mode.
 */
public class Saver_Mode extends Activity {
	private LinearLayout vibrateLayout, mobileDataLayout, phoneOnLayout;
	private AudioManager audioManager;
	private boolean airplaneModeOn;
	private WifiManager wifiManager;
	/**
	 * savedBrightness and savedTimeout hold system values read in applySaverMode; timeoutMillis is
	 * the timeout written.
	 */
	private int savedTimeout, savedBrightness, timeoutMillis;
	private TextView okButton, cancelButton;

	Intent intent;
	protected BluetoothAdapter bluetoothAdapter;

	private int deviceSizeFlag;
	private SharedPreferences preferences;
	private Editor preferencesEditor;

	private LayoutParams layoutParams;
	private Window window;

	public void applySaverMode() {
		// Manual mode is set first, so the brightness written below is not overridden by automatic
		// adjustment.
		Settings.System.putInt(getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		try {
			savedBrightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			// The window value takes effect at once for this activity; 25 / 100.0f gives 0.25 of
			// full brightness.
			layoutParams.screenBrightness = 25 / 100.0f;
			window.setAttributes(layoutParams);

			// The same 25% on the system 0 to 255 scale: 0.25 × 255 = 63.75, truncated to 63.
			int sysBackLightValue = (int) (25 / 100.0f * 255);
			Log.e("SysBackLightValue", sysBackLightValue + "");
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, sysBackLightValue);

		} catch (SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("SettingNotFoundException", e.toString());
			savedBrightness = 0;
		}

		// Ringer and mobile data steps run only below 3; their errors are logged or dropped so the
		// later steps still run.
		if (deviceSizeFlag < 3) {
			try {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} catch (Exception e) {
			}
			try {

				if (BatteryStatus.isMobileDataEnabled(Saver_Mode.this))
					BatteryStatus.setMobileDataEnabled(false, Saver_Mode.this);

			} catch (Exception e) {
				Log.e("mobiledata", e.toString());
			}

			// Airplane mode is only touched below JELLY_BEAN_MR1, and identically in both branches
			// of the device-size check.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					airplaneModeOn = Settings.System.getInt(
							getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					Log.e("flightmode_enable", airplaneModeOn + "");
					// Reached only when airplane mode is on, so the ternary writes 0 and the
					// broadcast carries state false: airplane mode is turned off and other apps
					// are told.
					if (airplaneModeOn) {
						Settings.System.putInt(getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneModeOn ? 0 : 1);
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !airplaneModeOn);
						sendBroadcast(intent);
						Log.e("if", "if");
					}
				} catch (Exception e) {

					Log.e("flightmode_enable", e.toString());
				}

			}
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				airplaneModeOn = Settings.System.getInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;

				Log.e("flightmode_enable", airplaneModeOn + "");
				if (airplaneModeOn) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON,
							airplaneModeOn ? 0 : 1);
					Intent intent = new Intent(
							Intent.ACTION_AIRPLANE_MODE_CHANGED);
					intent.putExtra("state", !airplaneModeOn);
					sendBroadcast(intent);
					Log.e("if", "if");
				}
			} catch (Exception e) {

				Log.e("flightmode_enable", e.toString());
			}
		}

		// Wi-Fi is turned off only if currently enabled.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled())
			wifiManager.setWifiEnabled(false);

		try {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Null means no Bluetooth hardware; only an adapter in STATE_ON is disabled.
			if (bluetoothAdapter != null)

				if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					bluetoothAdapter.disable();
				} else if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
					bluetoothAdapter.getState();

				}

		} catch (Exception e) {
		}


		// The timeout is fixed at 30000 ms; it is read back after the write so the log shows the
		// stored value.
		timeoutMillis = 30000;
		try {
			savedTimeout = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("newTimeoutTime", timeoutMillis + "");
			Log.e("screenTimeoutMillis", savedTimeout + "");
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);
			savedTimeout = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("screenTimeoutMillis", savedTimeout + "");
		} catch (SettingNotFoundException e) {

			e.printStackTrace();
			Log.e("screenTimeoutMillis SettingNotFoundException ", e.toString());
		}

		// Returns the launching intent as the result and closes the dialog.
		intent.setFlags(1);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Sets the activity content and the click listeners of the ok and cancel
	 * buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_supermod);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		// 0 when the key is absent, which takes the phone path with all rows shown.
		deviceSizeFlag = preferences.getInt("devicesize_flag", 0);

		intent = getIntent();

		window = this.getWindow();
		// Captured here for applySaverMode, which edits screenBrightness on this object and
		// reapplies it.
		layoutParams = window.getAttributes();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Find button by id.
		okButton = (TextView) findViewById(R.id.btnsavingok);
		cancelButton = (TextView) findViewById(R.id.btnsavingcancel);

		mobileDataLayout = (LinearLayout) findViewById(R.id.llmobile_data);
		vibrateLayout = (LinearLayout) findViewById(R.id.llvibrate);
		phoneOnLayout = (LinearLayout) findViewById(R.id.llphone_on);

		// Hides the rows for the steps applySaverMode skips at this size.
		if (deviceSizeFlag >= 3) {
			vibrateLayout.setVisibility(View.GONE);
			phoneOnLayout.setVisibility(View.GONE);
			mobileDataLayout.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {			
			} else {
				
			}
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			} else {
			}
		}

		// SETTING OnClickLister ON Default Save button
		okButton.setOnClickListener(new SaverModeOkListener(this));
		cancelButton.setOnClickListener(new SaverModeCancelListener(this));

	}
}
