/*
 * Drives a quick-charge screen. onCreateView inflates the layout, wires eight setting rows and the
 * optimize wheel to onClick, and binds seven toggle controllers whose onToggleChanged callbacks
 * swap row icons. Battery data arrives through BatteryReceiver, which writes this fragment's
 * package-visible fields and BatteryStatus, then calls updateChargeAnimation to fill the wave view
 * and highlight the fast, full or trickle icon. The receiver lives from onStart to onStop, and
 * onStop also turns the torch off and releases the camera. The optimize wheel starts
 * PowerSaveTask, which calls setAutoBrightness and disableConnections off the UI thread and then
 * showOptimusDialog.
 */
package bth.studio.batterydoctor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bth.studio.batterydoctor.quickchanger.BatteryStatus;
import bth.studio.batterydoctor.ui.ProgressWheel;
import bth.studio.batterydoctor.ui.WaveLoadingView;

import com.bth.studio.BroadcastProcess;
import com.google.android.gms.plus.PlusOneButton;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import unnamed.AirplaneToggle;
import unnamed.BluetoothToggle;
import unnamed.DataToggle;
import unnamed.GpsToggle;
import unnamed.ScreenToggle;
import unnamed.SoundToggle;
import unnamed.ToggleController;
import unnamed.ToggleListener;
import unnamed.WifiToggle;

