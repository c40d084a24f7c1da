/*
 * Screen that lists chat conversations. A header row shows the newest locally stored system
 * notification, and the list below shows the Rong IM conversation list. loadConversations rebuilds
 * both, and it runs on create, on every resume, on each new-message broadcast and after a
 * deletion. Separate listener classes in this package handle the clicks; they hold the activity
 * and reach its package-private adapter, dialogItems and dialog fields.
 */
package com.valrato.cc.rong.chat;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pulltorefresh.view.PullableListView;
import com.valrato.cc.activity.AddDocActivity;
import com.valrato.cc.activity.FindPeopleWithId;
import com.valrato.cc.activity.MainActivity;
import com.valrato.cc.api.ApiConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.model.ChatRecord;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.live.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class MessageActivityR extends BaseActivity implements View.OnClickListener {

    private PullableListView listView;
    private List<Conversation> items;

    private RelativeLayout xiaoceLayout;
    private LinearLayout addLayout;

    private TextView systemTitle, systemContent;
    private TextView freshBadge;

    private RongChatManager messageManager;
    private com.lidroid.xutils.DbUtils chatDb;

    /**
     * Package-private so the click listeners can map list indexes to Conversation items.
     */
    ConversationAdapter adapter;
    /**
     * Set by every loadConversations before the header click reads it.
     */
    private ChatRecord systemRecord = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_list2);
        init();

    }


    /**
     * Order matters. loadConversations needs chatDb, the header views and the adapter already set,
     * and registerMessageReceiver reads the broadcast action from messageManager, so
     * messageManager must be fetched first.
     */
    private void init() {
        chatDb = DbCacheManager.getChatDb();
        initViews();
        adapter = new ConversationAdapter(this);
        listView.setAdapter(adapter);
        loadConversations();
        messageManager = RongChatManager.getInstance();
        registerMessageReceiver();
        bindListeners();
    }


    private void initViews() {
        // Inflated without a parent and added as a list header, which shifts every list position
        // by one; the item listeners subtract one to make up for it.
        View messageHeadView = LayoutInflater.from(this).inflate(R.layout.message_head_view,
                null);
        xiaoceLayout = (RelativeLayout) messageHeadView.findViewById(R.id.rl_xiaoce);
        View findView = messageHeadView.findViewById(R.id.iv_find_jq);
        findView.setOnClickListener(this);
        listView = (PullableListView) findViewById(R.id.xlv_contact);
        TextView textView = (TextView) findViewById(R.id.tv_app_title);
        textView.setText("消息");
        systemTitle = (TextView) messageHeadView.findViewById(R.id.tv_system_title);
        systemContent = (TextView) messageHeadView.findViewById(R.id.tv_contact_context);
        freshBadge = (TextView) messageHeadView.findViewById(R.id.iv_fresh_com_system);
        addLayout = (LinearLayout) findViewById(R.id.iv_app_add);
        ImageView image = (ImageView) findViewById(R.id.iv_app_right_icon);
        addLayout.setVisibility(View.INVISIBLE);
        image.setImageDrawable(getResources().getDrawable(R.drawable.cecequan_add));
        // The header is added here, before init calls setAdapter, which older Android versions
        // require.
        listView.addHeaderView(messageHeadView);
        Drawable deDrawable = getResources().getDrawable(R.drawable.fengexian);
        listView.setDivider(deDrawable);
        listView.setDividerHeight(1);
        listView.setCanPullDown(false);
        listView.setCanPullUp(false);
    }


    final void loadConversations() {
        try {
            // The true orderBy argument asks xUtils for descending order, so findFirst returns the
            // system record with the latest lastTime.
            systemRecord = chatDb.findFirst(com.lidroid.xutils.db.sqlite.Selector.from(ChatRecord.class).where("data_type", "=",
                    "system").orderBy("lastTime", true));
        } catch (com.lidroid.xutils.exception.DbException e1) {
            // If the query fails, systemRecord keeps whatever the previous load set; on the first
            // load it stays null and gets the placeholder below.
            e1.printStackTrace();
        }
        // no stored system record yet: show a placeholder entry
        if (systemRecord == null) {
            // The placeholder is held only in memory; nothing here writes it to the database.
            systemRecord = new ChatRecord();
            systemRecord.setData_type("system");
            systemRecord.setImageUrl(ApiConfig.imagesBase + "/logo_system.png");
            systemRecord.setLastMessage("新的通知会出现在这里哦");
            systemRecord.setLastTime(System.currentTimeMillis());
            systemRecord.setUnRead(0);
            systemRecord.setThreadName("小测");
        }
        SilentLog.i("chatr", "推送消息小测:" + systemRecord.toString());
        systemContent.setText(systemRecord.getLastMessage() + "");
        systemTitle.setText(systemRecord.getThreadName());
        // The badge follows the stored unread count; the header click resets that count to zero
        // and saves it, so the next reload hides the badge.
        if (systemRecord.getUnRead() > 0) {
            freshBadge.setVisibility(View.VISIBLE);
        } else {
            freshBadge.setVisibility(View.GONE);
        }

        // The full list is fetched again on every call and passed to the adapter.
        List<Conversation> conversationList = RongIMClient.getInstance().getConversationList();
        adapter.setData(conversationList);
    }

    private MessageReceiver receiver;

    private void registerMessageReceiver() {
        // Registered once in init and unregistered in onDestroy, so broadcasts arrive for the
        // whole activity lifetime, including while it is paused.
        receiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter(messageManager.getNewMessageBroadcastAction());
        // With priority 4, this receiver runs before lower-priority receivers of the ordered
        // broadcast, and its abortBroadcast stops the broadcast from reaching them.
        filter.setPriority(4);
        registerReceiver(receiver, filter);
    }

    private void bindListeners() {
        xiaoceLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Opens the system notification chat with the header record's fields, then resets its
            // unread count and saves it.
            case R.id.rl_xiaoce: {
                Intent intent = new Intent(this, ChatActivity2.class);
                intent.putExtra("data_type", systemRecord.getData_type());
                intent.putExtra("threadId", systemRecord.getThreadId());
                intent.putExtra("threadUrl", systemRecord.getThreadUrl());
                intent.putExtra("title", systemRecord.getThreadName());
                intent.putExtra("tLove", systemRecord.istLove());
                intent.putExtra("system", true);
                ActivityTransitions.startActivitySlideInRight(this, intent);

                // Done after starting the chat; onResume reloads the header on return and reads
                // this saved count.
                systemRecord.setUnRead(0);
                try {
                    chatDb.update(systemRecord);
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            }
            break;

            case R.id.iv_find_jq:
                ActivityTransitions.startActivitySlideInRight(this, FindPeopleWithId.class);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }


    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Consumes the ordered broadcast; the type is only logged, and the list reloads for
            // every type.
            abortBroadcast();
            String type = intent.getStringExtra("type");
            if ("LoginSucessRongYun".equals(type)) {
                SilentLog.i("chatr", "接收到登录消息从MessageActivity");
            } else if ("receive_message".equals(type)) {
                SilentLog.i("chatr", "接收到正常消息从MessageActivity");

            }
            loadConversations();
        }

    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    SilentLog.i("chatr", "list:" + items.toString());
                    break;

                default:
                    break;
            }
        }
    }


    String[] dialogItems;

    /**
     * Only the delete_message type fills dialogItems, and DeleteDialogListener compares item 0
     * against the same label.
     */
    void showConversationMenu(final Conversation conversation, String type) {
        AlertDialog.Builder builder;
        if ("delete_message".equals(type)) {
            dialogItems = new String[]{"删除"};
        }

        builder = new AlertDialog.Builder(this);
        //listener为当对话框中某一项被选中之后，所调用的函数
        builder.setItems(dialogItems, new DeleteDialogListener(this, conversation));
        // The back button cannot cancel this menu, but a touch outside it can, because of the
        // setting two lines below.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }


    @Override
    public void finish() {
        super.finish();
        // When the activity was launched with from set to background, finishing it also starts
        // MainActivity.
        String from = getIntent().getStringExtra("from");
        if ("background".equals(from)) {
            ActivityTransitions.startActivitySlideInRight(this, MainActivity.class);
        }
    }


    /**
     * Shared with CancelClickListener and ConfirmClickListener, which dismiss it; it is replaced
     * each time showConfirmDialog runs.
     */
    ConfirmDialog dialog;

    private void showConfirmDialog(String message, int code) {

        // "取消" goes on the positive button with CancelClickListener, and "确定" goes on the negative
        // button with ConfirmClickListener, which passes code on to openAddDoc.
        dialog = new ConfirmDialog(this)
                .setTitle(message)
                .setMessage(null)
                .setPositiveButton("取消", new CancelClickListener(this))
                .setNegativeButton("确定", new ConfirmClickListener(this, code));
        dialog.show();
    }

    /**
     * code becomes the request code, so AddDocActivity's result comes back to this activity tagged
     * with it; selfMode is always true here.
     */
    void openAddDoc(int code) {
        Intent intent = new Intent(this, AddDocActivity.class);
        intent.putExtra("selfMode", true);
        ActivityTransitions.startActivityForResultSlideInRight(this, intent, code);
    }
}
