/*
 * Holds the latest battery fields in one shared instance, written by the setters and read back as
 * level and status, plus a static reference to the receiver that BatteryService owns. The mobile
 * data helpers go straight to TelephonyManager for the caller's context and keep no state here.
 */
package bth.studio.batterydoctor.quickchanger;

import android.content.Context;
import android.telephony.TelephonyManager;

import bth.studio.batterydoctor.receive.BatteryReceiver;

/**
 * The last battery state the quick charge screen received, and the mobile data switch of the
 * saver modes.
 */
public class BatteryStatus {
    /**
     * There is one shared object, so every writer and reader sees the same reading.
     */
    public static final BatteryStatus instance = new BatteryStatus();

    /**
     * The receiver BatteryService registered, or null while the service is not running.
     */
    public static BatteryReceiver receiver;

    /**
     * All fields start at 0 and keep the last value set until it is overwritten.
     */
    private int health;
    private int level;
    private int plugged;
    private int scale;
    private int status;
    private int temperature;
    private int voltage;

    public void setHealth(int health) {
        this.health = health;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getBatteryLevel() {
        return level;
    }

    /**
     * The battery status last set, 0 before any.
     */
    public int getState() {
        return status;
    }

    /**
     * Reads the system's current data switch, so it also reflects changes made outside this app.
     */
    public static boolean isMobileDataEnabled(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .isDataEnabled();
    }

    /**
     * A failure of the system call is thrown to the caller; SleepMode catches and logs it.
     */
    public static void setMobileDataEnabled(boolean enabled, Context context) {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setDataEnabled(enabled);
    }
}
