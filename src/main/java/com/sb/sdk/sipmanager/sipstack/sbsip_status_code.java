/*
 * Wraps the status codes of the SIP stack as a fixed set of singleton objects, each pairing a
 * constant's name with an int read from sbsua2JNI when the class is initialized. Code that talks
 * to the stack sends the int out through swigValue() and turns an int coming back into the
 * matching object with swigToEnum, which searches the swigValues table. All constructors are
 * private, so the constants declared here are the only instances and can be compared with ==. The
 * table must list every constant, and swigToEnum answers fastest when a constant's value equals
 * its position in that table.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
 * list of known status codes that are used by the SIP stack.
 */
public final class sbsip_status_code {
	/**
	 * Static fields initialize in the order they are written, so each sbsua2JNI getter runs once,
	 * top to bottom, the first time this class is used; if one of them throws, class
	 * initialization fails and the class cannot be used afterwards.
	 */
	public final static sbsip_status_code SBSIP_SC_TRYING = new sbsip_status_code("SBSIP_SC_TRYING", sbsua2JNI.SBSIP_SC_TRYING_get());
	
	public final static sbsip_status_code SBSIP_SC_RINGING = new sbsip_status_code("SBSIP_SC_RINGING", sbsua2JNI.SBSIP_SC_RINGING_get());
	
	public final static sbsip_status_code SBSIP_SC_CALL_BEING_FORWARDED = new sbsip_status_code("SBSIP_SC_CALL_BEING_FORWARDED", sbsua2JNI.SBSIP_SC_CALL_BEING_FORWARDED_get());
	
	public final static sbsip_status_code SBSIP_SC_QUEUED = new sbsip_status_code("SBSIP_SC_QUEUED", sbsua2JNI.SBSIP_SC_QUEUED_get());
	
	public final static sbsip_status_code SBSIP_SC_PROGRESS = new sbsip_status_code("SBSIP_SC_PROGRESS", sbsua2JNI.SBSIP_SC_PROGRESS_get());
	
	/**
	 * The name string is what toString returns, so it is kept identical to the field name; this
	 * constant prints as "SBSIP_SC_OK".
	 */
	public final static sbsip_status_code SBSIP_SC_OK = new sbsip_status_code("SBSIP_SC_OK", sbsua2JNI.SBSIP_SC_OK_get());
	
	public final static sbsip_status_code SBSIP_SC_ACCEPTED = new sbsip_status_code("SBSIP_SC_ACCEPTED", sbsua2JNI.SBSIP_SC_ACCEPTED_get());
	
	/**
	* The class of response codes indicating the request resource corresponds 
	* to more than one representation.
	*/
	public final static sbsip_status_code SBSIP_SC_MULTIPLE_CHOICES = new sbsip_status_code("SBSIP_SC_MULTIPLE_CHOICES", sbsua2JNI.SBSIP_SC_MULTIPLE_CHOICES_get());
	
	/**
	* The class of response codes indicating the resource has been assigned 
	* a new permanent URI and any future references to this resource ought to 
	* be done so using that URI.
	*/
	public final static sbsip_status_code SBSIP_SC_MOVED_PERMANENTLY = new sbsip_status_code("SBSIP_SC_MOVED_PERMANENTLY", sbsua2JNI.SBSIP_SC_MOVED_PERMANENTLY_get());
	
	public final static sbsip_status_code SBSIP_SC_MOVED_TEMPORARILY = new sbsip_status_code("SBSIP_SC_MOVED_TEMPORARILY", sbsua2JNI.SBSIP_SC_MOVED_TEMPORARILY_get());
	
	public final static sbsip_status_code SBSIP_SC_USE_PROXY = new sbsip_status_code("SBSIP_SC_USE_PROXY", sbsua2JNI.SBSIP_SC_USE_PROXY_get());
	
	public final static sbsip_status_code SBSIP_SC_ALTERNATIVE_SERVICE = new sbsip_status_code("SBSIP_SC_ALTERNATIVE_SERVICE", sbsua2JNI.SBSIP_SC_ALTERNATIVE_SERVICE_get());
	

	/**
	* The class of response codes indicating the request could not be understood
	* by the server due to malformed syntax.
	*/
	public final static sbsip_status_code SBSIP_SC_BAD_REQUEST = new sbsip_status_code("SBSIP_SC_BAD_REQUEST", sbsua2JNI.SBSIP_SC_BAD_REQUEST_get());
	
