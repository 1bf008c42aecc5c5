/*
 * Forwards the OK tap to the screen's applySettings, so everything the mode changes happens there
 * and not here.
 */
package bth.studio.batterydoctor.saver;

import android.view.View;

/**
 * OK of the customised mode screen: applies the stored choices.
 */
class CustomModeOkListener implements View.OnClickListener {
	final CustomMode activity;

	CustomModeOkListener(CustomMode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applySettings();
	}
}
