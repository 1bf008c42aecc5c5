/*
 * Robolectric tests of BatteryService and the home screen. Helpers create the service, send
 * synthetic ACTION_BATTERY_CHANGED broadcasts and drain the main looper, and listen() records each
 * BatteryInfo the service resends as a line of text. The tests cover the resent readings and
 * times, the cached reading given on request, the start on boot, the home screen texts, and the
 * start/stop button that saves and restores brightness. tearDown destroys any service and resets
 * the AsyncTask executor, so no state carries into the next test.
 */
package bth.studio.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import bth.studio.batterydoctor.service.BatteryService;
import bth.studio.batterydoctor.ui.BatteryInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<BatteryService> service;

    @After
    public void tearDown() {
        // service is null when a test never created it or has already destroyed it itself.
        if (service != null) service.destroy();
        // Undoes any overrideExecutor call made by a brightness test.
        ShadowPausedAsyncTask.reset();
    }

    private void startService() {
        // create() runs onCreate only, with no onStartCommand.
        service = Robolectric.buildService(BatteryService.class).create();
    }

    private void battery(int level, int status, int plugged) {
        // Scale, temperature and voltage are fixed. The tests expect 312 to come back unchanged in
        // replies and to show as 31.2 °C on the home screen.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("status", status).putExtra("plugged", plugged)
                .putExtra("temperature", 312).putExtra("voltage", 4100).putExtra("technology", "Li-ion"));
        // Idling delivers the broadcast and any work the service posts to the main thread before
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Each reply as "level scale status plugged temperature h:m".
    private List<String> listen() {
        // Only replies that arrive after registration are recorded, so a test can exclude earlier
        // readings by calling this later.
        final List<String> got = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                // The reading arrives as a parcelable BatteryInfo under the extra battery_info.
                BatteryInfo b = i.getParcelableExtra("battery_info");
                got.add(b.level + " " + b.scale + " " + b.status + " " + b.plugged + " "
                        + b.temperature + " " + b.hours + ":" + b.minutes);
            }
        }, new IntentFilter("ACTION_BATTERY_CHANGED_SEND6"));
        return got;
    }

    @Test
    public void batteryChangeIsResentWithChargeOrDischargeTime() {
        startService();
        List<String> got = listen();
        int charging = BatteryManager.BATTERY_STATUS_CHARGING;
        battery(55, charging, BatteryManager.BATTERY_PLUGGED_USB);
        battery(55, charging, BatteryManager.BATTERY_PLUGGED_AC);
        battery(95, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_USB);
        battery(55, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // There is one reply per broadcast, in order. At 55% charging, USB is expected to give
        // 2:15 and AC the quicker 1:30 (plugged shows 2 and 1, the BatteryManager values for USB
        // and AC).
        assertEquals("[55 100 2 2 312 2:15, 55 100 2 1 312 1:30, 95 100 5 2 312 0:15, "
                + "55 100 3 2 312 5:30]", got.toString());
    }

    @Test
    public void updateRequestGetsCachedReadingUntilServiceStops() {
        startService();
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // The 40% reading was sent before listen() registers, so only the reply to the update
        // request is recorded.
        List<String> got = listen();
        app.sendBroadcast(new Intent("ACTION_BATTERY_NEED_UPDATE6"));
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, the second request must get no reply, leaving exactly one entry.
        service.destroy();
        service = null;
        app.sendBroadcast(new Intent("ACTION_BATTERY_NEED_UPDATE6"));
        shadowOf(Looper.getMainLooper()).idle();
        // Minutes are not zero-padded, so four hours shows as 4:0.
        assertEquals("[40 100 3 0 312 4:0]", got.toString());
    }

    @Test
    public void bootCompletedStartsBatteryService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records services started on the application and returns them here one at a
        // time.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, BatteryService.class), started.getComponent());
    }

    @Test
    public void homeShowsLevelTimesAndDetails() {
        startService();
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // The reading is sent before launch, so the home screen must show it on its first load.
        MainActivity activity = MainActivityTest.launch();
        assertEquals("4 : 10", text(activity, R.id.tv_time_call));
        // The three usage times are joined by single spaces into one string for a single compare.
        assertEquals("6 : 56 2 : 55 5 : 33", text(activity, R.id.tv_time_sms) + " "
                + text(activity, R.id.tv_time_internet) + " " + text(activity, R.id.tv_time_nhac));
        assertEquals("50%", text(activity, R.id.waveLoadingView));
        String details = text(activity, R.id.home_mid_area);
        // details is passed as the message so that a failure prints the whole text.
        assertTrue(details, details.contains("50%") && details.contains("31.2 \u00b0C"));
        // A later broadcast must update the already open screen without a relaunch: 80% changes
        // the call time from 4 : 10 to 6 : 40.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("80% 6 : 40", text(activity, R.id.waveLoadingView) + " "
                + text(activity, R.id.tv_time_call));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Button homeButton(int writeSettingsMode) {
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The WRITE_SETTINGS app-op is set for this uid and package before launch, so the button's
        // permission check sees this mode.
        shadowOf(ops).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                writeSettingsMode);
        return MainActivityTest.launch().findViewById(R.id.btn_otimus);
    }

    @Test
    public void startSavesBrightnessAndTurnsOnAutomaticModeAndStopRestoresThem() throws Exception {
        // AsyncTasks run inline, so the brightness work finishes within the click and the idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Button button = homeButton(AppOpsManager.MODE_ALLOWED);
        ContentResolver resolver = app.getContentResolver();
        // Manual mode at brightness 77 is the state that start must save.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 77);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop", button.getText().toString());
        // The -1 default tells "not saved" apart from a saved value.
        assertEquals(77, PreferenceManager.getDefaultSharedPreferences(app).getInt("saved_brightness", -1));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Brightness is changed while running, so stop must restore 77 rather than keep 200.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        button.performClick();
        // No idle follows this click, so the restore must complete within performClick.
        assertEquals("Start", button.getText().toString());
        assertEquals(77, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void startWithoutWriteSettingsAsksForIt() {
        // MODE_ERRORED denies the permission, so start must ask for it instead of running.
        Button button = homeButton(AppOpsManager.MODE_ERRORED);
        button.performClick();
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:bth.studio.batterydoctor", asked.getDataString());
        // The button stays on Start, because nothing was started.
        assertEquals("Start", button.getText().toString());
    }
}
