/*
 * Shows a dialog of toggles for Wi-Fi, Bluetooth, mobile data, mute and vibrate, plus a brightness
 * seek bar, and writes each change at once through CustomModeSettings. onCreate loads those stored
 * choices into the controls and wires the listeners. applySettings later reads the same stored
 * values back and pushes them onto the device: brightness, ringer mode, mobile data, Wi-Fi,
 * Bluetooth and a 30-second screen timeout. The stored settings are the only link between the two
 * halves. Ringer mode and mobile data are only touched when the preference "devicesize_flag" is
 * below 3.
 */
package bth.studio.batterydoctor.saver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

import bth.studio.batterydoctor.R;
import bth.studio.batterydoctor.quickchanger.BatteryStatus;

import unnamed.CustomModeSettings;

public class CustomMode extends Activity implements OnClickListener,OnSeekBarChangeListener 
{
private AudioManager audioManager;		
private WifiManager wifiManager;
private ConnectivityManager connectivityManager;
/**
 * savedTimeout and savedBrightness receive the system values read in applySettings; timeoutMillis
 * is the timeout written there.
 */
private int savedTimeout,savedBrightness,timeoutMillis;
/**
 * Read from the default shared preferences key "devicesize_flag" in onCreate, 0 when absent;
 * values of 3 or more skip the ringer and mobile data steps.
 */
private int deviceSizeFlag;
private int defaultBrightness=25;
private TextView  okButton, cancelButton;
private LinearLayout  standbyLayout, mobileDataLayout;
SeekBar seekBar;
private ToggleButton mobiledataToggle,wifiToggle,bluetoothToggle,muteToggle,vibrateToggle;
private TextView  mobiledataLabel,wifiLabel, bluetoothLabel,brightnessLabel,standbyText,standbyLabel,muteLabel, vibrateLabel;
private ImageView brightnessArrow,standbyArrow;
private BluetoothAdapter bluetoothAdapter;
Intent intent;
private int flag=0;
private SharedPreferences preferences;
private Editor preferencesEditor;
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		// fromUser is ignored, so every progress change, including the setProgress call in
		// onCreate, is stored immediately rather than on OK.
		CustomModeSettings.setBrightness(getApplicationContext(), progress);
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{


	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		

	}

