/*
 * ProcessListTask.onPostExecute calls it once, on the UI thread, with the finished list.
 */
package bth.studio.batterydoctor.task;

import java.util.List;

/**
 * Hears the list of running apps that ProcessListTask gathered.
 */
public interface ProcessListListener {
    void onProcessListLoaded(List taskList);
}
