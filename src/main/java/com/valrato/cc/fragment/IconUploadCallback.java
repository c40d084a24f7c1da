/*
 * Handles the server's reply after a new avatar id is submitted. On success it stores the id under
 * "iconId" and redisplays the avatar. A check result sends the user to login or phone binding, and
 * a failure toasts the server's message.
 */
package com.valrato.cc.fragment;

import android.util.Log;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;

import org.json.JSONObject;

class IconUploadCallback extends ApiCallback {
    final PersonalHomepageFragment fragment;
    final String iconId;

    IconUploadCallback(PersonalHomepageFragment fragment, String iconId) {
        this.fragment = fragment;
        this.iconId = iconId;
    }

    @Override
    public void success(JSONObject json) {

        ToastUtils.show(
                fragment.activity,
                "上传成功");
        AppConfig.setvar("iconId",
                iconId);
        Log.d("userid", iconId);
        // The URL is imagesBase + "/" + id + ".png". For example, id abc gives
        // <imagesBase>/abc.png.
        fragment.imageLoader.DisplayImage(
                ApiConfig.imagesBase + "/"
                        + iconId + ".png",
                fragment.iconView,
                false,
                fragment.activity);
    }

    @Override
    public void check(String comment) {
        ActivityTransitions.startActivityToLoginOrBindPhone(
                fragment.activity, comment);
    }

    @Override
    public void fail(String comment) {
        ToastUtils.show(fragment.activity,
                comment);
    }
}
