/*
 * A TextView that renders a BatteryInfo as four lines of text each time setBatteryInfo is called.
 */
package bth.studio.batterydoctor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the details of a battery reading: level, temperature, voltage and technology.
 */
public class MyBatteryInfoDetails extends TextView {

    public MyBatteryInfoDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For example, a temperature of 315 shows as 31.5 °C. The level is printed as it is, without
     * scaling by scale.
     */
    public void setBatteryInfo(BatteryInfo info) {
        // The reading gives the temperature in tenths of a degree.
        setText("Level: " + info.level + "%\nTemperature: " + info.temperature / 10f
                + " \u00b0C\nVoltage: " + info.voltage + " mV\nTechnology: " + info.technology);
    }
}
