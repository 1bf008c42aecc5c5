/*
 * Runnable that calls BroadcastProcess.requestInterstitial with the activity of the fragment held
 * by the given ProcessFragmentLoader and a null second argument.
 */
package bth.studio.batterydoctor;

import com.bth.studio.BroadcastProcess;

class InterstitialLoader implements Runnable {
    final ProcessFragmentLoader loader;

    InterstitialLoader(ProcessFragmentLoader processFragmentLoader) {
        this.loader = processFragmentLoader;
    }

    @Override
    public void run() {
        BroadcastProcess.requestInterstitial(loader.fragment.getActivity(),
                null);
    }
}
