/*
 * Closes the result dialog when OK is tapped and starts a new LoadTask, so the process grid is
 * reloaded after each clean.
 */
package bth.studio.batterydoctor;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/** Dialog click Listener */
class DismissListener implements OnClickListener
{
    private final Dialog dialog;
    final TaskFragment fragment;

    DismissListener(TaskFragment f, Dialog dialog)
    {
    	fragment = f;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();

        new LoadTask(fragment, fragment.getActivity()).execute();
    }
}
