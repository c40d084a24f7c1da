package com.tencent.mm.sdk.modelbase;

/**
 * Messaging-app SDK stand-in: an answer the messaging app hands back to the app.
 */
public abstract class BaseResp {
}
