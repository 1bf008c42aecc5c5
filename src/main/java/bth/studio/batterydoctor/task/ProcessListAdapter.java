/*
 * Adapter over a list of ApplicationInfo. Each row's icon and label are loaded through the
 * PackageManager of the list's context when the row is bound.
 */
package bth.studio.batterydoctor.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bth.studio.batterydoctor.R;

import java.util.List;

/**
 * The list of running apps: one row each with its icon and label. Rows take their context from
 * the list they are shown in, so a list that arrives after its screen was left needs none.
 */
public class ProcessListAdapter extends BaseAdapter {
    private final List<ApplicationInfo> apps;

    public ProcessListAdapter(Context context, List<ApplicationInfo> apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public ApplicationInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they hold only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when one is offered; otherwise a row is inflated without attaching
        // it, because the list adds it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.process_item, parent, false);
        ApplicationInfo app = getItem(position);
        // The icon and label are loaded anew on every bind on the UI thread, and nothing is cached
        // per row.
        PackageManager pm = parent.getContext().getPackageManager();
        ((ImageView) row.findViewById(R.id.process_icon)).setImageDrawable(app.loadIcon(pm));
        ((TextView) row.findViewById(R.id.process_name)).setText(app.loadLabel(pm));
        return row;
    }
}
