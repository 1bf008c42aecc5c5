/*
 * Shows an interstitial through BroadcastProcess for the activity of the loader's fragment, with
 * null as the second argument.
 */
package bth.studio.batterydoctor;

import com.bth.studio.BroadcastProcess;

class SaverAdRunnable implements Runnable {
	final SaverAdLoader loader;

    SaverAdRunnable(SaverAdLoader loader) {
    	this.loader = loader;
    }

    @Override
    public void run() {
    	BroadcastProcess.showInterstitial(loader.fragment.getActivity(), null);
    }
}
