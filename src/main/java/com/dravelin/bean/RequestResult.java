package com.dravelin.bean;

import com.dravelin.exception.ParseResultException;

import java.nio.ByteBuffer;

/**
 * One reply: state 0 is ok, else a Status code. The payload is the score of a compare, or the
 * template of a template request.
 */
public class RequestResult {
    public int connid;
    public int message_type;
    private byte resultState;
    private byte[] result;

    public RequestResult(int connid, int message_type, byte resultState, byte[] result) {
        this.connid = connid;
        this.message_type = message_type;
        this.resultState = resultState;
        this.result = result;
    }

    public byte getResultState() {
        return resultState;
    }

    public byte[] getResult() {
        return result;
    }

    /**
     * The score as a 4-byte big-endian float.
     */
    public float getFloatScore() throws ParseResultException {
        if (result == null || result.length != 4) {
            throw new ParseResultException("No score in result, state " + resultState);
        }
        return ByteBuffer.wrap(result).getFloat();
    }
}
