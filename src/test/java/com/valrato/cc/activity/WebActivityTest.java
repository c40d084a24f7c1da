package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.fragment.RoomPeer;
import com.valrato.cc.util.ImagePicker;
import com.valrato.live.wxapi.WXEntryActivity;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.api.WebJsInterface;
import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.chart.ChartActivityTest;
import com.valrato.live.R;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Started once before the class and stopped after it; every page path is served by it.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A site page opened the way the app opens one (api().go), in the web screen. */
    private static WebActivity openPage(String path) {
        // go starts the screen from the application context, so the intent is read from the
        // application's shadow, not from an activity's.
        Accounts.api().go(RuntimeEnvironment.getApplication(), path, "资讯");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(WebActivity.class, intent);
    }

    /** What the page's script hands the "ceceapp" bridge when it loads. */
    private static String bridgeMessage(String url) throws Exception {
        // Fetches the page HTML and captures the first quoted argument of ceceapp.showMessage,
        // quotes included. The non-greedy match stops at the first closing quote that is followed
        // by ");".
        Matcher m = Pattern.compile("ceceapp\\.showMessage\\((\".*?\")\\);").matcher(TestServer.get(url));
        assertTrue(m.find());
        // Wrapping the captured literal in brackets and parsing it as a JSON array decodes its
        // escapes. For example, "{\"id\":1}" becomes {"id":1}.
        return new JSONArray("[" + m.group(1) + "]").getString(0);
    }

    @Test
    public void thePagesBridgeCallShowsTheLikeBarAndALikeIsCounted() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000501", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news1");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        WebJsInterface bridge = (WebJsInterface) shadowOf(webView).getJavascriptInterface("ceceapp");

        // The shadow WebView runs no script, so the test passes the bridge the message the page
        // would send on load.
        bridge.showMessage(bridgeMessage(url));
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_web_content).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.tv_wev_num).getVisibility());

        click(web, R.id.iv_web_like);
        awaitToast("点赞成功");
        // The result intent carries praise=true, which lets whoever opened the page know that a
        // like happened.
        assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("praise", false));
        // The page is fetched again, and the server's rendered count must now read "赞 1".
        assertTrue(TestServer.get(url).contains("赞 1"));
    }

    @Test
    public void aShareFromThePageIsReportedToTheServer() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000502", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news2");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // refId is URL-encoded because it is itself a path with a query string, placed inside the
        // link's query.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "cclive://share/wxtimeline?text=hi&refId=" + Uri.encode("/p_engine/apph5/page.php?id=news2"));
        // Waits on a static flag of WebActivity, which becomes true once the share has been
        // reported.
        TestServer.waitFor(() -> WebActivity.needReload);
        assertTrue(TestServer.get(url).contains("分享 1"));
    }

    @Test
    public void aShareThroughTheBoardIsReportedToTheServer() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000503", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news3");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The "all" target opens the share board instead of sharing at once.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "cclive://share/all?text=hi&refId=" + Uri.encode("/p_engine/apph5/page.php?id=news3"));
        UMCustomeShareActivity board = open(UMCustomeShareActivity.class, started(web, UMCustomeShareActivity.class));
        GridView targets = (GridView) board.findViewById(R.id.gridview_share);
        // Picks the grid item at position 3; the test then waits for the static shareRefId to be
        // cleared to null.
        shadowOf(targets).performItemClick(3);
        TestServer.waitFor(() -> WebActivity.shareRefId == null);
        assertTrue(board.isFinishing());
        assertTrue(TestServer.get(url).contains("分享 1"));
    }

    @Test
    public void aDiceLinkOpensTheDice() {
        Accounts.appReady();
        WebActivity web = openPage("/p_engine/apph5/page.php?id=dice");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        // true from shouldOverrideUrlLoading means the app handles the link itself instead of
        // loading it in the WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "cclive://find/dice"));
        started(web, DiceActivity.class);
    }

    /** Takes the photo the picker's camera item asks for, as the camera app writes it. */
    private static void takePhoto(WebActivity web) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The camera item starts a capture intent for a result, and its action must be
        // ACTION_IMAGE_CAPTURE.
        Intent camera = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Writes a 40 by 30 bitmap as a JPEG at quality 90 to ImagePicker.capturePath, the file
        // the capture intent is expected to fill.
        try (FileOutputStream out = new FileOutputStream(ImagePicker.capturePath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered with null data, so the screen has to read the photo from the
        // capture path.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** What the share service sends next, with the content the last screen set on it. */
    private static SocializeEntity shareContent() {
        // A one-element array lets the listener store the entity from inside an anonymous class,
        // where only effectively final locals can be used.
        SocializeEntity[] sent = new SocializeEntity[1];
        UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL).postShare(
                RuntimeEnvironment.getApplication(), SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
                        sent[0] = entity;
                    }
                });
        // Waits until onComplete has run, then returns the entity that was posted.
        TestServer.waitFor(() -> sent[0] != null);
        return sent[0];
    }

    /**
     * Hands the link to the page's WebViewClient and returns whether the app took it over.
     */
    private static boolean follow(WebActivity web, String link) {
        WebView webView = (WebView) web.findViewById(R.id.webview);
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
    }

    @Test
    public void aLinkToAnotherSiteLeavesTheBridgeBehind() {
        Accounts.appReady();
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news10");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        String own = shadowOf(webView).getLastLoadedUrl();
        assertNotNull(shadowOf(webView).getJavascriptInterface("ceceapp"));
        assertTrue(follow(web, "https://www.example.org/news.html"));
        // After a link to another site, the bridge is no longer attached to the WebView.
        assertNull(shadowOf(webView).getJavascriptInterface("ceceapp"));
        assertTrue(follow(web, own));
        // Following the page's own URL again attaches the bridge once more.
        assertNotNull(shadowOf(webView).getJavascriptInterface("ceceapp"));
    }

    @Test
    public void theBridgesImageUploadHandsThePageTheUploadedPhoto() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000541", "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news4");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        ((WebJsInterface) shadowOf(webView).getJavascriptInterface("ceceapp")).uploadImage("task7");
        takePhoto(web);
        TestServer.waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:getImageKey"));
        Matcher m = Pattern.compile("javascript:getImageKey\\('task7','(.*)'\\)")
                .matcher(shadowOf(webView).getLastLoadedUrl());
        assertTrue(m.matches());
        // The uploaded file counts if the server has it either under the key plus ".png" or under
        // the key alone.
        assertTrue(TestServer.get(m.group(1) + ".png").length() > 0 || TestServer.get(m.group(1)).length() > 0);
    }

    @Test
    public void anUploadWhoseTokenCannotBeHadClosesItsWaitDialog() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000548", "secret1");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news11");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        ((WebJsInterface) shadowOf(webView).getJavascriptInterface("ceceapp")).uploadImage("task8");
        String apiBase = ApiConfig.apiBase;
        // Binding port 0 gets a free local port, and closing the socket at the end of the try
        // leaves nothing listening there, so requests to apiBase fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiConfig.apiBase = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            takePhoto(web);
            Dialog wait = ShadowDialog.getLatestDialog();
            // The wait dialog must be showing right after the photo and must close once the token
            // request fails.
            assertTrue(wait.isShowing());
            TestServer.waitFor(() -> !wait.isShowing());
        } finally {
            // Restored even if an assertion fails, so later tests talk to the real test server.
            ApiConfig.apiBase = apiBase;
        }
    }

    @Test
    public void thePagesFileInputGetsAPhoto() throws Exception {
        Accounts.appReady();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news5");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        Uri[][] chosen = new Uri[1][];
        // The callback stores the chosen URIs; onShowFileChooser must return true, meaning the
        // screen takes charge of the chooser.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> chosen[0] = uris, null));
        takePhoto(web);
        // The first chosen URI must be the capture URI the photo was written to.
        assertEquals(ImagePicker.captureUri, chosen[0][0]);
    }

    @Test
    public void theBridgeEntersALiveRoom() throws Exception {
        RoomPeer host = RoomPeer.signUp(server, "13900000542");
        host.hostRoom("网页里的直播");
        Accounts.appReady();
        Accounts.signUp(server, "13900000543", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news6");
        WebJsInterface bridge = (WebJsInterface) shadowOf((WebView) web.findViewById(R.id.webview))
                .getJavascriptInterface("ceceapp");
        // The bridge takes a JSON string whose roomData is the host's room as listed by the peer.
        bridge.enterLive(new JSONObject().put("roomData", host.listed(host.roomId)).toString());
        TestServer.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        assertEquals(host.roomId, started(web, RoomChatActivity.class).getStringExtra("roomId"));
    }

    @Test
    public void theBridgeAsksForTheOwnProfileAndCanCloseThePage() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000544", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news7");
        WebJsInterface bridge = (WebJsInterface) shadowOf((WebView) web.findViewById(R.id.webview))
                .getJavascriptInterface("ceceapp");
        bridge.getSelfItemId();
        // getSelfItemId opens AddDocActivity with selfMode set to true.
        assertTrue(started(web, AddDocActivity.class).getBooleanExtra("selfMode", false));
        bridge.finish();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aChartLinkAsksForTheOwnProfileFirst() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000545", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news8");
        assertTrue(follow(web, "cclive://find/xp"));
        // The chart link first opens AddDocActivity for a result, with selfMode set.
        Intent add = shadowOf(web).getNextStartedActivityForResult().intent;
        assertTrue(add.getBooleanExtra("selfMode", false));
        // Feeding back result code 3001 with itemId "42" makes the screen start ChartActivity for
        // that item, with original set to true.
        shadowOf(web).receiveResult(add, 3001, new Intent().putExtra("itemId", "42"));
        Intent chart = started(web, ChartActivity.class);
        assertEquals("42", chart.getStringExtra("itemId"));
        assertTrue(chart.getBooleanExtra("original", false));
    }

    @Test
    public void friendsAndSearchLinks() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000546", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news9");
        assertTrue(follow(web, "cclive://friend/search"));
        started(web, FindPeopleWithId.class);

        assertTrue(follow(web, "cclive://find/cecefriends"));
        // This link starts its screen later, so the test waits before reading the intent.
        TestServer.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        Intent weixin = shadowOf(web).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), weixin.getComponent().getClassName());
        // The started screen is WXEntryActivity, with a sendauth_state of "bindwx".
        assertEquals("bindwx", weixin.getStringExtra("sendauth_state"));
    }

    @Test
    public void userPageLinksOpenTheProfiles() throws Exception {
        Accounts.appReady();
        String me = Accounts.signUp(server, "13900000547", "secret1").getString("userId");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news10");
        // The profile id comes from the query parameter id; the comment parameter does not change
        // which screen opens.
        assertTrue(follow(web, "cclive://user/home?id=77&comment=1"));
        assertEquals("77", started(web, UserInfoActivity.class).getStringExtra("id"));
        // Here the id is the path segment before "staffid".
        assertTrue(follow(web, "cclive://otherpage/78/staffid"));
        assertEquals("78", started(web, UserInfoActivity.class).getStringExtra("id"));
        assertTrue(follow(web, "cclive://selfpage/staffid"));
        Intent self = started(web, UserInfoActivity.class);
        // The selfpage link carries no id, so the screen uses the signed-up user's own userId and
        // sets isSelf.
        assertEquals(me, self.getStringExtra("id"));
        assertTrue(self.getBooleanExtra("isSelf", false));
    }

    @Test
    public void theShareAppLinkSharesTheAppThroughTheBoard() throws Exception {
        Accounts.appReady();
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news11");
        assertTrue(follow(web, "cclive://find/share/app"));
        // Sharing the app goes through OptionActivity with type "web_share", which then opens the
        // share board.
        Intent toOptions = started(web, OptionActivity.class);
        assertEquals("web_share", toOptions.getStringExtra("type"));
        OptionActivity options = open(OptionActivity.class, toOptions);
        UMCustomeShareActivity board = open(UMCustomeShareActivity.class, started(options, UMCustomeShareActivity.class));
        // Picking the grid item at position 0 closes the board. shareContent then shows the text
        // and link that the board set.
        shadowOf((GridView) board.findViewById(R.id.gridview_share)).performItemClick(0);
        TestServer.waitFor(board::isFinishing);
        SocializeEntity sent = shareContent();
        assertEquals("测测不错,快来下载吧!", sent.content);
        assertEquals("http://www.app.example/p_engine/app/live.php", sent.targetUrl);
    }

    @Test
    public void theTitleShareSendsAScreenshotOfThePage() throws Exception {
        Accounts.appReady();
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news12");
        click(web, R.id.tv_app_share);
        started(web, UMCustomeShareActivity.class);
        SocializeEntity sent = shareContent();
        // Pressing the title's share button saves a screenshot of the page to clipping/web.png in
        // the cache dir, and the posted image is that file's path.
        File shot = new File(web.getCacheDir(), "clipping/web.png");
        assertEquals(shot.getAbsolutePath(), sent.image);
        assertTrue(shot.exists());
        // The share link is the WebView's current URL.
        assertEquals(((WebView) web.findViewById(R.id.webview)).getUrl(), sent.targetUrl);
    }

    @Test
    public void aChartLinkOpensTheProfilesChart() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000504", "secret1");
        // Stores a chart profile under the id tsptlin, which the link below names.
        ChartActivityTest.store("tsptlin", "林", "f", 1990, 3, 15, 8, 30, 116.4, 39.9);
        WebActivity web = openPage("/p_engine/apph5/page.php?id=chart");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "cclive://find/xp/tsptlin"));
        ChartActivity chart = open(ChartActivity.class, started(web, ChartActivity.class));
        // The chart screen's request takes its chartId from the last path segment of the link.
        assertEquals("tsptlin", chart.chartRequest.chartId);
        // the Sun of 15 March 1990 in Pisces (L)
        assertEquals("L", chart.chartData.getJSONObject("data").getJSONObject("p").getJSONObject("a_1").getString("s"));
    }
}
