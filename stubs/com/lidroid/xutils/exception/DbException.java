/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by Maven Central): the database error
 * that every DbUtils call declares.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