	public final static sbsip_status_code SBSIP_SC_UNAUTHORIZED = new sbsip_status_code("SBSIP_SC_UNAUTHORIZED", sbsua2JNI.SBSIP_SC_UNAUTHORIZED_get());
	
	public final static sbsip_status_code SBSIP_SC_PAYMENT_REQUIRED = new sbsip_status_code("SBSIP_SC_PAYMENT_REQUIRED", sbsua2JNI.SBSIP_SC_PAYMENT_REQUIRED_get());
	
	public final static sbsip_status_code SBSIP_SC_FORBIDDEN = new sbsip_status_code("SBSIP_SC_FORBIDDEN", sbsua2JNI.SBSIP_SC_FORBIDDEN_get());
	
	public final static sbsip_status_code SBSIP_SC_NOT_FOUND = new sbsip_status_code("SBSIP_SC_NOT_FOUND", sbsua2JNI.SBSIP_SC_NOT_FOUND_get());
	
	public final static sbsip_status_code SBSIP_SC_METHOD_NOT_ALLOWED = new sbsip_status_code("SBSIP_SC_METHOD_NOT_ALLOWED", sbsua2JNI.SBSIP_SC_METHOD_NOT_ALLOWED_get());
	
	public final static sbsip_status_code SBSIP_SC_NOT_ACCEPTABLE = new sbsip_status_code("SBSIP_SC_NOT_ACCEPTABLE", sbsua2JNI.SBSIP_SC_NOT_ACCEPTABLE_get());
	
	public final static sbsip_status_code SBSIP_SC_PROXY_AUTHENTICATION_REQUIRED = new sbsip_status_code("SBSIP_SC_PROXY_AUTHENTICATION_REQUIRED", sbsua2JNI.SBSIP_SC_PROXY_AUTHENTICATION_REQUIRED_get());
	
	public final static sbsip_status_code SBSIP_SC_REQUEST_TIMEOUT = new sbsip_status_code("SBSIP_SC_REQUEST_TIMEOUT", sbsua2JNI.SBSIP_SC_REQUEST_TIMEOUT_get());
	
	public final static sbsip_status_code SBSIP_SC_GONE = new sbsip_status_code("SBSIP_SC_GONE", sbsua2JNI.SBSIP_SC_GONE_get());
	
	public final static sbsip_status_code SBSIP_SC_REQUEST_ENTITY_TOO_LARGE = new sbsip_status_code("SBSIP_SC_REQUEST_ENTITY_TOO_LARGE", sbsua2JNI.SBSIP_SC_REQUEST_ENTITY_TOO_LARGE_get());
	
	public final static sbsip_status_code SBSIP_SC_REQUEST_URI_TOO_LONG = new sbsip_status_code("SBSIP_SC_REQUEST_URI_TOO_LONG", sbsua2JNI.SBSIP_SC_REQUEST_URI_TOO_LONG_get());
	
	public final static sbsip_status_code SBSIP_SC_UNSUPPORTED_MEDIA_TYPE = new sbsip_status_code("SBSIP_SC_UNSUPPORTED_MEDIA_TYPE", sbsua2JNI.SBSIP_SC_UNSUPPORTED_MEDIA_TYPE_get());
	
	public final static sbsip_status_code SBSIP_SC_UNSUPPORTED_URI_SCHEME = new sbsip_status_code("SBSIP_SC_UNSUPPORTED_URI_SCHEME", sbsua2JNI.SBSIP_SC_UNSUPPORTED_URI_SCHEME_get());
	
	public final static sbsip_status_code SBSIP_SC_BAD_EXTENSION = new sbsip_status_code("SBSIP_SC_BAD_EXTENSION", sbsua2JNI.SBSIP_SC_BAD_EXTENSION_get());
	
	public final static sbsip_status_code SBSIP_SC_EXTENSION_REQUIRED = new sbsip_status_code("SBSIP_SC_EXTENSION_REQUIRED", sbsua2JNI.SBSIP_SC_EXTENSION_REQUIRED_get());
	
	public final static sbsip_status_code SBSIP_SC_SESSION_TIMER_TOO_SMALL = new sbsip_status_code("SBSIP_SC_SESSION_TIMER_TOO_SMALL", sbsua2JNI.SBSIP_SC_SESSION_TIMER_TOO_SMALL_get());
	
	public final static sbsip_status_code SBSIP_SC_INTERVAL_TOO_BRIEF = new sbsip_status_code("SBSIP_SC_INTERVAL_TOO_BRIEF", sbsua2JNI.SBSIP_SC_INTERVAL_TOO_BRIEF_get());
	
