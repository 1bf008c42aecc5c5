package bth.studio.batterydoctor.saver;

import android.app.Activity;
import android.view.View;

/**
 * Cancel of the customised mode screen: returns flags 0, so the caller unticks the mode.
 */
class CustomModeCancelListener implements View.OnClickListener {
	final CustomMode activity;

	CustomModeCancelListener(CustomMode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.intent.setFlags(0);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
