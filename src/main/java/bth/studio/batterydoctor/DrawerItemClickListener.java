package bth.studio.batterydoctor;

import android.view.View;
import android.widget.AdapterView;

/**
 * The click listener for ListView in the navigation drawer
 * */
class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;
    /**
     * Forwards the tapped position to MainActivity's selectItem. Positions follow the menudrawer
     * array order.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectItem(position);
    }


    DrawerItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

}
