/*
 * Reads the device's total memory once at construction and reuses it for every process it
 * describes.
 */
package bth.studio.batterydoctor.task;

import android.app.ActivityManager;
import android.content.Context;

import bth.studio.batterydoctor.TaskFragment;

/**
 * Tells a process's memory as text, with its share of the device's total memory.
 */
public class MemoryCalculator {
    private final long totalMemory;

    public MemoryCalculator(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        totalMemory = info.totalMem;
    }

    public String describe(long memory) {
        // The text comes from TaskFragment.formatMemory. The percent after it uses whole-number
        // division, so it truncates: 150 of 4000 gives 15000 / 4000 = 3, shown as "(3%)". memory
        // must be in the same unit as totalMem.
        String text = TaskFragment.formatMemory(memory, 1);
        // The device may not report its total memory.
        return totalMemory > 0 ? text + " (" + memory * 100 / totalMemory + "%)" : text;
    }
}