	/**
	 * Pushes the stored custom choices onto the device and closes the activity with RESULT_OK;
	 * needs the fields set up in onCreate, such as audioManager and intent.
	 */
	public void applySettings()
	{
		
		// Brightness mode is switched to manual first, since in automatic mode the system would
		// replace the value written next.
		Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		try
		{
			// The current system brightness is read before it is overwritten; if the setting is
			// missing, the exception also skips the write and savedBrightness becomes 0.
			savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);		
			
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, CustomModeSettings.getBrightness(getApplicationContext()));
				
			
		}
		catch (SettingNotFoundException e)
		{
			e.printStackTrace();
			Log.e("SettingNotFoundException", e.toString());
			savedBrightness=0;
		}
		if(deviceSizeFlag<3)
		{
		try
		{
		// Vibrate wins over mute when both are stored as on; with neither, the ringer goes back to
		// normal. Any exception is dropped so the remaining steps still run.
		if (CustomModeSettings.isVibrateEnabled(getApplicationContext()))
		{		       
		        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);	
		}
		else if (CustomModeSettings.isMuteEnabled(getApplicationContext()))
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		} 
		else
		{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
		}
		catch(Exception  e)
		{
		}
		
		try
		{
			if(CustomModeSettings.isMobileDataEnabled(getApplicationContext()))
            {
            	// Mobile data is switched only when its current state differs from the stored one.
            	if(!BatteryStatus.isMobileDataEnabled(CustomMode.this))
            		BatteryStatus.setMobileDataEnabled(true, CustomMode.this);
            }
            else
            {
            	if(BatteryStatus.isMobileDataEnabled(CustomMode.this))
            		BatteryStatus.setMobileDataEnabled(false, CustomMode.this);
            	
            }
		}
		catch(Exception e)
		{
			Log.e("mobiledata",e.toString());
		} 
		}	
		
	
		// Wi-Fi is likewise changed only when the adapter state differs from the stored choice.
		if (!CustomModeSettings.isWifiEnabled(getApplicationContext()))
		{
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled())
				wifiManager.setWifiEnabled(false);
		} 
		else
		{
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if (!wifiManager.isWifiEnabled())
				wifiManager.setWifiEnabled(true);

		}
		
		try
		{
			// GET DEFAULT BLUE TOOTH ADAPTER
			 bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
			 // getDefaultAdapter returns null on devices without Bluetooth, so the whole step is
			 // skipped there.
			 if (bluetoothAdapter != null)
				 if (!CustomModeSettings.isBluetoothEnabled(getApplicationContext())) 
				{
					// Only the settled ON and OFF states are acted on; an adapter that is turning
					// on or off is left alone.
					if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						bluetoothAdapter.disable(); // TURN BLUETOOTH OFF
					}
				} 
				else if (CustomModeSettings.isBluetoothEnabled(getApplicationContext()))
				{
					if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
						bluetoothAdapter.enable(); // TURN BLUETOOTH ON
					}
				}
			
		}
		catch(Exception e)
		{
			
		}
		
		
		// The screen timeout is fixed at 30000 ms (30 seconds) whatever the dialog shows; the
		// value is read again after writing so the log shows what the system stored.
		timeoutMillis=30000;
		try {
			savedTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("newTimeoutTime",timeoutMillis+"");
			Log.e("screenTimeoutMillis",savedTimeout+"");
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis);
			savedTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			Log.e("screenTimeoutMillis",savedTimeout+"");
		} catch (SettingNotFoundException e) {
			
			e.printStackTrace();
			Log.e("screenTimeoutMillis SettingNotFoundException ", e.toString());
		}
		
		// The launching intent is handed back as the result before the activity closes.
		intent.setFlags(1);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * STORES THE STATE OF THE CLICKED TOGGLE BUTTON.
	 */

	@Override
	public void onClick(View v) 
	{
		// By the time onClick runs, a ToggleButton already holds its new checked state, so each
		// case stores the value the user just chose.
		switch (v.getId()) 
		{
		case R.id.imgbtnadvance_wifi:
			CustomModeSettings.setWifiEnabled(getApplicationContext(),wifiToggle.isChecked());
			break;
		case R.id.imgbtnadvance_bluetooth:
			CustomModeSettings.setBluetoothEnabled(getApplicationContext(),bluetoothToggle.isChecked() );
			break;
		case R.id.imgbtnadvance_Mobile_data:
			CustomModeSettings.setMobileDataEnabled(getApplicationContext(),mobiledataToggle.isChecked());
			break;
		case R.id.imgbtnadvance_mute:
			CustomModeSettings.setMuteEnabled(getApplicationContext(),muteToggle.isChecked());
			break;

		case R.id.imgbtnadvance_vibrate:
			CustomModeSettings.setVibrateEnabled(getApplicationContext(),vibrateToggle.isChecked());
			break;

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_custommode);
		
		// Kept so applySettings can return it as the result.
		intent=getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferencesEditor = preferences.edit();
		deviceSizeFlag=preferences.getInt("devicesize_flag", 0);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		okButton = (TextView) findViewById(R.id.btnadvancemodeok);
		cancelButton = (TextView) findViewById(R.id.btnadvancemodecancel);
		standbyLayout= (LinearLayout)findViewById(R.id.llstandbytime);
		mobileDataLayout = (LinearLayout) findViewById(R.id.llMobile_data);
		
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);
		// Restores the stored brightness, which also fires onProgressChanged when it differs from
		// the bar's current value.
		seekBar.setProgress(CustomModeSettings.getBrightness(getApplicationContext()));
		standbyText = (TextView) findViewById(R.id.txtstandby);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		muteToggle = (ToggleButton) findViewById(R.id.imgbtnadvance_mute);
		vibrateToggle = (ToggleButton) findViewById(R.id.imgbtnadvance_vibrate);
		wifiToggle = (ToggleButton) findViewById(R.id.imgbtnadvance_wifi);
		wifiToggle.setOnClickListener(this);
		bluetoothToggle = (ToggleButton) findViewById(R.id.imgbtnadvance_bluetooth);
		bluetoothToggle.setOnClickListener(this);
		mobiledataToggle= (ToggleButton) findViewById(R.id.imgbtnadvance_Mobile_data);
		mobiledataLabel = (TextView) findViewById(R.id.lblMobile_data);

		wifiLabel = (TextView) findViewById(R.id.lblwifi);
		bluetoothLabel = (TextView) findViewById(R.id.lblBluetooth);

		brightnessLabel = (TextView) findViewById(R.id.lblbrighness);
		brightnessArrow = (ImageView) findViewById(R.id.imgbrighnessarrow);

		standbyLabel = (TextView) findViewById(R.id.lblStandbytime);
		standbyText = (TextView) findViewById(R.id.txtstandby);
		standbyArrow = (ImageView) findViewById(R.id.imgStandbytimearrow);

		muteLabel = (TextView) findViewById(R.id.lblmute);
		vibrateLabel = (TextView) findViewById(R.id.lblvibrate);

		// SETTING OnClickLister ON SMALL BUTTONS.

		wifiToggle.setOnClickListener(this);
		 // Each toggle starts from its stored value, so reopening the dialog shows the last saved
		 // choices.
		 wifiToggle.setChecked(CustomModeSettings.isWifiEnabled(getApplicationContext()));
		
		bluetoothToggle.setOnClickListener(this);
		bluetoothToggle.setChecked( CustomModeSettings.isBluetoothEnabled(getApplicationContext()));
		 
	
		mobiledataToggle.setOnClickListener(this);
		mobiledataToggle.setChecked( CustomModeSettings.isMobileDataEnabled(getApplicationContext()));

		muteToggle.setOnClickListener(this);
		muteToggle.setChecked( CustomModeSettings.isMuteEnabled(getApplicationContext()));

		vibrateToggle.setOnClickListener(this);
		vibrateToggle.setChecked( CustomModeSettings.isVibrateEnabled(getApplicationContext()));

		


		// SETTING OnClickLister ON Default Save button

		okButton.setOnClickListener(new CustomModeOkListener(this));
		cancelButton.setOnClickListener(new CustomModeCancelListener(this));
		
		
	}

	
}
