/*
 * Shared Cancel handler of the mode screens; the activity is kept as a plain Activity so any of
 * them can use it.
 */
package bth.studio.batterydoctor.saver;

import android.app.Activity;
import android.view.View;

/**
 * Cancel of a saver mode screen: returns flags 0 with RESULT_OK, so SaverFragment unticks the
 * mode, and closes the screen.
 */
class SaverModeCancelListener implements View.OnClickListener {
	final Activity activity;

	SaverModeCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flags go on the screen's own intent, and that intent is returned as the result data.
		activity.getIntent().setFlags(0);
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
}
