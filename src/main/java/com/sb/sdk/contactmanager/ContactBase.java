/*
 * Empty package-private abstract base type that declares no members or behavior.
 */
package com.sb.sdk.contactmanager;

abstract class ContactBase {
}
