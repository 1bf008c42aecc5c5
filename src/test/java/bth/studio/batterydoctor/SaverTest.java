/*
 * Robolectric tests for the three saver modes on the Saver screen, each running the same flow.
 * MainActivity is launched through MainActivityTest and switched to SaverFragment. A mode screen
 * is then opened by clicking a toggle or row, captured as the intent started for a result, and
 * built as a real activity. Its OK or cancel button is clicked and its result is handed back to
 * MainActivity before the main looper is drained. The fields main, saver and started are set by
 * the helpers and shared between them, so open must run before close. The tests then check system
 * settings, shadowed radio and ringer state, the three toggles, the status text and the "mode"
 * preference.
 */
package bth.studio.batterydoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import bth.studio.batterydoctor.saver.CustomMode;
import bth.studio.batterydoctor.saver.Saver_Mode;
import bth.studio.batterydoctor.saver.SleepMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaverTest {
    /**
     * Both arrays are indexed by mode number minus one, so mode 2 uses toggleButton2 and
     * relative_2.
     */
    private static final int[] TOGGLES = {R.id.toggleButton1, R.id.toggleButton2, R.id.toggleButton3};
    private static final int[] ROWS = {R.id.relative_1, R.id.relative_2, R.id.relative_3};

    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final TelephonyManager phone =
            (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
    private MainActivity main;
    private View saver;
    /**
     * Set by each open call; close and the back-press path send the screen's result against this
     * intent.
     */
    private Intent started;

    /**
     * Runs the tasks posted to the main looper, so MainActivity's result handling and UI updates
     * finish before the next assertion reads them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Settings.System.getInt without a default throws SettingNotFoundException for an unset name,
     * which is why callers declare throws Exception.
     */
    private int setting(String name) throws Exception {
        return Settings.System.getInt(app.getContentResolver(), name);
    }

    private void put(String name, int value) {
        Settings.System.putInt(app.getContentResolver(), name, value);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private ToggleButton toggle(int n) {
        return saver.findViewById(TOGGLES[n - 1]);
    }

    /**
     * The click must start an activity for a result. getNextStartedActivityForResult consumes that
     * entry, so each click is read exactly once. The class-name check fails fast if the view
     * opened the wrong screen, and setup() takes the activity through create, start and resume.
     */
    private Activity open(int viewId, Class<? extends Activity> screen) {
        saver.findViewById(viewId).performClick();
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * The button must finish the screen. Its result code and data are then passed to MainActivity
     * by hand, because an activity built on its own returns nothing to its caller.
     */
    private void close(Activity screen, int buttonId) {
        screen.findViewById(buttonId).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle();
    }

    /**
     * Opens the Saver screen from the drawer, backs out of mode n and cancels it from its toggle,
     * then opens it from its row.
     */
    private Activity cancelThenOpen(int n, Class<? extends Activity> screen, int cancelId) {
        main = MainActivityTest.launch();
        MainActivityTest.tapDrawerRow(main, 2);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof SaverFragment);
        // The root view of a fragment row is the whole window, so later findViewById calls can
        // reach all three toggles and the status text.
        saver = main.findViewById(R.id.relative_1).getRootView();
        // Saved so the test can show that backing out and cancelling left Wi-Fi as it was.
        boolean wifiWas = wifi.isWifiEnabled();

        Activity backed = open(TOGGLES[n - 1], screen);
        // The back-press path hands MainActivity a result with null data. The toggle must stay
        // unticked afterwards, just as it does after cancel.
        backed.onBackPressed();
        shadowOf(main).receiveResult(started, shadowOf(backed).getResultCode(), null);
        idle();
        assertFalse(toggle(n).isChecked());
        close(open(TOGGLES[n - 1], screen), cancelId);
        assertFalse(toggle(n).isChecked());
        // Neither the back path nor cancel may write the "mode" preference.
        assertFalse(prefs().contains("mode"));
        assertEquals(wifiWas, wifi.isWifiEnabled());

        // The screen is returned still open, and its result is pending against the started field.
        return open(ROWS[n - 1], screen);
    }

    private void assertModeOn(int n, int text) {
        // Only mode n's toggle may be checked. With n = 1, toggles 2 and 3 must be off.
        for (int i = 1; i <= 3; i++) assertEquals("toggle " + i, i == n, toggle(i).isChecked());
        assertEquals(app.getString(text),
                ((TextView) saver.findViewById(R.id.tv_status_mode)).getText().toString());
        // The default of 0 never matches a mode number, so the check fails if the preference was
        // not written.
        assertEquals(n, prefs().getInt("mode", 0));
    }

    /**
     * Radios start enabled, so the modes are seen to turn them off.
     */
    private void radiosOn() {
        wifi.setWifiEnabled(true);
        bluetooth.enable();
        phone.setDataEnabled(true);
    }

    @Test
    public void superSavingOkAppliesFixedProfileAndCancelUnticks() throws Exception {
        radiosOn();
        // The starting values of 200, automatic and 600000 differ from the expected 63, manual and
        // 30000, so passing assertions prove the profile was applied.
        put(Settings.System.SCREEN_BRIGHTNESS, 200);
        put(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        put(Settings.System.SCREEN_OFF_TIMEOUT, 600000);

        close(cancelThenOpen(1, Saver_Mode.class, R.id.btnsavingcancel), R.id.btnsavingok);

        assertEquals(63, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(30000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertFalse(phone.isDataEnabled());
        assertModeOn(1, R.string.mode1);
        // This time the cancel starts from a checked toggle, so it proves that cancel unticks an
        // active mode.
        close(open(TOGGLES[0], Saver_Mode.class), R.id.btnsavingcancel);
        assertFalse(toggle(1).isChecked());
    }

    @Test
    public void sleepOkSilencesAndCutsRadiosAndCancelUnticks() {
        radiosOn();

        close(cancelThenOpen(2, SleepMode.class, R.id.btnsleepcancel), R.id.btnsleepok);

        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertFalse(phone.isDataEnabled());
        assertModeOn(2, R.string.mode2);
    }

    @Test
    public void customOkAppliesStoredChoicesAndCancelUnticks() throws Exception {
        // Wi-Fi starts off, so the single click on the Wi-Fi icon has to turn it on for the
        // assertion at the end.
        wifi.setWifiEnabled(false);
        put(Settings.System.SCREEN_BRIGHTNESS, 200);
        put(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        put(Settings.System.SCREEN_OFF_TIMEOUT, 600000);

        Activity custom = cancelThenOpen(3, CustomMode.class, R.id.btnadvancemodecancel);
        custom.findViewById(R.id.imgbtnadvance_wifi).performClick();
        custom.findViewById(R.id.imgbtnadvance_mute).performClick();
        ((SeekBar) custom.findViewById(R.id.seekBar)).setProgress(120);
        close(custom, R.id.btnadvancemodeok);

        assertTrue(wifi.isWifiEnabled());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(120, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertModeOn(3, R.string.mode3);
    }
}
