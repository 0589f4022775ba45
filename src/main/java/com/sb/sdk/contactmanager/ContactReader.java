/*
 * Reads Android contacts-provider data into a caller-supplied model object by querying a
 * ContentResolver and pushing each value through reflective setters named after ContactUpdateType
 * constants. A reader is built around one model: lookupContactId and the fill methods write into
 * that same object and return it, so calling several fill methods in a row builds up numbers,
 * emails, postal and web addresses on one contact. searchContacts instead creates a fresh instance
 * of the model's class for each row. Every public method stores its URI, projection, selection and
 * arguments in instance fields just before querying, so calls on one reader must not overlap.
 */
package com.sb.sdk.contactmanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import app.image.AppUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Generic over ContactMarker so one reader can fill any model type, provided the model class
 * declares public setters whose names and parameter types match what invokeSetter looks up;
 * otherwise the values are silently dropped.
 */
public class ContactReader<T extends ContactMarker> {

    /**
     * May be null, in which case queryCursor returns null: the fill methods then return the
     * contact unchanged and searchContacts returns null.
     */
    ContentResolver resolver = null;
    /**
     * Used only to turn numeric type codes into labels; when null, phone, email and postal types
     * keep the raw code text from the TYPE column, while web address labels never need it.
     */
    Context context = null;
    /**
     * Used as the selection column by the fill methods, each of which sets it before its query.
     * Between calls it holds whatever the last fill method on this instance left there, for
     * example "_id" after fillContactById.
     */
    private String idColumn = "contact_id";
    /**
     * Query state rewritten by each public method right before its own query; nothing in these
     * fields carries meaning from one call to the next.
     */
    private String[] selectionArgs = null;
    private Uri contentUri = null;
    private String[] projection = null;
    /**
     * The model that lookupContactId and every fill method write into and return; searchContacts
     * only uses its class as the template for each result row, so it must not be null there.
     */
    T contact;

    ContentResolver resolverBackup = null;

    /**
     * Creates a new instance of the class of the given object,
     * or returns null if it can not be instantiated
     */
    private Object createModel(T t) {

        Object convertedObject = null;

        Class classFromName = null;
        try {
            // The class name comes from getModelClassName, so by default this is the runtime class
            // of the given model; a subclass overriding that method makes searchContacts produce a
            // different model type.
            classFromName = Class.forName(getModelClassName(t));
        } catch (ClassNotFoundException ignored) {
        }

        if (classFromName != null)
            try {
                // newInstance needs an accessible no-argument constructor; an abstract class or
                // one without such a constructor makes this method return null instead of
                // throwing.
                convertedObject = classFromName.newInstance();
            } catch (InstantiationException | IllegalAccessException ignored) {
            }
        return convertedObject;
    }

    /**
     * Returns the class name used by createModel()
     */
    protected String getModelClassName(T object) {
        return object.getClass().getName();
    }

