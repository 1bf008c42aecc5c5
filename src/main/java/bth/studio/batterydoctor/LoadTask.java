/*
 * Builds the list of killable processes shown in TaskFragment's grid. onPreExecute puts up a
 * progress dialog that cannot be cancelled. doInBackground asks ActivityManager for running
 * processes and keeps those at four importance levels that are neither this app nor a named system
 * process, measuring each one's memory. onPostExecute sorts the list with ProcessMemoryComparator,
 * wraps it in a new ProcessDataSource that becomes taskAdapter, and removes the dialog. Along the
 * way it resets and refills the static TaskFragment.maxProcessMemory with the largest size seen in
 * this scan.
 */
package bth.studio.batterydoctor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;

import bth.studio.batterydoctor.task.MemoryCalculator;
import bth.studio.batterydoctor.task.ProcessDataSource;
import bth.studio.batterydoctor.task.ProcessEntry;
import bth.studio.batterydoctor.task.ProcessMemoryComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//LoadTask to get running process in background
    public class LoadTask extends AsyncTask<Void, Void, ArrayList>
    {
    	final TaskFragment fragment;
        /**
         * Supplies the dialog, system service and entries; the package-name check below still goes
         * through the fragment's own getActivity().
         */
        private Activity activity;

        public LoadTask(TaskFragment f,Activity activity)
        {
            fragment = f;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute()
        {
            fragment.progressDialog = new ProgressDialog(activity); // use global variable
            fragment.progressDialog.setMessage("Loading...");
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }

        @Override
        protected ArrayList doInBackground(Void... params)
        {
            ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> listTaskInfo = activityManager
                    .getRunningAppProcesses();

            // Reset before each scan so the maximum covers only this load.
            TaskFragment.maxProcessMemory = 0;

            ArrayList<ProcessEntry> listProcess = new ArrayList<ProcessEntry>();

            // One calculator is shared by every entry of this scan.
            MemoryCalculator calculator = new MemoryCalculator(activity);

            for(ActivityManager.RunningAppProcessInfo ti : listTaskInfo)
            {
                String pname = ti.processName;
                // Uses contains, not equals, so this app's extra processes named with its package
                // as prefix (for example "pkg:remote") are skipped as well.
                if(pname.contains(fragment.getActivity().getPackageName()))
                {
                    continue;
                }

                // A process at any other importance value, for example IMPORTANCE_EMPTY, is left
                // out.
                if(ti.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
                        || ti.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
                        || ti.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || ti.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
                {
                    ProcessEntry entry = new ProcessEntry(activity, ti);
                    entry.setCalculator(calculator);

                    // Only processes outside isSystemProcess become killable, and only killable
                    // ones are measured and listed.
                    if(!fragment.isSystemProcess(pname))
                    {
                        entry.setKillable(true);
                    }

                    if(entry.isKillable())
                    {
                        // Memory is queried for this one pid at a time.
                        int pids[] = new int[1];
                        pids[0] = ti.pid;
                        Debug.MemoryInfo[] pidMemoryInfo = activityManager
                                .getProcessMemoryInfo(pids);

                        for(Debug.MemoryInfo mi : pidMemoryInfo)
                        {
                            // getTotalPss reports kilobytes, so multiplying by 1024 stores bytes:
                            // a PSS of 2048 KB becomes 2097152.
                            entry.setMemory(mi.getTotalPss() * 1024);

                            if((mi.getTotalPss() * 1024) > TaskFragment.maxProcessMemory)
                            {
                            	TaskFragment.maxProcessMemory = mi.getTotalPss() * 1024;
                            }
                        }

                        // The test uses the running maximum of the scan so far, so an entry is
                        // listed once any measured process, this one or an earlier one, had
                        // nonzero memory.
                        if(TaskFragment.maxProcessMemory > 0)
                        {
                            listProcess.add(entry);
                        }
                    }
                }
            }

            return listProcess;
        }

        @Override
        protected void onPostExecute(ArrayList processes)
        {
            Collections.sort(processes, new ProcessMemoryComparator());

            // CleanTask later reads which entries are checked from the adapter set here.
            fragment.taskAdapter = new ProcessDataSource(activity, processes);
            fragment.taskGrid.setFocusableInTouchMode(true);
            fragment.taskGrid.setAdapter(fragment.taskAdapter);

            if(fragment.progressDialog != null)
            {
            	fragment.progressDialog.dismiss();
                // Nulled after dismissal so later null checks skip a dialog already gone.
                fragment.progressDialog = null;
            }
        }

    }
