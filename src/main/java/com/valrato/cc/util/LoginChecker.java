/*
 * Treats the user as logged in when the userName config value is non-null and not blank after
 * trimming.
 */
package com.valrato.cc.util;

/**
 * 检查是否登录
 **/
public class LoginChecker {

    public static boolean checkIsLogin() {
        String username = AppConfig.var("userName");
        if(username == null || username.trim().equals("")){
            return false;
        }
        return true;
    }

}
