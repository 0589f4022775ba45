/*
 * Converts a profile's metadata string to and from JSON holding a manufacturer and a cabin router
 * value, using JsonUtils. Each method catches any exception and returns null instead of throwing.
 */
package com.sb.sdk.profilemanager;

import app.image.JsonUtils;

public class ProfileMetaDataParser {

    /**
     * Returns null when parsing throws, and also when parsing yields null, because the getter call
     * then throws inside the try.
     */
    public static String getCabin(String metaData) {
        try {
            MetaData metaDataModel = JsonUtils.fromJson(metaData, MetaData.class);
            return metaDataModel.getCabin_router();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getManufacturer(String metaData) {
        try {
            MetaData metaDataModel = JsonUtils.fromJson(metaData, MetaData.class);
            return metaDataModel.getManufacturer();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike the two readers, this prints the stack trace before it returns null.
     */
    public static String getMetaDataString(String manufacturer, String cabin) {
        try {
            return JsonUtils.toJson(new MetaData(manufacturer, cabin));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Private holder for the two values; only the three static methods above create or read it.
     */
    private static class MetaData {
        private String manufacturer;
        private String cabin_router;

        public MetaData(String manufacturer, String cabin_router) {
            this.manufacturer = manufacturer;
            this.cabin_router = cabin_router;
        }

        public String getCabin_router() {
            return cabin_router;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setCabin_router(String cabin_router) {
            this.cabin_router = cabin_router;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }
    }
}
