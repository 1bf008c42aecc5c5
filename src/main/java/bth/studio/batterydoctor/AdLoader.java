/*
 * Posts one ad step to the UI thread from whatever thread runs it, passing itself so the step can
 * reach the fragment.
 */
package bth.studio.batterydoctor;

import android.app.Activity;

/**
 * Runs on its own thread and hands the ad step, AdLoadRunnable, to the activity's UI thread.
 */
class AdLoader implements Runnable {
    final QuickChargeFragment fragment;

    AdLoader(QuickChargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        // getActivity gives null once the fragment is detached, and then nothing is posted.
        if (activity != null) {
            activity.runOnUiThread(new AdLoadRunnable(this));
        }
    }
}
