/*
 * Forwards the OK tap to Saver_Mode.applySaverMode, so all the changes the mode makes live in that
 * one method.
 */
package bth.studio.batterydoctor.saver;

import android.view.View;

/**
 * OK of the super power saving screen: applies the mode.
 */
class SaverModeOkListener implements View.OnClickListener {
	final Saver_Mode activity;

	SaverModeOkListener(Saver_Mode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applySaverMode();
	}
}
