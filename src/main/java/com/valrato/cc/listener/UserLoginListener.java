/*
 * Callback run on user login; it has no parameters.
 */
package com.valrato.cc.listener;

/**
 * 用户登录监听
 * 
 * */
public interface UserLoginListener {

	public void userLogin();
}
