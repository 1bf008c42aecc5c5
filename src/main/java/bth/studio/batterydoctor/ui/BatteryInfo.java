/*
 * A plain holder of public fields that the sender fills in; writeToParcel and CREATOR carry it
 * inside an Intent as one parcel.
 */
package bth.studio.batterydoctor.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One battery reading with its charge or discharge time; travels as the "battery_info" extra.
 */
public class BatteryInfo implements Parcelable {
    public int level;
    public int scale;
    public int temperature;
    public int voltage;
    public int status;
    public int plugged;
    public int hours;
    public int minutes;
    public String technology;

    public static final Creator<BatteryInfo> CREATOR = new Creator<BatteryInfo>() {
        @Override
        public BatteryInfo createFromParcel(Parcel in) {
            BatteryInfo info = new BatteryInfo();
            info.level = in.readInt();
            info.scale = in.readInt();
            info.temperature = in.readInt();
            info.voltage = in.readInt();
            info.status = in.readInt();
            info.plugged = in.readInt();
            info.hours = in.readInt();
            info.minutes = in.readInt();
            info.technology = in.readString();
            return info;
        }

        @Override
        public BatteryInfo[] newArray(int size) {
            return new BatteryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(scale);
        dest.writeInt(temperature);
        dest.writeInt(voltage);
        dest.writeInt(status);
        dest.writeInt(plugged);
        dest.writeInt(hours);
        dest.writeInt(minutes);
        // technology may be null, and Parcel writes and reads a null string back as null.
        dest.writeString(technology);
    }
}
