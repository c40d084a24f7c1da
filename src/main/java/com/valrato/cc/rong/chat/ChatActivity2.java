/*
 * Shows stored chat messages for one forum thread or for system notices, read from a local xUtils
 * database, and lets the user reply to, praise or delete an entry. onCreate runs initData (intent
 * extras), then initViews, optionally adds the thread header, then calls loadMessages to fill the
 * adapter and bindListeners to attach the click handlers. That order matters because loadMessages
 * writes into views and fields that the earlier steps set. Replying takes two steps: replyListener
 * records the target message and opens the input bar, and sendReply later uses that stored target
 * to pick one of two posting calls. The input manager and the edit bar are static fields, so
 * backPress works on whatever the most recent instance stored.
 */
package com.valrato.cc.rong.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.adapter.ChatMessageAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.listener.BackPressListener;
import com.valrato.cc.model.ChatMessage;
import com.valrato.cc.util.AppConfig;
import app.chart.StringUtil;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.EditTextPreIme;
import com.valrato.live.R;

import java.util.List;

public class ChatActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, BackPressListener {
    String[] menuItems;
    ChatMessageAdapter adapter;

    private String title;
    private TextView threadTitle;

    private TextView titleView;

    private LinearLayout titleLayout;
    /**
     * Stays null until replyListener runs, and sendReply does nothing while it is null.
     */
    private ChatMessage replyTarget;
    private View headerView;
    private TextView emptyView;
    private ListView listView;
    com.lidroid.xutils.DbUtils chatDb;
    private List<ChatMessage> messages;
    /**
     * Read from the "system" extra, and only decides whether the question/ask button bar is
     * visible.
     */
    private boolean systemFlag;
    /**
     * Selects the query in loadMessages: "comment" loads one thread and "system" loads notices.
     * Any other value, including null, leaves messages unset.
     */
    private String dataType;
    private String threadId;
    private String userId;

    /**
     * Static, so each new instance overwrites it in initData and other instances then use that
     * one.
     */
    private static InputMethodManager inputMethodManager;
    static LinearLayout editLayout;
    EditTextPreIme messageEdit;
    private String threadUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        initData();
        userId = AppConfig.getUserId();
        initViews();
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set; only the "comment" mode gets the thread header.
        if ("comment".equals(dataType)) {
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(adapter);
        Button bt_question = (Button) findViewById(R.id.bt_chat_question);
        Button bt_ask = (Button) findViewById(R.id.bt_chat_ask);
        LinearLayout ll_question = (LinearLayout) findViewById(R.id.ll_chat_question);
        bt_question.setOnClickListener(this);
        bt_ask.setOnClickListener(this);
        if (systemFlag) {
            ll_question.setVisibility(View.VISIBLE);
        } else {
            ll_question.setVisibility(View.GONE);
        }
        loadMessages();
        bindListeners();
    }

    /**
     * Must run before initViews, which copies title into the title bar.
     */
    private void initData() {
        chatDb = DbCacheManager.getChatDb();
        adapter = new ChatMessageAdapter(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        dataType = intent.getStringExtra("data_type");
        title = intent.getStringExtra("title");
        threadId = intent.getStringExtra("threadId");
        threadUrl = intent.getStringExtra("threadUrl");
        intent.getBooleanExtra("tLove", false);
        systemFlag = intent.getBooleanExtra("system", false);
    }

    private void bindListeners() {
        titleLayout.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
    }


    /**
     * Fills messages from chatDb according to dataType, hides the empty hint when rows exist, then
     * always hands the result to the adapter, even when it is null.
     */
    final void loadMessages() {
        if (dataType != null) {
            if (dataType.equals("comment")) {
                titleView.setText("帖子消息");
                try {
                    // Matches rows by this thread's id; the true flag on orderBy asks xUtils for
                    // descending askTime order.
                    messages = chatDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(ChatMessage.class).where("threadId", "=", threadId).orderBy("askTime", true));
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }

                threadTitle.setText(title);
            } else if (dataType.equals("system")) {
                try {
                    // System notices are looked up by a null threadId rather than by a thread.
                    messages = chatDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(ChatMessage.class).where("threadId", "=", null).orderBy("askTime", true));
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }
            }
        }
        // initViews made the empty hint visible; it is hidden only when at least one message came
        // back.
        if (messages != null && messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
        adapter.setData(dataType, messages);
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_app_title);
        TextView shareButton = (TextView) findViewById(R.id.tv_app_share);
        shareButton.setVisibility(View.INVISIBLE);
        listView = (ListView) findViewById(R.id.list);
        // The header is inflated with no parent, so it exists even when it is never added to the
        // list, and titleLayout is looked up inside it.
        headerView = LayoutInflater.from(this).inflate(R.layout.head_message_thread, null);
        titleLayout = (LinearLayout) headerView.findViewById(R.id.ll_title);
        threadTitle = (TextView) headerView.findViewById(R.id.thread_title);
        editLayout = (LinearLayout) findViewById(R.id.ll_et);
        messageEdit = (EditTextPreIme) findViewById(R.id.et_sendmessage);
        titleView.setText(title);
        emptyView = (TextView) findViewById(R.id.no_message);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Opens the edit bar, focuses the input and shows the keyboard, and remembers message as the
     * target that sendReply answers.
     */
    public void replyListener(ChatMessage message) {
        editLayout.setVisibility(View.VISIBLE);
        messageEdit.requestFocus();
        inputMethodManager.showSoftInput(messageEdit, 0);
        replyTarget = message;
    }


