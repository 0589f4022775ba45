/*
 * Maps one SIP profile onto the ORMLite table "profile". Each persisted field has a DatabaseField
 * annotation whose column name comes from the public constants, and ProfileDAOManager uses the
 * same constants in its where and orderBy clauses. Dial plans are attached as an eager foreign
 * collection ordered by priority. ORMLite calls the no-argument constructor when it builds objects
 * from query rows, the longer constructor fills a new profile before create, and toString dumps
 * every declared field by reflection for logging.
 */
package com.sb.sdk.dbmanager;

import app.image.AppUtils;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.sb.sdk.profilemanager.ProfileType;
import com.sb.sdk.profilemanager.SipProfileType;

import java.lang.reflect.Field;

@DatabaseTable(tableName = ProfileDataModel.TABLE_NAME_PROFILE)
public class ProfileDataModel {

    public static final String TABLE_NAME_PROFILE = "profile";
    /**
     * These column names are shared by the field mapping below and by the query clauses in
     * ProfileDAOManager, so one constant names the column in both places.
     */
    public static final String FIELD_NAME_ID = "id";
    public static final String FIELD_NAME_UUID = "uuid";
    public static final String FIELD_NAME_IS_REGISTERED = "is_registered";
    public static final String FIELD_NAME_REGISTRATION_MSG = "registration_msg";

    public static final String FIELD_NAME_SERVER_NAME = "server_name";
    public static final String FIELD_NAME_SERVER_ADDRESS = "server_address";
    public static final String FIELD_NAME_SERVER_PORT = "server_port";
    public static final String FIELD_NAME_MESSAGING_STATUS = "messaging_status";
    public static final String FIELD_NAME_MESSAGING_STATUS_MESSAGE = "messaging_status_message";
    public static final String FIELD_NAME_EXTENSION = "extension";
    public static final String FIELD_NAME_PASSWORD = "password";

    public static final String FIELD_NAME_PROFILE_NAME = "profile_name";
    public static final String FIELD_NAME_DISPLAY_NAME = "display_name";
    public static final String FIELD_NAME_PROFILE_STATE = "profile_state";
    public static final String FIELD_NAME_PROFILE_TYPE = "profile_type";
    public static final String FIELD_NAME_SIP_PROFILE_TYPE = "sip_profile_type";

    public static final String FIELD_NAME_SECURED = "secured";
    public static final String FIELD_NAME_USE_ZRTP = "use_zrtp";
    public static final String FIELD_NAME_SECURED_ACCOUNT = "secured_account";
    public static final String FIELD_NAME_RING_GROUP = "ring_group";
    public static final String FIELD_NAME_IS_INBAND = "in_band";
    public static final String FIELD_NAME_OUT_BAND = "out_band";
    public static final String FIELD_NAME_META_DATA = "meta_data";
    public static final String FIELD_NAME_SECURE_MESSAGE = "secure_message";

    public static final String FIELD_NAME_DIALPLANS = "dialplans";

