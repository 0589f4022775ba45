/*
 * Holds one router's calling profile as a flat data object that moves three ways: to and from JSON
 * through Gson and its @Expose fields, between Android components as a Parcelable, and into a
 * duplicate through copy(). The profile carries an overall extension range, then a start
 * extension, an end extension and a password for IAX and for SIP in each of six groups (cabin,
 * pilot, guest, vvip, vip, secretary), plus a password, a domain and an array of DialPlan entries.
 * Two fields, extension and discovereState, are kept out of JSON but still travel through the
 * parcel, copy() and toString(), so they hold values set through their setters rather than read
 * from JSON. The parcel constructor and writeToParcel must handle the fields in the same order,
 * and any new field has to be added to both, to copy() and to toString() to keep the four paths in
 * step.
 */
package app.autodiscovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.sb.sdk.profilemanager.DialPlan;

import java.util.Arrays;

public class RouterProfile implements Parcelable {

    /**
     * Numeric key of the profile; it goes into the parcel first as an int, and copy() carries it
     * over through setId.
     */
    @Expose
    private int id;

    @Expose
    private String name;

    @Expose
    private String manufacturer;

    /**
     * The overall range is stored as strings, not numbers, so any range check or arithmetic has to
     * parse them first; either end may be null when the JSON omits it, and a null survives the
     * parcel round trip.
     */
    @Expose
    private String start_ext;

    @Expose
    private String end_ext;

    /**
     * Each group below repeats the same triple for each protocol: the first and last extension of
     * its range and a password, once for IAX and once for SIP. This class gives none of these
     * fields a getter, so apart from Gson, the parcel and toString() they are only reached through
     * setters.
     */
    @Expose
    private String cabin_iax_start_ext;

    @Expose
    private String cabin_iax_end_ext;

    @Expose
    private String cabin_iax_password;

    @Expose
    private String cabin_sip_start_ext;

    @Expose
    private String cabin_sip_end_ext;

    @Expose
    private String cabin_sip_password;

    @Expose
    private String pilot_iax_start_ext;

    @Expose
    private String pilot_iax_end_ext;

    @Expose
    private String pilot_iax_password;

    @Expose
    private String pilot_sip_start_ext;

    @Expose
    private String pilot_sip_end_ext;

    @Expose
    private String pilot_sip_password;

    @Expose
    private String guest_iax_start_ext;

    @Expose
    private String guest_iax_end_ext;

    @Expose
    private String guest_iax_password;

    @Expose
    private String guest_sip_start_ext;

    @Expose
    private String guest_sip_end_ext;

    @Expose
    private String guest_sip_password;

    @Expose
    private String vvip_iax_start_ext;

    @Expose
    private String vvip_iax_end_ext;

    @Expose
    private String vvip_iax_password;

    @Expose
    private String vvip_sip_start_ext;

    @Expose
    private String vvip_sip_end_ext;

    @Expose
    private String vvip_sip_password;

    @Expose
    private String vip_iax_start_ext;

    @Expose
    private String vip_iax_end_ext;

    @Expose
    private String vip_iax_password;

    @Expose
    private String vip_sip_start_ext;

    @Expose
    private String vip_sip_end_ext;

    @Expose
    private String vip_sip_password;

    @Expose
    private String secretary_iax_start_ext;

    @Expose
    private String secretary_iax_end_ext;

    @Expose
    private String secretary_iax_password;

    @Expose
    private String secretary_sip_start_ext;

    @Expose
    private String secretary_sip_end_ext;

    @Expose
    private String secretary_sip_password;

    @Expose(serialize = false, deserialize = false)
    private String extension;

    @Expose
    private String password;

    @Expose
    private String domain;

    /**
     * Filled whole from JSON and left null when the JSON has no dialplan key; the parcel code and
     * toString() both accept a null array here.
     */
    @Expose
    private DialPlan dialplan[];

