/*
 * Comparator for sorting lists of ProcessEntry by getMemory.
 */
package bth.studio.batterydoctor.task;

import java.util.Comparator;

/**
 * Orders processes by memory, largest first.
 */
public class ProcessMemoryComparator implements Comparator<ProcessEntry> {

    @Override
    public int compare(ProcessEntry a, ProcessEntry b) {
        // Putting b before a gives descending order, and Integer.compare avoids the overflow a
        // subtraction could hit.
        return Integer.compare(b.getMemory(), a.getMemory());
    }
}
