package com.umeng.socialize.exception;

/**
 * Social share/sign-in service stand-in: a failed sign-in.
 */
public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