public class QuickChargeFragment extends Fragment implements View.OnClickListener,
        ToggleListener, Runnable {
    private PlusOneButton plusOneButton;
    /**
     * These battery fields are package-visible so BatteryReceiver can write them on each
     * broadcast.
     */
    boolean batteryPresent;
    int batteryVoltage;
    int batteryTemp;
    int status;
    /**
     * Tracks whether this fragment switched the torch on; turnOnFlash and turnOffFlash each act
     * only when it is in the opposite state.
     */
    private boolean flashOn;
    int plugged;
    // Bluetooth
    BluetoothToggle bluetoothToggle;
    ImageView bluetoothIcon;
    /**
     * Reloaded on every updateChargeAnimation call and attached to at most one of the three stage
     * icons.
     */
    Animation animation;
    private ImageView fastChargeIcon;
    int health;
    // data
    DataToggle dataToggle;
    ImageView dataIcon;
    // air
    AirplaneToggle airToggle;
    ImageView airIcon;
    /**
     * Created and shown by PowerSaveTask before its background work and dismissed by it
     * afterwards; null until the first run.
     */
    ProgressDialog progressDialog = null;
    private ImageView fullChargeIcon;
    ScreenToggle screenToggle;
    WaveLoadingView waveView;
    ImageView screenIcon;
    int scale;
    /**
     * Set only when openCamera has opened the camera and read its parameters; the flash methods do
     * nothing while it is null.
     */
    Camera.Parameters cameraParams;
    // GPS
    GpsToggle gpsToggle;
    ImageView gpsIcon;
    ProgressWheel progressWheel;
    private ImageView trickleChargeIcon;
    TextView continuityText;
    /**
     * Holds the raw EXTRA_LEVEL copied by BatteryReceiver; updateChargeAnimation uses it, not its
     * percent argument, to choose between the full and trickle stages.
     */
    int chargePercent;
    TextView fastChargeText;
    // sound
    SoundToggle soundToggle;
    ImageView flashIcon;
    View rootView;
    WifiToggle wifiToggle;
    /**
     * The dialog last built by showOptimusDialog, kept so DialogDismissListener can dismiss it.
     */
    AlertDialog optimusDialog;
    /**
     * Opened lazily by openCamera on a flash tap, then released and reset to null in onStop.
     */
    private Camera camera;
    RelativeLayout wifiRow;
    RelativeLayout soundRow;
    RelativeLayout flashRow;
    RelativeLayout bluetoothRow;
    RelativeLayout screenRow;
    RelativeLayout gpsRow;
    /**
     * This one instance is registered in onStart and again in every onResume, and onStop
     * unregisters it from both.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    RelativeLayout dataRow;
    RelativeLayout airRow;
    TextView trickleChargeText;
    private boolean flashOnResume;
    int batteryLevel = 0;
    int iconSmall;

    /**
     * Switches the system brightness mode to automatic by writing Settings.System. On Android M
     * and later this needs the write-settings grant that onClick checks before starting
     * PowerSaveTask, which calls this on its background thread.
     */
    public void setAutoBrightness() {
        Settings.System.putInt(getActivity().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * Fills the wave view with the given percentage and picks which stage icon to highlight. For
     * example, percent 30 shows "30%" and sets progress 70, and while charging it highlights the
     * fast icon.
     */
    void updateChargeAnimation(int percent) {
        // The animation is reloaded before the zero check, so even a call with 0, which returns
        // before drawing anything, replaces the field.
        animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.ani);
        if (percent == 0)
            return;
        waveView.setCenterTitle(percent + "%");
        waveView.setProgressValue(100 - percent);

        // Without both BatteryStatus statics only the wave view is updated, and the stage icons
        // keep their last images.
        if (BatteryStatus.instance == null
                || (BatteryStatus.receiver == null))
            return;

        // No status yet (0) and discharging stop every animation and show all three icons
        // unselected.
        if (BatteryStatus.instance.getState() == 0
                || BatteryStatus.instance.getState() == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            trickleChargeIcon.setAnimation(null);
            fastChargeIcon.setAnimation(null);
            fullChargeIcon.setAnimation(null);
            fastChargeIcon.setImageResource(R.drawable.nhanh);
            fullChargeIcon.setImageResource(R.drawable.day);
            trickleChargeIcon.setImageResource(R.drawable.giot);
            return;
        }

        // Up to 80 percent is the fast stage. Above that, the branches test chargePercent instead:
        // with chargePercent 90 the full icon animates, at exactly 100 the trickle icon does, and
        // a value over 100 leaves every icon as it was.
        if (percent <= 80) {
            trickleChargeIcon.setAnimation(null);
            fastChargeIcon.setAnimation(animation);
            fullChargeIcon.setAnimation(null);
            fastChargeIcon.setImageResource(R.drawable.nhanh_chon);
            fullChargeIcon.setImageResource(R.drawable.day);
            trickleChargeIcon.setImageResource(R.drawable.giot);
        } else if (chargePercent < 100) {
            trickleChargeIcon.setAnimation(null);
            fastChargeIcon.setAnimation(null);
            fullChargeIcon.setAnimation(animation);
            fastChargeIcon.setImageResource(R.drawable.nhanh);
            fullChargeIcon.setImageResource(R.drawable.day_chon);
            trickleChargeIcon.setImageResource(R.drawable.giot);
        } else if (chargePercent == 100) {
            trickleChargeIcon.setAnimation(animation);
            fastChargeIcon.setAnimation(null);
            fullChargeIcon.setAnimation(null);
            fastChargeIcon.setImageResource(R.drawable.nhanh);
            fullChargeIcon.setImageResource(R.drawable.day);
            trickleChargeIcon.setImageResource(R.drawable.giot_chon);

        }

    }

    /**
     * Turns mobile data on or off by reflection: it reads ConnectivityManager's private mService
     * field and invokes setMobileDataEnabled(boolean) on that object. Any exception along the way,
     * such as the field or method not existing, is printed and swallowed, so the caller gets no
     * sign of failure.
     */
    private void setMobileData(Context context, boolean enable) {
        try {

            final ConnectivityManager conman = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final Class conmanClass = Class.forName(conman.getClass().getName());
            final Field iConnectivityManagerField = conmanClass
                    .getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            final Object iConnectivityManager = iConnectivityManagerField
                    .get(conman);
            final Class iConnectivityManagerClass = Class
                    .forName(iConnectivityManager.getClass().getName());
            final Method setMobileDataEnabledMethod = iConnectivityManagerClass
                    .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);

            setMobileDataEnabledMethod.invoke(iConnectivityManager, enable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows content in a single reused toast. Any toast still showing is cancelled first, then its
     * text is replaced in place. A new toast is made on the first call, or when the old one has no
     * view.
     */
    private void showToast(String content) {
        if (toast != null) {
            toast.cancel();
        }
        if (toast == null) {
            toast = Toast
                    .makeText(getActivity().getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else if (toast.getView() == null) {
            toast = Toast.makeText(getActivity().getApplicationContext(), content,
                    Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    /**
     * Unlike the other icon setters, this one chooses the data icon from the on flag rather than
     * from an image id. Each setter looks its view up again in rootView, so it needs onCreateView
     * to have run.
     */
    private void setDataIcon(boolean enabled) {
        int imgId = (enabled) ? R.drawable.internet_c : R.drawable.internet;
        dataIcon = (ImageView) rootView.findViewById(R.id.im_data);
        dataIcon.setImageResource(imgId);
    }

    private void setAirIcon(int imgId) {
        airIcon = (ImageView) rootView.findViewById(R.id.im_air);
        airIcon.setImageResource(imgId);
    }

    private void setGpsIcon(int imgId) {
        gpsIcon = (ImageView) rootView.findViewById(R.id.im_gps);
        gpsIcon.setImageResource(imgId);
    }

    /**
     * Caches the row, icon and label views from rootView and routes every row's clicks to onClick,
     * where they are told apart by view id; rootView must already be inflated.
     */
    private void initViews() {

        waveView = (WaveLoadingView) rootView.findViewById(R.id.waveLoadingView);
        wifiRow = (RelativeLayout) rootView.findViewById(R.id.wifi);
        wifiRow.setOnClickListener(this);
        soundRow = (RelativeLayout) rootView.findViewById(R.id.rela_sound);
        soundRow.setOnClickListener(this);
        flashRow = (RelativeLayout) rootView.findViewById(R.id.flash);
        flashRow.setOnClickListener(this);
        bluetoothRow = (RelativeLayout) rootView.findViewById(R.id.rela_blutooth);
        bluetoothRow.setOnClickListener(this);
        screenRow = (RelativeLayout) rootView.findViewById(R.id.rela_screen);
        screenRow.setOnClickListener(this);
        gpsRow = (RelativeLayout) rootView.findViewById(R.id.rela_gps);
        gpsRow.setOnClickListener(this);
        dataRow = (RelativeLayout) rootView.findViewById(R.id.rela_data);
        dataRow.setOnClickListener(this);
        airRow = (RelativeLayout) rootView.findViewById(R.id.rela_air);
        airRow.setOnClickListener(this);
        flashIcon = (ImageView) rootView.findViewById(R.id.im_flash);
        fastChargeIcon = (ImageView) rootView.findViewById(R.id.imgfastcharge);
        fullChargeIcon = (ImageView) rootView.findViewById(R.id.imgfullcharge);
        trickleChargeIcon = (ImageView) rootView.findViewById(R.id.imgtricklecharge);
        fastChargeText = (TextView) rootView.findViewById(R.id.tv_fast);
        continuityText = (TextView) rootView.findViewById(R.id.tv_continuty);
        trickleChargeText = (TextView) rootView.findViewById(R.id.tv_trick);

    }

    private void setScreenIcon(int imgId) {
        screenIcon = (ImageView) rootView.findViewById(R.id.im_screen);
        screenIcon.setImageResource(imgId);
    }

    /**
     * Opens the camera at most once, and only on devices that report a camera flash. Without one
     * it shows a toast and camera stays null, so the flash calls that follow do nothing. If open
     * succeeds but getParameters throws, camera is kept while cameraParams stays null: the flash
     * methods skip it, and onStop still releases it.
     */
    private void openCamera() {
        boolean isFlashAvailable = getActivity().getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (!isFlashAvailable) {
            showToast("Flash not found");
        } else if (camera == null) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {
                // camera unavailable, flash stays off
            }
        }
    }

    private void setBluetoothIcon(int imgId) {
        bluetoothIcon = (ImageView) rootView.findViewById(R.id.im_blutooth);
        bluetoothIcon.setImageResource(imgId);
    }

    /**
     * Re-reads the camera parameters before switching to torch mode and starting the preview, then
     * records the new state and refreshes the icon. It does nothing if the torch is already on or
     * the camera is not set up.
     */
    private void turnOnFlash() {
        if (!flashOn && camera != null && cameraParams != null) {
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);
            camera.startPreview();
            flashOn = true;
            updateFlashIcon();
        }
    }

    private void setSoundIcon(int imgId) {
        ((ImageView) rootView.findViewById(R.id.sound)).setImageResource(imgId);
    }

    /**
     * Mirror of turnOnFlash. onStop calls it on every stop, and it returns at once when the torch
     * is not on.
     */
    private void turnOffFlash() {
        if (flashOn && camera != null && cameraParams != null) {
            cameraParams = camera.getParameters();
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams);
            camera.stopPreview();
            flashOn = false;
            updateFlashIcon();
        }
    }

    private void setWifiIcon(int imgId) {
        ((ImageView) rootView.findViewById(R.id.imwifi)).setImageResource(imgId);

    }

    /**
     * onCreateView calls this after initViews, which is where flashIcon is found.
     */
    private void updateFlashIcon() {
        int imgId = flashOn ? R.drawable.flashlight_c : R.drawable.flashlight;
        flashIcon.setImageResource(imgId);
    }

    /**
     * Builds a non-cancelable dialog from the optimus layout, so back presses and outside touches
     * do not close it; only the OK button, through DialogDismissListener, does. Each call replaces
     * optimusDialog with the new dialog.
     */
    final void showOptimusDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.optimus_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        Button okButton = (Button) dialogView.findViewById(R.id.btn_optismusok);
        okButton.setOnClickListener(new DialogDismissListener(this));
        builder.setView(dialogView);
        optimusDialog = builder.create();
        optimusDialog.show();
    }

    /**
     * Obtains each toggle controller for the activity and registers this fragment as its listener,
     * so state changes come back through onToggleChanged; onClick relies on these fields being
     * set.
     */
    void initControllers() {
        wifiToggle = WifiToggle.getInstance(getActivity());
        wifiToggle.setListener(this);

        soundToggle = SoundToggle.getInstance(getActivity());
        soundToggle.setListener(this);

        bluetoothToggle = BluetoothToggle.getInstance(getActivity());
        bluetoothToggle.setListener(this);

        screenToggle = ScreenToggle.getInstance(getActivity());
        screenToggle.setListener(this);

        gpsToggle = GpsToggle.getInstance(getActivity());
        gpsToggle.setListener(this);

        dataToggle = DataToggle.getInstance(getActivity());
        dataToggle.setListener(this);

        airToggle = AirplaneToggle.getInstance(getActivity());
        airToggle.setListener(this);
    }

    /**
     * Toggles the torch. Before Android M the camera permission is not checked at run time. On M
     * and later, if the permission is missing, CAMERA is requested with request code 1 and this
     * tap does not change the flash.
     */
    public final void toggleFlash(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openCamera();
            if (flashOn) {
                turnOffFlash();
            } else {
                turnOnFlash();
            }
        } else {
            int hasCameraPermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA},
                        1);
            } else {
                openCamera();
                if (flashOn) {
                    turnOffFlash();
                } else {
                    turnOnFlash();
                }
            }
        }
    }

    private Toast toast = null;

    /**
     * Routes a controller's state change to the matching icon setter by its concrete type;
     * fromUser is not used, and a controller of any other type is ignored.
     */
    @Override
    public void onToggleChanged(ToggleController controller, boolean on, int imageResId,
                                boolean fromUser) {
        if (controller instanceof WifiToggle) {
            setWifiIcon(imageResId);
        } else if (controller instanceof SoundToggle) {
            setSoundIcon(imageResId);
        } else if (controller instanceof BluetoothToggle) {
            setBluetoothIcon(imageResId);
        } else if (controller instanceof ScreenToggle) {
            setScreenIcon(imageResId);
        } else if (controller instanceof GpsToggle) {
            setGpsIcon(imageResId);
        } else if (controller instanceof DataToggle) {
            setDataIcon(on);
        } else if (controller instanceof AirplaneToggle) {
            setAirIcon(imageResId);
        }
    }

    /**
     * Runs on PowerSaveTask's background thread. It first kills other apps' background processes,
     * then switches Wi-Fi off, then Bluetooth if the device has an adapter (getDefaultAdapter
     * returns null without one), and finally mobile data through reflection.
     */
    public void disableConnections() {
        killBackgroundApps(getActivity());
        WifiManager wifiManager = (WifiManager) getActivity()
                .getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(false);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null)
            bluetoothAdapter.disable();
        setMobileData(getActivity(), false);

    }

    /**
     * Asks ActivityManager to kill background processes for every installed application except
     * this app's own package, which is skipped.
     */
    public void killBackgroundApps(Context context) {
        PackageManager pm = context.getPackageManager();
        // get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String myPackage = context.getPackageName();

        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(myPackage))
                continue;
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);
        }
    }

    /**
     * Handles clicks for the optimize wheel and every setting row by view id. On Android M and
     * later, the wheel and the screen row need the write-settings grant; without it they open this
     * package's write-settings page instead of acting. The Wi-Fi, sound, Bluetooth and GPS rows
     * invert the controller's current state with fromUser set to false.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pw_toiuu:
                // do optimus power save
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getActivity().getApplicationContext())) {
                        new PowerSaveTask(this).execute();
                    } else {
                        Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        goToSettings.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToSettings);
                    }
                } else {
                    new PowerSaveTask(this).execute();
                }
                break;
            case R.id.wifi: {
                boolean enabled = wifiToggle.isEnabled();
                wifiToggle.setEnabled(!enabled, false);

            }
            break;
            case R.id.rela_sound: {
                boolean enabled = soundToggle.isEnabled();
                soundToggle.setEnabled(!enabled, false);
            }
            break;
            case R.id.flash:
                toggleFlash(getActivity());
                break;
            case R.id.rela_blutooth: {
                boolean enabled = bluetoothToggle.isEnabled();
                bluetoothToggle.setEnabled(!enabled, false);
            }
            break;
            case R.id.rela_screen:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getContext())) {
                        screenToggle.toggle(getActivity().getWindow());
                    } else {
                        // open Permission
                        Intent goToSettings = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        goToSettings.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        goToSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goToSettings);
                    }
                } else {
                    screenToggle.toggle(getActivity().getWindow());

                }
                break;
            case R.id.rela_gps: {
                boolean enabled = gpsToggle.isEnabled();
                gpsToggle.setEnabled(!enabled, false);
            }
            break;
            // The data row opens the wireless settings screen rather than switching dataToggle.
            case R.id.rela_data:
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;

            case R.id.rela_air: {
                // From Jelly Bean MR1 on, the row opens the airplane mode settings screen; only
                // older versions switch it through airToggle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    startActivity(new Intent(
                            Settings.ACTION_AIRPLANE_MODE_SETTINGS));
                } else {

                    boolean enabled = airToggle.isEnabled();
                    airToggle.setEnabled(!enabled, false);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Inflates the layout and then sets up, in order: the banner and interstitial loads, a new
     * thread running AdLoader with this fragment, the optimize wheel, the views, the controllers
     * and the flash icon. The +1 button is only looked up here; onResume initializes it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.quickcharge_fragment, container, false);

        // Banner
        BroadcastProcess.loadBanner(getActivity(),
                rootView.findViewById(R.id.liner_ads),
                "YOUR_FACEBOOK_PLACEMENT_ID_1", "YOUR_ADMOB_AD_UNIT_ID_1");

        // Full
        BroadcastProcess.loadInterstitial(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID_2",
                "YOUR_ADMOB_AD_UNIT_ID_2");
        new Thread(new AdLoader(this)).start();

        progressWheel = (ProgressWheel) rootView.findViewById(R.id.pw_toiuu);
        progressWheel.setOnClickListener(this);
        initViews();
        initControllers();
        updateFlashIcon();

        // Find the +1 button
        this.plusOneButton = (PlusOneButton) rootView.findViewById(R.id.plus_one_button);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws the level BatteryStatus holds now, then registers for the sticky
     * ACTION_BATTERY_CHANGED broadcast, whose current value Android delivers on registration. It
     * then broadcasts ACTION_BATTERY_NEED_UPDATE6, while the same receiver also listens for
     * ACTION_BATTERY_CHANGED_SEND6 from onStart.
     */
    @Override
    public void onResume() {
        // Refresh the state of the +1 button on each resume.
        plusOneButton
                .initialize("https://play.google.com/store/apps/details?id=" + getActivity()
                        .getPackageName(), 0);

        updateChargeAnimation(BatteryStatus.instance.getBatteryLevel());
        getActivity().registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Intent sendIntent = new Intent();
        sendIntent.setAction("ACTION_BATTERY_NEED_UPDATE6");
        getActivity().sendBroadcast(sendIntent);
        super.onResume();

        if (flashOnResume) {
            turnOnFlash();
        }
    }

    /**
     * Registers for the custom action here, so the receiver can get it before onResume adds the
     * system battery filter.
     */
    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_BATTERY_CHANGED_SEND6");
        getActivity().registerReceiver(this.batteryReceiver, filter);

    }

    /**
     * Unregisters the battery receiver and turns the torch off while the camera is still held. It
     * then releases the camera and clears the field, so the next flash tap reopens it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (batteryReceiver != null) {
            getActivity().unregisterReceiver(batteryReceiver);
        }
        turnOffFlash();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void run() {
    }

}
