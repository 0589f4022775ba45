package app.autodiscovery;

/**
 * MessageType is an enum that documents the valid message types that may be 
 * included in a JSON-format message.
 */

public enum MessageType {
	/**
	 * Each constant's value matches its name, which is the string MessageHandler switches on in
	 * the "option" field.
	 */
	REQUEST_ENTRY("REQUEST_ENTRY"),
	ENTRY_RESPONSE("ENTRY_RESPONSE"),
	KEEPALIVE("KEEPALIVE");
	
	private String value;

	MessageType(String val) {
		value = val;
	} 
	String getValue() {
		return value;
	} 
}
