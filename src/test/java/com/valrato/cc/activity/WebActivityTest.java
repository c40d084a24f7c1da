package com.valrato.cc.activity;

import static com.valrato.cc.activity.Accounts.awaitToast;
import static com.valrato.cc.activity.Accounts.click;
import static com.valrato.cc.activity.Accounts.open;
import static com.valrato.cc.activity.Accounts.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.valrato.cc.TestServer;
import com.valrato.cc.api.WebJsInterface;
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
        Accounts.api().go(RuntimeEnvironment.getApplication(), path, "资讯");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return open(WebActivity.class, intent);
    }

    /** What the page's script hands the "ceceapp" bridge when it loads. */
    private static String bridgeMessage(String url) throws Exception {
        Matcher m = Pattern.compile("ceceapp\\.showMessage\\((\".*?\")\\);").matcher(TestServer.get(url));
        assertTrue(m.find());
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

        bridge.showMessage(bridgeMessage(url));
        assertEquals(View.VISIBLE, web.findViewById(R.id.rl_web_content).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.tv_wev_num).getVisibility());

        click(web, R.id.iv_web_like);
        awaitToast("点赞成功");
        assertTrue(shadowOf(web).getResultIntent().getBooleanExtra("praise", false));
        assertTrue(TestServer.get(url).contains("赞 1"));
    }

    @Test
    public void aShareFromThePageIsReportedToTheServer() throws Exception {
        Accounts.appReady();
        Accounts.signUp(server, "13900000502", "secret1");
        WebActivity web = openPage("/p_engine/apph5/page.php?id=news2");
        WebView webView = (WebView) web.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "cclive://share/wxtimeline?text=hi&refId=" + Uri.encode("/p_engine/apph5/page.php?id=news2"));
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
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "cclive://share/all?text=hi&refId=" + Uri.encode("/p_engine/apph5/page.php?id=news3"));
        UMCustomeShareActivity board = open(UMCustomeShareActivity.class, started(web, UMCustomeShareActivity.class));
        GridView targets = (GridView) board.findViewById(R.id.gridview_share);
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
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "cclive://find/dice"));
        started(web, DiceActivity.class);
    }
}
