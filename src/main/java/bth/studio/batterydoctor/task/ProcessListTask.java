/*
 * Scans the installed apps off the UI thread in doInBackground and hands the filtered list to the
 * listener in onPostExecute.
 */
package bth.studio.batterydoctor.task;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the running apps: the installed apps that are not system apps, not stopped and not
 * this app. The listener gets them on the UI thread.
 */
public class ProcessListTask extends AsyncTask<Void, Void, List<ApplicationInfo>> {
    private final Context context;
    private final ProcessListListener listener;

    public ProcessListTask(Context context, ProcessListListener listener) {
        // The application context outlives any activity, so the task does not hold on to the
        // screen that started it.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected List<ApplicationInfo> doInBackground(Void... params) {
        List<ApplicationInfo> running = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            // Both flag bits must be clear, so a system app, or a user app that is stopped, is
            // left out.
            if ((app.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) == 0
                    && !app.packageName.equals(context.getPackageName())) {
                running.add(app);
            }
        }
        return running;
    }

    @Override
    protected void onPostExecute(List<ApplicationInfo> running) {
        // Runs on the UI thread, and the listener receives the list even when it is empty.
        listener.onProcessListLoaded(running);
    }
}