    /**
     * Like extension, this field is hidden from JSON and lives only in memory and in parcels; this
     * class gives its values no meaning beyond starting at 0.
     */
    @Expose(serialize = false, deserialize = false)
    private int discovereState;

    /**
     * Gson uses a no-argument constructor when one exists, so a profile read from JSON also starts
     * with discovereState at 0 before its JSON fields are filled; copy() starts from here as well.
     */
    public RouterProfile() {
        discovereState = 0;
    }

    @Override
    public String toString() {
        // Lists every field, including the two left out of JSON and each password as plain text;
        // Arrays.toString prints each DialPlan through its own toString(), or "null" for a missing
        // array.
        return "RouterProfile{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", start_ext='" + start_ext + '\'' +
                ", end_ext='" + end_ext + '\'' +
                ", cabin_iax_start_ext='" + cabin_iax_start_ext + '\'' +
                ", cabin_iax_end_ext='" + cabin_iax_end_ext + '\'' +
                ", cabin_iax_password='" + cabin_iax_password + '\'' +
                ", cabin_sip_start_ext='" + cabin_sip_start_ext + '\'' +
                ", cabin_sip_end_ext='" + cabin_sip_end_ext + '\'' +
                ", cabin_sip_password='" + cabin_sip_password + '\'' +
                ", pilot_iax_start_ext='" + pilot_iax_start_ext + '\'' +
                ", pilot_iax_end_ext='" + pilot_iax_end_ext + '\'' +
                ", pilot_iax_password='" + pilot_iax_password + '\'' +
                ", pilot_sip_start_ext='" + pilot_sip_start_ext + '\'' +
                ", pilot_sip_end_ext='" + pilot_sip_end_ext + '\'' +
                ", pilot_sip_password='" + pilot_sip_password + '\'' +
                ", guest_iax_start_ext='" + guest_iax_start_ext + '\'' +
                ", guest_iax_end_ext='" + guest_iax_end_ext + '\'' +
                ", guest_iax_password='" + guest_iax_password + '\'' +
                ", guest_sip_start_ext='" + guest_sip_start_ext + '\'' +
                ", guest_sip_end_ext='" + guest_sip_end_ext + '\'' +
                ", guest_sip_password='" + guest_sip_password + '\'' +
                ", vvip_iax_start_ext='" + vvip_iax_start_ext + '\'' +
                ", vvip_iax_end_ext='" + vvip_iax_end_ext + '\'' +
                ", vvip_iax_password='" + vvip_iax_password + '\'' +
                ", vvip_sip_start_ext='" + vvip_sip_start_ext + '\'' +
                ", vvip_sip_end_ext='" + vvip_sip_end_ext + '\'' +
                ", vvip_sip_password='" + vvip_sip_password + '\'' +
                ", vip_iax_start_ext='" + vip_iax_start_ext + '\'' +
                ", vip_iax_end_ext='" + vip_iax_end_ext + '\'' +
                ", vip_iax_password='" + vip_iax_password + '\'' +
                ", vip_sip_start_ext='" + vip_sip_start_ext + '\'' +
                ", vip_sip_end_ext='" + vip_sip_end_ext + '\'' +
                ", vip_sip_password='" + vip_sip_password + '\'' +
                ", secretary_iax_start_ext='" + secretary_iax_start_ext + '\'' +
                ", secretary_iax_end_ext='" + secretary_iax_end_ext + '\'' +
                ", secretary_iax_password='" + secretary_iax_password + '\'' +
                ", secretary_sip_start_ext='" + secretary_sip_start_ext + '\'' +
                ", secretary_sip_end_ext='" + secretary_sip_end_ext + '\'' +
                ", secretary_sip_password='" + secretary_sip_password + '\'' +
                ", extension='" + extension + '\'' +
                ", password='" + password + '\'' +
                ", domain='" + domain + '\'' +
                ", dialplan=" + Arrays.toString(dialplan) +
                ", discovereState=" + discovereState +
                '}';
    }

