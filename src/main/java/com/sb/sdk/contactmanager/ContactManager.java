package com.sb.sdk.contactmanager;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Builds contact models through ContactReader. Each find method replaces the current contact and
 * makes a new reader, so results from earlier calls are not touched by later ones. The find methods
 * run one at a time: the contact observer's tasks look up in the background while the screens look
 * up on the main thread, and a call that replaced the reader midway filled the other call's contact.
 */
public class ContactManager<T extends ContactMarker> {


    private Marker marker;

    private ContactReader<T> primaryReader,
            secondaryReader,
            tertiaryReader,
            extendedReader;

    private T contact;

    private ArrayList<String> requestedFields;
    private ContentResolver resolver;
    private Context context;

    public ContactManager(Context context) {

        // Fails fast, because the resolver and the type labels both depend on the context.
        Objects.requireNonNull(context, "Context can not be null");

        setResolver(context.getContentResolver());
        setContext(context);
        initRequestedFields();
        initMarker();

    }

    /**
     * Method used to initialize a new instance of ContactReader
     */
    private void initPrimaryReader(
            ContentResolver resolver,
            T contact,
            Context context) {

        primaryReader = new ContactReader<>(resolver, contact, context);

    }

    /**
     * Method used to initialize a new instance of ContactReader
     */
    private void initSecondaryReader(
            ContentResolver resolver,
            T contact,
            Context context) {

        secondaryReader = new ContactReader<>(resolver, contact, context);

    }

    /**
     * Method used to initialize a new instance of ContactReader
     */
    private void initExtendedReader(
            ContentResolver resolver,
            T contact,
            Context context) {

        extendedReader = new ContactReader<>(resolver, contact, context);

    }

    /**
     * Method used to initialize a new instance of ContactReader
     */
    private void initTertiaryReader(
            ContentResolver resolver,
            T contact,
            Context context) {

        tertiaryReader = new ContactReader<>(resolver, contact, context);

    }

    private void initRequestedFields() {
        requestedFields = new ArrayList<>();

        // Every enum name is added, including the set-style names the readers accept. This list is
        // not passed anywhere in this class.
        for (Enum updateField : ContactUpdateType.values()) {
            requestedFields.add(updateField.toString());
        }
    }

    private void setResolver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initMarker() {

        marker = new Marker();

    }

    private void setContact(T contact) {
        // This is equivalent to an unconditional assignment.
        if (this.contact == null || this.contact != contact) {

            this.contact = contact;

        }
    }

    /**
     * Empty inner holder class
     */
    final class Marker {


    }

    public synchronized SoftPhoneContactModel findContactByName(final String contactName) {

        if (contactName != null) {

            // The unchecked cast only holds when T is SoftPhoneContactModel or one of its
            // supertypes. Otherwise the cast to T fails later.
            setContact((T) new SoftPhoneContactModel());

            initPrimaryReader(resolver, contact, context);

            // The name is passed as an id to fillContactById and the other fill methods, so it
            // matches only when the caller supplies a contact id.
            primaryReader.fillContactById(contactName, null);

            primaryReader.fillPostalAddresses(contactName);

            primaryReader.fillPhoneNumbers(contactName);

            primaryReader.fillWebAddresses(contactName);

            return (SoftPhoneContactModel) primaryReader.fillEmails(contactName);

        } else {

            return null;
        }


    }


    /**
     * Method for obtaining the contact's name, picture, postal addresses,
     * phone numbers and emails by phone number
     *
     * @param phoneNumber - String
     */
    public synchronized SoftPhoneContactModel findContactByNumber(String phoneNumber) {

        setContact((T) new SoftPhoneContactModel());

        initPrimaryReader(resolver, contact, context);

        String contactId;

        // Only the id column is needed, so a null id skips the fill queries.
        contactId = primaryReader.lookupContactId(phoneNumber);

        if (contactId != null) {

            primaryReader.fillContactById(contactId, null);

            primaryReader.fillPostalAddresses(contactId);

            primaryReader.fillPhoneNumbers(contactId);

            // Web addresses are not filled here, unlike findContactByName.
            return (SoftPhoneContactModel) primaryReader.fillEmails(contactId);

        } else {
            return null;
        }
    }


    /**
     * The display name of the phone-book contact with this number, or null when there is none.
     */
    public String getContactName(String phoneNumber) {
        SoftPhoneContactModel found = findContactByNumber(phoneNumber);
        return found == null ? null : found.getDisplayName();
    }

