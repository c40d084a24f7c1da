package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Messaging-app SDK stand-in: the sign-in request (the scope asked for and a state echoed back) and
 * its answer (the grant code and the request's state).
 */
public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    /**
     * Lacks the SDK answer's errCode, so nothing here marks a refused or cancelled sign-in.
     */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
