/*
 * Exposes the sbsua2Constants values, INVALID_ID and SUCCESS, through a class with no members of
 * its own.
 */
package com.sb.sdk.sipmanager.sipstack;

public class sbsua2 implements sbsua2Constants {

}
