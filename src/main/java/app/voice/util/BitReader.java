/*
 * Reads bit fields from a byte array, counting bits from the most significant bit of byte 0.
 */
package app.voice.util;

public abstract class BitReader {
    static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    public static short readBits(byte[] buffer, int bitOffset, int bitCount)
    {
        if (bitCount > 16)
            throw new IllegalArgumentException("Trying to copy " + bitCount + " into a short (16-bit)");
        int result = 0;
        if (buffer != null)
        {
            // Minus binds tighter than <<, so mask is 1 << (bitCount - 1). Example: buffer {0xB0},
            // offset 0, count 3 reads bits 1, 0, 1 and returns 5. A null buffer or a count of 0
            // gives 0.
            int mask = 1 << bitCount - 1;
            short s = 0;
            for (int count = 0; count < bitCount; count++)
            {
                if (readBit(buffer, bitOffset) > 0)
                    s |= mask;
                bitOffset++;
                mask = (short)(mask >>> 1);
            }
            result = s;
        }
        return (short)result;
    }

        /** Read a single bit from a packet of bytes */
    public static int readBit( byte[] buffer, int bitNumber ) {
        int actualByte = bitNumber / 8;
        int actualBit = bitNumber % 8;
        int mask = (byte)( 0x80 >>> actualBit );
        int val =  buffer[actualByte] & mask;
        // The byte cast makes bit 0's mask -128, so a set top bit yields a negative value that is
        // returned as 1. Other set bits return their mask (bit 2 gives 32), which is why readBits
        // tests > 0.
        if (val < 0)
            return 1;
        return val;
    }
}
