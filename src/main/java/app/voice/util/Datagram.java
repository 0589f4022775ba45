/*
 * Big-endian reader and writer over a byte array with a single cursor, readPos, that both reads
 * and writes advance. offset marks where this view starts in the array. slice() makes a view
 * starting at the current cursor over the same array, so writes through either view show in both.
 * Relative methods check bounds and throw IndexOutOfBoundsException before touching the array;
 * getChar and putChar take an index from the view's start and leave the cursor alone.
 */
package app.voice.util;

public class Datagram {
	private byte[] data = null;

	private int readPos = 0;

	private int offset = 0;

	public static Datagram allocate(int size) {
		Datagram datagram = new Datagram();
		datagram.data = new byte[size];
		datagram.readPos = 0;
		datagram.offset = 0;
		return datagram;
	}

	/**
	 * Keeps the given array itself rather than a copy, with the cursor at 0.
	 */
	public static Datagram wrap(byte[] buffer) {
		Datagram datagram = new Datagram();
		datagram.data = buffer;
		datagram.readPos = 0;
		datagram.offset = 0;
		return datagram;
	}

	/**
	 * Throws on a slice, because the raw array would not begin at this view's data.
	 */
	public byte[] array() {
		if (this.offset != 0)
			throw new IllegalStateException();
		return this.data;
	}

	public byte readByte() {
		if (this.offset + this.readPos + 1 > this.data.length)
			throw new IndexOutOfBoundsException();
		byte value = this.data[(this.offset + this.readPos)];
		this.readPos += 1;
		return value;
	}

	/**
	 * Copies min(remaining, buffer.length) bytes and never throws for a short datagram; comparing
	 * position() before and after gives the count read.
	 */
	public void readBytes(byte[] buffer) {
		int count = remaining();
		if (count > buffer.length)
			count = buffer.length;
		System.arraycopy(this.data, this.offset + this.readPos,
				buffer, 0, count);
		this.readPos += count;
	}

	public char readChar() {
		if (this.offset + this.readPos + 2 > this.data.length)
			throw new IndexOutOfBoundsException();
		// The high byte is sign-extended by the shift, and the short cast drops the extra bits.
		// Example: bytes FF 01 give -256 + 1 = -255, which becomes short and char 0xFF01.
		char value = (char) ((short) ((this.data[(this.offset + this.readPos)] << 8) + (this.data[(this.offset
				+ this.readPos + 1)] & 0xFF)));
		this.readPos += 2;
		return value;
	}

	public char getChar(int index) {
		if (this.offset + index + 2 > this.data.length)
			throw new IndexOutOfBoundsException();
		char value = (char) ((short) ((this.data[(this.offset + index)] << 8) + (this.data[(this.offset
				+ index + 1)] & 0xFF)));
		return value;
	}

	public int readInt() {
		if (this.offset + this.readPos + 4 > this.data.length)
			throw new IndexOutOfBoundsException();
		// Only the top byte is left unmasked, because its sign bits are shifted out. Example: 12
		// 34 56 78 gives 0x12345678, and 80 00 00 01 gives Integer.MIN_VALUE + 1.
		int value = (this.data[(this.offset + this.readPos)] << 24)
				+ ((this.data[(this.offset + this.readPos + 1)] & 0xFF) << 16)
				+ ((this.data[(this.offset + this.readPos + 2)] & 0xFF) << 8)
				+ (this.data[(this.offset + this.readPos + 3)] & 0xFF);
		this.readPos += 4;
		return value;
	}

	public short readShort() {
		if (this.offset + this.readPos + 2 > this.data.length)
			throw new IndexOutOfBoundsException();
		short value = (short) ((this.data[(this.offset + this.readPos)] << 8) + (this.data[(this.offset
				+ this.readPos + 1)] & 0xFF));
		this.readPos += 2;
		return value;
	}

	public boolean hasRemaining() {
		return this.offset + this.readPos < this.data.length;
	}

	public int position() {
		return this.readPos;
	}

	public void writeByte(byte value) {
		if (this.offset + this.readPos + 1 > this.data.length)
			throw new IndexOutOfBoundsException();
		this.data[(this.offset + this.readPos++)] = value;
	}

	public void writeBytes(byte[] buffer) {
		if (this.offset + this.readPos + buffer.length > this.data.length)
			throw new IndexOutOfBoundsException();
		System.arraycopy(buffer, 0, this.data, this.offset
				+ this.readPos, buffer.length);
		this.readPos += buffer.length;
	}

	public void writeChar(char value) {
		if (this.offset + this.readPos + 2 > this.data.length)
			throw new IndexOutOfBoundsException();
		this.data[(this.offset + this.readPos++)] = (byte) ((short) value >> 8);
		this.data[(this.offset + this.readPos++)] = (byte) value;
	}

	public void putChar(int index, char value) {
		if (this.offset + index + 2 > this.data.length)
			throw new IndexOutOfBoundsException();
		this.data[(this.offset + index)] = (byte) ((short) value >> 8);
		this.data[(this.offset + index + 1)] = (byte) value;
	}

	public void writeInt(int value) {
		if (this.offset + this.readPos + 4 > this.data.length)
			throw new IndexOutOfBoundsException();
		this.data[(this.offset + this.readPos++)] = (byte) (value >> 24);
		this.data[(this.offset + this.readPos++)] = (byte) (value >> 16 & 0xFF);
		this.data[(this.offset + this.readPos++)] = (byte) (value >> 8 & 0xFF);
		this.data[(this.offset + this.readPos++)] = (byte) (value & 0xFF);
	}

	/**
	 * Counts from the cursor to the array end, the same span that hasRemaining tests and readBytes
	 * copies.
	 */
	public int remaining() {
		return this.data.length - this.offset - this.readPos;
	}

	public Datagram slice() {
		Datagram datagram = new Datagram();
		datagram.data = this.data;
		datagram.readPos = 0;
		datagram.offset = this.offset + this.readPos;
		return datagram;
	}
}
