/*
 * Static helpers that start another activity and then override the pending transition, so that the
 * new screen enters with a chosen animation while the old one fades out. The animation can be a
 * slide from the right, a slide from the bottom or a slide from the left. Overloads that take a
 * Class build an explicit Intent for it, and overloads that take an Intent pass it through
 * unchanged. When finish is true, the caller is finished between the start and the override. The
 * Fragment variants launch through the fragment but set the animation on the host activity.
 */
package com.valrato.cc.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.valrato.cecelib.R;

public class ActivityTransitions {

    /**
     * Same as the three-argument overload with finish false, so the caller stays on the back
     * stack.
     */
    public static void startActivitySlideInRight(Activity activity, Class<?> targetActivity) {
        startActivitySlideInRight(activity, targetActivity, false);
    }

    /**
     * With finish true, the caller is finished after the new activity starts and before the
     * transition is overridden. The caller leaves the back stack, and the slide still applies to
     * this switch.
     */
    public static void startActivitySlideInRight(Activity activity, Class<?> targetActivity,boolean finish) {
        if(finish){
            activity.startActivity(new Intent(activity, targetActivity));
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }else{
            activity.startActivity(new Intent(activity, targetActivity));
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }

    /**
     * Uses the given Intent as is, so extras and flags set by the caller are kept. There is no
     * finish option.
     */
    public static void startActivitySlideInRight(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    public static void startActivityForResultSlideInRight(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    /**
     * The result reaches the calling activity's onActivityResult with requestCode, and the new
     * screen enters with the app's bottom_to_top animation.
     */
    public static void startActivityForResultSlideInBottom(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.bottom_to_top, android.R.anim.fade_out);
    }

    /**
     * Same finish handling as the Class-based startActivitySlideInRight, plus a request code for
     * the result.
     */
    public static void startActivityForResultSlideInRight(Activity activity, Class<?> targetActivity,
                                                   int requestCode,boolean finish) {
        if(finish){
            activity.startActivityForResult(new Intent(activity, targetActivity), requestCode);
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }else {

            activity.startActivityForResult(new Intent(activity, targetActivity), requestCode);
            activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }

    public static void startActivityForResultSlideInRight(Activity activity, Class<?> targetActivity,
                                                          int requestCode) {
        startActivityForResultSlideInRight(activity,targetActivity,requestCode,false);
    }

    /**
     * Bottom-to-top entry with the caller kept open.
     */
    public static void startActivityBottmoToTop(Activity activity,Class<?> from){
        startActivityBottmoToTop(activity,from,false);
    }

    public static void startActivityBottmoToTop(Activity activity,Class<?> from,boolean finish){
        if(finish){
            activity.startActivity(new Intent(activity, from));
            activity.finish();
            activity.overridePendingTransition(R.anim.bottom_to_top,android.R.anim.fade_out);
        }else {
            activity.startActivity(new Intent(activity, from));
            activity.overridePendingTransition(R.anim.bottom_to_top,android.R.anim.fade_out);
        }
    }

    public static void startActivityBottmoToTop(Activity activity,Intent intent){
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.bottom_to_top,android.R.anim.fade_out);
    }

    public static void startActivitySlideInLeft(Activity activity,Class<?> target){
        startActivitySlideInLeft(activity,target,false);
    }

    public static void startActivitySlideInLeft(Activity activity,Class<?> target,boolean finish){
        if(finish){
            activity.startActivity(new Intent(activity, target));
            activity.finish();
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }else {
            activity.startActivity(new Intent(activity, target));
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    /**
     * Unlike the Class overload, this uses the app's own slide_in_from_left animation rather than
     * the platform's slide_in_left.
     */
    public static void startActivitySlideInLeft(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_left, android.R.anim.fade_out);
    }

    /**
     * Answers the server's check: "0" asks the user to log in, "1" to bind a phone number.
     */
    public static void startActivityToLoginOrBindPhone(Activity activity, String from) {
        // Any value other than "0" or "1", including null, opens nothing. "0" starts
        // GuidActivityNew for a result with request code 7070, and "1" opens BindMbOrUnActivity
        // with no result.
        if ("0".equals(from)) {
            startActivityForResultSlideInRight(activity, com.valrato.cc.activity.GuidActivityNew.class, 7070);
        } else if ("1".equals(from)) {
            startActivityBottmoToTop(activity, com.valrato.cc.activity.BindMbOrUnActivity.class);
        }
    }

    /**
     * The fragment launches the intent, so the result returns to the fragment's onActivityResult.
     * The transition is overridden on the activity passed in, which is why that activity is given
     * alongside the fragment.
     */
    public static void startActivityForResultSlideInBottomInFragment(Fragment fragment,Activity activity,Intent intent,int requestCode){
        fragment.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.bottom_to_top,
                android.R.anim.fade_out);
    }
    public static void startActivityForResultSlideInRightInFragment(Fragment fragment, Activity activity, Intent intent, int requestCode) {
        fragment.startActivityForResult(intent,requestCode);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

    public static void startActivitySlideInRightInFragment(Fragment fragment, Activity activity, Intent intent) {
        fragment.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }
}