	public final static sbsip_status_code SBSIP_SC_TEMPORARILY_UNAVAILABLE = new sbsip_status_code("SBSIP_SC_TEMPORARILY_UNAVAILABLE", sbsua2JNI.SBSIP_SC_TEMPORARILY_UNAVAILABLE_get());
	
	public final static sbsip_status_code SBSIP_SC_CALL_TSX_DOES_NOT_EXIST = new sbsip_status_code("SBSIP_SC_CALL_TSX_DOES_NOT_EXIST", sbsua2JNI.SBSIP_SC_CALL_TSX_DOES_NOT_EXIST_get());
	
	public final static sbsip_status_code SBSIP_SC_LOOP_DETECTED = new sbsip_status_code("SBSIP_SC_LOOP_DETECTED", sbsua2JNI.SBSIP_SC_LOOP_DETECTED_get());
	
	public final static sbsip_status_code SBSIP_SC_TOO_MANY_HOPS = new sbsip_status_code("SBSIP_SC_TOO_MANY_HOPS", sbsua2JNI.SBSIP_SC_TOO_MANY_HOPS_get());
	
	public final static sbsip_status_code SBSIP_SC_ADDRESS_INCOMPLETE = new sbsip_status_code("SBSIP_SC_ADDRESS_INCOMPLETE", sbsua2JNI.SBSIP_SC_ADDRESS_INCOMPLETE_get());
	
	/**
	 * The field and its name string both read SBSIP_AC_AMBIGUOUS, so toString returns that
	 * spelling; like every constant it must also appear in swigValues, or swigToEnum can never
	 * return it.
	 */
	public final static sbsip_status_code SBSIP_AC_AMBIGUOUS = new sbsip_status_code("SBSIP_AC_AMBIGUOUS", sbsua2JNI.SBSIP_AC_AMBIGUOUS_get());
	
	public final static sbsip_status_code SBSIP_SC_BUSY_HERE = new sbsip_status_code("SBSIP_SC_BUSY_HERE", sbsua2JNI.SBSIP_SC_BUSY_HERE_get());
	
	public final static sbsip_status_code SBSIP_SC_REQUEST_TERMINATED = new sbsip_status_code("SBSIP_SC_REQUEST_TERMINATED", sbsua2JNI.SBSIP_SC_REQUEST_TERMINATED_get());
	
	public final static sbsip_status_code SBSIP_SC_NOT_ACCEPTABLE_HERE = new sbsip_status_code("SBSIP_SC_NOT_ACCEPTABLE_HERE", sbsua2JNI.SBSIP_SC_NOT_ACCEPTABLE_HERE_get());
	
	public final static sbsip_status_code SBSIP_SC_BAD_EVENT = new sbsip_status_code("SBSIP_SC_BAD_EVENT", sbsua2JNI.SBSIP_SC_BAD_EVENT_get());
	
	public final static sbsip_status_code SBSIP_SC_REQUEST_UPDATED = new sbsip_status_code("SBSIP_SC_REQUEST_UPDATED", sbsua2JNI.SBSIP_SC_REQUEST_UPDATED_get());
	
	public final static sbsip_status_code SBSIP_SC_REQUEST_PENDING = new sbsip_status_code("SBSIP_SC_REQUEST_PENDING", sbsua2JNI.SBSIP_SC_REQUEST_PENDING_get());
	
	public final static sbsip_status_code SBSIP_SC_UNDECIPHERABLE = new sbsip_status_code("SBSIP_SC_UNDECIPHERABLE", sbsua2JNI.SBSIP_SC_UNDECIPHERABLE_get());
	
	public final static sbsip_status_code SBSIP_SC_INTERNAL_SERVER_ERROR = new sbsip_status_code("SBSIP_SC_INTERNAL_SERVER_ERROR", sbsua2JNI.SBSIP_SC_INTERNAL_SERVER_ERROR_get());
	
	public final static sbsip_status_code SBSIP_SC_NOT_IMPLEMENTED = new sbsip_status_code("SBSIP_SC_NOT_IMPLEMENTED", sbsua2JNI.SBSIP_SC_NOT_IMPLEMENTED_get());
	
	public final static sbsip_status_code SBSIP_SC_BAD_GATEWAY = new sbsip_status_code("SBSIP_SC_BAD_GATEWAY", sbsua2JNI.SBSIP_SC_BAD_GATEWAY_get());
	
	public final static sbsip_status_code SBSIP_SC_SERVICE_UNAVAILABLE = new sbsip_status_code("SBSIP_SC_SERVICE_UNAVAILABLE", sbsua2JNI.SBSIP_SC_SERVICE_UNAVAILABLE_get());
	
