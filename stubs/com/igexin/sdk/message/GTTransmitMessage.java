package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's message (the SDK is not served): a payload handed on by PushManager.
 */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
