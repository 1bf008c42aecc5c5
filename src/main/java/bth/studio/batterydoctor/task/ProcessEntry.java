/*
 * Built from one RunningAppProcessInfo: the constructor finds the owning package and loads its
 * label and icon. The caller sets memory, killable and the calculator afterwards, and
 * setCalculator must come before getMemoryText.
 */
package bth.studio.batterydoctor.task;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * One running process of the task cleaner's grid: its app, its memory and whether it is ticked
 * for killing.
 */
public class ProcessEntry {
    private final String packageName;
    private CharSequence label;
    private Drawable icon;
    /**
     * This stays 0 until setMemory is called.
     */
    private int memory;
    private boolean killable;
    /**
     * Every process starts ticked, so all are marked for killing unless the user unticks them.
     */
    private boolean checked = true;
    private MemoryCalculator calculator;

    public ProcessEntry(Context context, ActivityManager.RunningAppProcessInfo info) {
        // A process named "package:name" belongs to that package.
        packageName = info.processName.split(":")[0];
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            label = app.loadLabel(pm);
            icon = app.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            label = packageName;
            icon = pm.getDefaultActivityIcon();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public CharSequence getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public String getMemoryText() {
        return calculator.describe(memory);
    }

    public boolean isKillable() {
        return killable;
    }

    public void setKillable(boolean killable) {
        this.killable = killable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCalculator(MemoryCalculator calculator) {
        this.calculator = calculator;
    }
}