	public final static sbsip_status_code SBSIP_SC_SERVER_TIMEOUT = new sbsip_status_code("SBSIP_SC_SERVER_TIMEOUT", sbsua2JNI.SBSIP_SC_SERVER_TIMEOUT_get());
	
	public final static sbsip_status_code SBSIP_SC_VERSION_NOT_SUPPORTED = new sbsip_status_code("SBSIP_SC_VERSION_NOT_SUPPORTED", sbsua2JNI.SBSIP_SC_VERSION_NOT_SUPPORTED_get());
	
	public final static sbsip_status_code SBSIP_SC_MESSAGE_TOO_LARGE = new sbsip_status_code("SBSIP_SC_MESSAGE_TOO_LARGE", sbsua2JNI.SBSIP_SC_MESSAGE_TOO_LARGE_get());
	
	public final static sbsip_status_code SBSIP_SC_PRECONDITION_FAILURE = new sbsip_status_code("SBSIP_SC_PRECONDITION_FAILURE", sbsua2JNI.SBSIP_SC_PRECONDITION_FAILURE_get());
	
	public final static sbsip_status_code SBSIP_SC_BUSY_EVERYWHERE = new sbsip_status_code("SBSIP_SC_BUSY_EVERYWHERE", sbsua2JNI.SBSIP_SC_BUSY_EVERYWHERE_get());
	
	public final static sbsip_status_code SBSIP_SC_DECLINE = new sbsip_status_code("SBSIP_SC_DECLINE", sbsua2JNI.SBSIP_SC_DECLINE_get());
	
	public final static sbsip_status_code SBSIP_SC_DOES_NOT_EXIST_ANYWHERE = new sbsip_status_code("SBSIP_SC_DOES_NOT_EXIST_ANYWHERE", sbsua2JNI.SBSIP_SC_DOES_NOT_EXIST_ANYWHERE_get());
	
	public final static sbsip_status_code SBSIP_SC_NOT_ACCEPTABLE_ANYWHERE = new sbsip_status_code("SBSIP_SC_NOT_ACCEPTABLE_ANYWHERE", sbsua2JNI.SBSIP_SC_NOT_ACCEPTABLE_ANYWHERE_get());
	
	/**
	* SIP specific - transaction timeout error.
	*/
	public final static sbsip_status_code SBSIP_SC_TSX_TIMEOUT = new sbsip_status_code("SBSIP_SC_TSX_TIMEOUT", sbsua2JNI.SBSIP_SC_TSX_TIMEOUT_get());
	
	/**
	* SIP specific - Transport error.
	*/
	public final static sbsip_status_code SBSIP_SC_TSX_TRANSPORT_ERROR = new sbsip_status_code("SBSIP_SC_TSX_TRANSPORT_ERROR", sbsua2JNI.SBSIP_SC_TSX_TRANSPORT_ERROR_get());
	
	/**
	* Internal
	*/
	public final static sbsip_status_code SBSIP_SC__force_32bit = new sbsip_status_code("SBSIP_SC__force_32bit", sbsua2JNI.SBSIP_SC__force_32bit_get());

	/**
	 * Returns the int fixed at construction, which is the number to hand to the stack; nothing
	 * here stops two constants from carrying the same int.
	 */
	public final int swigValue() {
		return swigValue;
	}

	/**
	 * Gives the declared name rather than the number, so logging SBSIP_SC_BUSY_HERE shows
	 * "SBSIP_SC_BUSY_HERE"; call swigValue() for the number.
	 */
	public String toString() {
		return swigName;
	}

	/**
	 * Maps an int from the stack back to its constant: it first uses the value as an index into
	 * swigValues and accepts that slot only if the constant there carries the same value, then
	 * falls back to scanning all 58 entries. For example, 5 is found directly if swigValues[5]
	 * holds value 5; a value of 200 fails the bound check (200 is not below 58) and is found by
	 * the scan; a value no constant carries, including any negative one, ends in
	 * IllegalArgumentException.
	 */
	public static sbsip_status_code swigToEnum(int swigValue) {
		// The bound checks are tested before the array access, so a negative or too large value
		// moves on to the scan instead of raising ArrayIndexOutOfBoundsException.
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		// The scan runs in array order, so if two constants share a value the one listed first is
		// returned.
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		// The message holds the class, printed as "class " followed by its full name, and the
		// rejected value.
		throw new IllegalArgumentException("No enum " + sbsip_status_code.class + " with value " + swigValue);
	}

