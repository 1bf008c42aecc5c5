/*
 * Calls BroadcastProcess.showInterstitial with the activity of the loader's fragment and null each
 * time it runs.
 */
package bth.studio.batterydoctor;

import com.bth.studio.BroadcastProcess;

class AdLoadRunnable implements Runnable {

    final AdLoader loader;

    AdLoadRunnable(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        BroadcastProcess.showInterstitial(loader.fragment.getActivity(), null);
    }
}
