/*
 * Robolectric tests of the quick-charge screen, opened as drawer row one, with BatteryService
 * created before each test. Helpers send battery broadcasts, find which drawable an ImageView was
 * built from, and set the WRITE_SETTINGS app-op. The tests cover the charge-stage icons; the
 * Wi-Fi, Bluetooth, sound and torch rows; the optimise button; keeping one battery receiver across
 * restarts; and opening the screen when a charger connects. stopService destroys the service and
 * zeroes the shared static BatteryStatus, so level and status never carry into the next test.
 */
package bth.studio.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bth.studio.batterydoctor.quickchanger.BatteryStatus;
import bth.studio.batterydoctor.service.BatteryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickChargeTest {
    private Application app;
    private ServiceController<BatteryService> service;
    private MainActivity activity;

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(BatteryService.class).create();
    }

    @After
    public void stopService() {
        service.destroy();
        BatteryStatus.instance.setLevel(0);
        BatteryStatus.instance.setStatus(0);
        // Resets any executor a test installed with overrideExecutor.
        ShadowPausedAsyncTask.reset();
    }

    private View open() {
        activity = MainActivityTest.launch();
        MainActivityTest.tapDrawerRow(activity, 1);
        // Returns the fragment's root view, so rows and icons are looked up inside it.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(View root, int id) {
        // getCreatedFromResId gives the resource the drawable was made from, so icons compare
        // directly with R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void battery(int status, int level) {
        // Only status, level and scale are sent.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    private static void stages(View root, int fast, int full, int trickle) {
        assertEquals(fast, icon(root, R.id.imgfastcharge));
        assertEquals(full, icon(root, R.id.imgfullcharge));
        assertEquals(trickle, icon(root, R.id.imgtricklecharge));
    }

    private void writeSettings(int mode) {
        // The mode is set for this uid and package, which the optimise button's permission check
        // reads.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    @Test
    public void chargeStagesFollowBatteryBroadcasts() {
        View root = open();
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 60);
        assertEquals("60%", ((TextView) root.findViewById(R.id.waveLoadingView)).getText().toString());
        // At 60% charging only the fast stage is lit; 90% lights only full; 100% lights only
        // trickle.
        stages(root, R.drawable.nhanh_chon, R.drawable.day, R.drawable.giot);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 90);
        stages(root, R.drawable.nhanh, R.drawable.day_chon, R.drawable.giot);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 100);
        stages(root, R.drawable.nhanh, R.drawable.day, R.drawable.giot_chon);
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 100);
        // Discharging clears all three, even at 100%.
        stages(root, R.drawable.nhanh, R.drawable.day, R.drawable.giot);
    }

    @Test
    public void rowsSwitchWifiBluetoothSoundAndTheirIcons() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Wi-Fi and Bluetooth start off and the ringer normal, so each tap flips a known state.
        wifi.setWifiEnabled(false);
        bluetooth.disable();
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        View root = open();
        assertEquals(R.drawable.wifi, icon(root, R.id.imwifi));
        // Tapping the row, not the icon, switches Wi-Fi on, and the icon changes to wifi_c.
        tap(root, R.id.wifi);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.wifi_c, icon(root, R.id.imwifi));
        assertEquals(R.drawable.bluetooth, icon(root, R.id.im_blutooth));
        tap(root, R.id.rela_blutooth);
        assertTrue(bluetooth.isEnabled());
        assertEquals(R.drawable.bluetooth_c, icon(root, R.id.im_blutooth));
        // Sound starts on, so its icon is sound_c and a tap switches to silent.
        assertEquals(R.drawable.sound_c, icon(root, R.id.sound));
        tap(root, R.id.rela_sound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.sound, icon(root, R.id.sound));
    }

    @Test
    public void torchNeedsCameraPermissionAndFlash() {
        View root = open();
        // Without CAMERA granted, the tap only requests the permission and the icon stays off.
        tap(root, R.id.flash);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(R.drawable.flashlight, icon(root, R.id.im_flash));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        // A camera exists but the flash feature is false, so the tap must show a toast and leave
        // the icon off.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        tap(root, R.id.flash);
        assertEquals("Flash not found", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.flashlight, icon(root, R.id.im_flash));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        tap(root, R.id.flash);
        assertEquals(R.drawable.flashlight_c, icon(root, R.id.im_flash));
        // With flash present, each tap alternates the torch icon on and off.
        tap(root, R.id.flash);
        assertEquals(R.drawable.flashlight, icon(root, R.id.im_flash));
    }

    @Test
    public void optimiseAsksForWriteSettingsThenSwitchesOffAndShowsOk() {
        View root = open();
        writeSettings(AppOpsManager.MODE_ERRORED);
        // While permission is denied, the tap only opens the settings request for this package,
        // and no dialog is shown.
        tap(root, R.id.pw_toiuu);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:bth.studio.batterydoctor", settings.getDataString());
        assertNull(ShadowDialog.getLatestDialog());

        writeSettings(AppOpsManager.MODE_ALLOWED);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // other.app is expected to be killed as a background package by the optimise step.
        shadowOf(app.getPackageManager()).addPackage("other.app");
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Inline tasks let the whole optimise run finish within the tap.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        tap(root, R.id.pw_toiuu);
        // Expected effects: Wi-Fi and Bluetooth off, other.app killed, and brightness switched to
        // automatic.
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("other.app", shadowOf((ActivityManager) app.getSystemService(
                Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(
                app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        AlertDialog ok = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ok.isShowing());
        // The first dialog shown must be closed once the OK dialog appears.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        ok.findViewById(R.id.btn_optismusok).performClick();
        assertFalse(ok.isShowing());

        // With Bluetooth unsupported, optimise must still turn Wi-Fi off and show its dialog.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        wifi.setWifiEnabled(true);
        tap(root, R.id.pw_toiuu);
        assertFalse(wifi.isWifiEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingAndReturningKeepsOneBatteryRegistration() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.tapDrawerRow(main.get(), 1);
        // Three pause/stop/restart/resume cycles must not add extra registrations.
        for (int i = 0; i < 3; i++) main.pause().stop().restart().resume();
        int registered = 0;
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(
                new Intent(Intent.ACTION_BATTERY_CHANGED))) {
            // Only BatteryReceiver instances are counted, so other receivers for this action do
            // not change the total.
            if (receiver instanceof BatteryReceiver) registered++;
        }
        assertEquals(1, registered);
        battery(BatteryManager.BATTERY_STATUS_CHARGING, 60);
        // The one remaining receiver must still update the level text.
        assertEquals("60%", ((TextView) main.get().findViewById(R.id.waveLoadingView)).getText().toString());
    }

    @Test
    public void chargerPluggedInOpensQuickCharge() {
        // A disconnect must start no activity.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // flagCharger 1 asks for the quick-charge screen. NEW_TASK is set because the start comes
        // from outside an activity.
        assertEquals(1, started.getIntExtra("flagCharger", 0));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Launching with that same intent must show QuickChargeFragment straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof QuickChargeFragment);
    }
}
