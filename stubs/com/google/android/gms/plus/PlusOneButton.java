// Stand-in for Google Play services' +1 button (see README; play-services-plus is served by no
// registry here): a plain View that a layout can hold, with the one member the app calls.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both arguments are ignored in this stub, unlike Play services, where the button is bound to
     * the URL.
     */
    public void initialize(String url, int activityRequestCode) {
    }
}
