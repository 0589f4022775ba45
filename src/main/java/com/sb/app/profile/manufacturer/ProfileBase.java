package com.sb.app.profile.manufacturer;

/**
 * An abstract base class defining the basic "profile"-type. It is used for classes like AccountProfile or ProfileGroup.
 * It is not instantiable but can be used for type checks, as well as casts.
 */
public abstract class ProfileBase {
	// Constructor
	public ProfileBase() {	
	}
}
