/*
 * Callback run when a user logs in; it takes no arguments.
 */
package com.valrato.cc.listener;

/**
 * 用户登录回调
 *
 * */
public interface LoginCallback {

	public void userLogin();
}
