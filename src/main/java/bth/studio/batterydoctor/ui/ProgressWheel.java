/*
 * Adds no behaviour to TextView; its two-argument constructor is what lets a layout inflate it.
 */
package bth.studio.batterydoctor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The optimise control of the quick charge screen: its word comes from the layout, and a tap
 * starts the optimise task.
 */
public class ProgressWheel extends TextView {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
