/*
 * Base for packets read from the wire: fromBytes picks a subclass from the leading bits, and each
 * subclass supplies handle and deliver. The sequence also yields a call number through getNo. The
 * timestamp is a nullable Long that reads as 0 when unset.
 */
package app.voip.call;

import app.voice.util.Datagram;
import app.voice.util.BitReader;

/**
 * a base class for frames
 */
public abstract class Packet {

	public Call2 call;
	protected int sequence;
	protected boolean flagged;
	protected boolean acked;
	
	protected Long timestamp;
	protected Datagram reason;
	
	static final byte EMPTY_PAYLOAD[] = {};
	
	public static Packet fromBytes(final byte[] d) {
	
		Packet packet = null;
    	int type = BitReader.readBits(d, 0, 8);
    	
    	// A first byte of exactly 1 makes an AudioFrame2. Otherwise a second bit field read with
    	// BitReader gives a VoiceBatchFrame when it is zero and an AudioFrame3 when it is not. No
    	// call is passed to any of them.
    	if (type == 1) {
    		packet = new AudioFrame2(null, d);
    	} else {
        	type = BitReader.readBits(d, 1, 15);
        	if (type == 0) {
        		packet = new VoiceBatchFrame(d); 
        	} else {
        		packet = new AudioFrame3(null, d);
        	} 	
    	}

		return packet;
	}
	
	abstract void handle();
 
	abstract void deliver();

     /**
      * Keeps the low 16 bits of sequence as a char.
      */
     public Character getNo() { return new Character((char) (sequence & 0x0000ffff)); }

	/** the timestamp of the packet */
	Long getTimestamp() { return timestamp; }

	long getTimestampValue() { 
		return (this.timestamp != null) ? timestamp.longValue() : 0;
	}
	/**
	 * if the packet has been flagged
	 */
    public boolean isFlagged() { return flagged; }
    
    /** the timestamp to asign this packet */
    void setTimestamp(Long newTimestamp) { this.timestamp = newTimestamp; }
	
	void setTimestampValue(long newTimestamp) { 
		this.timestamp = new Long(newTimestamp);
	}
}
