/*
 * Parcelable value holding a user name, a demo flag and a label, which default to empty strings
 * and false. It is written and read field by field in a fixed order, so it can travel in Intents
 * and Bundles. It is rebuilt through DemoServerCreator.
 */
package com.sb.app.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class DemoServer implements Parcelable {

    private String userName = "";
    private boolean demo = false;
    private String label = "";

    public DemoServer() { }

    /**
     * Reads in exactly the order writeToParcel writes: string, byte, string. Changing one side
     * without the other shifts every later field.
     */
    protected DemoServer(Parcel src) {
        this.userName = src.readString();
        // Any nonzero byte counts as true, matching the 1/0 encoding written below.
        this.demo = src.readByte() != 0;
        this.label = src.readString();
    }

    public String getLabel() {
        return this.label;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isDemo() {
        return this.demo;
    }

    public void setDemo(boolean value) {
        this.demo = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        // A boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.demo ? 1 : 0));
        dest.writeString(this.label);
    }

    /**
     * Android finds this field by name when unparcelling. It delegates to DemoServerCreator, which
     * calls the protected Parcel constructor.
     */
    public static final Creator<DemoServer> CREATOR = new DemoServerCreator();

    public void setLabel(String value) {
        this.label = value;
    }

    public void setUserName(String value) {
        this.userName = value;
    }

    @Override
    public String toString() {
        return "DemoServer: {" +
                "userName='" + this.userName + "'" +
                ", demo=" + this.demo +
                ", label='" + this.label + "'" +
                "}";
    }
}
