/*
 * Closes the fragment's optimusDialog on click; showOptimusDialog attaches it to that dialog's OK
 * button.
 */
package bth.studio.batterydoctor;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

     DialogDismissListener(QuickChargeFragment f) {
        this.fragment = f;
    }

    final QuickChargeFragment fragment;


    @Override
    public void onClick(View v) {
        fragment.optimusDialog.dismiss();
    }
}
