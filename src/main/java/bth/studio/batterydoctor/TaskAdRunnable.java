/*
 * Shows an interstitial through BroadcastProcess for the activity of the loader's fragment, with
 * null as the second argument.
 */
package bth.studio.batterydoctor;

import com.bth.studio.BroadcastProcess;

class TaskAdRunnable implements Runnable {
	final TaskAdLoader loader;

    TaskAdRunnable(TaskAdLoader loader) {
    	this.loader = loader;
    }

    @Override
    public void run() {
    	BroadcastProcess.showInterstitial(loader.fragment.getActivity(), null);
    }
}
