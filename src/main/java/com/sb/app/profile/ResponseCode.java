/*
 * Lists outcome codes passed back from login and registration steps, each carrying a readable
 * description string that the constructor sets once.
 */
package com.sb.app.profile;

public enum ResponseCode {
    SUCCESS_OK("Success"),
    ADD_PROFILE_SUCCESS_OK("Add Profile Success"),
    ERROR_BAD_REQUEST("Bad Request"),
    ERROR_UNAUTHORIZED("Unauthorized"),
    ERROR_SERVICE_UNAVAILABLE("VoipService Unavailable"),
    ERROR_INVALID_OR_EXPIRED("Session is invalid or expired");

    String description;

    ResponseCode(String desc) {
        this.description = desc;
    }
}
