/*
 * Holds one dialing rule tied to a profile through profileId: a number to match, a prefix to
 * remove and a prefix to add, plus a priority and an id. Instances can travel inside a Parcel, so
 * writeToParcel and the Parcel constructor must keep the same field order. DialPlanCreator
 * rebuilds plans from a parcel, and Profile carries a typed list of them through the same CREATOR.
 */
package com.sb.sdk.profilemanager;

import android.os.Parcel;
import android.os.Parcelable;

public class DialPlan implements Parcelable {

    private int id;
    private String name;
    private String matchNumber;
    private String removePrefix;
    private String addPrefix;
    private int priority;
    private int profileId;

    public DialPlan() {

    }

    /**
     * Sets all seven fields as given, while the no-argument constructor leaves the strings null
     * and the ints 0.
     */
    public DialPlan(int id, String name, String matchNumber, String removePrefix, String addPrefix, int priority, int profileId) {
        this.id = id;
        this.name = name;
        this.matchNumber = matchNumber;
        this.removePrefix = removePrefix;
        this.addPrefix = addPrefix;
        this.priority = priority;
        this.profileId = profileId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: the int id, then four
     * strings, then priority and profileId. Reordering either side alone shifts every later value.
     */
    protected DialPlan(Parcel in) {
        id = in.readInt();
        name = in.readString();
        matchNumber = in.readString();
        removePrefix = in.readString();
        addPrefix = in.readString();
        priority = in.readInt();
        profileId = in.readInt();
    }

    public String getAddPrefix() {
        return addPrefix;
    }

    public int getId() {
        return id;
    }

    public String getMatchNumber() {
        return matchNumber;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Matches only another object of exactly this class, since the getClass check rejects
     * subclasses. All seven fields must be equal, and removePrefix and addPrefix also count as
     * equal when both are null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DialPlan.class != o.getClass()) return false;

        DialPlan dialPlan = (DialPlan) o;

        if (id != dialPlan.id) return false;
        if (priority != dialPlan.priority) return false;
        if (profileId != dialPlan.profileId) return false;
        if (!name.equals(dialPlan.name)) return false;
        if (!matchNumber.equals(dialPlan.matchNumber)) return false;
        if (removePrefix != null ? !removePrefix.equals(dialPlan.removePrefix) : dialPlan.removePrefix != null)
            return false;
        return addPrefix != null ? addPrefix.equals(dialPlan.addPrefix) : dialPlan.addPrefix == null;

    }

    public int getProfileId() {
        return profileId;
    }

    public String getRemovePrefix() {
        return removePrefix;
    }

    public void setAddPrefix(String addPrefix) {
        this.addPrefix = addPrefix;
    }

    /**
     * Combines the same seven fields that equals compares in a 31-based polynomial, with a null
     * prefix contributing 0, so equal plans get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + name.hashCode();
        result = 31 * result + matchNumber.hashCode();
        result = 31 * result + (removePrefix != null ? removePrefix.hashCode() : 0);
        result = 31 * result + (addPrefix != null ? addPrefix.hashCode() : 0);
        result = 31 * result + priority;
        result = 31 * result + profileId;
        return result;
    }

    public void setMatchNumber(String matchNumber) {
        this.matchNumber = matchNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public void setRemovePrefix(String removePrefix) {
        this.removePrefix = removePrefix;
    }

    @Override
    public String toString() {
        return "DialPlan{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", matchNumber='" + matchNumber + '\'' +
                ", removePrefix='" + removePrefix + '\'' +
                ", addPrefix='" + addPrefix + '\'' +
                ", priority=" + priority +
                ", profileId=" + profileId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(matchNumber);
        dest.writeString(removePrefix);
        dest.writeString(addPrefix);
        dest.writeInt(priority);
        dest.writeInt(profileId);
    }

    /**
     * The platform uses this to rebuild single plans, and Profile's Parcel constructor uses it for
     * the typed dial plan list.
     */
    public static final Creator<DialPlan> CREATOR = new DialPlanCreator();
}
