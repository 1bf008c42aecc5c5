/*
 * Runs the power-saving steps off the UI thread behind a non-cancelable progress dialog: automatic
 * brightness, a 2.5 second pause, then disableConnections. Afterwards it shows the optimus dialog
 * and dismisses the progress dialog, which is passed between the two phases in the fragment's
 * progressDialog field.
 */
package bth.studio.batterydoctor;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class PowerSaveTask extends AsyncTask<Void, Void, Void> {
    PowerSaveTask(QuickChargeFragment f) {
        fragment = f;
    }

    final QuickChargeFragment fragment;

    @Override
    protected void onPreExecute() {
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("please wait...");
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            fragment.setAutoBrightness();
            Thread.sleep(2500);
            fragment.disableConnections();

        } catch (InterruptedException e) {
            // An interruption during the pause skips disableConnections.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.showOptimusDialog();
        if (fragment.progressDialog != null)
            fragment.progressDialog.dismiss();
    }
}
