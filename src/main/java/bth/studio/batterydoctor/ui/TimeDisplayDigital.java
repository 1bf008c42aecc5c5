/*
 * A TextView whose text setTime replaces with a fixed-width clock form.
 */
package bth.studio.batterydoctor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a battery time as digits, hours and minutes.
 */
public class TimeDisplayDigital extends TextView {

    public TimeDisplayDigital(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hours, int minutes) {
        // Each part is padded to two digits, so 1 and 5 give "01:05"; values over 99 simply widen.
        setText(String.format("%02d:%02d", hours, minutes));
    }
}