    /**
     * Method for obtaining the contact id by phone number
     * @param phoneNumber
     * @return the contact id, or null
     */
    public synchronized String findContactIdByNumber(String phoneNumber) {

        // A fresh contact is made here, since lookupContactId sets that object's id.
        setContact((T) new SoftPhoneContactModel());

        initPrimaryReader(resolver, contact, context);

        String contactId = null;

        if (phoneNumber != null && phoneNumber.length() > 0) {

            contactId = primaryReader.lookupContactId(phoneNumber);

        }

        return contactId;
    }

    /**
     * Method for obtaining the contact id by phone number as a number
     * @param phoneNumber
     * @return the contact id, or 0
     */
    public synchronized long findContactIdAsLong(String phoneNumber) {

        // 0 means no match, no resolver, or an id that does not parse as a long.
        long contactId = 0;

        initPrimaryReader(resolver, contact, context);

        if (phoneNumber != null && phoneNumber.length() > 0) {

            String potentialContactIdAsStr = primaryReader.lookupContactId(phoneNumber);

            if(potentialContactIdAsStr != null){

                try{

                    contactId = Long.parseLong(potentialContactIdAsStr);

                }catch (NumberFormatException ignored){

                }

            }

        }

        return contactId;
    }

    public synchronized List<T> findContactsByName(String contactName) {

        setContact((T) new SoftPhoneContactModel());

        initPrimaryReader(resolver, contact, context);

        // Passing null fields makes every search result get id, name and image.
        return primaryReader.searchContacts(null, contactName);

    }


    public synchronized SoftPhoneContactModel findContactByEmail(String emailAddress) {

        if (emailAddress != null) {

            setContact((T) new SoftPhoneContactModel());

            initSecondaryReader(resolver, contact, context);

            secondaryReader.fillContactById(emailAddress, null);

            return (SoftPhoneContactModel) secondaryReader.fillPhoneNumbers(emailAddress);

        } else {

            return null;
        }
    }

    public synchronized SoftPhoneContactModel findContactByPhone(String phoneNumber) {

        if (phoneNumber != null) {

            setContact((T) new SoftPhoneContactModel());

            initExtendedReader(resolver, contact, context);

            extendedReader.fillContactById(phoneNumber, null);

            extendedReader.fillPostalAddresses(phoneNumber);

            extendedReader.fillPhoneNumbers(phoneNumber);

            extendedReader.fillWebAddresses(phoneNumber);

            return (SoftPhoneContactModel) extendedReader.fillEmails(phoneNumber);

        } else {

            return null;
        }
    }

    public synchronized SoftPhoneContactModel findContactByWeb(String websiteURL) {

        if (websiteURL != null) {

            setContact((T) new SoftPhoneContactModel());

            initTertiaryReader(resolver, contact, context);

            tertiaryReader.fillContactById(websiteURL, null);

            return (SoftPhoneContactModel) tertiaryReader.fillPhoneNumbers(websiteURL);

        } else {

            return null;
        }
    }

    public synchronized SoftPhoneContactModel findContactByLookup(String number) {

        setContact((T) new SoftPhoneContactModel());

        initExtendedReader(resolver, contact, context);

        String query = extendedReader.lookupContactId(number);

        if (query != null) {

            extendedReader.fillContactById(query, null);

            extendedReader.fillPostalAddresses(query);

            extendedReader.fillPhoneNumbers(query);

            return (SoftPhoneContactModel) extendedReader.fillEmails(query);

        } else {

            return null;
        }
    }

    /**
     * Method for obtaining the contact details by contact id
     *
     * @param phoneNumber - the contact id
     * @return the contact, or null
     */
    public synchronized SoftPhoneContactModel findContactDetailsByNumber(String phoneNumber) {

        setContact((T) new SoftPhoneContactModel());

        initPrimaryReader(resolver, contact, context);

        return phoneNumber == null ? null : (SoftPhoneContactModel) primaryReader.fillPhoneContact(phoneNumber, null);

    }

    /**
     * Method for obtaining the contact details by phone number
     *
     * @param phoneNumber
     * @return the contact, or null
     */
    public synchronized SoftPhoneContactModel findContactByLookupId(String phoneNumber) {

        setContact((T) new SoftPhoneContactModel());

        initPrimaryReader(resolver, contact, context);

        String id = primaryReader.lookupContactId(phoneNumber);

        // A lookup with no match gives null, and findContactDetailsByNumber returns null for it.
        // That call also replaces the contact and reader created above.
        return findContactDetailsByNumber(id);

    }

    public Bitmap loadBitmap(Uri uri) throws IOException {
        if (uri != null){
            // A null uri returns null without touching the resolver.
            return MediaStore.Images.Media.getBitmap(resolver, uri);
        }
        return null;
    }
}
