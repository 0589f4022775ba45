/*
 * Parses each inbound UDP payload as JSON and routes it by its "option" value to the discovery
 * listener, logging it first. Entry requests, entry responses and keepalives each go to their own
 * handler. Entry responses are handled only while the shared static cachedInfo is non-null, and
 * ScanDelayTask clears that field after its two-second wait.
 */
package app.autodiscovery;

import app.image.AppUtils;
import app.udp.UdpResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MessageHandler inspects the contents of inbound UDP messages and forwards
 * the handling of them to the discoveryService object.
 */

class MessageHandler implements UdpResponseListener {
	
	final AutoDiscoveryListener discoveryService;
	
	MessageHandler(AutoDiscoveryListener discoveryService) {
		this.discoveryService = discoveryService; 
	}

	@Override
	public void onResponse(String response, String address) {
		try {
			JSONObject message = new JSONObject(response);

			// Payloads without an "option" key, and options other than the three cases below, are
			// dropped without any log line.
			if(message.has("option")) {
				String messageType = message.getString("option");
				
				switch(messageType) {
					case "REQUEST_ENTRY":
						AppUtils.logInfo("AutoDiscovery", " REQUEST_ENTRY received " + 
								response.length()+ " bytes from : " + address + " " + response);
						discoveryService.handleEntryRequest(message, address);
						break;
					case "ENTRY_RESPONSE":
						// responses arriving after the scan window has closed are only logged
						if(AutoDiscoveryListener.cachedInfo != null) {
							AppUtils.logInfo("AutoDiscovery", " ENTRY_RESPONSE received " + 
									response.length()+ " bytes from : " + address + " " + response );
							discoveryService.handleAddedProfiles(message, address);
						} else {
							AppUtils.logInfo("AutoDiscovery", " Late ENTRY_RESPONSE received " + 
									response.length()+ " bytes from : " + address + " " + response);
						}
						break;
					case "KEEPALIVE":
						AppUtils.logInfo("AutoDiscovery", " KEEP_ALIVE received " + 
								response.length()+ " bytes from : " + address + " " + response);
						discoveryService.handleUpdatedProfiles(message, address);
						break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
