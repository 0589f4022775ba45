/*
 * Empty package-private abstract class with no members or behaviour.
 */
package com.sb.app.application;

abstract class AbstractTabHolder { 

}