    /**
     * Rebuilds a profile by reading values in exactly the order writeToParcel wrote them: one int,
     * forty-three strings, the typed DialPlan array, then the state int. A parcel stores no field
     * names, so one swapped or missing read shifts every later value into the wrong field instead
     * of failing.
     */
    protected RouterProfile(Parcel in) {
        id = in.readInt();
        name = in.readString();
        manufacturer = in.readString();
        start_ext = in.readString();
        end_ext = in.readString();
        cabin_iax_start_ext = in.readString();
        cabin_iax_end_ext = in.readString();
        cabin_iax_password = in.readString();
        cabin_sip_start_ext = in.readString();
        cabin_sip_end_ext = in.readString();
        cabin_sip_password = in.readString();
        pilot_iax_start_ext = in.readString();
        pilot_iax_end_ext = in.readString();
        pilot_iax_password = in.readString();
        pilot_sip_start_ext = in.readString();
        pilot_sip_end_ext = in.readString();
        pilot_sip_password = in.readString();
        guest_iax_start_ext = in.readString();
        guest_iax_end_ext = in.readString();
        guest_iax_password = in.readString();
        guest_sip_start_ext = in.readString();
        guest_sip_end_ext = in.readString();
        guest_sip_password = in.readString();
        vvip_iax_start_ext = in.readString();
        vvip_iax_end_ext = in.readString();
        vvip_iax_password = in.readString();
        vvip_sip_start_ext = in.readString();
        vvip_sip_end_ext = in.readString();
        vvip_sip_password = in.readString();
        vip_iax_start_ext = in.readString();
        vip_iax_end_ext = in.readString();
        vip_iax_password = in.readString();
        vip_sip_start_ext = in.readString();
        vip_sip_end_ext = in.readString();
        vip_sip_password = in.readString();
        secretary_iax_start_ext = in.readString();
        secretary_iax_end_ext = in.readString();
        secretary_iax_password = in.readString();
        secretary_sip_start_ext = in.readString();
        secretary_sip_end_ext = in.readString();
        secretary_sip_password = in.readString();
        extension = in.readString();
        password = in.readString();
        domain = in.readString();
        // DialPlan.CREATOR rebuilds each element; a null array written by writeTypedArray comes
        // back as null, so a profile without a dialplan keeps that state across the round trip.
        dialplan = in.createTypedArray(DialPlan.CREATOR);
        // Must stay after the array read to match the write order, since the array's length
        // decides where this int sits in the parcel.
        discovereState = in.readInt();
    }

    /**
     * Stores the value unchanged, with no check that it is numeric or not below the start
     * extension; copy() uses it to move the field across.
     */
    public void setCabinIaxEndExt(String cabin_iax_end_ext) {
        this.cabin_iax_end_ext = cabin_iax_end_ext;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; the flags argument i is
     * used only by writeTypedArray, which hands it to each DialPlan's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(manufacturer);
        parcel.writeString(start_ext);
        parcel.writeString(end_ext);
        parcel.writeString(cabin_iax_start_ext);
        parcel.writeString(cabin_iax_end_ext);
        parcel.writeString(cabin_iax_password);
        parcel.writeString(cabin_sip_start_ext);
        parcel.writeString(cabin_sip_end_ext);
        parcel.writeString(cabin_sip_password);
        parcel.writeString(pilot_iax_start_ext);
        parcel.writeString(pilot_iax_end_ext);
        parcel.writeString(pilot_iax_password);
        parcel.writeString(pilot_sip_start_ext);
        parcel.writeString(pilot_sip_end_ext);
        parcel.writeString(pilot_sip_password);
        parcel.writeString(guest_iax_start_ext);
        parcel.writeString(guest_iax_end_ext);
        parcel.writeString(guest_iax_password);
        parcel.writeString(guest_sip_start_ext);
        parcel.writeString(guest_sip_end_ext);
        parcel.writeString(guest_sip_password);
        parcel.writeString(vvip_iax_start_ext);
        parcel.writeString(vvip_iax_end_ext);
        parcel.writeString(vvip_iax_password);
        parcel.writeString(vvip_sip_start_ext);
        parcel.writeString(vvip_sip_end_ext);
        parcel.writeString(vvip_sip_password);
        parcel.writeString(vip_iax_start_ext);
        parcel.writeString(vip_iax_end_ext);
        parcel.writeString(vip_iax_password);
        parcel.writeString(vip_sip_start_ext);
        parcel.writeString(vip_sip_end_ext);
        parcel.writeString(vip_sip_password);
        parcel.writeString(secretary_iax_start_ext);
        parcel.writeString(secretary_iax_end_ext);
        parcel.writeString(secretary_iax_password);
        parcel.writeString(secretary_sip_start_ext);
        parcel.writeString(secretary_sip_end_ext);
        parcel.writeString(secretary_sip_password);
        parcel.writeString(extension);
        parcel.writeString(password);
        parcel.writeString(domain);
        // Writes the array length first, or a marker for a null array, then each element, which is
        // what createTypedArray expects when reading.
        parcel.writeTypedArray(dialplan, i);
        parcel.writeInt(discovereState);
    }

