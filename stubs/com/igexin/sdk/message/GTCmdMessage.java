package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's command result (the SDK is not served); the stand-in sends none.
 */
public class GTCmdMessage {
}
