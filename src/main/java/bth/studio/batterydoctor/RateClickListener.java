/*
 * Button handler of the rate dialog: it sends the user to the store page built from the running
 * package name, then closes the dialog.
 */
package bth.studio.batterydoctor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page and closes the rate dialog.
 */
class RateClickListener implements View.OnClickListener {
    final MainActivity activity;

    RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If no app can show the link, startActivity throws and the dialog stays open.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        activity.rateDialog.dismiss();
    }
}
