/*
 * Runs a one-to-one chat with a single target user over a RongIMClient private conversation. init
 * reads targetId, toIcon and toName from the intent, registers a receiver for the chat manager's
 * new-message broadcast, builds the views and the four-page emoticon pager, then loads the latest
 * 20 messages; the receiver reloads that list on every broadcast. Sending text, sending an astro
 * item picked in DocListActivity, unlocking the chat through mobile-binding and certificate
 * checks, and a read-confirmation checkbox all go through api() or chatManager calls. Each of
 * those calls gets a callback built with this activity. The bottom area switches between the
 * emoticon grid, the extra-button panel and the soft keyboard through onClick, more and
 * hideSoftInput.
 */
package com.valrato.cc.rong.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.StringUtil;

import com.pulltorefresh.PullToRefreshLayout;
import com.pulltorefresh.view.PullableListView;
import com.valrato.cc.activity.DocListActivity;
import com.valrato.cc.activity.UserInfoActivity;
import com.valrato.cc.adapter.EmoticonAdapter;
import com.valrato.cc.adapter.ExpressionPagerAdapter;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.RongChatManager;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.DeviceUtil;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ExpandGridView;
import com.valrato.live.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天
 */
public class ChatActivityR extends BaseActivity implements View.OnClickListener {

    public static final int MESSAGE_TYPE_IMAGE = 11; // 图片

    public static final int MESSAGE_TYPE_TEXT = 28; // 文本
    public static final int MESSAGE_TYPE_VOICE = 29; // 语音
    public static final String IMAGE_MESSAGE_PREFIX = "EASEMOBIMG";
    private MessageReceiver messageReceiver;

    RelativeLayout readLayout;
    private TextView profileButton;//个人资料
    PullableListView messageList;
    PasteEditText inputEdit;
    View keyboardModeButton;//键盘模式按钮
    View sendButton;
    LinearLayout faceContainer;
    LinearLayout buttonContainer;
    ImageView emoticonNormal;
    ImageView emoticonChecked;
    Button moreButton;
    View moreLayout;
    /**
     * The conversation peer's id from the "targetId" extra. Every load and send uses it, and the
     * receiver compares it with incoming messages.
     */
    String  targetId;

    private String toName;
    private List<String> emojiNames;
    private InputMethodManager inputMethodManager;
    private PullToRefreshLayout refreshLayout;
    private RongChatManager chatManager;
    ChatMessageAdapter messageAdapter;
    LinearLayout bottomLayout;
    TextView openButton;

    private TextView sureView;
    private ImageView readIcon;

    private LinearLayout readCheckLayout;

