package bth.studio.batterydoctor;

import android.content.Context;

import com.bth.studio.BroadcastProcess;

import unnamed.AdCallback;

class TaskAdRunnable implements Runnable {
	final TaskAdLoader loader;

    TaskAdRunnable(TaskAdLoader nowloader) {
    	loader = nowloader;
    }

    @Override
    public void run() {
    	// The activity is read when this runs, not when the runnable is built, and no callback is
    	// given.
    	BroadcastProcess.showInterstitial((Context) loader.fragment.getActivity(), (AdCallback) null);
    }
}
