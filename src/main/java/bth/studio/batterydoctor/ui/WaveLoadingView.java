/*
 * A TextView with large centred text over a green rectangle whose top edge follows progressValue.
 */
package bth.studio.batterydoctor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Draws the charge as a filled part rising from the bottom, with the centre title over it.
 * The callers pass the empty part (100 minus the charge) to setProgressValue.
 */
public class WaveLoadingView extends TextView {
    private final Paint fillPaint = new Paint();
    /**
     * A value of 100 means fully empty, so nothing is filled before the first setProgressValue.
     */
    private int progressValue = 100;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(32);
        fillPaint.setColor(Color.parseColor("#4CAF50"));
    }

    public void setCenterTitle(String title) {
        setText(title);
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        // invalidate makes the next draw use the new value.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a charge of 70 passes 30; with a height of 400 the top is 400 * 30 / 100 = 120,
        // so rows 120 to 400 are filled. super.onDraw runs after this so the title sits on top.
        canvas.drawRect(0, getHeight() * progressValue / 100f, getWidth(), getHeight(), fillPaint);
        super.onDraw(canvas);
    }
}
