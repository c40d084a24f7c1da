package com.valrato.cc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.view.PullableWebView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.api.WebJsInterface;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.chart.ChartActivity;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.CommonUtils2;
import com.valrato.cc.util.ImagePicker;
import com.valrato.cc.util.LoginChecker;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ShareHelper;
import com.valrato.cc.util.ShareUtils2;
import com.valrato.cc.util.SocialConfigHelper;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.ProgressWheel;
import com.valrato.live.R;

import app.chart.StringUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Every clickable view in bindListeners uses this activity as its listener, so onClick switches on
 * the view id; its result back to the caller is always code 10002 with resultIntent.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance; onResume reloads the page once when it is set and
	 * then clears it, so a later resume does not reload again.
	 */
	public static boolean needReload = false;
	private RelativeLayout errorTapLayout;
	TextView titleText2, shareButton;
	private ProgressWheel progressWheel;
	private RefreshReceiver refreshReceiver;
	ImageView likeButton, commentButton, shareImage;
	TextView numText;
	PullableWebView webView;
	PullToRefreshLayout refreshLayout;
	RelativeLayout commentLayout;
	RelativeLayout contentLayout;
	private RelativeLayout errorLayout;
	private TextView refreshButton;
	/**
	 * Compared with the "type" extra in onPageFinished; a match replaces whatever title the page
	 * produced.
	 */
	private static final String ROOM_TYPE_EIGHT = "eight_room";
	private static final String ROOM_TYPE_ZIWEI = "ziwei_room";
	/**
	 * Read from the launching Intent in loadIntentUrl and kept only for the title override in
	 * onPageFinished.
	 */
	private String type;
	/**
	 * Loaded lazily in onResume from the first stored Item3 row; while it is null, the lifenumber,
	 * bazi, ziwei, x27 and xp links open AddDocActivity in self mode instead of going on.
	 */
	private Item3 selfItem;
	private DbUtils selfItemDb;
	private WebJsInterface bridge;
	private final UMSocialService socialService = 
			UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Cleared by onReceivedError, set again by onPageFinished and by the manual-reload click,
	 * which decides whether the error layout stays visible.
	 */
	private boolean pageLoadedOk = true;
	/**
	 * Set by initWebView right after it blocks network images; the first progress callback
	 * unblocks them and clears the flag so this happens once.
	 */
	private boolean imagesBlocked = false;
	/**
	 * Returned with code 10002 when the screen closes; the 1101/3001 branch of onActivityResult
	 * adds the chosen "item" bundle to it.
	 */
	final Intent resultIntent = new Intent();
	/**
	 * Starts empty and is passed into the image slot of shareWithText by the iv_web_share click.
	 */
	String shareText = "";
	/**
	 * 打开的外链地址
	 */
	private String url, itemIdParam = "";
	public static String shareRefId;

	private boolean pendingLoad = true;
	private boolean pendingFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		initViews();
		bindListeners();
		initWebView();
		// 统一设置监听
		socialService.setGlobalConfig(SocialConfigHelper
				.getSocialConfig(this));

		// 设置新浪SSO handler，用户进行Sso授权 ，回调
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());
		url = getIntent().getStringExtra("url");
		if(!TextUtils.isEmpty(url)) {
			// The "menu=none" flag is matched in plain or percent-encoded form, where %3d and %3D
			// both encode '='; for example "...?menu%3Dnone" matches the third test and hides the
			// share button.
			if (url.contains("menu=none")||url.contains("menu%3dnone")||url.contains("menu%3Dnone")) {
				shareButton.setVisibility(View.INVISIBLE);
			} else {
				shareButton.setVisibility(View.VISIBLE);
			}
		}
		loadIntentUrl();
		// 广播接收器，用来刷新页面数据
		refreshReceiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter("WebRefresh");
		// Any "WebRefresh" broadcast forces a page reload through RefreshReceiver; onDestroy
		// unregisters this same receiver.
		registerReceiver(refreshReceiver, intentFilter);
		
		// Assigned last in onCreate; onResume always runs after onCreate, so findFirst there sees
		// a set database.
		selfItemDb = DbCacheManager.getSelfItemDb();
	}

	/**
	 * Pull-down and pull-up are both enabled on the web view; WebRefreshListener gets this
	 * activity to act on.
	 */
	private void bindListeners() {
		shareButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		errorTapLayout.setOnClickListener(this);
		webView.setCanPullDown(true);
		webView.setCanPullUp(true);
		refreshLayout.setOnRefreshListener(new WebRefreshListener(this));
	}

	private void initViews() {

		titleText2 = (TextView) findViewById(R.id.tv_app_title);
		shareButton = (TextView) findViewById(R.id.tv_app_share);
		webView = (PullableWebView) findViewById(R.id.webview);
		errorLayout = (RelativeLayout) findViewById(R.id.webView_error_layout);
		refreshButton = (TextView) findViewById(R.id.webview_refersh);
		// Uses the same id as errorLayout, so both fields point to one view; tapping the error
		// screen takes the reload case in onClick.
		errorTapLayout = (RelativeLayout) findViewById(R.id.webView_error_layout);
		progressWheel = (ProgressWheel) findViewById(R.id.pb_webview);
		commentButton = (ImageView) findViewById(R.id.iv_web_comment);
		likeButton = (ImageView) findViewById(R.id.iv_web_like);
		shareImage = (ImageView) findViewById(R.id.iv_web_share);
		contentLayout = (RelativeLayout) findViewById(R.id.rl_web_content);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptrf_web_layout);
		numText = (TextView) findViewById(R.id.tv_wev_num);
		commentLayout = (RelativeLayout) findViewById(R.id.rl_web_comment);
		refreshLayout.setOverScroll(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if(selfItem==null) {
				selfItem = selfItemDb.findFirst(Item3.class);
			}
			if (needReload) {
				webView.reload();
				needReload = false;
			}
			// The static shareRefId is only read here; it is not reset, so a later resume reports
			// the same id again until a share link changes it.
			if (!TextUtils.isEmpty(shareRefId)) {
				api().afterShareRoom(shareRefId, new WebShareCallback2(this));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void initWebView() {
		try {
			bridge = new WebJsInterface(this);
			webView.getSettings().setUserAgentString(
					"xxlive_browser_android threadable "
							+ "Mozilla/5.0 (Linux; U; Android 2.2; en-gb; "
							+ "Nexus One Build/FRF50) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setAllowFileAccess(true);
			webView.getSettings().setBuiltInZoomControls(false);
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            // The bridge is attached to every page at first; loadPage then adds or removes it for
            // each URL it loads.
            webView.addJavascriptInterface(bridge, "ceceapp");
            webView.getSettings().setBlockNetworkImage(true);
            // 4.4 以下先不自动加载图片，页面加载完成后再打开
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            	webView.getSettings().setLoadsImagesAutomatically(true);
			}else{
				webView.getSettings().setLoadsImagesAutomatically(false);
			}
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            imagesBlocked = true;
			WebViewClient client;
			client = new PageWebViewClient();
			webView.setWebViewClient(client);
			webView.setWebChromeClient(new PageChromeClient());
			webView.setDownloadListener(new WebDownloadListener(this));
		} catch (Exception e) {
			SilentLog.e("webView", "initView", e);
		}
	}



	/**
	 * Loads a page; the "ceceapp" bridge is there for the app's own pages alone.
	 */
	private void loadPage(WebView view, String url) {
		if (url.startsWith(ApiConfig.siteBase) || url.startsWith("file:///android_asset/")) {
			view.addJavascriptInterface(bridge, "ceceapp");
		} else {
			view.removeJavascriptInterface("ceceapp");
		}
		view.loadUrl(url);
	}

	/**
	 * When both extras are present, the "url" page starts loading first and the inline "webData"
	 * load then replaces it. Inline HTML is loaded with an empty base URL and does not pass
	 * through loadPage.
	 */
	private void loadIntentUrl() {
		Intent intent = this.getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			if (url != null) {
				loadPage(webView, url);
			}
			String webData = intent.getStringExtra("webData");
			type = intent.getStringExtra("type");
			if(!TextUtils.isEmpty(webData)){
				webView.loadDataWithBaseURL("", webData, "text/html", "UTF-8", "");
				shareButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Does nothing when the view has no current URL. Otherwise it captures the web view's bitmap,
	 * saves it under the name "web" and shares the page URL with that file path as the image,
	 * using the text as both title and body.
	 */
	private void shareWithScreenshot(String shareText) {
		String shareUrl = webView.getUrl();
		if (shareUrl == null || shareUrl.equals("")) {
			return;
		} else {
			Bitmap bitmap = ShareUtils2.getRootBitmap(this, R.id.webview);
			String filePath = saveBitmap(bitmap, "web");
			ShareHelper.oneKeyShare(this, socialService, shareUrl, filePath, shareText, shareText, false);
		}
		
	}

	/**
	 * Same empty-URL guard as shareWithScreenshot; the second argument goes into the image slot of
	 * oneKeyShare, and the title is used as both title and body.
	 */
	private void shareWithText(String shareTitle, String shareImgUrl) {

		String shareUrl = webView.getUrl();
		if (shareUrl == null || shareUrl.equals("")) {
			return;
		} else {
			ShareHelper.oneKeyShare(this, socialService, shareUrl, shareImgUrl, shareTitle, shareTitle, false);
		}
	}

	@Override
	public void onBackPressed() {

		if (webView.canGoBack()) {
			webView.goBack();

		} else {
			setResult(10002, resultIntent);
			finish();
		}
	}

	/**
	 * Holds the page's pending file-input callback between loadImageChooser and the picker result
	 * in onActivityResult.
	 */
	private ValueCallback<Uri> filePathCallback;

	/**
	 * ImagePicker starts the gallery or camera; the result comes back to onActivityResult as
	 * request 3 (gallery) or request 2 (camera).
	 */
	public void loadImageChooser(ValueCallback<Uri> filePathCallback) {
		this.filePathCallback = filePathCallback;
		ImagePicker.selectImage(WebActivity.this, this.filePathCallback);
	}

	public void uploadImageInfo(String key, String fileName) {
		SilentLog.i("user", "uploadImageInfo------" + key);
		// Calls the page's getImageKey function with the file name first and the key second, each
		// inside single quotes.
		webView.loadUrl("javascript:getImageKey('" + fileName + "','" + key
				+ "')");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SilentLog.i("user", "requestCode" + requestCode + "resultCode"
				+ resultCode);
		if (requestCode == 20001 && resultCode == 20002) {
			String url = webView.getUrl();
			SilentLog.d("smsFromPhone",
					data.getStringExtra("itemId"));
			SilentLog.d("smsFromPhone", itemIdParam);
			// Example: with current URL "p?a=1" and returned itemId "42", the else branch stores
			// "&itemId=42" and loads "p?a=1&itemId=42". A later result "7" finds "itemId" in the
			// URL and replaces "&itemId=42" with "&itemId=7". replaceAll reads its first argument
			// as a regular expression.
			if (url.contains("itemId")) {
				url = url.replaceAll(itemIdParam, "&" + "itemId"
						+ "=" + data.getStringExtra("itemId"));
				itemIdParam = "&" + "itemId" + "="
						+ data.getStringExtra("itemId");
			} else {
				itemIdParam = "&" + "itemId" + "="
						+ data.getStringExtra("itemId");
				url = url + itemIdParam;
			}
			SilentLog.d("smsFromPhone", url);
			webView.loadUrl(url);
		}else if(requestCode==1101&&resultCode==3001){
			Bundle bundle = data.getBundleExtra("item");
			Item3 selectItem = (Item3) bundle.getSerializable("item");
			String url = webView.getUrl();
			// "&id=" is added only when the URL has no "id" query parameter; resultIntent keeps
			// the returned bundle for the caller.
			if(Uri.parse(url).getQueryParameter("id") == null){
				url = url+"&id="+(selectItem!=null?selectItem.itemId:null);
			}
			SilentLog.d("smsFromPhone", url);
			webView.loadUrl(url);
			resultIntent.putExtra("item", data.getBundleExtra("item"));
		} else if (resultCode == 202609 || resultCode == 3001) {
			itemIdParam = data.getStringExtra("itemId");
			switch (requestCode) {
			case 1005:
				Intent intent = new Intent(this, ChartActivity.class);
				intent.putExtra("itemId", itemIdParam);
				intent.putExtra("original", true);
				ActivityTransitions.startActivitySlideInRight(this, intent);
				break;
			}
		} else {
			UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
			// On a cancelled pick the result stays null, and passing null tells WebView the
			// chooser ended with no file. The stored callback is then dropped so a later result
			// cannot reach it.
			if (filePathCallback != null) {
				Uri result = null;
				if (requestCode == 3
						&& resultCode == Activity.RESULT_OK) {
					result = ImagePicker.afterChosePic(data, this);
				}
				if (requestCode == 2
						&& resultCode == Activity.RESULT_OK) {
					ImagePicker.afterOpenCamera(this);
					result = ImagePicker.captureUri;
				}
				if (requestCode == 2 || requestCode == 3) {
					filePathCallback.onReceiveValue(result);
				}
				this.filePathCallback = null;
			}
		}
	}
	
	@Override
	public void back(View view) {
		setResult(10002, resultIntent);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.webview_refersh:
		case R.id.webView_error_layout:
			// pageLoadedOk is set true before reload, so the error layout hides at once; if the
			// reload fails, onReceivedError shows it again.
			webView.clearView();
			pageLoadedOk = true;
			webView.reload();
			if(pageLoadedOk) {
				errorLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_app_share:
			shareWithScreenshot(webView.getTitle() );
			break;
		case R.id.iv_web_comment:
			// Comment, like and share actions need a logged-in user; otherwise GuidActivityNew
			// opens for request 7070 and the action is dropped.
			if(!LoginChecker.checkIsLogin()){
				ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
				return;
			}
			break;
		case R.id.rl_web_comment:
			if(!LoginChecker.checkIsLogin()){
				ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
				return;
			}
			break;
		case R.id.iv_web_like:
			if(!LoginChecker.checkIsLogin()){
				ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
				return;
			}
			// Sends the current URL and title to the praise API; WebPraiseCallback gets this
			// activity to update the screen.
			api().priseNews(webView.getUrl(), webView.getTitle(), new WebPraiseCallback(this));
			break;
			
            case R.id.iv_web_share:
				if(!LoginChecker.checkIsLogin()){
					ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
					return;
				}
            	shareWithText(webView.getTitle(), shareText);
                break;
		}
	}
	
	/**
	 * The message goes to WebPraiseStateUpdater through runOnUiThread, so the view change runs on
	 * the main thread whatever thread calls this.
	 */
	public void setMessage(String mess) {
		SilentLog.d("webView", " mess  " + mess);
		runOnUiThread(new WebPraiseStateUpdater(this, mess));
	}

    public class PageWebViewClient extends WebViewClient {
		final WebActivity webActivity = WebActivity.this;

		@Override
		public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
			webView.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			pageLoadedOk = false;
			shareButton.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns automatic image loading back on when initWebView switched it off below KitKat.
			if(!webView.getSettings().getLoadsImagesAutomatically()){
				webView.getSettings().setLoadsImagesAutomatically(true);
			}
			String title = view.getTitle();
			// Title rules, applied only for a non-blank page title. A URL containing "contents"
			// shows "正文". A title containing "www" uses the Intent's "title" extra when that extra
			// is not blank, and otherwise leaves the text unchanged. Any other title is shown
			// unless it equals "找不到网页". A matching room type is checked last, so it overrides all
			// of these.
			if (CommonUtils2.isNotBlank(title)) {
				if(url.contains("contents")){
					titleText2.setText("正文");
				}else if (title.contains("www")) {
					String gf=getIntent().getStringExtra("title");
					if (!StringUtil.isBlank(gf)){
						titleText2.setText(gf);
					}
					} else if (!title.equals("找不到网页")) {
					titleText2.setText(title);
				}

				if (TextUtils.equals(type, ROOM_TYPE_EIGHT)) {
					titleText2.setText("八字");
				}else if(TextUtils.equals(type, ROOM_TYPE_ZIWEI)){
					titleText2.setText("紫薇");
				}

			}
			pageLoadedOk = true;
			super.onPageFinished(view, url);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
			SilentLog.i("FileHelper", "url: " + url);
			String uriString = request.getUrl().toString();
			if (uriString.startsWith("file:///android_asset/")) {
				return buildAssetResponse(uriString);
			}
			return super.shouldInterceptRequest(view, request);
		}

		/**
		 * Builds a UTF-8 response from the asset stream with the type from getMimeType; an
		 * IOException is logged and null is returned.
		 */
		private WebResourceResponse buildAssetResponse(String urlString) {
			if (urlString.startsWith("file:///android_asset/")) {
				String mimeType = CommonUtils2.getMimeType(urlString);
				SilentLog.i("FileHelper", "mime type: " + mimeType);
				try {
					InputStream inputStream = CommonUtils2
							.getInputStreamFromUriString(urlString,
									WebActivity.this);
					return new WebResourceResponse(mimeType, "UTF-8",
							inputStream);
				} catch (IOException e) {
					SilentLog.e("generateWebResourceResponse",
							e.getMessage(), e);
				}
			}

			return null;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			SilentLog.d("community","web url "+ url);
			if (url.startsWith("http://") || url.startsWith("https://")) {
				loadPage(view, url);
				return true;
			}
			if (url.startsWith("file://")) {
				loadPage(view, url);
				return true;
			}
			
			if (url.startsWith("cclive://")) {
				Uri uri = Uri.parse(url);
				SilentLog.d("community", "web url "+ url + "  uri " + uri.getPath());
				if(uri.getHost()!=null&&uri.getHost().equals("community")){
					// 社区
					if(uri.getPath().contains("/threads")){
						String dest = uri.getPath();
						String[] params = dest.split("/");
						SilentLog.d("community", "web threads "+ uri.getPath());
					}
				}else if(TextUtils.equals(uri.getHost(), "find")){
					if(TextUtils.equals(uri.getPath(), "/friend")
							||TextUtils.equals(uri.getPath(), "/group")
							||TextUtils.equals(uri.getPath(), "/love")){
					}else if(TextUtils.equals(uri.getPath(), "/dice")){
						ActivityTransitions.startActivitySlideInRight(WebActivity.this, DiceActivity.class);
					}else if(TextUtils.equals(uri.getPath(), "/more")){
					}else if(uri.getPath().contains("/lifenumber")){
						if(!LoginChecker.checkIsLogin()){
							ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
							return true;
						}
						if(uri.getPath()!=null){
							String id = null;
							try {
								id = uri.getPath().substring(uri.getPath().indexOf("lifenumber")+11);
							} catch (Exception e) {
								SilentLog.d("web", e.toString());
							}
							if(StringUtil.isBlank(id)){
								if(selfItem!=null) {
								}else{
									// Request codes 1001 to 1005 tell apart which link asked for
									// the self record.
									Intent intent = new Intent(WebActivity.this, AddDocActivity.class);
									 intent.putExtra("selfMode", true);
									 ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, intent, 1001);
								}
							}else{

							}
						}
					}else if(uri.getPath().contains("/bazi")){
						if(!LoginChecker.checkIsLogin()){
							ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
							return true;
						}
						if(uri.getPath()!=null){
							String id = null;
							try {
								id = uri.getPath().substring(uri.getPath().indexOf("bazi")+5);
							} catch (Exception e) {
								SilentLog.d("web", e.toString());
							}
							if(StringUtil.isBlank(id)){
								if(selfItem!=null){
								}else{
									Intent intent = new Intent(WebActivity.this, AddDocActivity.class);
									 intent.putExtra("selfMode", true);
									 ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, intent, 1002);
								}
							}else{

							}
						}
					}else if(uri.getPath().contains("/ziwei")){
						if(!LoginChecker.checkIsLogin()){
							ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
							return true;
						}
						if(uri.getPath()!=null){
							String id = null;
							try {
								id = uri.getPath().substring(uri.getPath().indexOf("ziwei")+6);
							} catch (Exception e) {
								SilentLog.d("web", e.toString());
							}
							if(StringUtil.isBlank(id)){
								if(selfItem!=null){
								}else{
									Intent intent = new Intent(WebActivity.this, AddDocActivity.class);
									 intent.putExtra("selfMode", true);
									 ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, intent, 1003);
								}
							}else{

							}
						}
					}else if(uri.getPath().contains("/x27")){
						if(!LoginChecker.checkIsLogin()){
							ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
							return true;
						}
						if(uri.getPath()!=null){
							String id = null;
							try {
								id = uri.getPath().substring(uri.getPath().indexOf("x27")+4);
							} catch (Exception e) {
								SilentLog.d("web", e.toString());
							}
							if(StringUtil.isBlank(id)){
								if(selfItem!=null){
								}else{
									Intent intent = new Intent(WebActivity.this, AddDocActivity.class);
									 intent.putExtra("selfMode", true);
									 ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, intent, 1004);
								}
							}else{

							}
						}
					}else if(uri.getPath().contains("/xp")){
						if(!LoginChecker.checkIsLogin()){
							ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
							return true;
						}
						if(uri.getPath()!=null){
							String id = null;
							try {
								id = uri.getPath().substring(uri.getPath().indexOf("xp")+3);
							} catch (Exception e) {
								SilentLog.d("web", e.toString());
							}
							// Only a blank id with no self item asks for a new record. Otherwise
							// the chart opens with the parsed id, which is blank or null when the
							// self item exists and no id was given.
							if(StringUtil.isBlank(id) && selfItem==null){
									Intent intent = new Intent(WebActivity.this, AddDocActivity.class);
									intent.putExtra("selfMode", true);
									ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, intent, 1005);
							}else{
									Intent intent = new Intent(WebActivity.this, ChartActivity.class);
									intent.putExtra("itemId", id);
									intent.putExtra("original", true);
									ActivityTransitions.startActivitySlideInRight(WebActivity.this, intent);
							}
						}
					}else if(uri.getPath().contains("/cecefriends")){
						if(!LoginChecker.checkIsLogin()){
							ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
							return true;
						}
						api().getBind(new WebBindWeixinCallback(this));
					}else if(uri.getPath().contains("/share/app")){
						Intent intent = new Intent(WebActivity.this, OptionActivity.class);
						intent.putExtra("type", "web_share");
						ActivityTransitions.startActivitySlideInRight(WebActivity.this, intent);
					}
				}else if(TextUtils.equals(uri.getHost(), "friend")){
					if(!LoginChecker.checkIsLogin()){
						ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
						return true;
					}
					if(TextUtils.equals(uri.getPath(), "/search")){
						ActivityTransitions.startActivitySlideInRight(WebActivity.this, FindPeopleWithId.class);
					}
				}else if(TextUtils.equals(uri.getHost(), "apptest")){
					
				}else if(TextUtils.equals(uri.getHost(), "snsgroup")){
					
				}else if(TextUtils.equals(uri.getHost(), "channel")){
					
				}else if(TextUtils.equals(uri.getHost(), "luck")){
					if(uri.getPath().contains("/itemid")){
						
					}
					
				}else if(TextUtils.equals(uri.getHost(), "duiba")){
                    if(!LoginChecker.checkIsLogin()){
                        ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
                        return true;
                    }
					
				}else if(TextUtils.equals(uri.getHost(), "validate")){
					
				}else if(TextUtils.equals(uri.getHost(), "viplist")){
					if(!LoginChecker.checkIsLogin()){
						ActivityTransitions.startActivityForResultSlideInRight(WebActivity.this, GuidActivityNew.class, 7070);
						return true;
					}
			
				}else if(TextUtils.equals(uri.getHost(), "selfpage")){
					if(uri.getPath().contains("/staffid")){
						Intent intent = new Intent(WebActivity.this, UserInfoActivity.class);
						intent.putExtra("id", AppConfig.var("userId"));
						intent.putExtra("isSelf", true);
						ActivityTransitions.startActivitySlideInRight(WebActivity.this, intent);
					}
				}else if(TextUtils.equals(uri.getHost(), "otherpage")){
					if(uri.getPath().contains("/staffid")){
						// Splitting a leading-slash path gives an empty first element, so
						// "/555/staffid" yields params[1] = "555".
						String[] params = uri.getPath().split("/");
						
						Intent intent = new Intent(WebActivity.this, UserInfoActivity.class);
						intent.putExtra("id", params[1]);
						intent.putExtra("type", "normal");
						ActivityTransitions.startActivitySlideInRight(WebActivity.this, intent);
					}
				}else if(uri.getHost() != null && uri.getHost().equals("share")) {
					// shareRefId is set even when the platform path below matches nothing, so
					// onResume still reports it.
					if (uri.getQueryParameter("refId") != null) {
						WebActivity.shareRefId = uri.getQueryParameter("refId");
					} else {
						WebActivity.shareRefId = null;
					}
					SilentLog.d("chatRoom" , "refId:" + shareRefId);
					if (uri.getPath() != null) {
						if (uri.getPath().equals("/wxchat")) {
							// The "text" parameter is used as both title and body for each
							// platform; "/all" opens the one-key share panel instead of posting to
							// a single platform.
							ShareHelper.addWXPlatform(getApplicationContext(), socialService,
									uri.getQueryParameter("text"),
									uri.getQueryParameter("text"),
									uri.getQueryParameter("url"),
									uri.getQueryParameter("image"));


							shareToPlatform(SHARE_MEDIA.WEIXIN);

						} else if (uri.getPath().equals("/wxtimeline")) {
							ShareHelper.addWXCirclePlatform(getApplicationContext(), socialService,
									uri.getQueryParameter("text"),
									uri.getQueryParameter("text"),
									uri.getQueryParameter("url"),
									uri.getQueryParameter("image"));

							shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);

						} else if (uri.getPath().equals("/weibo")) {
							ShareHelper.addSinaShareContext(getApplicationContext(), socialService, uri.getQueryParameter("url"),
									uri.getQueryParameter("image"),
									uri.getQueryParameter("text"),
									uri.getQueryParameter("text"));
							shareToPlatform(SHARE_MEDIA.SINA);

						} else if (uri.getPath().equals("/all")) {
							ShareHelper.oneKeyShare(WebActivity.this, socialService,
									uri.getQueryParameter("url"),
									uri.getQueryParameter("image"),
									uri.getQueryParameter("text"),
									uri.getQueryParameter("text"),
									false);
						}
					}
				}else if(uri.getHost() != null && uri.getHost().equals("effect")) {
					if (uri.getPath().equals("/em")) {
						String res = uri.getQueryParameter("emtext");
						if(res != null){
							ToastUtils.show(WebActivity.this, res);
						}
					}
				}else if(uri.getHost() != null && uri.getHost().equals("user")) {
					if (uri.getPath().equals("/home")) {
						String userId = uri.getQueryParameter("id");
						String	comment= uri.getQueryParameter("comment");
						if(userId != null){
							Intent intent = new Intent(WebActivity.this, UserInfoActivity.class);
							intent.putExtra("id", userId);
							intent.putExtra("comment",comment);
							intent.putExtra("type", "normal");
							startActivity(intent);
						}
					}
				}else if(uri.getHost() != null && uri.getHost().equals("sns")) {
					if (uri.getPath().equals("/bindwx")) {
						// The SendAuth request asks for the "snsapi_userinfo" scope and tags
						// itself with state "bindwx", so the response handler can tell this
						// request apart.
						final SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "bindwx";
						wxApi.sendReq(req);
					}
				}else if(uri.getHost() != null && uri.getHost().equals("test")) {
					// Drops the leading slash from the path.
					String responId = uri.getPath().substring(1);
					if(!responId.equals("")){
					}
				}else {
					// Hosts not matched above go to handleUrl with the full link.
					handleUrl(url);
				}
				return true;
			}
			return false;
		}

		/**
		 * Sets the app web site for the platform before posting; WebShareListener gets the share
		 * outcome.
		 */
		private void shareToPlatform(SHARE_MEDIA share_media) {
			socialService.setAppWebSite(share_media, "http://www.app.example");
			socialService.postShare(WebActivity.this, share_media, new WebShareListener(this));
		}
	}

	private class PageChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int progress) {
			// The wheel hides at 100 and shows again on any lower progress; 8 is View.GONE, so it
			// is only made visible when it is currently gone.
			if (progress == 100) {
				progressWheel.setVisibility(View.GONE);
			} else {
				if ((8 == progressWheel.getVisibility())) {
					progressWheel.setVisibility(View.VISIBLE);
				}
			}
			// Runs on the first progress callback after initWebView blocked network images, and is
			// skipped after that.
			if(imagesBlocked){
				webView.getSettings().setBlockNetworkImage(false);
				imagesBlocked = false;
			}
		}

		// js上传文件的<input type="file" name="fileField" id=
		// "fileField" />事件捕获
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
			loadImageChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
			loadImageChooser(uploadMsgs);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
			loadImageChooser(uploadMsg);
		}

		// Android 5 and later hand a page's file input here, not to openFileChooser.
		public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> uploadMsgs,
                                    FileChooserParams params) {
			// Wraps the single picked Uri in a one-element array, or passes null on cancel.
			// Returning true tells WebView the callback will be called.
			loadImageChooser(new ValueCallback<Uri>() {
				public void onReceiveValue(Uri uri) {
					uploadMsgs.onReceiveValue(uri == null ? null : new Uri[]{uri});
				}
			});
			return true;
		}

		//在JS中调用console.log相关函数,就可以通过onConsoleMessage(ConsoleMessage cm)回调函数输出。
		public boolean onConsoleMessage(ConsoleMessage cm) {
			return super.onConsoleMessage(cm);
		}

		public void onConsoleMessage(String message, int lineNumber,
                                     String sourceID) {
			super.onConsoleMessage(message, lineNumber, sourceID);
		}

		//JS中调用alert函数
		public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}

	/**
	 * 广播接收器，广播里刷新页面的数据
	 */
	public class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// reload(true) asks the page to reload from the server, not from its cache.
			webView.loadUrl("javascript:window.location.reload(true)");// 刷新页面
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is unregistered after the base
		// teardown.
		unregisterReceiver(refreshReceiver);
	}

}
