/*
 * Wraps the stack's transport capability flags as three singleton objects whose ints are read from
 * sbsua2JNI during class initialization. swigValue() gives the int out, swigToEnum maps an int
 * back, and toString gives the name, exactly as in sbsip_status_code.
 */
package com.sb.sdk.sipmanager.sipstack;

/**
 * Transport capabilities flags.
 */
public final class sbsip_transport_flags_e {
	/**
	* The transport has reliable delivery, e.g. TCP.
	*/
	public final static sbsip_transport_flags_e SBSIP_TRANSPORT_RELIABLE = new sbsip_transport_flags_e("SBSIP_TRANSPORT_RELIABLE", sbsua2JNI.SBSIP_TRANSPORT_RELIABLE_get());
	
	/**
	* The transport is secure, e.g. TLS or SIP/SCTP
	*/
	public final static sbsip_transport_flags_e SBSIP_TRANSPORT_SECURE = new sbsip_transport_flags_e("SBSIP_TRANSPORT_SECURE", sbsua2JNI.SBSIP_TRANSPORT_SECURE_get());
	
	/**
	* The transport is datagram based, e.g. UDP
	*/
	public final static sbsip_transport_flags_e SBSIP_TRANSPORT_DATAGRAM = new sbsip_transport_flags_e("SBSIP_TRANSPORT_DATAGRAM", sbsua2JNI.SBSIP_TRANSPORT_DATAGRAM_get());

	public final int swigValue() {
		return swigValue;
	}

	public String toString() {
		return swigName;
	}

	/**
	 * Only an exact match succeeds: any int equal to none of the three constants' values throws
	 * IllegalArgumentException, and with a table of three the direct index try and the scan cost
	 * about the same.
	 */
	public static sbsip_transport_flags_e swigToEnum(int swigValue) {
		if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
			return swigValues[swigValue];
		for (int i = 0; i < swigValues.length; i++)
			if (swigValues[i].swigValue == swigValue)
				return swigValues[i];
		throw new IllegalArgumentException("No enum " + sbsip_transport_flags_e.class + " with value " + swigValue);
	}

	private sbsip_transport_flags_e(String swigName) {
		this.swigName = swigName;
		this.swigValue = swigNext++;
	}

	private sbsip_transport_flags_e(String swigName, int swigValue) {
		this.swigName = swigName;
		this.swigValue = swigValue;
		swigNext = swigValue+1;
	}

	private sbsip_transport_flags_e(String swigName, sbsip_transport_flags_e swigEnum) {
		this.swigName = swigName;
		this.swigValue = swigEnum.swigValue;
		swigNext = this.swigValue+1;
	}

	/**
	 * Must list all three constants; it is built after them because static fields initialize in
	 * written order, so no entry is null.
	 */
	private static sbsip_transport_flags_e[] swigValues = { SBSIP_TRANSPORT_RELIABLE, SBSIP_TRANSPORT_SECURE, SBSIP_TRANSPORT_DATAGRAM };
	/**
	 * Runs after the constants are built, resetting swigNext to 0.
	 */
	private static int swigNext = 0;
	private final int swigValue;
	private final String swigName;
}
