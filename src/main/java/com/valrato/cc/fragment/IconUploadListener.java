/*
 * Passes an image upload result on to the homepage. Only a successful upload hands its key to
 * uploadIcon; failed uploads are ignored without any message.
 */
package com.valrato.cc.fragment;

import android.util.Log;

import com.valrato.cc.listener.UserIconUploadListener;

class IconUploadListener implements UserIconUploadListener {
    final PersonalHomepageFragment fragment;

    IconUploadListener(PersonalHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userUploadIcon(String imageKey, boolean succ) {
        if (succ) {
            Log.d("userid", "key " + imageKey);
            fragment.uploadIcon(imageKey);
        }
    }
}
