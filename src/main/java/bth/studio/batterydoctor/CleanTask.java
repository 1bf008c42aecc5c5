/*
 * Kills the background processes the user checked in the fragment's grid and reports how much
 * memory came free. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground
 * walks taskAdapter and kills each checked package. onPostExecute compares available memory with
 * the value TaskFragment.onClick stored in availMemBefore just before starting the task. The task
 * reads and writes TaskFragment's package-level fields directly, so taskAdapter and
 * activityManager must already be set, which LoadTask and onActivityCreated do.
 */
package bth.studio.batterydoctor;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import bth.studio.batterydoctor.task.ProcessEntry;

//CleanTask to clean and free ram
    class CleanTask extends AsyncTask<Void, Void, Void>
    {
    	final TaskFragment fragment;
        CleanTask(TaskFragment f)
        {
        	fragment = f;
        }
        @Override
        protected void onPreExecute()
        {
            fragment.progressDialog = new ProgressDialog(fragment.getActivity());
            fragment.progressDialog.setMessage("please wait...");
            fragment.progressDialog.setCancelable(false);
            fragment.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                int index = 0;
                int killed = 0;

                // getCount() is read on each pass, and index moves on by one entry whether or not
                // that entry is killed.
                while(fragment.taskAdapter.getCount() > index)
                {
                    ProcessEntry processEntry = fragment.taskAdapter.getEntry(index);
                    if(processEntry.isChecked())
                    {
                    	Log.d("TaskList: ", processEntry.getPackageName());

                    	fragment.activityManager
                                .killBackgroundProcesses(processEntry.getPackageName());
                        // Counts kill requests made, not processes confirmed gone.
                        killed++;
                    }
                    index++;
                }

                // Set killed Count
                fragment.killedCount = killed;

                // Keeps the dialog up for 1.5 s before onPostExecute measures memory again.
                Thread.sleep(1500);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            fragment.activityManager.getMemoryInfo(mi);

            fragment.availMemAfter = mi.availMem;
            // Example: 800 MB available before and 950 MB after gives 150 MB freed; if available
            // memory fell instead, freedMemory is set to 0 rather than a negative number.
            if(fragment.availMemAfter > fragment.availMemBefore)
            {
            	fragment.freedMemory = (int)(fragment.availMemAfter - fragment.availMemBefore);
            }
            else
            {
            	fragment.freedMemory = 0;
            }

            if(fragment.progressDialog != null)
            {
            	fragment.progressDialog.dismiss();
            }

            // Show memory free dialog
            fragment.showResultDialog(String.valueOf(fragment.killedCount), TaskFragment.formatMemory(fragment.freedMemory, 0));
        }
    }