	/**
	 * Gives the new constant the current swigNext and then advances it, so constants built this
	 * way one after another get consecutive values, e.g. 7 then 8.
	 */
	private sbsip_status_code(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	/**
	 * Takes the value as given and moves swigNext one past it, so a name-only constant built next
	 * would follow on, e.g. 10 here and 11 for it.
	 */
	private sbsip_status_code(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue+1;
	}

	/**
	 * Copies another constant's value, making an alias that swigToEnum cannot tell apart from the
	 * original by value; swigNext moves one past that value.
	 */
	private sbsip_status_code(String swigName, sbsip_status_code swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	/**
	 * Lists all 58 constants in declaration order; it comes after them because static fields
	 * initialize top to bottom, so every entry is already non-null. A constant added above must be
	 * added here too, or swigToEnum throws for its value.
	 */
	private static sbsip_status_code[] swigValues = { SBSIP_SC_TRYING, SBSIP_SC_RINGING, SBSIP_SC_CALL_BEING_FORWARDED, SBSIP_SC_QUEUED, SBSIP_SC_PROGRESS, SBSIP_SC_OK, SBSIP_SC_ACCEPTED, SBSIP_SC_MULTIPLE_CHOICES, SBSIP_SC_MOVED_PERMANENTLY, SBSIP_SC_MOVED_TEMPORARILY, SBSIP_SC_USE_PROXY, SBSIP_SC_ALTERNATIVE_SERVICE, SBSIP_SC_BAD_REQUEST, SBSIP_SC_UNAUTHORIZED, SBSIP_SC_PAYMENT_REQUIRED, SBSIP_SC_FORBIDDEN, SBSIP_SC_NOT_FOUND, SBSIP_SC_METHOD_NOT_ALLOWED, SBSIP_SC_NOT_ACCEPTABLE, SBSIP_SC_PROXY_AUTHENTICATION_REQUIRED, SBSIP_SC_REQUEST_TIMEOUT, SBSIP_SC_GONE, SBSIP_SC_REQUEST_ENTITY_TOO_LARGE, SBSIP_SC_REQUEST_URI_TOO_LONG, SBSIP_SC_UNSUPPORTED_MEDIA_TYPE, SBSIP_SC_UNSUPPORTED_URI_SCHEME, SBSIP_SC_BAD_EXTENSION, SBSIP_SC_EXTENSION_REQUIRED, SBSIP_SC_SESSION_TIMER_TOO_SMALL, SBSIP_SC_INTERVAL_TOO_BRIEF, SBSIP_SC_TEMPORARILY_UNAVAILABLE, SBSIP_SC_CALL_TSX_DOES_NOT_EXIST, SBSIP_SC_LOOP_DETECTED, SBSIP_SC_TOO_MANY_HOPS, SBSIP_SC_ADDRESS_INCOMPLETE, SBSIP_AC_AMBIGUOUS, SBSIP_SC_BUSY_HERE, SBSIP_SC_REQUEST_TERMINATED, SBSIP_SC_NOT_ACCEPTABLE_HERE, SBSIP_SC_BAD_EVENT, SBSIP_SC_REQUEST_UPDATED, SBSIP_SC_REQUEST_PENDING, SBSIP_SC_UNDECIPHERABLE, SBSIP_SC_INTERNAL_SERVER_ERROR, SBSIP_SC_NOT_IMPLEMENTED, SBSIP_SC_BAD_GATEWAY, SBSIP_SC_SERVICE_UNAVAILABLE, SBSIP_SC_SERVER_TIMEOUT, SBSIP_SC_VERSION_NOT_SUPPORTED, SBSIP_SC_MESSAGE_TOO_LARGE, SBSIP_SC_PRECONDITION_FAILURE, SBSIP_SC_BUSY_EVERYWHERE, SBSIP_SC_DECLINE, SBSIP_SC_DOES_NOT_EXIST_ANYWHERE, SBSIP_SC_NOT_ACCEPTABLE_ANYWHERE, SBSIP_SC_TSX_TIMEOUT, SBSIP_SC_TSX_TRANSPORT_ERROR, SBSIP_SC__force_32bit };
	/**
	 * This initializer runs only after all the constants have been built, so it sets swigNext back
	 * to 0 and whatever the constructors left there is discarded.
	 */
	private static int swigNext = 0;
	/**
	 * Final and set once per instance by whichever constructor built it; it is the number
	 * exchanged with the stack.
	 */
	private final int swigValue;
	private final String swigName;
}
