package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Messaging-app SDK stand-in: what the app's entry activity answers to; handleIntent hands it the
 * messaging app's answer.
 */
public interface IWXAPIEventHandler {
    /**
     * The SDK's handler also has onReq, for requests the messaging app starts.
     */
    void onResp(BaseResp resp);
}
