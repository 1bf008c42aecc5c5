package bth.studio.batterydoctor;

import android.content.Context;

import com.bth.studio.BroadcastProcess;

import unnamed.AdCallback;

class SaverAdRunnable implements Runnable {
	final SaverAdLoader loader;

    SaverAdRunnable(SaverAdLoader nowloader) {
    	loader = nowloader;
    }

    @Override
    public void run() {
    	// The activity is read when this runs, not when the runnable is built, and no callback is
    	// given.
    	BroadcastProcess.showInterstitial((Context) loader.fragment.getActivity(), (AdCallback) null);
    }
}
