/*
 * Byte helpers for the wire format: a big-endian int as four bytes, which builds the version
 * prefix, lowercase hex as used for signatures, and a copied slice of an array.
 */
package com.dravelin.util;

public class SystemUtil {

    /**
     * 4 bytes, big-endian, as DataOutputStream.writeInt writes them.
     */
    public static byte[] int2byte(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder sb = new StringBuilder();
        for (byte b : src) {
            // Masking with 0xff turns a negative byte into 0 to 255, so -1 prints as ff and every
            // byte gives exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * count bytes of src from begin.
     */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }
}
