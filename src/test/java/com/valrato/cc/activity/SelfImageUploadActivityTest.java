/*
 * Covers changing the avatar: the upload screen takes a picture from the gallery or the camera,
 * sends it to the crop screen and uploads the crop. pickAndCrop plays the gallery path. It serves
 * a generated red PNG through the shadow content resolver, feeds each screen's result into the
 * next and waits until the upload screen finishes. The main test then follows the new icon id into
 * the account screen, the server, the user's own page, the full-size viewer and the main tab's
 * avatar, whose colour must stay red.
 */
package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrato.cc.NativeGraphics;
import com.valrato.cc.TestServer;
import com.valrato.cc.fragment.PersonalHomepageFragmentTest;
import com.valrato.cc.util.AppConfig;
import com.valrato.live.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SelfImageUploadActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Opens the upload screen as the intent starts it; the user picks a picture from the gallery and
     * crops it, and the screen uploads it and finishes with its result.
     */
    public static SelfImageUploadActivity pickAndCrop(Intent toUpload) {
        // A solid red 300 by 200 picture makes the final colour check meaningful however it is
        // scaled or cropped.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Any content URI works, as long as the same one is registered with the resolver and
        // returned as the pick result.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        // The token is kept in a static field; one from an earlier test's server is dropped, so the
        // wait is for the one this screen asks for.
        SelfImageUploadActivity.uploadToken = null;
        SelfImageUploadActivity upload = open(SelfImageUploadActivity.class, toUpload);
        // Picking before the token arrives would leave the upload with nothing to send.
        TestServer.waitFor(() -> SelfImageUploadActivity.uploadToken != null);
        click(upload, R.id.tv_select_image);
        // The gallery is launched for a result, and the test answers it as the gallery would, with
        // the picked URI as data.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent toCrop = started(upload, CustomCropActivity.class);
        CustomCropActivity crop = open(CustomCropActivity.class, toCrop);
        click(crop, R.id.crop);
        // The crop screen's own result code and intent are relayed unchanged, as the platform
        // would deliver them to the screen that started it.
        shadowOf(upload).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Finishing marks the end of the upload, and the screen's result is read only after that.
        TestServer.waitFor(upload::isFinishing);
        return upload;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAvatarPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        NativeGraphics.lookUpClasses();
        Accounts.appReady();
        Accounts.signUp(server, "13900000601", "secret1");
        AccountManagerActivity account = open(AccountManagerActivity.class, null);
        click(account, R.id.rl_icon);
        Intent toUpload = started(account, SelfImageUploadActivity.class);
        SelfImageUploadActivity upload = pickAndCrop(toUpload);
        // 9092 is the result code the upload screen sets, and the same code is passed back to the
        // account screen below.
        assertEquals(9092, shadowOf(upload).getResultCode());
        Intent uploaded = shadowOf(upload).getResultIntent();
        assertTrue(uploaded.getBooleanExtra("isSuccess", false));

        ImageView icon = (ImageView) account.findViewById(R.id.iv_user_icon);
        // The drawable is kept so the wait can tell a new icon from the one already shown.
        Drawable before = icon.getDrawable();
        shadowOf(account).receiveResult(toUpload, 9092, uploaded);
        // The account screen stores the uploaded key as iconId once it has handled the result.
        TestServer.waitFor(() -> uploaded.getStringExtra("key").equals(AppConfig.var("iconId")));
        // The server must serve the picture under the key with a .png suffix and a non-empty body.
        assertTrue(TestServer.get(server.getUrl() + "/" + AppConfig.var("iconId") + ".png").length() > 0);
        TestServer.waitFor(() -> icon.getDrawable() != null && icon.getDrawable() != before);

        // isSelf together with the signed-in user's id opens the user's own page, whose image URL
        // must name the new key.
        UserInfoActivity self = open(UserInfoActivity.class,
                new Intent().putExtra("id", AppConfig.getUserId()).putExtra("isSelf", true));
        TestServer.waitFor(() -> self.imageUrl != null);
        assertTrue(self.imageUrl.contains(AppConfig.var("iconId")));
        click(self, R.id.iv_myself_icon);
        ImageShowActivity full = open(ImageShowActivity.class, started(self, ImageShowActivity.class));
        ImageView shown = (ImageView) full.findViewById(R.id.iv_image_show);
        TestServer.waitFor(() -> shown.getDrawable() != null);

        MainActivity main = open(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.tbv_main)).getChildAt(1).performClick();
        ImageView mine = (ImageView) main.findViewById(R.id.iv_myself_icon);
        // The second tab of the main screen holds the personal homepage, and its avatar must be
        // drawn close to the red picture.
        TestServer.waitFor(() -> PersonalHomepageFragmentTest.near(PersonalHomepageFragmentTest.shown(mine), Color.RED));
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesToCropping() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000602", "secret1");
        AccountManagerActivity account = open(AccountManagerActivity.class, null);
        click(account, R.id.rl_icon);
        SelfImageUploadActivity upload = open(SelfImageUploadActivity.class, started(account, SelfImageUploadActivity.class));
        click(upload, R.id.tv_taking_photo);
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app wrote the photo to the file it was given and answers with an empty intent.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent toCrop = started(upload, CustomCropActivity.class);
        // The crop screen gets the same location the camera was told to write to, as a string in
        // its "uri" extra.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString(), toCrop.getStringExtra("uri"));
    }
}
