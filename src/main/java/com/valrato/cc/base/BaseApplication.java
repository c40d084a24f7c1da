/*
 * Application entry point. It starts the app's SDKs, account fetch and chat connection only in the
 * processes that need them. initSdks must run before fetchAppAccount because it initialises
 * ApiClient, which the fetch uses through AccountCallback. It also copies two asset data files
 * into a cache subdirectory before handing their paths to ChartApi. Last, it registers a broadcast
 * receiver that turns chat-message broadcasts into a system notification, which opens
 * MessageActivityR when tapped.
 */
package com.valrato.cc.base;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.chart.ChartApi;
import app.chart.StringUtil;

import app.nativeloader.NativeBridge;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.valrato.cc.api.ApiClient;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.api.ChatSocket;
import com.valrato.cc.astro.Md5Util;
import com.valrato.cc.cache.ChannelUtils;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.receiver.NotificationReceiver;
import com.valrato.cc.rong.chat.MessageActivityR;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.DeviceUtil;
import com.valrato.cc.util.ResourceUtils;
import com.valrato.live.R;

import hd.hdmedia.HDMediaModule;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends Application {
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once in every process of the app. This check limits SDK setup,
        // account fetch and chat connection to the main process or the "com.valrato.live" process.
        if(TextUtils.equals(this.getApplicationInfo().packageName, DeviceUtil.getCurProcessName(getApplicationContext()))
                ||TextUtils.equals("com.valrato.live", DeviceUtil.getCurProcessName(getApplicationContext()))){
            initSdks();
            fetchAppAccount();
            connectIm();
        }
        // The chat client is initialised in the main process and in the "io.rong.push" process.
        if(TextUtils.equals(this.getApplicationInfo().packageName, DeviceUtil.getCurProcessName(getApplicationContext()))
                ||TextUtils.equals("io.rong.push", DeviceUtil.getCurProcessName(getApplicationContext()))){
            RongChatManager.RongIMClientInit(this);
        }

    }
    private void initMediaModule(){
        HDMediaModule mediaModule = HDMediaModule.getInstance();

        // 设置云媒体通讯APPID
        mediaModule.setAppId("YOUR_HDMEDIA_APP");

    }

    /**
     * 初始化一些SDK
     */
    private void initSdks(){
        NativeBridge.init();
        initMediaModule();
        AppConfig.initAppUtils(this);
        ApiClient.init(this);
        DbCacheManager.initXutils(this);
        ResourceUtils.initResourceUtils(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), ChannelUtils.getChannel(this)));
        ApiConfig.setApiUrl(false);
        // Both files must be in place before ChartApi.init, which receives their full paths in the
        // tmpdoc directory.
        copyAssetIfAbsent("j1820.dat");
        copyAssetIfAbsent("f1820.dat");
        ChartApi.init(this.getTmpDocDir(),this.getTmpDocDir()+"/j1820.dat",this.getTmpDocDir()+"/f1820.dat");
        registerMessageReceiver();
    }
    /**
     * Handles broadcasts whose "type" extra selects the action. "LoginSucessRongYun" is only
     * logged. Every other type, "receive_message" included, leads to a notification if a "message"
     * parcelable is present.
     */
    private class MessageReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String type=intent.getStringExtra("type");
            if("LoginSucessRongYun".equals(type)){
                Log.i("chatr","接收到登录消息从Base");
            }else {
                if("receive_message".equals(type)){
                    Log.i("chatr","接收到正常消息从Base");
                }
                // The manager is fetched once and reused by later broadcasts.
                if(notificationManager==null){
                    notificationManager = (NotificationManager) getApplicationContext()
                            .getSystemService(context.NOTIFICATION_SERVICE);
                }
                Message message=(Message)intent.getParcelableExtra("message");
                // Without a message nothing is posted, although the notification manager may
                // already have been fetched.
                if(message==null){
                    return;
                }
                MessageContent messageContent = message.getContent();
                String content="你接收到一条新的消息";
                String fromName = "您的好友";
                // Only text messages change the defaults. Any other content type keeps the generic
                // text and sender.
                if (messageContent instanceof TextMessage) {//文本消息
                    TextMessage textMessage = (TextMessage) messageContent;
                    if(textMessage.getContent()!= null) {
                        content=textMessage.getContent();
                        try {
                            // A null extra becomes "{}", so getString throws. In that case
                            // fromName keeps its default, because the exception happens before the
                            // assignment.
                            JSONObject json = new JSONObject(textMessage.getExtra() != null ? textMessage.getExtra() : "{}");
                            fromName = json.getString("fromName");
                            // A blank sender name is replaced by the default one.
                            if (!StringUtil.isNotBlank(fromName)){
                                fromName = "您的好友";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // 当点击消息时就会向系统发送openintent意图
                Intent notificationIntent = new Intent(context,
                        MessageActivityR.class);
                notificationIntent.putExtra("from","background");
                // Request code 0 and FLAG_IMMUTABLE: the tap intent is always the same and cannot
                // be altered by whoever fires it.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                Notification notification = NotificationReceiver.channelBuilder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setTicker("你接收到一条新的消息")
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .setContentTitle(fromName)
                        .setContentText(content)
                        .setContentIntent(contentIntent)
                        .build();
                // 用notificationManager的notify方法通知用户生成标题栏消息通知
                notificationManager.notify(20151019, notification);
            }



        }
    }

    private void registerMessageReceiver(){
        MessageReceiver messageReceiver=new MessageReceiver();
        // Priority 1 puts this receiver before default-priority receivers when the broadcast is
        // sent as ordered.
        IntentFilter intentFilter=new IntentFilter("www.valrato.com.newmessage");
        intentFilter.setPriority(1);
        // From API 33, a runtime-registered receiver must state whether it is exported. Not
        // exported means only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver,intentFilter);
        }
    }

    /**
     * An existing file is never overwritten. An IOException is printed and swallowed so startup
     * continues, and ChartApi.init is then given a path that may be missing or incomplete.
     */
    private void copyAssetIfAbsent(String filename){
        File file = new File(getTmpDocDir() + "/" + filename);
        try {
            if (!file.exists()){
                InputStream is = getAssets().open(filename);
                file = new File(getTmpDocDir(), filename);
                OutputStream os = new FileOutputStream(file);
                copyStream(is,os);
                if(is!=null)
                    is.close();
                os.flush();
                if(os!=null)
                    os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 导出文档为文件
     *
     * @param in
     * @param out
     * @throws IOException
     */
    private void copyStream(InputStream in, OutputStream out)
            throws IOException {

        // Reads in 1024-byte chunks and writes only the count actually read, so the last partial
        // chunk does not add trailing bytes.
        byte[] bytes = new byte[1024];
        int i = 0;
        while ((i = in.read(bytes)) != -1) {
            out.write(bytes, 0, i);
        }
    }

    /**
     * 连接IM服务器
     */
    private void connectIm(){
        ChatSocket.getInstance().connect();
        // Hashes the user id together with the current time, so the value differs on every launch
        // even for the same user.
        AppConfig.chatPortrait = Md5Util.md5(AppConfig.getUserId()+System.currentTimeMillis());
    }

    /**
     * 获取应用账户信息
     */
    private void fetchAppAccount(){
        ApiClient.getInstance().getAppAccount(new AccountCallback(this));
    }

    /**
     * 获取用于缓存临时文档目录
     *
     * @return
     */
    private String getTmpDocDir() {

        // Creates the tmpdoc directory under the cache dir on demand. Every caller therefore gets
        // a path whose directory exists, unless mkdirs fails.
        File cacheDir = getCacheDir();
        File tmpDocDir = new File(cacheDir.getAbsolutePath() + "/tmpdoc");
        if (!tmpDocDir.exists())
            tmpDocDir.mkdirs();

        return tmpDocDir.getAbsolutePath();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the chat socket opened in connectIm. Note that onTerminate is not called on
        // production devices.
        ChatSocket.getInstance().disconnect();
    }

}
