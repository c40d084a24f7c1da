/*
 * Shows a swipeable list of stored profile records (Item3) so the user can switch between them,
 * add or edit one, delete one or search for one. onCreate reads two local databases, one holding
 * the user's own record and one holding all other records. loadItems merges them into itemList
 * with the own record first, and may then ask the server for the own record through loadSelfItem.
 * The two tabs both feed the adapter through setTips: one shows a fresh database query sorted by
 * createdTime, the other shows the cached itemList. Adding or editing opens AddDocActivity for a
 * result; on result 3001 the screen either hands that result back to the caller chosen by the
 * "from" extra or reloads from the databases.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.NetworkUtil;
import com.valrato.cc.util.SilentLog;
import app.chart.StringUtil;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.cc.view.SwipeListView;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 档案快速切换
 */
public class DocSwiftListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult acts only on results that come back with this request code, which is used
     * every time AddDocActivity is opened.
     */
    private static final int REQUEST_CODE_ADD_DOC = 2021;
 com.valrato.cc.adapter.DocItemAdapter adapter;
    SwipeListView swipeListView;
    /**
     * Set only when the "from" extra is "select_second_doc"; it is left null otherwise.
     */
    String nowId;
    /**
     * Read from selfItemDb by loadItems, or rebuilt from a server response by updateSelfItem;
     * whichever list is displayed, it is placed first.
     */
    Item3 selfItem;
    com.lidroid.xutils.DbUtils othersItemDb;
    com.lidroid.xutils.DbUtils selfItemDb;
    com.valrato.cc.view.ConfirmDialog confirmDialog;
    /**
     * The own record followed by every record from othersItemDb; rebuilt by each loadItems call
     * and shown as-is by the recent tab.
     */
    LinkedList<Item3> itemList;
    /**
     * Value of the "from" extra. It decides whether nowId is read, whether loadItems may go to the
     * server, and which result code onActivityResult returns.
     */
    String fromSource;
    TextView defaultTab;
    private TextView recentTab;
    TextView searchButton;
    private List<Item3> otherItems;
    private Button addDocButton;
    private EditText searchEdit;
    private ImageView clearButton;
    int counter;
    private TextView tvTips;
    //是否要跳转到下一个页面
    private boolean jumpNow = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_swift);
        // Both databases are fetched before loadItems and the default-tab click, because both read
        // from them.
        selfItemDb = DbCacheManager.getSelfItemDb();
        othersItemDb = DbCacheManager.getOtherItemDb();
        initViews();
        Intent it = getIntent();
        fromSource = it.getStringExtra("from");
        jumpNow = it.getBooleanExtra("nowJump", false);
        if ("select_second_doc".equals(fromSource)) {
            //返回，记住原来的id
            nowId = it.getStringExtra("now_id");
        }
        bindListeners();
        // loadItems(true) fills itemList and may start a server request. The click that follows
        // replaces the adapter contents with the sorted default-tab list, so that list is what
        // appears first.
        loadItems(true);
        defaultTab.performClick();
    }

    private void bindListeners() {
        searchEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        defaultTab.setOnClickListener(this);
        recentTab.setOnClickListener(this);
        addDocButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        // The positive button, labelled cancel, only dismisses the dialog; the negative button,
        // labelled confirm, runs the deletion through ItemDeleteConfirmListener.
        confirmDialog.setTitle("删除档案").setMessage(
                "你确定真的要删除吗？").setPositiveButton("取消",
                new DismissClickListener(this)).setNegativeButton("确定",
                new ItemDeleteConfirmListener(this));
    }

    private void initViews() {
        itemList = new LinkedList<Item3>();
        swipeListView = (SwipeListView) findViewById(R.id.listview);
        // The header added below holds the search box, so it must not reveal a delete area when
        // swiped.
        swipeListView.setHeaderViewCanSwipe(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                dm);
        // The width sizes the swipe area at 2/7 of the screen using integer division; on a
        // 1080-pixel screen that is 2160 / 7 = 308 pixels.
        int screenWidth = dm.widthPixels;
        defaultTab = (TextView) findViewById(R.id.tv_add_default);
        recentTab = (TextView) findViewById(R.id.tv_add_recent);
        //删除按钮显示的宽度
        swipeListView.setRightViewWidth(screenWidth * 2 / 7);
        //设置 listview 的头部view

        View headView = LayoutInflater.from(this).inflate(R.layout.doc_head_view, null);
        searchEdit = (EditText) headView.findViewById(R.id.et_doc_search);
        searchButton = (TextView) headView.findViewById(R.id.iv_doc_search);
        clearButton = (ImageView) headView.findViewById(R.id.iv_clear);
        addDocButton = (Button) findViewById(R.id.bt_add_doc);
        confirmDialog = new ConfirmDialog(this);
        // The adapter receives the same right-view width the list was given, so it must be built
        // after setRightViewWidth for its rows to match the swipe distance.
        adapter = new com.valrato.cc.adapter.DocItemAdapter(this, swipeListView.getRightViewWidth(),
                new ItemOptionsListener(this));
        // The header is added before setAdapter, which older ListView versions require.
        swipeListView.addHeaderView(headView);
        swipeListView.setAdapter(adapter);
        swipeListView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 从数据库加载档案
     */
    void loadItems(boolean isLoad) {
        /**1、先读取数据库数据展示
         * 2、请求更新网络数据
         */


        //默认档案一直显示第一个
        try {
            // If a read throws DbException, it is only printed. selfItem and otherItems then keep
            // their earlier values, and the list below is still rebuilt from them.
            selfItem = selfItemDb.findFirst(Item3.class);
            if (selfItem != null) adapter.setmSelfItem3(selfItem);
            otherItems = othersItemDb.findAll(Item3.class);
        } catch (com.lidroid.xutils.exception.DbException e1) {
            e1.printStackTrace();
        }

        SilentLog.d("adddoc", " othersItem " + otherItems);
        //如果数据库有数据 直接显示数据库的数据
        itemList.clear();
        if (otherItems != null)
            itemList.addAll(otherItems);
        if (selfItem != null) {
            itemList.addFirst(selfItem);
        }
        adapter.setTips(itemList);
        SilentLog.d("chatRoom", itemList.toString());
        // A server request starts only when isLoad is true and either the network is up and the
        // caller is PersonalHomeFragment, or othersItemDb gave null. For example, opening from
        // ChartActivity with a non-null list of others sends no request; a refresh from
        // onActivityResult passes false and never sends one.
        if (isLoad && NetworkUtil.isNetworkConnected(this) && ("PersonalHomeFragment".equals(fromSource)) || isLoad && otherItems == null) {
            loadSelfItem();
        }

    }


    /**
     * Returns null when "isItem" is not the text "true", or when "isItem" or "item" is missing,
     * since getString and getJSONArray throw. Fields absent from an entry become an empty string
     * or 0 through the opt readers.
     */
    List<Item3> parseItems(JSONObject response) {
        try {
            String isItem = response.getString("isItem");
            if (isItem != null && isItem.equals("true")) {
                JSONArray itemArray = response.getJSONArray("item");
                List<Item3> others = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject itemObject;
                    itemObject = itemArray.getJSONObject(i);
                    Item3 item = new Item3();
                    item.sex = itemObject.optString("sex");
                    item.moon = itemObject.optString("moon");
                    item.createdTime = itemObject.optLong("createdTime");
                    item.iconUrl = itemObject.optString("iconUrl");
                    item.relation = itemObject.optString("relation");
                    // Records without a relation get "00self"; syncOtherItems and updateSelfItem
                    // apply the same default.
                    if (TextUtils.isEmpty(item.relation)) {
                        item.relation = "00self";
                    }
                    item.cy = itemObject.optString("cy");
                    item.permission = itemObject.optString("permission");
                    item.cx = itemObject.optString("cx");
                    item.id = item.itemId = itemObject.optString("itemId");
                    item.sun = itemObject.optString("sun");
                    item.cplace = itemObject.optString("cplace");
                    item.astrocmd = itemObject.optString("astrocmd");
                    item.name = itemObject.optString("name");
                    item.year = itemObject.optInt("year");
                    item.place = itemObject.optString("place");
                    item.h1 = itemObject.optString("h1");
                    item.y = itemObject.optString("y");
                    item.x = itemObject.optString("x");
                    others.add(item);

                }
                return others;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void back(View v) {
        SilentLog.i("php", "---->back");
        // Both back paths return 3003 with no data Intent.
        setResult(3003);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear://清除 搜索文本框
                searchEdit.setText("");
                break;
            case R.id.tv_add_default:

                try {
                    // The default tab queries othersItemDb again on each click instead of reusing
                    // itemList. The own record goes first, followed by the others in the order
                    // given by createdTime.
                    List<Item3> tipList = new ArrayList<>();
                    if (selfItem != null) {
                        tipList.add(selfItem);
                    }
                    List<Item3> selfList = othersItemDb.findAll(com.lidroid.xutils.db.sqlite.Selector.from(Item3.class)
                            .orderBy("createdTime", true));
                    if (selfList != null) {
                        tipList.addAll(selfList);
                    }
                    adapter.setTips(tipList);
                } catch (com.lidroid.xutils.exception.DbException e) {
                    e.printStackTrace();
                }

                // The tab styles are swapped: the chosen tab gets its selected drawable and white
                // text, the other a transparent background and blue text.
                defaultTab.setBackgroundResource(R.drawable.add_doc_select_1);
                recentTab.setBackgroundColor(0);
                defaultTab.setTextColor(Color.WHITE);
                recentTab.setTextColor(getResources().getColor(R.color.blue1_new_cece));
                break;
            case R.id.tv_add_recent:
                // Shows itemList from the last loadItems call without touching the databases.
                adapter.setTips(itemList);
                recentTab.setBackgroundResource(R.drawable.add_doc_select_2);
                defaultTab.setBackgroundColor(0);
                recentTab.setTextColor(Color.WHITE);
                defaultTab.setTextColor(getResources().getColor(R.color.blue1_new_cece));
                break;
            case R.id.bt_add_doc:
                openAddDoc(null, false);
                break;
            case R.id.iv_doc_search://搜索 档案

                //点击搜索
                String searchText = searchEdit.getText().toString();
                // Blank input stops here with a toast and sends no request.
                if (StringUtil.isBlank(searchText)) {
                    ToastUtils.show(this, "请输入你要搜索档案的名称");
                    return;
                }
                showDialog();
                api().searchDoc(searchText, new SearchCallback(this));
                break;
        }
    }


    void deleteItem(String id) {
        // The id is handed to the callback as well, so the response can be matched to the record
        // that was deleted.
        api().delitem(id, new DeleteItemCallback(this, id));
    }

    /**
     * 从服务器获取自己的档案
     */
    private void loadSelfItem() {
        // The progress dialog is shown before the request; SwiftSelfItemCallback receives the
        // response.
        showDialog();
        api().getSelfItem(new SwiftSelfItemCallback(this));

    }

    /**
     * Turns the response's "item" array into records. The entry whose itemId matches the stored
     * own record is written to selfItemDb, and the rest go to othersItemDb. Example: stored own id
     * "a" and array ids a, b, c update selfItemDb with a, save [b, c] to othersItemDb and return
     * [a, b, c]. On an exception, whatever was collected so far is returned.
     */
    private List<Item3> syncOtherItems(JSONObject response) {
        List<Item3> others = new ArrayList<>();
        try {

            Item3 self = selfItemDb.findFirst(Item3.class);
            // This local variable shadows the field, so the field selfItem is not changed here.
            Item3 selfItem = null;
            JSONArray itemArray = response.getJSONArray("item");
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject itemObject;
                itemObject = itemArray.getJSONObject(i);
                Item3 item = new Item3();
                item.sex = itemObject.optString("sex");
                item.moon = itemObject.optString("moon");
                item.createdTime = itemObject.optLong("createdTime");
                item.iconUrl = itemObject.optString("iconUrl");
                item.relation = itemObject.optString("relation");
                if (TextUtils.isEmpty(item.relation)) {
                    item.relation = "00self";
                }
                item.cy = itemObject.optString("cy");
                item.permission = itemObject.optString("permission");
                item.cx = itemObject.optString("cx");
                item.sun = itemObject.optString("sun");
                item.cplace = itemObject.optString("cplace");
                item.astrocmd = itemObject.optString("astrocmd");
                item.name = itemObject.optString("name");
                item.year = itemObject.optInt("year");
                item.place = itemObject.optString("place");
                item.h1 = itemObject.optString("h1");
                item.y = itemObject.optString("y");
                item.x = itemObject.optString("x");
                String itemId = itemObject.optString("itemId");
                item.itemId = itemId;
                item.id = itemId;
                // When no own record is stored, every entry is treated as someone else's.
                if (self != null && self.itemId.equals(itemId)) {
                    selfItemDb.saveOrUpdate(item);
                    selfItem = item;
                } else {
                    others.add(item);
                }

            }
            // The own record is inserted only after the others are saved, so it is never written
            // into othersItemDb.
            othersItemDb.saveOrUpdateAll(others);
            if (selfItem != null) {
                others.add(0, selfItem);
            }
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return others;
    }

    /**
     * Builds a new own record from the "item" object and hands it to the adapter without writing
     * it to a database. actionTime is copied from createdTime. Throws JSONException when "item" is
     * missing.
     */
    void updateSelfItem(JSONObject response) throws JSONException {

        JSONObject item = response.getJSONObject("item");
        selfItem = new Item3();
        selfItem.sex = item.optString("sex");
        selfItem.moon = item.optString("moon");
        selfItem.createdTime = item.optLong("createdTime");
        selfItem.actionTime = item.optLong("createdTime");
        selfItem.iconUrl = item.optString("iconUrl");
        selfItem.relation = item.optString("relation");
        if (TextUtils.isEmpty(selfItem.relation)) {
            selfItem.relation = "00self";
        }
        selfItem.cy = item.optString("cy");
        selfItem.permission = item.optString("permission");
        selfItem.cx = item.optString("cx");
        selfItem.sun = item.optString("sun");
        selfItem.cplace = item.optString("cplace");
        selfItem.astrocmd = item.optString("astrocmd");
        selfItem.name = item.optString("name");
        selfItem.year = Integer.parseInt(item.optString("year"));
        selfItem.place = item.optString("place");
        selfItem.h1 = item.optString("h1");
        selfItem.y = item.optString("y");
        selfItem.x = item.optString("x");
        selfItem.itemId = item.optString("itemId");
        selfItem.id = item.optString("itemId");
        adapter.setmSelfItem3(selfItem);

    }

    /**
     * Called with a null item and false to create a new record; the two values travel to
     * AddDocActivity as extras.
     */
    void openAddDoc(Item3 item, boolean isSelf) {
        Intent intent = new Intent(this, AddDocActivity.class);
        intent.putExtra("selfMode", isSelf);
        intent.putExtra("item", item);
        // Any row swiped open is closed before leaving the screen.
        swipeListView.resetView();
        ActivityTransitions.startActivityForResultSlideInRight(this, intent, REQUEST_CODE_ADD_DOC);
    }

    @Override
    public void onBackPressed() {
        //直接返回
        this.setResult(3003);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SilentLog.d("ItemList", requestCode + " " + resultCode);
        if (requestCode == REQUEST_CODE_ADD_DOC) {
            // Only result 3001 is acted on; any other result code is ignored.
            if (resultCode == 3001) {
                //是否要跳转
                if (jumpNow) {
                    // With jumpNow set, the returned data is forwarded according to the source:
                    // webActivity gets 20002, PersonalHomeFragment starts the activity that data
                    // describes, ChartActivity gets 3002 and ToadyFortuneFragment gets 4003. Any
                    // other source finishes without a result being set here.
                    Bundle bundle = data.getBundleExtra("item");
                    SilentLog.i("find", "修改档案" + bundle.getString("itemId"));
                    if (TextUtils.equals(fromSource, "webActivity")) {
                        //webactivity返回需要刷新
                        this.setResult(20002, data);
                    } else if ("PersonalHomeFragment".equals(fromSource)) {
                        //从个人中心进入
                        ActivityTransitions.startActivitySlideInRight(this, data);
                    } else if ("ChartActivity".equals(fromSource)) {
                        //从星盘进入
                        this.setResult(3002, data);
                    } else if ("ToadyFortuneFragment".equals(fromSource)) {
                        //从 今日金星
                        this.setResult(4003, data);
                    }
                    // Closes through the superclass finish with no transition animation.
                    super.finish();
                    overridePendingTransition(0, 0);

                } else {
                    //刷新档案
                    loadItems(false);
                }
            }

        }
    }
}
