/*
 * Closes the dialog stored in MainActivity.rateDialog when clicked; showRateDialog fills that
 * field before attaching this listener.
 */
package bth.studio.batterydoctor;

import android.view.View;

class RateDismissListener implements View.OnClickListener {
    final MainActivity activity;

    RateDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.rateDialog.dismiss();
    }
}
