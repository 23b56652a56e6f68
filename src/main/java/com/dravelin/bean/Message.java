/*
 * Holds fourteen string constants, each a lowercase key name such as status, conn_id or signature,
 * so code can share one spelling of each key.
 */
package com.dravelin.bean;

public class  Message  {
    public static final String MessageType = "message_type" ;
    public static final String Status = "status" ;
    public static final String StatusMessage = "status_message" ;
    public static final String DATA = "data" ;
    public static final String ConnId = "conn_id" ;
    public static final String Score = "score" ;
    /**
     * Verify1 and Verify2 hold face1 and face2, so match keys by these values, not by the
     * identifiers.
     */
    public static final String Verify1 = "face1" ;
    public static final String Verify2 = "face2" ;
    public static final String Type1 = "type1" ;
    public static final String Type2 = "type2" ;
    public static final String Timestamp = "timestamp" ;
    public static final String Nonce = "nonce" ;
    public static final String Signature = "signature";
    public static final String AliveTime = "alivetime";
}
