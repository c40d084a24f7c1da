package com.umeng.socialize.bean;

/**
 * Social share/sign-in service stand-in: the kind of service asked of UMServiceFactory.
 */
public enum RequestType {
    SOCIAL
}
