/*
 * Holds login credentials for a server, along with its address, port and name, a status string, an
 * online flag and the time of the last online check. Both public constructors set every server and
 * status string to an empty string and the check time to 0, and only the two-argument form takes
 * credentials. Instances can travel inside a Parcel, with writeToParcel and the Parcel constructor
 * keeping the same field order, and LoginModelCreator rebuilds them.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginModel implements Parcelable {

    private String userName;
    private String password;
    private String serverAddress;
    private String serverPort;
    private String serverName;
    private String loginStatus;
    private boolean isOnline;
    private long lastOnlineCheck;

    /**
     * Every string starts as an empty string rather than null, isOnline starts false and
     * lastOnlineCheck starts at 0.
     */
    public LoginModel() {
        userName = "";
        password = "";
        serverAddress = "";
        serverPort = "";
        serverName = "";
        loginStatus = "";
        isOnline = false;
        lastOnlineCheck = 0;
    }

    /**
     * Mirrors writeToParcel: six strings, then isOnline as one byte where any nonzero value reads
     * as true, then the check time as a long.
     */
    protected LoginModel(Parcel in) {
        userName = in.readString();
        password = in.readString();
        serverAddress = in.readString();
        serverPort = in.readString();
        serverName = in.readString();
        loginStatus = in.readString();
        isOnline = in.readByte() != 0;
        lastOnlineCheck = in.readLong();
    }

    /**
     * Keeps the given user name and password and resets every other field to the same defaults as
     * the no-argument constructor.
     */
    public LoginModel(String userName, String password) {
        this.userName = userName;
        this.password = password;
        serverAddress = "";
        serverPort = "";
        serverName = "";
        loginStatus = "";
        isOnline = false;
        lastOnlineCheck = 0;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getServerPort() {
        return serverPort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Compares all eight fields. serverPort, serverAddress, serverName and loginStatus also match
     * when both sides are null, while userName and password are compared with equals directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || LoginModel.class != o.getClass()) return false;

        LoginModel that = (LoginModel) o;

        if (serverPort != null ? !serverPort.equals(that.serverPort) : that.serverPort != null) return false;
        if (isOnline != that.isOnline) return false;
        if (lastOnlineCheck != that.lastOnlineCheck) return false;
        if (!userName.equals(that.userName)) return false;
        if (!password.equals(that.password)) return false;
        if (serverAddress != null ? !serverAddress.equals(that.serverAddress) : that.serverAddress != null)
            return false;
        if (serverName != null ? !serverName.equals(that.serverName) : that.serverName != null) return false;
        return loginStatus != null ? loginStatus.equals(that.loginStatus) : that.loginStatus == null;

    }

    @Override
    public int hashCode() {
        int result = userName.hashCode();
        result = 31 * result + password.hashCode();
        result = 31 * result + (serverAddress != null ? serverAddress.hashCode() : 0);
        result = 31 * result + (serverPort != null ? serverPort.hashCode() : 0);
        result = 31 * result + (serverName != null ? serverName.hashCode() : 0);
        result = 31 * result + (loginStatus != null ? loginStatus.hashCode() : 0);
        result = 31 * result + (isOnline ? 1 : 0);
        // Folds the 64-bit time into 32 bits by XORing its two halves. For 4294967301 (2^32 + 5)
        // the shift gives 1, the XOR gives 2^32 + 4, and the int cast keeps 4.
        result = 31 * result + (int) (lastOnlineCheck ^ (lastOnlineCheck >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "LoginModel{" +
                "userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", serverAddress='" + serverAddress + '\'' +
                ", serverPort=" + serverPort +
                ", serverName='" + serverName + '\'' +
                ", loginStatus='" + loginStatus + '\'' +
                ", isOnline=" + isOnline +
                ", lastOnlineCheck=" + lastOnlineCheck +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(password);
        dest.writeString(serverAddress);
        dest.writeString(serverPort);
        dest.writeString(serverName);
        dest.writeString(loginStatus);
        // Stores the flag as one byte, 1 for true and 0 for false, which the Parcel constructor
        // turns back into a boolean.
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeLong(lastOnlineCheck);
    }

    public static final Creator<LoginModel> CREATOR = new LoginModelCreator();
}
