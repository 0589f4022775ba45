/*
 * Holds a TURN server host, user name, password and realm as mutable strings, and implements
 * Parcelable so instances can be written to and rebuilt from an Android Parcel. writeToParcel and
 * the Parcel constructor must use the same field order: server, user name, password, realm.
 */
package com.sb.sdk.sipmanager.sipstack.sbsip;

import android.os.Parcel;
import android.os.Parcelable;

public class SbSIPTurnServerConfig implements Parcelable {
    static final String PRIMARY_TURN_SERVER = "turn.eu.example";
    static final String SECONDARY_TURN_SERVER = "turn.us.example";
    private String turnServer;
    private String userName;
    private String password;
    private String realm;

    /**
     * Reads the strings in exactly the order writeToParcel writes them; reordering either side
     * would shift every value into the wrong field.
     */
    protected SbSIPTurnServerConfig(Parcel in) {
        turnServer = in.readString();
        userName = in.readString();
        password = in.readString();
        realm = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework calls it to rebuild single instances and
     * typed arrays from a Parcel.
     */
    public static final Creator<SbSIPTurnServerConfig> CREATOR = new Creator<SbSIPTurnServerConfig>() {
        @Override
        public SbSIPTurnServerConfig createFromParcel(Parcel in) {
            return new SbSIPTurnServerConfig(in);
        }

        @Override
        public SbSIPTurnServerConfig[] newArray(int size) {
            return new SbSIPTurnServerConfig[size];
        }
    };

    public SbSIPTurnServerConfig(String turnServer, String userName, String password, String realm) {
        this.turnServer = turnServer;
        this.userName = userName;
        this.password = password;
        this.realm = realm;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors, so no special
        // content flags apply.
        return 0;
    }

    public String getPassword() { return password; }

    public String getRealm() { return realm; }

    public String getTurnServer() { return turnServer; }

    public String getUserName() { return userName; }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public void setTurnServer(String turnServer) {
        this.turnServer = turnServer;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "SbSIPTurnServerConfig{" +
                "turnServer='" + turnServer + '\'' +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", realm='" + realm + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(turnServer);
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(realm);
    }
}
