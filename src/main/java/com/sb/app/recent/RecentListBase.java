/*
 * An empty abstract class with no members.
 */
package com.sb.app.recent;

abstract class RecentListBase {
}