    /**
     * Method for accessing provider database
     *
     * @return the cursor, or null if there is no resolver
     */
    private Cursor queryCursor(
            Uri contentUri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {

        Cursor cursor;

        // With no resolver the query is skipped and callers get null, which each caller handles
        // the same way as a provider that returned no cursor.
        if (resolver != null) {

            // A null sortOrder leaves row order to the provider; searchContacts is the only caller
            // that passes one.
            cursor = resolver.query(contentUri, projection,
                    selection,
                    selectionArgs,
                    sortOrder);
        } else {
            cursor = null;
        }

        return cursor;
    }


    /**
     * Method that invokes a one-argument setter method on any object
     *
     * @param object - Any instance of any object class
     * @param value - Any type of value
     * @param methodName The name of the method as it appears in ContactUpdateType enum
     */
    private void invokeSetter(T object, Object value, String methodName) {

        if (object != null) {

            Method method;
            Class<?> clazz = object.getClass();
            Class<?>[] argument = new Class[1];
            
            // The parameter type has to be chosen up front because getMethod matches declared
            // types exactly: setDefaultNumberAndType takes PhoneNumberAndType, the four list
            // setters take ArrayList (a setter declared with List would not be found), setImageUri
            // takes Uri and every other name is looked up with a String parameter.
            if (methodName.equals(ContactUpdateType.setDefaultNumberAndType.toString())) {

                argument[0] = PhoneNumberAndType.class;

            } else if (methodName.equals(ContactUpdateType.setNumberAndType.toString())
                    || methodName.equals(ContactUpdateType.setEmailAndType.toString())
                    || methodName.equals(ContactUpdateType.setPostalAddressAndType.toString())
                    || methodName.equals(ContactUpdateType.setWebAddressAndType.toString())) {

                argument[0] = ArrayList.class;

            } else {

                //all basic get/set String words from ContactUpdateType
                argument[0] = String.class;

                //if type is uri image
               if (methodName.equals(ContactUpdateType.setImageUri.toString())) {
                    argument[0] = Uri.class;
                }

            }

            try {
                // A missing setter, or one with another parameter type, is not an error: the value
                // is simply not stored.
                method = clazz.getMethod(methodName, argument);
            } catch (NoSuchMethodException e) {
                method = null;
            }

            if (method != null) {
                try {
                    // A null value is passed as a single null argument, so a lookup miss clears
                    // that field; any exception thrown inside the setter arrives wrapped in
                    // InvocationTargetException and is dropped here.
                    method.invoke(object, value);
                } catch (IllegalAccessException | InvocationTargetException ignored) {

                }
            }

        }

    }

    /**
     * Only stores the resolver, context and model; no query runs until a lookup or fill method is
     * called.
     */
    public ContactReader(ContentResolver resolver, T object, Context context) {

        this.resolver = resolver;
        this.resolverBackup = resolver;
        this.context = context;
        this.contact = object;
    }

    /**
     * Method returns the contact ID based on a valid contact's phone number
     * and sets it on the contact, if any.
     *
     * @param phoneNumber - Any String valid phone number
     * @return the contact's id OR null
     */
    public String lookupContactId(String phoneNumber) {

        //content URI of PhoneLookup.CONTENT_FILTER_URI/type

        contentUri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.
                        CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));

        // The number is URI-encoded and appended as the last path segment of the PhoneLookup
        // filter URI, so characters such as '/' or '#' cannot break the path; the provider then
        // does its own phone-number matching instead of an exact string compare.
        projection = new String[]{
                ContactsContract.PhoneLookup._ID
        };

        Cursor cursor = queryCursor(contentUri, projection, null, null, null);

        String contactId = null;

        if (cursor != null) {
            // Only the first matching row is read; when several contacts share a number, which id
            // is returned depends on the provider's row order, since no sort order is given.
            if (cursor.moveToNext()) {
                contactId = cursor.getString(0);
            }

            // Closed inside the null check, since a null cursor has nothing to release.
            cursor.close();
        }

        //can be null
        if (contact != null) {
            // Runs on a miss too, so the model's id is set to null and any id it held before is
            // cleared.
            invokeSetter(contact, contactId, ContactUpdateType.setId.toString());
        }

