/*
 * Holds a user name and password pair that can pass between Android components as a parcel;
 * equality and hashing use both fields, and either field may be null.
 */
package app.login;

import android.os.Parcel;
import android.os.Parcelable;

public class WaiterLoginModel implements Parcelable {
    /**
     * The parcel framework looks up this static field by name to recreate instances.
     */
    public static Parcelable.Creator<WaiterLoginModel> CREATOR = new LoginModelCreator();


    private String userName;
    private String password;

    /**
     * Reads the fields in the order writeToParcel writes them, user name then password; changing
     * one order without the other swaps the two values.
     */
    public WaiterLoginModel(Parcel parcel) {
        userName=parcel.readString();
        password=parcel.readString();
    }

    public WaiterLoginModel(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WaiterLoginModel)) return false;

        WaiterLoginModel that = (WaiterLoginModel) o;

        if (password != null ? !password.equals(that.password) : that.password != null)
            return false;
        if (userName != null ? !userName.equals(that.userName) : that.userName != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so two models with both fields null are equal and both hash to
        // 0, which keeps hashCode consistent with equals.
        int result = userName != null ? userName.hashCode() : 0;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "WaiterLoginModel{" +
                "userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userName);
        parcel.writeString(password);
    }
}
