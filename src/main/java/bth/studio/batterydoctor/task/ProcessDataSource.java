/*
 * Adapter over a list of ProcessEntry owned by the caller. Each bound cell shows one entry and
 * writes taps on its tick box back into that entry, so the list itself carries the user's choices.
 */
package bth.studio.batterydoctor.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import bth.studio.batterydoctor.R;

import java.util.ArrayList;

/**
 * The task cleaner's grid: one cell a process with its icon, label, memory and tick.
 */
public class ProcessDataSource extends BaseAdapter {
    private final Context context;
    private final ArrayList<ProcessEntry> entries;

    public ProcessDataSource(Context context, ArrayList<ProcessEntry> entries) {
        this.context = context;
        // The list is kept by reference; later changes to it show once the adapter is told its
        // data changed.
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    public ProcessEntry getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still holds another entry's values, so every field below is set again on
        // each bind.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.task_item, parent, false);
        // The entry's calculator must be set before this point, because getMemoryText reads
        // through it.
        final ProcessEntry entry = getEntry(position);
        ((ImageView) cell.findViewById(R.id.task_icon)).setImageDrawable(entry.getIcon());
        ((TextView) cell.findViewById(R.id.task_name)).setText(entry.getLabel());
        ((TextView) cell.findViewById(R.id.task_memory)).setText(entry.getMemoryText());
        final CheckBox check = (CheckBox) cell.findViewById(R.id.task_check);
        check.setChecked(entry.isChecked());
        // A fresh listener replaces the recycled one so the tick writes to this entry. A click
        // listener does not fire on the setChecked above.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.setChecked(check.isChecked());
            }
        });
        return cell;
    }
}