    /**
     * Zero declares that the parcel holds no file descriptors, and none of the fields here are
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks for this public static CREATOR field when it unparcels a RouterProfile,
     * whether on its own or as elements of a typed array.
     */
    public static final Creator<RouterProfile> CREATOR = new Creator<RouterProfile>() {
        @Override
        public RouterProfile createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which is why that constructor does not need
            // to be public.
            return new RouterProfile(in);
        }

        @Override
        public RouterProfile[] newArray(int size) {
            // The returned array holds only nulls; the framework fills its slots afterwards.
            return new RouterProfile[size];
        }
    };

    /**
     * Profile-wide password, kept apart from the twelve group passwords and, unlike extension,
     * included in JSON.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getDomain() {
        return domain;
    }

    public void setCabinIaxStartExt(String cabin_iax_start_ext) {
        this.cabin_iax_start_ext = cabin_iax_start_ext;
    }

    public void setCabinIaxPassword(String cabin_iax_password) {
        this.cabin_iax_password = cabin_iax_password;
    }

    /**
     * Builds a new profile field by field through setters, starting from the no-argument
     * constructor, and unlike a Gson round trip it also carries extension and discovereState.
     * Strings are immutable, so sharing them ties nothing together, but the dialplan array
     * reference is shared, so replacing an element in one profile's array shows up in the other.
     */
    public RouterProfile copy() {

        RouterProfile bean = new RouterProfile();
        bean.setId(getId());
        bean.setName(getName());
        bean.setManufacturer(getManufacturer());
        bean.setStartExt(getStartExt());
        bean.setEndExt(getEndExt());

        // The group fields are read straight from the fields because this class has no getters for
        // them; setting secretary before vip, unlike the declaration order, changes nothing, since
        // each setter touches only its own field.
        bean.setCabinIaxStartExt(cabin_iax_start_ext);
        bean.setCabinIaxEndExt(cabin_iax_end_ext);
        bean.setCabinIaxPassword(cabin_iax_password);

        bean.setCabinSipStartExt(cabin_sip_start_ext);
        bean.setCabinSipEndExt(cabin_sip_end_ext);
        bean.setCabinSipPassword(cabin_sip_password);

        bean.setPilotIaxStartExt(pilot_iax_start_ext);
        bean.setPilotIaxEndExt(pilot_iax_end_ext);
        bean.setPilotIaxPassword(pilot_iax_password);

        bean.setPilotSipStartExt(pilot_sip_start_ext);
        bean.setPilotSipEndExt(pilot_sip_end_ext);
        bean.setPilotSipPassword(pilot_sip_password);

        bean.setGuestIaxStartExt(guest_iax_start_ext);
        bean.setGuestIaxEndExt(guest_iax_end_ext);
        bean.setGuestIaxPassword(guest_iax_password);

        bean.setGuestSipStartExt(guest_sip_start_ext);
        bean.setGuestSipEndExt(guest_sip_end_ext);
        bean.setGuestSipPassword(guest_sip_password);

        bean.setVvipIaxStartExt(vvip_iax_start_ext);
        bean.setVvipIaxEndExt(vvip_iax_end_ext);
        bean.setVvipIaxPassword(vvip_iax_password);

        bean.setVvipSipStartExt(vvip_sip_start_ext);
        bean.setVvipSipEndExt(vvip_sip_end_ext);
        bean.setVvipSipPassword(vvip_sip_password);

        bean.setSecretaryIaxStartExt(secretary_iax_start_ext);
        bean.setSecretaryIaxEndExt(secretary_iax_end_ext);
        bean.setSecretaryIaxPassword(secretary_iax_password);

        bean.setSecretarySipStartExt(secretary_sip_start_ext);
        bean.setSecretarySipEndExt(secretary_sip_end_ext);
        bean.setSecretarySipPassword(secretary_sip_password);

        bean.setVipIaxStartExt(vip_iax_start_ext);
        bean.setVipIaxEndExt(vip_iax_end_ext);
        bean.setVipIaxPassword(vip_iax_password);

        bean.setVipSipStartExt(vip_sip_start_ext);
        bean.setVipSipEndExt(vip_sip_end_ext);
        bean.setVipSipPassword(vip_sip_password);

        // A Gson round trip would drop these two, so copy() is the way to duplicate a profile
        // while keeping them.
        bean.setExtension(getExtension());
        bean.setPassword(getPassword());
        bean.setDomain(getDomain());
        // Passes the same array object along, not a new array.
        bean.setDialplan(getDialplan());
        bean.setDiscovereState(getDiscovereState());

        return bean;

    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this profile;
     * the result may be null.
     */
    public DialPlan[] getDialplan() {
        return dialplan;
    }

    /**
     * Keeps the given array by reference, with no copy and no null check; null is accepted, and
     * the parcel code and toString() both handle it.
     */
    public void setDialplan(DialPlan dialplan[]) {

        this.dialplan = dialplan;
    }

    /**
     * Returns 0 unless a setter, a parcel or copy() has since given it another value.
     */
    public int getDiscovereState() {
        return discovereState;
    }

    /**
     * Accepts any int, because the class puts no range on this state.
     */
    public void setDiscovereState(int discovereState) {
        this.discovereState = discovereState;
    }

    public void setSecretarySipPassword(String secretary_sip_password) {
        this.secretary_sip_password = secretary_sip_password;
    }

    public void setSecretarySipEndExt(String secretary_sip_end_ext) {
        this.secretary_sip_end_ext = secretary_sip_end_ext;
    }

    public void setSecretarySipStartExt(String secretary_sip_start_ext) {
        this.secretary_sip_start_ext = secretary_sip_start_ext;
    }

    public void setSecretaryIaxPassword(String secretary_iax_password) {
        this.secretary_iax_password = secretary_iax_password;
    }

    public void setSecretaryIaxEndExt(String secretary_iax_end_ext) {
        this.secretary_iax_end_ext = secretary_iax_end_ext;
    }

    public void setSecretaryIaxStartExt(String secretary_iax_start_ext) {
        this.secretary_iax_start_ext = secretary_iax_start_ext;
    }

    /**
     * Domain travels through JSON, the parcel and copy(); any string, null included, is stored as
     * given.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setVipSipPassword(String vip_sip_password) {
        this.vip_sip_password = vip_sip_password;
    }

    public void setVipSipEndExt(String vip_sip_end_ext) {
        this.vip_sip_end_ext = vip_sip_end_ext;
    }

    public void setVipSipStartExt(String vip_sip_start_ext) {
        this.vip_sip_start_ext = vip_sip_start_ext;
    }

    public void setVipIaxPassword(String vip_iax_password) {
        this.vip_iax_password = vip_iax_password;
    }

    public void setVipIaxEndExt(String vip_iax_end_ext) {
        this.vip_iax_end_ext = vip_iax_end_ext;
    }

    public void setVipIaxStartExt(String vip_iax_start_ext) {
        this.vip_iax_start_ext = vip_iax_start_ext;
    }

    public void setVvipSipPassword(String vvip_sip_password) {
        this.vvip_sip_password = vvip_sip_password;
    }

    public void setVvipSipEndExt(String vvip_sip_end_ext) {
        this.vvip_sip_end_ext = vvip_sip_end_ext;
    }

    public void setVvipSipStartExt(String vvip_sip_start_ext) {
        this.vvip_sip_start_ext = vvip_sip_start_ext;
    }

    public void setVvipIaxPassword(String vvip_iax_password) {
        this.vvip_iax_password = vvip_iax_password;
    }

    public void setVvipIaxEndExt(String vvip_iax_end_ext) {
        this.vvip_iax_end_ext = vvip_iax_end_ext;
    }

    public void setVvipIaxStartExt(String vvip_iax_start_ext) {
        this.vvip_iax_start_ext = vvip_iax_start_ext;
    }

    public void setGuestSipPassword(String guest_sip_password) {
        this.guest_sip_password = guest_sip_password;
    }

    public void setGuestSipEndExt(String guest_sip_end_ext) {
        this.guest_sip_end_ext = guest_sip_end_ext;
    }

    public void setGuestSipStartExt(String guest_sip_start_ext) {
        this.guest_sip_start_ext = guest_sip_start_ext;
    }

    public void setGuestIaxPassword(String guest_iax_password) {
        this.guest_iax_password = guest_iax_password;
    }

    public void setGuestIaxEndExt(String guest_iax_end_ext) {
        this.guest_iax_end_ext = guest_iax_end_ext;
    }

    public void setGuestIaxStartExt(String guest_iax_start_ext) {
        this.guest_iax_start_ext = guest_iax_start_ext;
    }

    public void setPilotSipPassword(String pilot_sip_password) {
        this.pilot_sip_password = pilot_sip_password;
    }

    public void setPilotSipEndExt(String pilot_sip_end_ext) {
        this.pilot_sip_end_ext = pilot_sip_end_ext;
    }

    public void setPilotSipStartExt(String pilot_sip_start_ext) {
        this.pilot_sip_start_ext = pilot_sip_start_ext;
    }

    /**
     * May be null when the JSON has no name key; toString() then prints it as null inside quotes.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPilotIaxPassword(String pilot_iax_password) {
        this.pilot_iax_password = pilot_iax_password;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPilotIaxEndExt(String pilot_iax_end_ext) {
        this.pilot_iax_end_ext = pilot_iax_end_ext;
    }

    public void setPilotIaxStartExt(String pilot_iax_start_ext) {
        this.pilot_iax_start_ext = pilot_iax_start_ext;
    }

    /**
     * May be null for a profile built from JSON until setExtension has been called.
     */
    public String getExtension() {
        return extension;
    }

    public void setCabinSipPassword(String cabin_sip_password) {
        this.cabin_sip_password = cabin_sip_password;
    }

    public void setCabinSipEndExt(String cabin_sip_end_ext) {
        this.cabin_sip_end_ext = cabin_sip_end_ext;
    }

    public void setCabinSipStartExt(String cabin_sip_start_ext) {
        this.cabin_sip_start_ext = cabin_sip_start_ext;
    }

    public void setEndExt(String end_ext) {
        this.end_ext = end_ext;
    }

    public void setStartExt(String start_ext) {
        this.start_ext = start_ext;
    }

    /**
     * Returned exactly as received; the parcel, copy() and toString() all carry it unchanged.
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Returned as the raw string, so a caller that needs a number must parse it and handle null or
     * non-digit text.
     */
    public String getEndExt() {
        return end_ext;
    }

    /**
     * Same as getEndExt: a raw string that may be null, with no check that it is not above the end
     * extension.
     */
    public String getStartExt() {
        return start_ext;
    }
}
