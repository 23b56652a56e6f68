package com.dravelin.bean;

/**
 * A compare request: two faces, each with its type, 1 an image and 2 a template.
 */
public class ClientRequest extends Request {
    private byte[] face1;
    private byte[] face2;
    private int type1;
    private int type2;

    /**
     * The body length written before the body: type byte, connid, two type bytes, and each face
     * with its length.
     */
    public int getRequestSize() {
        return 1 + 4 + 1 + 1 + 4 + face1.length + 4 + face2.length;
    }

    public byte[] getFace1() {
        return face1;
    }

    public void setFace1(byte[] face1) {
        this.face1 = face1;
    }

    public byte[] getFace2() {
        return face2;
    }

    public void setFace2(byte[] face2) {
        this.face2 = face2;
    }

    public int getType1() {
        return type1;
    }

    public void setType1(int type1) {
        this.type1 = type1;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }
}