        return contactId;

    }

    /**
     * Method for filling the id, display name and picture of one particular contact,
     * using the contact id as parameter
     *
     * @param displayName - the contact id
     * @return the contact with all obtained values
     */
    public T fillContactById(String displayName, ArrayList<String> requestedFields) {

        contentUri = ContactsContract.Contacts.CONTENT_URI;

        // Contacts rows carry the same display_name and photo_uri columns as Data rows, which is
        // why the Data constants work against Contacts.CONTENT_URI.
        projection = new String[]{
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.PHOTO_URI
        };

        // This changes the shared selection column, which later fill methods set again before use.
        idColumn = ContactsContract.Contacts._ID;

        selectionArgs = new String[]{displayName};

        // The selection becomes "_id = ?" with the argument bound to it, so the parameter must be
        // a contact row id; a value that is not an existing _id matches no row and leaves the
        // model as it was.
        Cursor cursor = queryCursor(contentUri, projection,
                idColumn + " = ?",
                selectionArgs,
                null);

        if (cursor != null) {
            // An _id matches at most one contact, so only the first row is read.
            if (cursor.moveToNext()) {

                //display name
                String name = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

                //custom picture
                String customImageUriString =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.Data.PHOTO_URI));

                // PHOTO_URI is null for a contact without a photo; the Uri then stays null and
                // setImageUri is still called with it, clearing an earlier image.
                Uri customImageUri = null;

                if (customImageUriString != null) {
                    customImageUri = Uri.parse(customImageUriString);
                }

                // A non-empty requestedFields limits which setters run, in list order; only setId,
                // setDisplayName and setImageUri are acted on here and any other name is ignored.
                // For example ["setDisplayName"] sets just the name, while null or an empty list
                // sets all three.
                if (requestedFields != null && requestedFields.size() > 0) {

                    for (String field : requestedFields) {

                        if (field.equals(ContactUpdateType.setId.toString())) {

                            // The id stored is the argument that was passed in, not a column read
                            // from the row.
                            invokeSetter(contact, displayName, field);

                        } else if (field.equals(ContactUpdateType.setDisplayName.toString())) {

                            invokeSetter(contact, name, field);

                        } else if (field.equals(ContactUpdateType.setImageUri.toString())) {

                            invokeSetter(contact, customImageUri, field);

                        }
                    }
                }else {

                    invokeSetter(contact, displayName, ContactUpdateType.setId.toString());
                    invokeSetter(contact, name, ContactUpdateType.setDisplayName.toString());
                    invokeSetter(contact, customImageUri, ContactUpdateType.setImageUri.toString());

                }

            }

            cursor.close();

        }
        // Returned whether or not a row matched, so a non-null result does not prove the contact
        // exists.
        return contact;
    }

    /**
     * Method for retrieving one particular phone number using the contact id as parameter,
     * if any, from contact list
     *
     * @param contactId - String
     * @return the contact with all obtained values
     */
    public T fillPhoneContact(String contactId, ArrayList<String> requestedFields) {

        contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        // Phone rows also carry the owning contact's display name and photo URI, so one query
        // covers the number, its type and the contact's name and picture.
        projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DATA,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.PHOTO_URI
        };

        // Bound to "contact_id = ?", so the argument is the aggregate contact id and rows from all
        // of that contact's raw contacts qualify.
        selectionArgs = new String[]{contactId};

        // This resets the column that earlier fill methods may have changed, so the query filters
        // by contact rather than by row id.
        idColumn = "contact_id";

        Cursor cursor = queryCursor(contentUri, projection,
                idColumn + " = ?",
                selectionArgs,
                null);

        if (cursor != null) {
            try {
                // Only the first phone row is read, and with no sort order the provider decides
                // which number becomes the default; fillPhoneNumbers reads all of them.
                if (cursor.moveToNext()) {

                    //phone number
                    String number = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DATA)
                    );

                    //phone type
                    String type = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE)
                    );

                    // The code is turned into the device's localized label; passing an empty label
                    // makes getTypeLabel return its resource text even for the custom type, which
                    // the check below replaces with the LABEL column. A non-numeric code throws
                    // NumberFormatException, an IllegalArgumentException subclass, so it lands in
                    // the catch below before any setter has run.
                    if (type != null && context != null) {
                        //phone type filter
                        final int dataTypeId = Integer.parseInt(type);

                        type = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
                                dataTypeId,
                                "").toString();

                        //if custom phone type has been added
                        if (type.equalsIgnoreCase("custom")) {

                            // LABEL holds the user's own type name and may be null, leaving the
                            // type null.
                            type = cursor.getString(
                                    cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.LABEL)
                            );
                        }
                    }


                    //display name
                    String name = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME)
                    );

                    //custom picture
                    String customImageUriString = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.Data.PHOTO_URI)
                    );

                    Uri customImageUri = null;

                    if (customImageUriString != null) {

                        customImageUri = Uri.parse(customImageUriString);

                    }

                    PhoneNumberAndType defaultNumberAndType = new PhoneNumberAndType(number, type);

                    // Same field filtering as fillContactById, with setDefaultNumberAndType added
                    // as a fourth accepted name.
                    if (requestedFields != null && requestedFields.size() > 0) {

                        for (String field : requestedFields) {

                            if (field.equals(ContactUpdateType.setId.toString())) {

                                invokeSetter(contact, contactId, field);

                            } else if (field.equals(ContactUpdateType.setDisplayName.toString())) {

                                invokeSetter(contact, name, field);

                            } else if (field.equals(ContactUpdateType.setDefaultNumberAndType.toString())) {

                                invokeSetter(contact, defaultNumberAndType, field);

                            } else if (field.equals(ContactUpdateType.setImageUri.toString())) {

                                invokeSetter(contact, customImageUri, field);

                            }
                        }
                    }else {

                        // With no field list all four setters run, and the id stored is again the
                        // passed argument.
                        invokeSetter(contact, contactId, ContactUpdateType.setId.toString());
                        invokeSetter(contact, name, ContactUpdateType.setDisplayName.toString());
                        invokeSetter(contact, customImageUri, ContactUpdateType.setImageUri.toString());
                        invokeSetter(contact, defaultNumberAndType, ContactUpdateType.setDefaultNumberAndType.toString());

                    }
                }
            } catch (IllegalArgumentException e) {
                // A missing column from getColumnIndexOrThrow and a non-numeric type code both end
                // up here; since the setters run only after every column is read, the contact is
                // returned without changes from this call.
                AppUtils.logInfo(getClass().getName(), "getSingleContactDisplayNameDefaultNumberAndTypeImageUriByID error: " + e.getMessage());
            } finally {
                // The finally block closes the cursor on every path, including the logged failure.
                cursor.close();
            }
        }

        return contact;
    }

    /**
     * Method for retrieving all phone numbers using the contact id as parameter,
     * if any, from contact list
     *
     * @param contactId - String
     * @return the contact with all obtained values
     */
    public T fillPhoneNumbers(String contactId) {

        contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.DATA,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
        };

        selectionArgs = new String[]{contactId};

        // Reset here because fillContactById leaves "_id" in this field and the postal and web
        // readers leave a whole selection in it.
        idColumn = "contact_id";

        Cursor cursor = queryCursor(
                contentUri,
                projection,
                idColumn + " = ?",
                selectionArgs,
                null
        );

        if (cursor != null) {

            //Cursor Index validated
            ArrayList<PhoneNumberAndType> contactNumbersAndTypesArray = new ArrayList<>();

            try {
                // Each row becomes one PhoneNumberAndType in provider order; for example a contact
                // with a work and a mobile number yields a two-element list.
                while (cursor.moveToNext()) {

                    //all phone numbers
                    String number = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DATA)
                    );

                    //all phone types
                    String type = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE)
                    );

                    // Same type-label handling as fillPhoneContact; a non-numeric code throws
                    // NumberFormatException, which the IllegalArgumentException catch below takes,
                    // ending the loop but keeping the rows already added.
                    if (type != null && context != null) {
                        //phone type filter
                        final int dataTypeId =
                                Integer.parseInt(type);

                        type = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
                                dataTypeId,
                                "").toString();

                        //if custom phone type has been added
                        if (type.equalsIgnoreCase("custom")) {

                            type = cursor.getString(
                                    cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.LABEL)
                            );
                        }
                    }

                    // Added even when the number or type is null.
                    contactNumbersAndTypesArray.add(new PhoneNumberAndType(number, type));

                }

            } catch (IllegalArgumentException e) {
                AppUtils.logInfo(getClass().getName(), "getContactNumberAndTypeListByID error: " + e.getMessage());
            } finally {
                // The finally block closes the cursor before the collected list is handed to the
                // model.
                cursor.close();
            }

            //invoke the setter method on the T instance
            if (contactNumbersAndTypesArray.size() > 0) {

                //can be null
                if (contact != null) {
                    // Runs only when at least one row was read, so a contact without phone numbers
                    // keeps any list set earlier; the list is passed to the setter as built.
                    invokeSetter(contact, contactNumbersAndTypesArray, ContactUpdateType.setNumberAndType.toString());
                }

            }
        }

        // Returned whether or not numbers were found, so callers can chain it with the other fill
        // methods.
        return contact;
    }


    /**
     * Method for retrieving all email addresses using the contact id as parameter,
     * if any, from contact list
     *
     * @param contactId (String)
     * @return the contact with all obtained values
     */
    public T fillEmails(String contactId) {

        contentUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;

        projection = new String[]{
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL
        };

        selectionArgs = new String[]{contactId};

        //contact id, not lookup key
        idColumn = "contact_id";

        Cursor cursor = queryCursor(
                contentUri,
                projection,
                idColumn + " = ?",
                selectionArgs,
                null
        );

        if (cursor != null) {

            //Cursor Index validated
            ArrayList<EmailAndType> emailsAndTypesArray = new ArrayList<>();

            try {
                // Each email row becomes one EmailAndType, in provider order.
                while (cursor.moveToNext()) {

                    //all email addresses
                    String email = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.DATA));

                    //all emails type
                    String type = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.TYPE));

                    if (type != null && context != null) {
                        //email type filter
                        try {
                            // Unlike the phone and postal readers, a non-numeric type is caught
                            // right here, so the raw column text is kept as the type and the loop
                            // continues with the next row.
                            type = ContactsContract.CommonDataKinds.Email.
                                    getTypeLabel(context.getResources(), Integer.parseInt(type), "").toString();
                        } catch (NumberFormatException ignored) {
                        }

                        //if custom email type has been added
                        if(type.equalsIgnoreCase("custom")){

                            // This also runs when the raw text itself reads "custom", since the
                            // check is made after the caught parse failure.
                            type = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.LABEL));

                        }
                    }

                    //add elements to ArrayList
                    emailsAndTypesArray.add(new EmailAndType(email, type));

                }

            } catch (IllegalArgumentException e) {
                // Only failures from getColumnIndexOrThrow reach this catch, because type parsing
                // errors are handled inside the loop.
                AppUtils.logInfo(ContactReader.class.getName(), "getContactEmailAndTypeListByID error: " + e.getMessage());
            }
            // Placed after the catch, so the cursor is also closed when a column lookup failed.
            cursor.close();

            //invoke the setter method on the T instance
            if (emailsAndTypesArray.size() > 0){

                //can be null
                if (contact != null) {
                    // Only a non-empty list replaces the model's emails; an empty result keeps any
                    // list set earlier.
                    invokeSetter(contact, emailsAndTypesArray, ContactUpdateType.setEmailAndType.toString());
                }
            }
        }

        return contact;
    }

    /**
     * Method for retrieving all contacts based on search input if any,
     * from contact list
     *
     * @param input - search text, or null/empty for all contacts
     * @return the sorted contacts that have a display name, or null
     */

    public List<T> searchContacts(ArrayList<String> requestedFields, String input) {

        // Non-empty input goes through the Contacts filter URI, letting the provider do the name
        // matching; null or empty input lists every contact.
        if (input != null && input.length() > 0) {

            contentUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
                    Uri.encode(input));

        } else {

            contentUri = ContactsContract.Contacts.CONTENT_URI;

        }

        projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_URI
        };

        // The provider returns rows in primary sort-key order, but the Collections.sort at the end
        // reorders the list by the model's own comparison.
        final String sortOrder = ContactsContract.Contacts.SORT_KEY_PRIMARY;

        Cursor cursor = queryCursor(contentUri, projection, null, null, sortOrder);

        // Stays null only when no cursor was obtained; a search with no matches returns an empty
        // list instead.
        List<T> queryResult = null;

        if (cursor != null) {

            queryResult = new ArrayList<>();

            while (cursor.moveToNext()) {

                //all contact ids
                String contactId = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts._ID));

                //all display names
                String displayName = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


                //all pictures
                String customImageUriString = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));

                Uri customImageUri = null;

                if (customImageUriString != null) {
                    customImageUri = Uri.parse(customImageUriString);
                }

                // A new model per row, made from the reader's contact's class, so this method
                // never writes into the reader's own contact; if the class cannot be instantiated,
                // the setters below are skipped because invokeSetter ignores a null object.
                Object queryModel = createModel(contact);

                // Same field filtering as fillContactById: a non-empty list limits the setters to
                // setId, setDisplayName and setImageUri in list order, and null or empty sets all
                // three.
                if (requestedFields != null && requestedFields.size() > 0) {

                    for (String field : requestedFields) {

                        if (field.equals(ContactUpdateType.setId.toString())) {

                            invokeSetter((T) queryModel, contactId, field);

                        } else if (field.equals(ContactUpdateType.setDisplayName.toString())) {

                            invokeSetter((T) queryModel, displayName, field);

                        } else if (field.equals(ContactUpdateType.setImageUri.toString())) {

                            invokeSetter((T) queryModel, customImageUri, field);

                        }
                    }
                }else {

                    // Here the id comes from the row's _ID column, unlike fillContactById, which
                    // stores its argument.
                    invokeSetter((T) queryModel, contactId, ContactUpdateType.setId.toString());
                    invokeSetter((T) queryModel, displayName, ContactUpdateType.setDisplayName.toString());
                    invokeSetter((T) queryModel, customImageUri, ContactUpdateType.setImageUri.toString());

                }

                // Rows without a display name are still built and filled, but left out of the
                // result.
                if (displayName != null) {

                    queryResult.add((T) queryModel);

                }


            }

            // Closed before sorting, once every row has been copied into models.
            cursor.close();
        }

        if (queryResult != null) {

            // The raw cast only satisfies the compiler: at run time the model class must implement
            // Comparable, or the sort throws ClassCastException once there are two or more
            // results.
            Collections.sort((List) queryResult);

        }

        // Null when there was no cursor; otherwise the filtered and sorted list, possibly empty.
        return queryResult;
    }


    /**
     * Method for retrieving all web addresses using the contact id as parameter
     *
     * @param contactId - String
     * @return the contact with all obtained values
     */
    public T fillWebAddresses(String contactId) {

        // The generic Data table holds every kind of contact data, so the selection adds a MIME
        // type test to keep only this contact's website rows.
        contentUri = ContactsContract.Data.CONTENT_URI;

        projection = new String[]{
                ContactsContract.CommonDataKinds.Website.DATA,
                ContactsContract.CommonDataKinds.Website.TYPE,
                ContactsContract.CommonDataKinds.Website.LABEL,
        };

        // Here idColumn holds the whole selection with two placeholders, bound in order to the
        // contact id and the website MIME type; Photo.CONTACT_ID names the same contact_id column
        // every data kind shares.
        idColumn = ContactsContract.CommonDataKinds.Photo.CONTACT_ID + " = ? AND " +
                ContactsContract.Data.MIMETYPE + " = ?";

        selectionArgs = new String[]{
                contactId,
                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE
        };

        Cursor cursor = queryCursor(
                contentUri,
                projection,
                idColumn,
                selectionArgs,
                null
        );

        if (cursor != null) {

            //Cursor Index validated
            ArrayList<WebAddressAndType> webAdressesAndTypesArray = new ArrayList<>();

            try {
                // Each website row becomes one WebAddressAndType, in provider order.
                while (cursor.moveToNext()) {

                    // StructuredPostal.DATA1 and DATA2 name the generic data1 and data2 columns,
                    // the same ones Website.DATA and Website.TYPE map to, so these read the URL
                    // and its type code.
                    String address = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.DATA1));

                    String type = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.DATA2));

                    // Labels here are fixed English strings rather than resource text, so context
                    // is not needed. A non-numeric TYPE throws NumberFormatException, a subclass
                    // of IllegalArgumentException, so the catch below ends the loop and the rows
                    // already added are kept.
                    if (type != null) {
                        // Non-numeric TYPE values throw NumberFormatException, which is not
                        // caught. Unlisted codes become "Unknown", and the custom type takes the
                        // LABEL column.
                        switch (Integer.parseInt(type)) {

                            case ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM:
                                // The user's own label, which may be null.
                                type = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Website.LABEL));
                                break;
                            case ContactsContract.CommonDataKinds.Website.TYPE_HOMEPAGE:
                                type = "Homepage";
                                break;
                            case ContactsContract.CommonDataKinds.Website.TYPE_BLOG:
                                type = "Blog";
                                break;
                            case ContactsContract.CommonDataKinds.Website.TYPE_PROFILE:
                                type = "Profile";
                                break;
                            case ContactsContract.CommonDataKinds.Website.TYPE_HOME:
                                type = "Home";
                                break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_WORK:
                                type = "Work";
                                break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_FTP:
                                type = "FTP";
                                break;

                            case ContactsContract.CommonDataKinds.Website.TYPE_OTHER:
                                type = "Other";
                                break;

                            default:
                                type = "Unknown";
                                break;
                        }
                    }

                    // A null type column leaves type null, and the entry is still added.
                    webAdressesAndTypesArray.add(new WebAddressAndType(address, type));

                }

            } catch (IllegalArgumentException e) {
                AppUtils.logInfo(ContactReader.class.getName(), "getContactWebAddressAndTypeListByID error: " + e.getMessage());
            }

            // Placed after the catch, so the cursor is also closed when parsing stopped the loop
            // early.
            cursor.close();

            //invoke the setter method on the T instance
            if (webAdressesAndTypesArray.size() > 0){

                //can be null
                if (contact != null) {
                    // Only a non-empty list replaces the model's web addresses; a contact without
                    // websites keeps any list set earlier.
                    invokeSetter(contact, webAdressesAndTypesArray, ContactUpdateType.setWebAddressAndType.toString());
                }
            }

        }
        return contact;
    }

    /**
     * Method for retrieving all postal addresses using the contact id as parameter,
     * each formatted as HTML lines
     *
     * @param contactId - String
     * @return the contact with all obtained values
     */
    public T fillPostalAddresses(String contactId) {

        contentUri = ContactsContract.Data.CONTENT_URI;

        // The whole selection is stored in idColumn; its two placeholders are bound to the contact
        // id and the postal-address MIME type.
        idColumn = ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " +
                ContactsContract.Data.MIMETYPE + " = ?";

        selectionArgs = new String[]{contactId, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};

        // A null projection returns every column, which covers the seven address parts plus the
        // type and label read below.
        Cursor cursor = queryCursor(
                contentUri,
                null,
                idColumn,
                selectionArgs,
                null
        );

        if (cursor != null) {

            //Cursor Index validated
            ArrayList<PostalAddressAndType> postalAdressesAndTypesArray = new ArrayList<>();

            try {

                // Each postal row becomes one PostalAddressAndType, in provider order.
                while (cursor.moveToNext()) {

                    // Each part is read on its own; a null or empty part is simply left out of the
                    // formatted text built below.
                    final String addressPoBox = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.POBOX));

                    final String addressCountry = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.COUNTRY));

                    final String addressNeighborhood = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.NEIGHBORHOOD));

                    final String addressStreet = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.STREET));

                    final String addressCity = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.CITY));

                    final String addressRegion = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.REGION));

                    final String addressPostalCode = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.POSTCODE));

                    String addressType = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow(ContactsContract
                                            .CommonDataKinds
                                            .StructuredPostal.TYPE));

                    // Same type-label handling as the phone readers: an empty label makes
                    // getTypeLabel return resource text, custom is replaced by LABEL, and a
                    // non-numeric code reaches the IllegalArgumentException catch below, ending
                    // the loop while keeping earlier rows.
                    if (addressType != null && context != null) {

                        //address type filter
                        addressType = ContactsContract.CommonDataKinds.StructuredPostal.
                                getTypeLabel(context.getResources(), Integer.parseInt(addressType), "").toString();

                        //if custom address type has been added
                        if (addressType.equalsIgnoreCase("custom")) {

                            addressType = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredPostal.LABEL));
                        }

                    }

                    //list address per each row
                    final String postalAddressFinalFormatted =

                            //street
                            (addressStreet != null && !addressStreet.isEmpty() ?
                                    addressStreet + "<br/>" : "") +

                            //post office box
                                    (addressPoBox != null && !addressPoBox.isEmpty() ?
                                            addressPoBox + "<br/>" : "") +

                            //neighborhood
                                            (addressNeighborhood != null && !addressNeighborhood.isEmpty() ?
                                                    addressNeighborhood + "<br/>" : "") +

                                            //city
                                                    (addressCity != null && !addressCity.isEmpty() ?
                                                            addressCity +

                                                                    //region
                                                                    ((addressRegion != null && !addressRegion.isEmpty()) ?
                                                                            ", " + addressRegion +

                                                                                    //postal code
                                                                                    ((addressPostalCode != null && !addressPostalCode.isEmpty()) ?
                                                                                            " " + addressPostalCode + "<br/>" : "<br/>")
                                                                            : (addressPostalCode != null && !addressPostalCode.isEmpty() ?
                                                                            " " + addressPostalCode + "<br/>" : "<br/>"))
                                                            : ((addressRegion != null && !addressRegion.isEmpty()) ?
                                                            addressRegion +

                                                                    //postal code
                                                                    ((addressPostalCode != null && !addressPostalCode.isEmpty()) ?
                                                                            " " + addressPostalCode + "<br/>" : "<br/>")
                                                            : (addressPostalCode != null && !addressPostalCode.isEmpty() ?
                                                            addressPostalCode + "<br/>" : ""))) +

                                                    //country
                                                    (addressCountry != null && !addressCountry.isEmpty() ?
                                                            addressCountry + "<br/>" : "");

                    // Added even when every part was empty, giving an entry whose address is an
                    // empty string. Traced through the formatting above: street "1 Main St", city
                    // "Springfield", region "IL", code "62701", country "US" give "1 Main
                    // St<br/>Springfield, IL 62701<br/>US<br/>"; with no city, region and code
                    // give "IL 62701<br/>"; a code alone gives "62701<br/>"; a city and code
                    // without region give "Springfield 62701<br/>".
                    postalAdressesAndTypesArray.add(new PostalAddressAndType(postalAddressFinalFormatted, addressType));

                }

            } catch (IllegalArgumentException e) {
                AppUtils.logInfo(ContactReader.class.getName(), "getContactAddressAndTypeListByID error: " + e.getMessage());
            }

            // Placed after the catch, so the cursor is also closed when a column lookup or parse
            // failed.
            cursor.close();

            //invoke the setter method on the T instance
            if (postalAdressesAndTypesArray.size() > 0){

                //can be null
                if (contact != null) {
                    // Only a non-empty list replaces the model's postal addresses; an empty result
                    // keeps any list set earlier.
                    invokeSetter(contact, postalAdressesAndTypesArray, ContactUpdateType.setPostalAddressAndType.toString());
                }
            }
        }

        // Returned whether or not addresses were found, so the model can be passed on to the next
        // fill method.
        return contact;
    }

}
