package app.autodiscovery;

import app.image.AppUtils;
import app.udp.UdpClient;

import java.net.UnknownHostException;

/**
 * MessageSender is a Runnable that sends a single UDP message to the given
 * address and port.
 */

class MessageSender implements Runnable {
	private  int port;
	private String address, message, label;
	
	MessageSender(String message, String address, int port, String label) {
		this.message = message;
		this.address = address;
		this.port = port;
		this.label = label;
	}

	@Override
	public void run() {
		// A new UdpClient is made for every send, so one sender run holds no state for later runs.
		UdpClient udpClient = new UdpClient();
		try {
			AppUtils.logInfo("AutoDiscovery", "Sending " + label + ": " + message.toString());
			udpClient.send(message, address, port);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}
}
