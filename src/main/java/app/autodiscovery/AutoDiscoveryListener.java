package app.autodiscovery;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.image.AppPrefs;
import app.image.AppUtils;
import app.image.JsonUtils;
import app.service.AppContextHolder;
import app.sip.call.RegistrationStatus;
import app.sip.call.SipAccount;
import app.sip.call.SipCallManager;
import app.udp.UdpResponseListener;
import app.udp.UdpServer;

import com.sb.sdk.dbmanager.DialPlanDataModel;
import com.sb.sdk.dbmanager.ProfileDataModel;
import com.sb.sdk.profilemanager.DialPlan;
import com.sb.sdk.profilemanager.ProfileMetaDataParser;
import com.sb.sdk.profilemanager.SipProfileType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoDiscoveryListener implements KeepAliveListener, ExpiryListener {

    static RouterProfile cachedInfo;
    private static boolean autoDiscoveryEnabled;
    // List of Extensions registered by the current device
    private static List<AutoDiscoveryExtension> myExtensions;
    // List of Extensions registered by the buddy devices
    private static List<AutoDiscoveryExtension> buddyExtensions;
    // List of all Extensions available on the current network
    private static ArrayList<AutoDiscoveryExtension> allExtensions;
    private final Object buddyLock = new Object();
    private final Object myLock = new Object();
    // Callback to handle the communication back from the Async Task
    private UdpResponseListener taskCallback = new MessageHandler(this);

    // Address of this device
    private String localAddress;

    // Async Task to receive requests from other devices
    private UdpServer discoveryTask;

    // Timer that sends periodic messages to buddies
    private KeepAliveTimer keepAliveTimer;

    // Timer that removes the expired ie non responsive extensions
    private ExpiryTimer expiryTimer;

    ProfileListener listener;

    private List<RouterProfile> accounts;


    public AutoDiscoveryListener(ProfileListener listener, List<RouterProfile> accountsList, List<ProfileDataModel> existing, ArrayList<AutoDiscoveryExtension> all, boolean autoDiscoveryEnabled, String localAddress) {
        AppUtils.logInfo("AutoDiscovery","Starting AutoDiscovery Listener");
        this.accounts = accountsList;
        this.listener = listener;
        AutoDiscoveryListener.autoDiscoveryEnabled = autoDiscoveryEnabled;
        buddyExtensions = new CopyOnWriteArrayList<>();
        allExtensions = all;
        myExtensions = new CopyOnWriteArrayList<>();
        this.localAddress = localAddress;
        for (ProfileDataModel ext : existing) {
            // Adding all known accounts as auto discovery extensions
            if (!(AppPrefs.isCabinMode() && ext.getRing_group() != AutoDiscoveryExtension.UserRank.CABIN.getValue())) {
                AutoDiscoveryExtension extension = new AutoDiscoveryExtension();
                extension.setType(ProfileMetaDataParser.getCabin(ext.getMeta_data()));
                extension.setExtension(ext.getExtension());
                extension.setDisplayName(ext.getDisplay_name());
                extension.setRingGroup(ext.getRing_group());
                extension.setProfileType(ext.getProfile_type());
                extension.setPassword(ext.getPassword());
                changeMyExtension(extension, "", ChangeType.ADD);
            }
        }
        //Update the UI with the known extensions
        notifyListener();

        // Default device name
        if (TextUtils.isEmpty(AppPrefs.getAutoDiscoveredExtensionDisplayName())) {
            AppPrefs.setAutoDiscoveredExtensionDisplayName(AppUtils.deviceName());
        }

        //  Listen for incoming packets
        discoveryTask = new UdpServer("", 3496, taskCallback);
        discoveryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //  Send periodic messages to buddies
        keepAliveTimer = new KeepAliveTimer(30 * 1000, this);
        keepAliveTimer.start();

        //  Remove expired extensions
        expiryTimer = new ExpiryTimer(1 * 60 * 1000, this);
        expiryTimer.start();
    }

    /**
     * Remove Past their expiry date buddy extensions
     */
    private void removeExpiredBuddies() {
        for (AutoDiscoveryExtension ext : buddyExtensions) {
            if (((System.currentTimeMillis() / 1000L) - ext.getTimestamp()) > 60) {
                changeBuddyExtension(ext, ChangeType.REMOVE);
            }
        }
    }

    /**
     * Save a new profile from Auto Discovery to the database
     *
     * @param toNew AutoDiscoveryExtension object of the extension to add
     */
    @SuppressWarnings("WeakerAccess")
    private void saveDiscoveredProfile(AutoDiscoveryExtension toNew) {

        RouterProfile info = loadProfileInfo();
        toNew.setType(info.getName());
        ProfileDataModel newExtension;
        newExtension = new ProfileDataModel();
        newExtension.setProfile_state(true);
        newExtension.setProfile_name(info.getName());
        newExtension.setExtension(toNew.getExtension());
        newExtension.setPassword(toNew.getPassword());
        newExtension.setServer_address(info.getDomain());
        newExtension.setServer_port("");
        newExtension.setIn_band(false);
        newExtension.setOut_band(false);
        newExtension.setSecured(false);
        newExtension.setUseZrtp(false);
        newExtension.setSecure_message(false);
        newExtension.setSecuredAccount(false);
        newExtension.setSip_profile_type(SipProfileType.AUTO_DISCOVER);
        newExtension.setMeta_data(ProfileMetaDataParser.getMetaDataString(info.getManufacturer(), info.getName()));
        newExtension.setProfile_type(toNew.getProfileType());
        newExtension.setDisplay_name(toNew.getDisplayName());
        newExtension.setRing_group(toNew.getRingGroup());
        changeMyExtension(toNew, "", ChangeType.ADD);
        AppContextHolder.getInstance().getDatabaseInitiator().profileDAOManager.create(newExtension);

        DialPlan[] dialPlans = info.getDialplan();
        int priority = 0;
        //Add all remote dial plans to the database
        for (DialPlan dp : dialPlans) {
            DialPlanDataModel dmElement = new DialPlanDataModel(newExtension,
                    dp.getName(),
                    dp.getMatchNumber(),
                    dp.getRemovePrefix(),
                    dp.getAddPrefix(),
                    priority);
            priority++;
            AppContextHolder.getInstance().getDatabaseInitiator().dialPlanDAOManager.create(dmElement);
        }

        AppContextHolder.getInstance().getDataStore().reloadProfile(newExtension.getId());
    }

    /**
     * Disable an existing profile corresponding to the given extension
     *
     * @param toDisable The AutoDiscoveryExtension object to remove
     */
    private void deactivateProfile(AutoDiscoveryExtension toDisable) {
        for (ProfileDataModel dc : AppContextHolder.getInstance().getDatabaseInitiator().profileDAOManager.getOnlineProfiles()) {
            if (ProfileMetaDataParser.getCabin(dc.getMeta_data()).equals(toDisable.getType())) {
                dc.setProfile_state(false);
                AppContextHolder.getInstance().getDatabaseInitiator().profileDAOManager.update(dc);
            }
        }

    }

    /**
     * Build the JSON object sent to buddies
     *
     * @return JSON object with the payload to send
     */
    private JSONObject buildKeepAliveMessage() {
        JSONObject json = new JSONObject();
        JSONArray profiles = new JSONArray();
        try {
            synchronized (myLock) {
                for (AutoDiscoveryExtension ext : myExtensions) {
                    JSONObject object = new JSONObject();
                    object.put("ext", ext.getExtension());
                    object.put("type", ext.getType());
                    object.put("name", ext.getDisplayName());
                    profiles.put(object);
                }
            }
            json.put("profiles", profiles);
            json.put("option", MessageType.KEEPALIVE.getValue());
        } catch (JSONException e) {
            AppUtils.logInfo("AutoDiscovery",e.getCause().toString());
        }
        return json;
    }

    /**
     * Handle added profiles sent by a buddy
     *
     * @param obj       A JSON with the added profiles of the buddy
     * @param ipaddress the IP address from where the message originated
     */
    final void handleAddedProfiles(JSONObject obj, String ipaddress) {
        try {
            JSONArray proArray = obj.getJSONArray("profiles");
            for (int i = 0; i < proArray.length(); i++) {
                JSONObject jsonObject = proArray.getJSONObject(i);
                String type = jsonObject.getString("type");
                String extension = jsonObject.getString("ext");
                String displayName = jsonObject.getString("name");
                AutoDiscoveryExtension adde = new AutoDiscoveryExtension();
                adde.setType(type);
                adde.setExtension(extension);
                adde.setDisplayName(displayName);
                adde.setTimestamp(System.currentTimeMillis() / 1000L);
                adde.setIpAddress(ipaddress);
                for (AutoDiscoveryExtension known : myExtensions) {
                    if (known.getExtension().equals(extension) && known.getType().equals(type)) {
                        // A profile of this device stops the processing
                        return;
                    }
                }
                changeBuddyExtension(adde, ChangeType.ADD);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle updated profiles sent by a buddy
     *
     * @param object    A JSON with the updated profiles of the buddy
     * @param ipaddress the IP address from where the message originated
     */
    final void handleUpdatedProfiles(JSONObject object, String ipaddress) {
        try {
            JSONArray array = object.getJSONArray("profiles");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String extension = jsonObject.getString("ext");
                String displayName = jsonObject.getString("name");
                String type = jsonObject.getString("type");
                AutoDiscoveryExtension adde = new AutoDiscoveryExtension();
                adde.setExtension(extension);
                adde.setType(type);
                adde.setDisplayName(displayName);
                adde.setTimestamp(System.currentTimeMillis() / 1000L);
                adde.setIpAddress(ipaddress);

                for (AutoDiscoveryExtension known : myExtensions) {
                    if (known.getExtension().equals(extension) && known.getType().equals(type)) {
                        // A profile of this device stops the processing
                        return;
                    }
                }
                boolean add = true;
                for (AutoDiscoveryExtension potential : buddyExtensions) {
                    if (potential.getExtension().equals(extension) && potential.getType().equals(type)) {
                        add = false;
                        changeBuddyExtension(adde, ChangeType.UPDATE);
                        break;
                    }
                }
                if (add) {
                    changeBuddyExtension(adde, ChangeType.ADD);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Answer an entry request from a buddy
     *
     * @param obj       A JSON corresponding to the entry request message from the buddy
     * @param ipaddress the IP address from where the message originated
     */
    final void handleEntryRequest(JSONObject obj, String ipaddress) {
        try {
            if (myExtensions != null && myExtensions.size() > 0) {
                JSONObject jsonObject = new JSONObject();
                JSONArray proArray = new JSONArray();
                JSONObject object = new JSONObject();
                for (AutoDiscoveryExtension profile : myExtensions) {
                    String requestType = obj.getString("type");
                    String profileType = profile.getType();
                    if (requestType.equalsIgnoreCase(profileType)) {
                        SipCallManager callManager = SipCallManager.getInstance();
                        List<SipAccount> accountList = callManager.getAccounts();
                        for (SipAccount account : accountList) {
                            if (account.getCabinName().equalsIgnoreCase(profileType)) {
                                boolean isRegistered = (account.getRegistrationStatus() == RegistrationStatus.REGISTERED || account.getRegistrationStatus() == RegistrationStatus.IN_PROGRESS);
                                if (isRegistered) {
                                    try {
                                        object = new JSONObject();
                                        object.put("ext", profile.getExtension());
                                        object.put("type", profile.getType());
                                        object.put("name", profile.getDisplayName());
                                        proArray.put(object);
                                    } catch (JSONException e) {
                                        AppUtils.logInfo("AutoDiscovery",e.getCause().toString());
                                    }
                                }
                            }
                        }
                    }
                }
                if (proArray.length() > 0) {
                    jsonObject.put("profiles", proArray);
                    jsonObject.put("option", MessageType.ENTRY_RESPONSE.getValue());
                    //Sending to own device
                    sendMessage(jsonObject.toString(2), MessageType.ENTRY_RESPONSE.getValue(), localAddress, 3496);
                    //Sending to buddy
                    sendMessage(jsonObject.toString(2), MessageType.ENTRY_RESPONSE.getValue(), ipaddress, 3496);
                    //Sending to all connected buddies
                    for (AutoDiscoveryExtension ext : buddyExtensions) {
                        sendMessage(jsonObject.toString(2), MessageType.ENTRY_RESPONSE.getValue(), ext.getIpAddress(), 3496);
                    }
                } else {
                    AppUtils.logInfo("AutoDiscovery","Not Sending ENTRY_RESPONSE: ");
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if the given extension number is unused by the buddies in the given cabin
     *
     * @param ext   the extension number to check
     * @param cabin the cabin name
     * @return true if the number is unused
     */
    private boolean isExtensionFree(int ext, String cabin) {
        boolean isFree = true;
        for (AutoDiscoveryExtension known : buddyExtensions) {
            if (ext == Integer.valueOf(known.getExtension()) && cabin.equals(known.getType())) {
                isFree = false;
                break;
            }
        }
        return isFree;
    }

    /**
     * Add, Remove or Update an extension of this device; adding and updating send a keepalive
     *
     * @param ext          an AutoDiscoveryExtension object used to modify the list of this device
     * @param oldExtension the extension number replaced on update
     * @param action       the action to perform on the list of this device
     */
    private void changeMyExtension(AutoDiscoveryExtension ext, String oldExtension, ChangeType action) {
        synchronized (myLock) {
            switch (action) {
                case ADD:
                    boolean isFree = true;
                    for (AutoDiscoveryExtension potential : myExtensions) {
                        if (potential.getExtension().equals(ext.getExtension()) && potential.getType().equals(ext.getType())) {
                            isFree = false;
                            break;
                        }
                    }
                    if (isFree) {
                        AppUtils.logInfo("AutoDiscovery","Adding My Auto Discovery Extension: " + ext.toString());
                        myExtensions.add(ext);
                    }
                    break;
                case REMOVE:
                    for (AutoDiscoveryExtension known : myExtensions) {
                        if (known.getExtension().equals(ext.getExtension())) {
                            AppUtils.logInfo("AutoDiscovery","Removing My Auto Discovery Extension: " + ext.toString());
                            myExtensions.remove(known);
                            return;
                        }
                    }
                    return;
                case UPDATE:
                    for (AutoDiscoveryExtension known : myExtensions) {
                        if (known.getExtension().equals(oldExtension) && known.getType().equals(ext.getType())) {
                            myExtensions.remove(known);
                            break;
                        }
                    }
                    boolean isNewFree = true;
                    for (AutoDiscoveryExtension potential : myExtensions) {
                        if (potential.getExtension().equals(ext.getExtension()) && potential.getType().equals(ext.getType())) {
                            isNewFree = false;
                            break;
                        }
                    }
                    if (isNewFree) {
                        AppUtils.logInfo("AutoDiscovery","Updating My Auto Discovery Extension: " + ext.toString());
                        myExtensions.add(ext);
                    }
                    break;
                default:
                    return;
            }
            sendKeepAlive();
        }
    }

    /**
     * Add, Remove or Update a buddy extension
     *
     * @param ext     a buddy AutoDiscoveryExtension object used to modify the buddy list
     * @param changeType the action to perform on buddy list
     */
    private void changeBuddyExtension(AutoDiscoveryExtension ext, ChangeType changeType) {
        synchronized (buddyLock) {
            switch (changeType) {
                case ADD:
                    Integer extensionNumber = parseExtension(ext.getExtension());
                    if (extensionNumber != null && isExtensionFree(extensionNumber, ext.getType())) {
                        //Checking if the buddy has already been connected on a new device
                        for (AutoDiscoveryExtension pot : buddyExtensions) {
                            if (pot.getIpAddress().equals(ext.getIpAddress()) && pot.getType().equals(ext.getType())) {
                                AppUtils.logInfo("AutoDiscovery","Removing Old Extension Before Adding New Extension: " + pot.toString());
                                buddyExtensions.remove(pot);
                                for (AutoDiscoveryExtension rem : allExtensions) {
                                    if (rem.getExtension().equals(pot.getExtension()) && rem.getType().equals(pot.getType())) {
                                        rem.setFree(true);
                                        rem.setDisplayName("");
                                        notifyListener();
                                        AppUtils.logInfo("AutoDiscovery","All extension list updated: " + ext.toString());
                                    }
                                }
                            }
                        }
                        // Adding the Extension to list
                        AppUtils.logInfo("AutoDiscovery","Adding Buddy Auto Discovery Extension: " + ext.toString());
                        buddyExtensions.add(ext);
                        //Updating the All extension list
                        for (AutoDiscoveryExtension aex : allExtensions) {
                            if (aex.getExtension().equals(ext.getExtension()) && aex.getType().equals(ext.getType())) {
                                aex.setFree(false);
                                aex.setDisplayName(ext.getDisplayName());
                                aex.setTimestamp(ext.getTimestamp());
                                notifyListener();
                                AppUtils.logInfo("AutoDiscovery","All extension list updated: " + ext.toString());
                            }
                        }
                    }
                    break;
                case REMOVE:
                    for (AutoDiscoveryExtension remExt : buddyExtensions) {
                        if (remExt.getExtension().equals(ext.getExtension()) && remExt.getType().equals(ext.getType())) {
                            AppUtils.logInfo("AutoDiscovery","Removing Buddy Auto Discovery Extension: " + ext.toString());
                            buddyExtensions.remove(remExt);
                            break;
                        }
                    }
                    //Updating the All extension list
                    for (AutoDiscoveryExtension aex : allExtensions) {
                        if (aex.getExtension().equals(ext.getExtension()) && aex.getType().equals(ext.getType())) {
                            aex.setFree(true);
                            notifyListener();
                            AppUtils.logInfo("AutoDiscovery","All extension list updated: " + ext.toString());
                        }
                    }
                    break;
                case UPDATE:
                    //Update the buddy extension list by removing the existing extension equal to the new extension number except time is different
                    for (AutoDiscoveryExtension existingExt : buddyExtensions) {
                        if (existingExt.getExtension().equals(ext.getExtension()) && existingExt.getType().equals(ext.getType()) && existingExt.getTimestamp() != ext.getTimestamp()) {
                            AppUtils.logInfo("AutoDiscovery","Updating Buddy Auto Discovery Extension: " + ext.toString());
                            buddyExtensions.remove(existingExt);
                            buddyExtensions.add(ext);
                            break;
                        }
                    }
                    //Updating the All extension list time
                    for (AutoDiscoveryExtension aex : allExtensions) {
                        if (aex.getExtension().equals(ext.getExtension()) && aex.getType().equals(ext.getType()) && aex.getTimestamp() != ext.getTimestamp()) {
                            aex.setFree(false);
                            aex.setDisplayName(ext.getDisplayName());
                            aex.setTimestamp(ext.getTimestamp());
                            aex.setType(ext.getType());
                            notifyListener();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Parse an extension number
     *
     * @param value the extension as text
     * @return the extension number, or null if the text is not a number
     */
    private static Integer parseExtension(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            AppUtils.logInfo("AutoDiscovery","Ignoring non numeric extension: " + value);
            return null;
        }
    }

    /**
     * Update the UI with the AutoDiscoveryExtension change
     */
    @SuppressWarnings("WeakerAccess")
    final void notifyListener() {
        if (!allExtensions.isEmpty()) {
            listener.onProfilesLoaded(allExtensions);
        }
    }

    /**
     * Build and sends a KeepAlive message to buddies
     */
    private void sendKeepAlive() {
        try {
            JSONObject jsonObject = buildKeepAliveMessage();
            JSONArray jsonArray = jsonObject.getJSONArray("profiles");

            //Check if my own device has extension
            if (jsonArray.length() != 0) {
                //Sending to own device
                sendMessage(jsonObject.toString(2), MessageType.KEEPALIVE.getValue(), localAddress, 3496);
                //Sending to buddies
                for (AutoDiscoveryExtension adE : buddyExtensions) {
                    sendMessage(jsonObject.toString(2), MessageType.KEEPALIVE.getValue(), adE.getIpAddress(), 3496);
                }
            } else {
                AppUtils.logInfo("AutoDiscovery","Not Sending KEEPALIVE: " + jsonObject.toString(4));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and send the message to the given destination
     *
     * @param data    the String payload
     * @param hint    the MessageType
     * @param address the destination IP address
     * @param port    the destination port number
     */
    private void sendMessage(String data, String hint, String address, int port) {
        Thread[] threads = new Thread[4];
        for (int i = 0; i < 4; i++) {
            threads[i] = null;
            threads[i] = new Thread(new MessageSender(data, address, port, hint));
            threads[i].setPriority(9);
            threads[i].start();
            if (MessageType.REQUEST_ENTRY.getValue().equals(hint)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Teardown the listener components
     */
    public void stop() {
        AppUtils.logInfo("AutoDiscovery","Stopping AutoDiscovery Listener");
        discoveryTask.stop();
        discoveryTask.cancel(true);
        keepAliveTimer.stop();
        expiryTimer.stop();
    }

    @Override
    public void onExpiryTick() {
        removeExpiredBuddies();
    }

    @Override
    public void onKeepAliveTick() {
        sendKeepAlive();
    }

    /**
     * Save the profile to the DB
     *
     * @param extension the AutoDiscoveryExtension object to save
     */
    public void activateProfile(AutoDiscoveryExtension extension) {
        deactivateProfile(extension);
        saveDiscoveredProfile(extension);
    }

    /**
     * Add a new Extension to the known extensions list, used in extension detail
     *
     * @param ext         The name of the new extension
     * @param displayName The display name for the new extension
     * @param cabinName   The name of the Cabin to save the extension on
     */
    public void addExtension(String ext, String displayName, String cabinName) {
        AutoDiscoveryExtension extension = new AutoDiscoveryExtension();
        extension.setExtension(ext);
        extension.setType(cabinName);
        extension.setFree(false);
        extension.setDisplayName(displayName);
        changeMyExtension(extension, "", ChangeType.ADD);
        notifyListener();
    }

    /**
     * Load the current profile information from the preferences
     *
     * @return the stored profile, or null if it could not be parsed
     */
    protected RouterProfile loadProfileInfo() {
        // Check the saved session for profile information
        RouterProfile info = null;
        String infoString = AppPrefs.getAutoDiscoveredRouterProfile();
        try {
            info = JsonUtils.fromJson(infoString, RouterProfile.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Remove the given extension which has ben removed from the Cabin
     *
     * @param ext  the extension to delete
     * @param name the cabin name
     */
    public void removeExtension(String ext, String name) {
        for (AutoDiscoveryExtension extension : myExtensions) {
            if (extension.getExtension().equals(ext)) {
                changeMyExtension(extension, "", ChangeType.REMOVE);
                break;
            }
        }
    }

    /**
     * Requests the extensions of the given cabin from this device and the buddies
     *
     * @param profile the cabin profile to request the extensions of
     */
    public void requestEntries(RouterProfile profile) {

        // Keep a copy of the requested profile
        try {
            cachedInfo = profile.copy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject();
            object.put("option", MessageType.REQUEST_ENTRY.getValue());
            object.put("type", profile.getName());
            object.toString(2);
            AppPrefs.setAutoDiscoveredRouterProfile(new Gson().toJson(profile));
            sendMessage(object.toString(2), MessageType.REQUEST_ENTRY.getValue(), localAddress, 3496);
            for (AutoDiscoveryExtension ext : buddyExtensions) {
                sendMessage(object.toString(2), MessageType.REQUEST_ENTRY.getValue(), ext.getIpAddress(), 3496);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ScanDelayTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profile);
    }
}
