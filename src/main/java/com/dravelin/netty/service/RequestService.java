package com.dravelin.netty.service;

import com.alibaba.fastjson.JSONObject;
import com.dravelin.bean.Message;
import com.dravelin.util.SystemUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RequestService {
    private static final SecureRandom random = new SecureRandom();

    /**
     * Adds timestamp, nonce and a signature: the SHA-256 of timestamp, nonce and data, in hex, so
     * that a receiver holding the message can compute it again.
     */
    public static void addValidateFields(JSONObject jo) {
        long timestamp = System.currentTimeMillis();
        long nonce = random.nextLong();
        jo.put(Message.Timestamp, timestamp);
        jo.put(Message.Nonce, nonce);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((timestamp + "" + nonce + jo.getString(Message.DATA)).getBytes(StandardCharsets.UTF_8));
            jo.put(Message.Signature, SystemUtil.bytesToHexString(hash));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
