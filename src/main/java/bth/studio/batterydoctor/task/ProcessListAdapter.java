package bth.studio.batterydoctor.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bth.studio.batterydoctor.R;

import java.util.List;

/**
 * The list of running apps: one row each with its icon and label.
 */
public class ProcessListAdapter extends ArrayAdapter<ApplicationInfo> {

    public ProcessListAdapter(Context context, List<ApplicationInfo> apps) {
        super(context, R.layout.process_item, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.process_item, parent, false);
        ApplicationInfo app = getItem(position);
        PackageManager pm = getContext().getPackageManager();
        ((ImageView) row.findViewById(R.id.process_icon)).setImageDrawable(app.loadIcon(pm));
        ((TextView) row.findViewById(R.id.process_name)).setText(app.loadLabel(pm));
        return row;
    }
}