    /**
     * May arrive blank, for example the empty string ChatActivity2 passes for feedback; init then
     * asks getUserMsg for the user's icon.
     */
    String toIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_r);
        init();
    }

    private void init() {
        targetId = getIntent().getStringExtra("targetId");
        toIcon = getIntent().getStringExtra("toIcon");
        toName = getIntent().getStringExtra("toName");
        // The adapter is built with toIcon before the blank check below, so a fetched icon has to
        // reach it through UserIconCallback.
        messageAdapter = new ChatMessageAdapter(this,toIcon);
        chatManager = RongChatManager.getInstance();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The receiver registered here is unregistered in onDestroy, one registration per
        // instance.
        registerMessageReceiver();
        initViews();
        messageList.setAdapter(messageAdapter);
        loadLatestMessages();
        bindListeners();
        if (StringUtil.isBlank(toIcon)){
            api().getUserMsg(targetId, new UserIconCallback(this));
        }
    }

    private void bindListeners() {
        profileButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        readCheckLayout.setOnClickListener(this);
        sureView.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        emoticonChecked.setOnClickListener(this);
        emoticonNormal.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new PullRefreshListener(this));
    }


    final void loadLatestMessages() {
        // Fetches at most 20 messages; a null result leaves the adapter's current data in place.
        List<Message> lastestMessages = RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 20);
        if (lastestMessages != null) {
            // The returned list is reversed, and the setSelection below scrolls to the last row,
            // so the message the client returned first ends up at the bottom, in view.
            Collections.reverse(lastestMessages);
            messageAdapter.setMessageDataList(lastestMessages,false);
        }
        // With no messages there is nothing to scroll to, and setSelection(-1) is avoided.
        if (messageAdapter.getCount() > 0) {
            messageList.setSelection(messageAdapter.getCount() - 1);
        }
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText(toName);
        openButton = (TextView) findViewById(R.id.tv_chat_open);
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        messageList = (PullableListView) findViewById(R.id.list);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.message_refresh_view);
        inputEdit = (PasteEditText) findViewById(R.id.et_sendmessage);
        keyboardModeButton = findViewById(R.id.btn_set_mode_keyboard);
        RelativeLayout editLayout = (RelativeLayout) findViewById(R.id.edittext_layout);
        sendButton = findViewById(R.id.btn_send);
        ViewPager vp_Expression = (ViewPager) findViewById(R.id.vPager);
        faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        buttonContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        emoticonNormal = (ImageView) findViewById(R.id.iv_emoticons_normal);
        emoticonChecked = (ImageView) findViewById(R.id.iv_emoticons_checked);
        moreButton = (Button) findViewById(R.id.btn_more);
        emoticonNormal.setVisibility(View.VISIBLE);
        emoticonChecked.setVisibility(View.INVISIBLE);
        moreLayout = findViewById(R.id.more);
        profileButton = (TextView) findViewById(R.id.tv_app_share);
        profileButton.setText("资料");
        readLayout = (RelativeLayout) findViewById(R.id.rl_read);
        readCheckLayout = (LinearLayout) findViewById(R.id.ll_center);
        sureView = (TextView) findViewById(R.id.tv_sure);
        readIcon = (ImageView) findViewById(R.id.iv_read);


        // Produces the 76 names ee_1 to ee_76 that createExpressionPage slices into pages.
        emojiNames = buildEmojiList(76);
        List<View> views = new ArrayList<View>();
        // Pages 1 to 3 take 20 names each and page 4 takes the remaining 16, for example
        // subList(60, 76). Each page also gets a delete entry, so the pages hold 21, 21, 21 and 17
        // cells.
        View gv1 = createExpressionPage(1);
        View gv2 = createExpressionPage(2);
        View gv3 = createExpressionPage(3);
        View gv4 = createExpressionPage(4);
        views.add(gv1);
        views.add(gv2);
        views.add(gv3);
        views.add(gv4);
        vp_Expression.setAdapter(new ExpressionPagerAdapter(views));
        editLayout.requestFocus();

        inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
        inputEdit.setOnClickListener(new ModeSwitchClickListener(this));
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        // Only pulling down is enabled, and it is handled by PullRefreshListener set in
        // bindListeners.
        messageList.setCanPullUp(false);
        messageList.setCanPullDown(true);
        messageList.setOnTouchListener(new HideKeyboardTouchListener(this));
    }

    /**
     * For count 3 this returns ee_1, ee_2 and ee_3; for count 0 or less it returns an empty list.
     */
    private List<String> buildEmojiList(int count) {
        List<String> result = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            result.add("ee_" + i);
        }
        return result;
    }


    /**
     * 注册接收消息广播
     */
    private void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        // The priority takes part in ordered delivery: when the receiver calls abortBroadcast,
        // receivers of lower priority for the same action do not get the message.
        IntentFilter filter = new IntentFilter(chatManager.getNewMessageBroadcastAction());
        filter.setPriority(5);
        registerReceiver(messageReceiver, filter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list:
                hideSoftInput();
                break;
            case R.id.btn_send:
                String message = inputEdit.getText().toString();
                String pushContent = message;
                // A conversation counts as feedback when the "toName" extra equals the feedback
                // string, as ChatActivity2 sends it. Its text then gets the device info prepended,
                // so "hi" is sent as the info, a newline, then "hi".
                if (TextUtils.equals(getIntent().getStringExtra("toName"), getString(R.string.feedback))) {
                    pushContent = DeviceUtil.getHandSetInfo(this) + "\n" + pushContent;
                }
                chatManager.sendTxtMesssage(targetId, pushContent, toIcon, toName, new SendSuccessCallback(this));
                break;
            case R.id.tv_chat_open:
                // Feedback chats skip the binding and certificate checks and just swap the open
                // button for the input bar.
                if (TextUtils.equals(getIntent().getStringExtra("toName"), getString(R.string.feedback))) {
                    emoticonChecked.setClickable(true);
                    openButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                }
                showDialogWithText("开启中,请稍后...");
                // With a bound mobile the certificate check runs right away; otherwise
                // MobileBindCheckCallback receives the result of getBind.
                if(isBindMobile()){
                    verifyChatCert();
                }else {
                    showDialog();
                    api().getBind(new MobileBindCheckCallback(this));
                }

                break;
            // The normal and checked emoticon icons always swap visibility, so exactly one of them
            // shows as a toggle.
            case R.id.iv_emoticons_normal: // 点击显示表情框
                moreLayout.setVisibility(View.VISIBLE);
                emoticonNormal.setVisibility(View.INVISIBLE);
                emoticonChecked.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.GONE);
                faceContainer.setVisibility(View.VISIBLE);
                hideSoftInput();
                break;
            case R.id.iv_emoticons_checked: // 点击隐藏表情框
                emoticonNormal.setVisibility(View.VISIBLE);
                emoticonChecked.setVisibility(View.INVISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                faceContainer.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);

                break;
            case R.id.btn_file: // 点击文件图标
                // 选择文件
                Intent intent = new Intent(this, DocListActivity.class);
                intent.putExtra("type", "select_doc");
                intent.putExtra("count", 2);
                // Request code 4001 is matched in onActivityResult together with result code 1002.
                startActivityForResult(intent, 4001);
                break;
            case R.id.ll_center:
                // The view's tag serves as the checkbox state. Any tag other than "check",
                // including none, counts as unchecked, so the first tap checks the box.
                if ("check".equals(readCheckLayout.getTag())) {
                    readCheckLayout.setTag("uncheck");
                    readIcon.setImageDrawable(getResources().getDrawable(R.drawable.sehngming_election_false));
                    // The cast requires the confirm button's background to be a GradientDrawable,
                    // which gets recoloured in place to show whether confirming is possible.
                    GradientDrawable myGrad = (GradientDrawable) sureView.getBackground();
                    myGrad.setColor(getResources().getColor(R.color.cece_d9d9d9));
                    sureView.setBackgroundDrawable(myGrad);
                } else {
                    readCheckLayout.setTag("check");
                    readIcon.setImageDrawable(getResources().getDrawable(R.drawable.sehngming_election_true));
                    GradientDrawable myGrad = (GradientDrawable) sureView.getBackground();
                    myGrad.setColor(getResources().getColor(R.color.blue1_new_cece));
                    sureView.setBackgroundDrawable(myGrad);
                }
                break;
            case R.id.tv_sure:
                // The confirm tap sends checkRead only while the box is checked; otherwise it does
                // nothing.
                if ("check".equals(readCheckLayout.getTag())) {
                    api().checkRead(targetId, new ReadMarkCallback(this));
                }
                break;
            case R.id.tv_app_share:
                Intent it = new Intent(this, UserInfoActivity.class);
                it.putExtra("id", targetId);
                it.putExtra("type", "chat");
                ActivityTransitions.startActivitySlideInRight(this, it);
                break;
        }
    }

    /**
     * 显示表情图片
     *
     * @param page 表情的页数
     * @return 每页的表情视图
     */
    private View createExpressionPage(int page) {

        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);

        List<String> names = new ArrayList<String>();
        if (page == 1) {
            names.addAll(emojiNames.subList(0, 20));
        } else if (page == 2) {
            names.addAll(emojiNames.subList(20, 40));
        } else if (page == 3) {
            names.addAll(emojiNames.subList(40, 60));
        } else if (page == 4) {
            names.addAll(emojiNames.subList(60, emojiNames.size()));
        }
        names.add("delete_expression");

        // SmileItemClickListener is given the same adapter so it can look up the tapped name,
        // including the delete entry.
        EmoticonAdapter emoticonAdapter = new EmoticonAdapter(this, 1, names);
        gv.setAdapter(emoticonAdapter);
        gv.setOnItemClickListener(new SmileItemClickListener(this, emoticonAdapter));

        return view;
    }


    /**
     * Three cases: when the panel is hidden, it opens with the buttons showing. When it is open on
     * emoticons, it switches to the buttons and resets the emoticon icons. When it is open on the
     * buttons, it closes.
     */
    public void more(View view) {
        if (moreLayout.getVisibility() == View.GONE) {
            hideSoftInput();
            moreLayout.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            faceContainer.setVisibility(View.GONE);
        } else {
            if (faceContainer.getVisibility() == View.VISIBLE) {
                faceContainer.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.VISIBLE);
                emoticonNormal.setVisibility(View.VISIBLE);
                emoticonChecked.setVisibility(View.INVISIBLE);
            } else {
                moreLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Unregisters the receiver from init, so broadcasts after destruction do not reach this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
        messageReceiver = null;
    }

    /**
     * Runs the certificate check for targetId; ChatCertCallback gets this activity to act on the
     * result.
     */
    final void verifyChatCert() {
        api().checkChatCert(targetId, new ChatCertCallback(this));
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Skips the call when the window is set to keep the keyboard hidden, or when no view has
        // focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 1002 for request 4001 sends anything, and data is then read without a null
        // check. The description extra is passed twice, as the message text and as the item
        // description.
        if (requestCode == 4001 && resultCode == 1002){
            // 返回星盘信息 发送消息
            String id1 = data.getStringExtra("id1");
            String id2 = data.getStringExtra("id2");
            String star_name = data.getStringExtra("description");
            String star_title = data.getStringExtra("name");
            String constellation = data.getStringExtra("constellation");

            SilentLog.i("php", "消息界面发送星盘--->id1:" + id1 + "id2:" + id2 + "description:" + star_name + "name" + star_title + "constellation" + constellation);
            chatManager.sendTextAstroItem(targetId,star_name,toIcon,toName,id1,id2, star_name,star_title, constellation, new SendRefreshCallback(this));
        }
    }

    /**
     * Every broadcast triggers a reload of the latest messages, whatever its type or target; the
     * type is only logged.
     */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SilentLog.i("chatr", "ChatActivityR接收到新消息");
            String type = intent.getStringExtra("type");
            if ("LoginSucessRongYun".equals(type)) {
                SilentLog.i("chatr", "接收到登录消息从ChatActivity");
            } else if ("receive_message".equals(type)) {
                SilentLog.i("chatr", "接收到正常消息从ChatActivity");
            }
            Message message = intent.getParcelableExtra("message");
            // A message for this conversation clears the unread count and aborts the ordered
            // broadcast, so lower-priority receivers never see it. Messages for other users pass
            // through unchanged.
            if (targetId != null && message != null && targetId.equals(message.getTargetId())) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId);
                abortBroadcast();
            }
            loadLatestMessages();
        }
    }

}
