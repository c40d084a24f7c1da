package com.tencent.mm.sdk.modelbase;

/**
 * Messaging-app SDK stand-in: a request the app hands to the messaging app.
 */
public abstract class BaseReq {
}