    /**
     * Shows the progress dialog first; PraiseCallback receives both the activity and the message
     * so it can update the message and close the dialog.
     */
    public void praiseListener(ChatMessage message, boolean isPraised) {
        showDialog();
        String postId = message.getPostId();
        api().praiseNewReply(postId, userId, new PraiseCallback(this, message));
    }

    /**
     * Closes the edit bar and keyboard before the base class handles navigation.
     */
    @Override
    public void back(View view) {
        editLayout.setVisibility(View.GONE);
        hideSoftKeyboard(messageEdit);
        super.back(view);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 发送回复消息调接口
     */
    public void sendReply(View view) {
        // Tapping send before any message was picked through replyListener is silently ignored.
        if (replyTarget != null) {
            // The progress dialog is shown only once the content is known to be non-blank.
            String messageContent = messageEdit.getText().toString();

            if (StringUtil.isBlank(messageContent)) {
                ToastUtils.show(this, "请输入回复内容");
            } else {
                showDialogWithText("正在发送,请稍后...");
                int comment = 0;
                // A blank postSeq gives 0 and "12" gives 12; a non-numeric postSeq makes parseInt
                // throw NumberFormatException.
                if (!StringUtil.isBlank(replyTarget.getPostSeq())) {
                    comment = Integer.parseInt(replyTarget.getPostSeq());
                }
                // A threadUrl containing "/thread" goes to postReply with the target's group,
                // thread, post, sender and comment fields plus the current time. Anything else,
                // including a null threadUrl, goes to getAddNewsCommunity.
                if (threadUrl != null && threadUrl.contains("/thread")) {
                    api().postReply(replyTarget.getGroupAppId(), replyTarget.getThreadId(), userId, messageContent, replyTarget.getPostId(),
                            replyTarget.getFromId(), System.currentTimeMillis(), comment, replyTarget.getComment(), true, new ChatReplyCallback(this));
                } else {
                    api().getAddNewsCommunity(threadUrl, messageContent, replyTarget.getPostId(), 1, new ReplyCallback(this));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_chat_question:
                api().go(this, "http://www.app.example/p_engine/apph5/page.php?id=livefaq&t=FAQ", null);
                break;
            case R.id.bt_chat_ask:
                Intent intent = new Intent(this, ChatActivityR.class);
                intent.putExtra("toName", getString(R.string.feedback));
                intent.putExtra("targetId", "feedback_service_id");
                intent.putExtra("toIcon", "");
                startActivity(intent);
                break;
            case R.id.ll_title:
                // Opening the thread from the header happens only for a non-null threadUrl without
                // "/thread", the opposite of the branch in sendReply.
                if (threadUrl != null && (threadUrl == null || !threadUrl.contains("/thread"))) {
                    api().go(this, threadUrl, threadId, true);
                }
                break;
        }
    }

    @Override
    public void backPress() {
        // editLayout is static and set only in initViews, hence the null check.
        if (null != editLayout) {
            hideInputMethod(editLayout);
            editLayout.setVisibility(View.GONE);
        }
    }

    // 隐藏虚拟键盘
    private void hideInputMethod(View v) {
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // With the comment header present, position 1 maps to index 0 and the header itself gives
        // -1. That case returns false, so no menu opens for the header.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0) {
            return false;
        }
        showItemMenu((ChatMessage) adapter.getItem(index), "delete_message");
        return true;
    }

    /**
     * menuItems is set only for "delete_message". Any other type reuses the previous array, which
     * is null on first use.
     */
    private void showItemMenu(final ChatMessage message, String type) {
        if ("delete_message".equals(type)) {
            menuItems = new String[]{"删除"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(menuItems, new DeleteMessageListener(this, message));
        // Not cancelable with the back key, but the next line still lets a touch outside the
        // dialog dismiss it.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


}
