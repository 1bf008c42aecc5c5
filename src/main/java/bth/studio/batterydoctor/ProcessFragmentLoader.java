/*
 * Posts InterstitialLoader to the UI thread of the list fragment's activity from whatever thread
 * runs it, and the step reaches the fragment through this loader.
 */
package bth.studio.batterydoctor;

import android.app.Activity;

/**
 * Runs on its own thread and hands the ad step, InterstitialLoader, to the activity's UI thread.
 */
class ProcessFragmentLoader implements Runnable {
    final ProcessListFragment fragment;

    ProcessFragmentLoader(ProcessListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // A detached fragment has no activity, so the step is dropped rather than posted.
        if (activity != null) {
            activity.runOnUiThread(new InterstitialLoader(this));
        }
    }
}
