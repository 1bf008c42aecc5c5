package bth.studio.batterydoctor.saver;

import android.app.Activity;
import android.view.View;

/**
 * Cancel of the super power saving screen: returns flags 0, so the caller unticks the mode.
 */
class SaverModeCancelListener implements View.OnClickListener {
	final Saver_Mode activity;

	SaverModeCancelListener(Saver_Mode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.intent.setFlags(0);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
