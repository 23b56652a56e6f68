package com.dravelin.hbve.protocol;

/**
 * One reply body: the header, then data, whose first byte is the state and the rest the payload.
 */
public class HBVEMessage {
    public Header header = new Header();
    public byte[] data;

    public static class Header {
        public byte messageType;
        public int connId;
    }
}
