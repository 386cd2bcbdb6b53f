package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the push SDK's client (the SDK and its push channel are not served). initialize
 * makes this device's client id; the registered service gets that id, and each payload that
 * pushMessage hands on, as the push channel would deliver it.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String clientId;
    private Class<? extends GTIntentService> serviceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        clientId = UUID.randomUUID().toString().replace("-", "");
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.serviceClass = serviceClass;
        context.startService(new Intent(context, serviceClass).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    public String getClientid(Context context) {
        return clientId;
    }

    /**
     * Delivers a message payload to the registered service, as one arriving from the platform.
     */
    public void pushMessage(Context context, byte[] payload) {
        if (serviceClass != null) {
            context.startService(new Intent(context, serviceClass).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        }
    }
}
