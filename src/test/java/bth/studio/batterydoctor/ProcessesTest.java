/*
 * Robolectric tests of the running-process screens. A custom ActivityManager shadow reports memory
 * derived from the pid, and installed packages or fake running processes feed the lists;
 * AsyncTasks run inline unless a test swaps the executor. The tests check the drawer's process
 * list and remaining-time label, that leaving before the list loads keeps home shown, and that the
 * task cleaner kills ticked processes, reports how many were killed and how much memory was freed,
 * then reloads.
 */
package bth.studio.batterydoctor;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bth.studio.batterydoctor.service.BatteryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shadow applies to every ActivityManager in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessesTest.ShadowMemoryActivityManager.class)
public class ProcessesTest {

    @Implements(ActivityManager.class)
    public static class ShadowMemoryActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Only pids[0] is read and one entry is returned. otherPss is in kB, so pid 1 gives
            // 10240 kB (10.0 MB) and pid 3 gives 30720 kB (30.0 MB). Against 1024 MB total these
            // are 0.97% and 2.9%, and they are expected to show as 0% and 2%.
            info.otherPss = pids[0] * 10240;
            return new Debug.MemoryInfo[] {info};
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // Lists load during idle() because queued tasks run on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter, not taken from laid-out children, so every item
            // counts.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // The flags decide listing: the stopped and system packages are expected to be left out.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void battery(int level, int status, int plugged) {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level)
                .putExtra("scale", 100).putExtra("status", status).putExtra("plugged", plugged));
        idle();
    }

    @Test
    public void drawerRow3ListsRunningAppsAndBatteryTime() {
        install("com.example.alpha", 0);
        install("com.example.beta", 0);
        install("com.example.stopped", ApplicationInfo.FLAG_STOPPED);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM);
        // The service is needed for battery broadcasts to reach the remaining-time label. The
        // finally block destroys it even when an assert fails.
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        try {
            MainActivity activity = MainActivityTest.launch();
            MainActivityTest.tapDrawerRow(activity, 3);
            ListView list = activity.findViewById(R.id.listtaks);
            // Only the two plain packages appear.
            assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), texts(list, R.id.process_name));

            TextView label = activity.findViewById(R.id.tv_time);
            TextView time = activity.findViewById(R.id.battery_info_remaining_time);
            battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
            // 50% discharging must show 05:00, and 40% charging on USB must show 03:00 under the
            // full-charge label.
            assertEquals("Time left 05:00", label.getText() + " " + time.getText());
            assertEquals(View.VISIBLE, time.getVisibility());
            battery(40, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
            assertEquals("Time to full 03:00", label.getText() + " " + time.getText());
            battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
            assertEquals("Full", label.getText().toString());
            // When full, the time is hidden with INVISIBLE, so it keeps its space in the layout.
            assertEquals(View.INVISIBLE, time.getVisibility());
        } finally {
            service.destroy();
        }
    }

    @Test
    public void leavingProcessesBeforeItsListArrivesKeepsHomeShown() {
        List<Runnable> held = new ArrayList<>();
        // Jobs are held instead of run, so the list load finishes only after the user has already
        // left the processes screen.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainActivity activity = MainActivityTest.launch();
        MainActivityTest.tapDrawerRow(activity, 3);
        MainActivityTest.tapDrawerRow(activity, 0);
        // An index loop is used because running one job may add more to held, which a for-each
        // loop would reject.
        for (int i = 0; i < held.size(); i++) {
            held.get(i).run();
        }
        idle();
        // The late result must not replace HomeFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }

    private static ActivityManager.RunningAppProcessInfo process(String name, int pid, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, null);
        info.importance = importance;
        return info;
    }

    private static void memory(ShadowActivityManager am, long availMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Total is 1024 MB, and availMem converts megabytes to bytes by shifting left 20.
        info.totalMem = 1024L << 20;
        info.availMem = availMb << 20;
        am.setMemoryInfo(info);
    }

    @Test
    public void taskCleanerKillsTickedProcessesAndReloads() {
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        // com.android.phone is expected to be filtered out, and the :remote suffix is expected to
        // be dropped from the shown name.
        am.setProcesses(Arrays.asList(process("com.example.small:remote", 1, IMPORTANCE_SERVICE),
                process("com.android.phone", 2, IMPORTANCE_FOREGROUND),
                process("com.example.big", 3, IMPORTANCE_FOREGROUND)));
        memory(am, 500);
        // A plain FragmentActivity hosts TaskFragment on its own, without MainActivity.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new TaskFragment()).commitNow();
        idle();
        AdapterView<?> grid = activity.findViewById(R.id.listtaks);
        // big (pid 3, 30 MB) is expected to come before small (pid 1, 10 MB).
        assertEquals(Arrays.asList("com.example.big", "com.example.small"), texts(grid, R.id.task_name));
        assertEquals(Arrays.asList("30.0 MB (2%)", "10.0 MB (0%)"), texts(grid, R.id.task_memory));

        // Clicking small's box leaves only big to be killed, as asserted below, so rows are
        // expected to start ticked.
        grid.getChildAt(1).findViewById(R.id.task_check).performClick();
        activity.findViewById(R.id.btn_cleantaks).performClick();
        // Free memory rises from 500 to 520 MB before the clean finishes, which gives the 20 MB
        // reported below.
        memory(am, 520);
        idle();
        // The shadow records the last package passed to killBackgroundProcesses.
        assertEquals("com.example.big", am.getBackgroundPackage());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The label string is followed directly by the count, with no separator.
        assertEquals(app.getString(R.string.processkill) + "1",
                ((TextView) dialog.findViewById(R.id.txtDialogProcessKilled)).getText().toString());
        assertEquals(app.getString(R.string.memoryclear) + "20 MB",
                ((TextView) dialog.findViewById(R.id.txtMemoryCleaned)).getText().toString());

        // Only the small process remains for the reload that OK triggers.
        am.setProcesses(Arrays.asList(process("com.example.small:remote", 1, IMPORTANCE_SERVICE)));
        dialog.findViewById(R.id.btnDialogOK).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("com.example.small"), texts(grid, R.id.task_name));
    }
}