    /**
     * generatedId makes the database assign the id on insert, and ORMLite writes it back into this
     * field. Update, delete, refresh and queryForId all locate the row by this value.
     */
    @DatabaseField(generatedId = true, columnName = FIELD_NAME_ID)
    private int id;
    @DatabaseField(columnName = FIELD_NAME_UUID, dataType = DataType.STRING, defaultValue = "")
    private String uuid;
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_PROFILE_NAME)
    private String profile_name;
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_PROFILE_STATE, dataType = DataType.BOOLEAN)
    private boolean profile_state;
    /**
     * ENUM_STRING stores the enum constant's name as text, so renaming a ProfileType constant
     * leaves rows already stored holding the old name.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_PROFILE_TYPE, dataType = DataType.ENUM_STRING)
    private ProfileType profile_type;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_DISPLAY_NAME)
    private String display_name;
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_EXTENSION)
    private String extension;
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_PASSWORD)
    private String password;
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_SERVER_ADDRESS)
    private String server_address;
    /**
     * The port is stored and passed around as text, not as a number.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_SERVER_PORT)
    private String server_port;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_SERVER_NAME, defaultValue = "unknown")
    private String server_name;
    /**
     * Column defaults like this "false" are part of the table definition. The longer constructor
     * sets is_registered and registration_msg itself.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_IS_REGISTERED, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean is_registered;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_REGISTRATION_MSG, defaultValue = "Not Registered")
    private String registration_msg;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_SECURED, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean secured;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_USE_ZRTP, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean use_zrtp;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_SECURED_ACCOUNT, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean secured_account;
    /**
     * The longer constructor does not assign ring_group, so a constructed object holds the Java
     * default 0 in this field.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_RING_GROUP, defaultValue = "-1")
    private int ring_group;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_IS_INBAND, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean in_band;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAME_OUT_BAND, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean out_band;
    /**
     * The default "OFFLINE" is a SipProfileType constant name, matching how the ENUM_STRING
     * mapping stores values. This column decides which of ProfileDAOManager's type queries return
     * the profile.
     */
    @DatabaseField(canBeNull = false, columnName = FIELD_NAME_SIP_PROFILE_TYPE, dataType = DataType.ENUM_STRING, defaultValue = "OFFLINE")
    private SipProfileType sip_profile_type;
    /**
     * LONG_STRING maps the string to a TEXT column.
     */
    @DatabaseField(canBeNull = true, dataType = DataType.LONG_STRING, columnName = FIELD_NAME_META_DATA, defaultValue = "")
    private String meta_data;

    /**
     * eager = true loads all of a profile's dial plans whenever the profile is read, and
     * orderColumnName has that load order them by the priority column.
     */
    @ForeignCollectionField(columnName = FIELD_NAME_DIALPLANS, orderColumnName = "priority", eager = true)
    private ForeignCollection<DialPlanDataModel> dialplans;

    @DatabaseField(columnName = FIELD_NAME_SECURE_MESSAGE, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean secure_message;
    @DatabaseField(columnName = FIELD_NAME_MESSAGING_STATUS, dataType = DataType.BOOLEAN, defaultValue = "false")
    private boolean messaging_status;
    @DatabaseField(columnName = FIELD_NAME_MESSAGING_STATUS_MESSAGE, dataType = DataType.STRING, defaultValue = "")
    private String messaging_status_message;

    public ProfileDataModel() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * Takes the connection and security settings from the arguments and starts the registration
     * and messaging state as unregistered. The id stays 0 until create assigns one; display_name,
     * server_name, uuid, meta_data and ring_group keep their Java defaults.
     */
    public ProfileDataModel(String profile_name, boolean profile_state,
                            ProfileType profile_type, String extension, String password, String server_address,
                            String server_port, boolean secured, boolean use_zrtp,
                            boolean secured_account, boolean in_band, boolean out_band,
                            SipProfileType sip_profile_type, boolean secure_message) {
        super();
        this.profile_name = profile_name;
        this.profile_state = profile_state;
        this.profile_type = profile_type;
        this.extension = extension;
        this.password = password;
        this.server_address = server_address;
        this.server_port = server_port;
        this.is_registered = false;
        this.registration_msg = "Not Registered";
        this.secured = secured;
        this.use_zrtp = use_zrtp;
        this.secured_account = secured_account;
        this.in_band = in_band;
        this.out_band = out_band;
        this.sip_profile_type = sip_profile_type;
        this.secure_message = secure_message;
        this.messaging_status = false;
        this.messaging_status_message = "Not Registered";
    }

    /**
     * Returns the collection filled when this object was read. ProfileDAOManager.getDialPlans does
     * not use this object's collection; it reloads the profile by id, then copies and sorts the
     * plans.
     */
    public ForeignCollection<DialPlanDataModel> getDialPlans() {
        return this.dialplans;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing the id makes later update, delete and refresh calls act on the row with the new id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public boolean isIn_band() {
        return in_band;
    }

    public void setIn_band(boolean in_band) {
        this.in_band = in_band;
    }

    public boolean is_registered() {
        return is_registered;
    }

    /**
     * ProfileDAOManager.isOnline and isShowBadge filter on this flag. A new value reaches the
     * database only through update.
     */
    public void setIs_registered(boolean is_registered) {
        this.is_registered = is_registered;
    }

    public boolean isMessaging_status() {
        return messaging_status;
    }

    public void setMessaging_status(boolean messaging_status) {
        this.messaging_status = messaging_status;
    }

    public String getMessaging_status_message() {
        return messaging_status_message;
    }

    public void setMessaging_status_message(String messaging_status_message) {
        this.messaging_status_message = messaging_status_message;
    }

    public String getMeta_data() {
        return meta_data;
    }

    public void setMeta_data(String meta_data) {
        this.meta_data = meta_data;
    }

    public boolean isOut_band() {
        return out_band;
    }

    public void setOut_band(boolean out_band) {
        this.out_band = out_band;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProfile_name() {
        return profile_name;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }

    public boolean isProfile_state() {
        return profile_state;
    }

    /**
     * ProfileDAOManager filters on this flag in getProfiles(boolean), getProfileList, isOnline and
     * isShowBadge.
     */
    public void setProfile_state(boolean profile_state) {
        this.profile_state = profile_state;
    }

    public ProfileType getProfile_type() {
        return profile_type;
    }

    public void setProfile_type(ProfileType profile_type) {
        this.profile_type = profile_type;
    }

    public String getRegistration_msg() {
        return registration_msg;
    }

    public void setRegistration_msg(String registration_msg) {
        this.registration_msg = registration_msg;
    }

    public int getRing_group() {
        return ring_group;
    }

    public void setRing_group(int ring_group) {
        this.ring_group = ring_group;
    }

    public boolean isSecure_message() {
        return secure_message;
    }

    public void setSecure_message(boolean secure_message) {
        this.secure_message = secure_message;
    }

    public boolean isSecured() {
        return secured;
    }

    /**
     * This flag decides ordering in ProfileDAOManager.getProfileList, which lists secured profiles
     * first.
     */
    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    public boolean isSecuredAccount() {
        return secured_account;
    }

    public void setSecuredAccount(boolean secured_account) {
        this.secured_account = secured_account;
    }

    public String getServer_address() {
        return server_address;
    }

    public void setServer_address(String server_address) {
        this.server_address = server_address;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getServer_port() {
        return server_port;
    }

    public void setServer_port(String server_port) {
        this.server_port = server_port;
    }

    public SipProfileType getSip_profile_type() {
        return sip_profile_type;
    }

    /**
     * Once update has written it, the new type moves the profile between the lists returned by
     * getOfflineProfiles, getOnlineProfiles, getAutoDiscoveredProfiles and getProfilesByType.
     */
    public void setSip_profile_type(SipProfileType sip_profile_type) {
        this.sip_profile_type = sip_profile_type;
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public boolean isUseZrtp() {
        return use_zrtp;
    }

    public void setUseZrtp(boolean use_zrtp) {
        this.use_zrtp = use_zrtp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Uses the platform line separator, so each field appears on its own line.
        String newLine = System.getProperty("line.separator");

        sb.append(this.getClass().getName());
        sb.append(" Profile Object {");
        sb.append(newLine);

        //determine fields declared in this class only (no fields of superclass)
        Field[] fields = this.getClass().getDeclaredFields();

        //print field names paired with their values
        for (Field field : fields) {
            sb.append("  ");
            try {
                sb.append(field.getName());
                sb.append(": ");
                // getDeclaredFields includes the static column-name constants, so they are printed
                // with their values alongside the instance fields, the dial plan collection among
                // them.
                sb.append(field.get(this));
            } catch (IllegalAccessException ex) {
                // When a field can't be read, only the message is logged, and that field's line
                // keeps just its name and the colon.
                AppUtils.logInfo(ProfileDataModel.class.getSimpleName(), ex.getMessage());
            }
            sb.append(newLine);
        }
        sb.append("}");

        return sb.toString();
    }
}
