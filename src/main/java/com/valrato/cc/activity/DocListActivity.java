/*
 * Shows the user's stored chart profiles in a swipeable list and lets the user pick one or two of
 * them, in a mode chosen by the "type" intent extra. Two xUtils databases back the list: one holds
 * the user's own profile and the other holds everyone else's. Rows are read from them each time
 * the screen starts, and refreshed through api() requests whose callback objects are given this
 * activity. Selection lives in the isSelectChar or isConnect flag on stored rows, so onClick and
 * back read those flags and clear them before finishing with a result code. In "select_doc" mode
 * the chosen profiles become chart data through ChartApi; in "select_doc2" mode only their ids are
 * returned.
 */
package com.valrato.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.chart.ChartApi;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.valrato.cc.adapter.DocItemAdapter2;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.cache.DbCacheManager;
import com.valrato.cc.chart.ChartSettings;
import com.valrato.cc.model.Item3;
import com.valrato.cc.util.ActivityTransitions;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.cc.view.ConfirmDialog;
import com.valrato.cc.view.SwipeListView;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Table holding the user's own profile; reloadList and the tab handlers read its first row as
     * the self entry placed at the top of the list.
     */
    DbUtils selfItemDb;
    /**
     * Table holding every other profile; selection flags are written here, and loadItems and
     * mergeItems save fetched rows into it.
     */
    DbUtils otherItemDb;
    /**
     * Delete confirmation dialog, built in onCreate and given its buttons in bindListeners.
     */
    ConfirmDialog dialog;
    private EditText searchEdit;

    TextView searchButton;
    SwipeListView itemList;
    TextView defaultTab;
    private TextView recentTab;
    private View headerView;
    /**
     * Last known self profile, set by reloadList from selfItemDb or by parseSelfItem from a server
     * reply; the select_doc2 confirm in onClick compares itemIds against it.
     */
    Item3 selfItem;
    /**
     * Cached other profiles, assigned only in the non-selection branch of reloadList; loadAllDocs
     * fetches from the network whenever this is null or empty.
     */
    List<Item3> items;
    DocItemAdapter2 itemAdapter;
    private TextView addButton;
    private ImageView clearButton;
    /**
     * Mode string from the "type" extra. "select_conntect", "select_doc" and "select_doc2" each
     * get their own adapter listener, list contents, confirm action and result code.
     */
    private String type;
    private TextView headerSelectText;
    RelativeLayout selectLayout, headerSelectLayout;
    private RelativeLayout addCircleLayout;
    private TextView selectText;
    int deletePosition;
    /**
     * 当前私聊 人物 数据条数
     */
    int selectedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEdgeTracking(false);
        setContentView(R.layout.activity_doc);
        otherItemDb = DbCacheManager.getOtherItemDb();
        selfItemDb = DbCacheManager.getSelfItemDb();
        AppConfig.setlvar("docTime", System.currentTimeMillis());
        initViews();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        SilentLog.debug("ids", type);
        // count reaches the adapter only in select_conntect mode; select_doc passes 0 and
        // select_doc2 passes the number of ids it was given.
        int count = intent.getIntExtra("count", 0);
        dialog = new ConfirmDialog(this);
        // Each mode gets its own item listener, and only this mode makes the add-circle bar
        // visible here.
        if ("select_conntect".equals(type)) {
            // itemList is assigned in initViews, called above, so the adapter can read its
            // right-view width here; moving that call below this point would leave itemList null.
            itemAdapter = new DocItemAdapter2(this, type, count, itemList.getRightViewWidth(), new DocListItemActionListener(this));
            addCircleLayout.setVisibility(View.VISIBLE);
        } else if ("select_doc".equals(type)) {
            itemAdapter = new DocItemAdapter2(this, type, 0, itemList.getRightViewWidth(), new DocListItemMenuListener(this));
        } else if (TextUtils.equals("select_doc2", type)) {
            // The "id" extra is a comma-joined list of itemIds, the same form the select_doc2
            // confirm in onClick returns. Each id is looked up in both tables and flagged
            // isSelectChar where found, so the flags are present when onStart reloads the list. i
            // ends as the number of ids given, whether or not they matched: "a,b" gives i = 2.
            String ids = getIntent().getStringExtra("id");
            SilentLog.debug("ids", ids);
            int i = 0;
            if (!TextUtils.isEmpty(ids)) {
                String[] items = TextUtils.split(ids, ",");
                i = items.length;
                for (int j = 0; j < items.length; j++) {
                    try {
                        Item3 firstItem = selfItemDb.findFirst(Selector.from(Item3.class).where("itemId", "==", items[j]));
                        Item3 item3 = otherItemDb.findFirst(Selector.from(Item3.class).where("itemId", "==", items[j]));
                        if (firstItem != null) {
                            firstItem.isSelectChar = true;
                            selfItemDb.saveOrUpdate(firstItem);
                        }
                        if (item3 != null) {
                            item3.isSelectChar = true;
                            otherItemDb.saveOrUpdate(item3);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            itemAdapter = new DocItemAdapter2(this, type, i, itemList.getRightViewWidth(), new DocListItemOptionListener(this));
        }
        // The header is added before setAdapter because older Android ListView versions refuse
        // headers added after an adapter is set.
        itemList.addHeaderView(headerView);
        itemList.setDividerHeight(0);
        itemList.setAdapter(itemAdapter);
        bindListeners();
    }

    /**
     * Wires every click and text listener and configures the delete dialog; it must run after
     * initViews has found all the views it touches.
     */
    private void bindListeners() {
        defaultTab.setOnClickListener(this);
        recentTab.setOnClickListener(this);
        addButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        selectLayout.setOnClickListener(this);
        headerSelectLayout.setOnClickListener(this);
        addCircleLayout.setOnClickListener(this);
        itemList.setOnScrollListener(new DocListScrollListener(this));

        searchEdit.addTextChangedListener(new DocSearchTextWatcher(this));

        dialog.setTitle("删除档案")
                .setMessage("你确定真的要删除吗？")
                .setPositiveButton("确定", new DocListDeleteConfirmListener(this))
                .setNegativeButton("取消", new DocListDismissListener(this));
    }

    /**
     * Sends the delete request for id; the callback is given both this activity and the same id.
     */
    void deleteItem(String id) {
        api().delitem(id, new ItemDeleteCallback(this, id));
    }

    private void initViews() {
        addButton = (TextView) findViewById(R.id.tv_app_share);
        addButton.setText("添加");
        itemList = (SwipeListView) findViewById(R.id.itemList);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int winidth = dm.widthPixels;
        // The swipe-revealed right panel is two sevenths of the screen width, using integer
        // division: a 1080 px wide screen gives 2160 / 7 = 308 px.
        itemList.setRightViewWidth(winidth * 2 / 7);
        headerView = LayoutInflater.from(this).inflate(R.layout.doclist_head, null);
        // The search box, its buttons and the header selection bar live in the separately inflated
        // header, so they are found through headerView rather than through the activity's own
        // layout.
        searchEdit = (EditText) headerView.findViewById(R.id.et_doc_search);
        searchButton = (TextView) headerView.findViewById(R.id.iv_doc_search);
        clearButton = (ImageView) headerView.findViewById(R.id.iv_clear);
        headerSelectLayout = (RelativeLayout) headerView.findViewById(R.id.rl_doc_header_select);
        headerSelectText = (TextView) headerView.findViewById(R.id.tv_doc_header_select_text);
        addCircleLayout = (RelativeLayout) findViewById(R.id.rl_circle_add);
        defaultTab = (TextView) findViewById(R.id.tv_add_default);
        recentTab = (TextView) findViewById(R.id.tv_add_recent);

        selectLayout = (RelativeLayout) findViewById(R.id.rl_doc_select);
        selectText = (TextView) findViewById(R.id.tv_doc_select_text);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading in onStart rather than onCreate refreshes the list every time the screen
        // becomes visible again, including after AddDocActivity returns.
        reloadList();
    }

    final void reloadList() {
        try {
            // In select_doc mode the self row goes to the adapter; if no other profiles are
            // cached, the self profile is requested from the server instead.
            if ("select_doc".equals(type)) {
                try {
                    selfItem = selfItemDb.findFirst(Item3.class);
                    if (selfItem != null) {
                        itemAdapter.setmSelfItem3(selfItem);
                    }
                    List<Item3> recentItem3s = otherItemDb.findAll(Selector.from(Item3.class).orderBy("isSelectChar desc,relation", true));
                    SilentLog.debug("charRoom", "recentItem3s: " + recentItem3s);
                    if (recentItem3s != null && recentItem3s.size() > 0) {
                        itemAdapter.setTips(recentItem3s);
                    } else {
                        fetchSelfItem();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else if ("select_doc2".equals(type)) {
                selfItem = selfItemDb.findFirst(Item3.class);
                if (selfItem != null) {
                    itemAdapter.setmSelfItem3(selfItem);
                }
                // The self profile is put in front of the other rows so it always heads the list;
                // it is left out when findFirst returned null.
                List<Item3> recentItem3s = otherItemDb.findAll(Selector.from(Item3.class).orderBy("isSelectChar desc,relation"));
                // If the other table returned null, loadAllDocs(true) requests all profiles and
                // recentItem3s stays null, so setSelectChat just hides both selection bars.
                if (recentItem3s != null) {
                    if (selfItem != null)
                        recentItem3s.add(0, selfItem);

                } else
                    loadAllDocs(true);
                itemAdapter.setTips(recentItem3s);
                // The count includes rows flagged from the "id" extra in onCreate.
                setSelectChat(recentItem3s);


            } else {
                // In any other mode every cached profile is kept in items, which loadAllDocs shows
                // directly or replaces with a fetch.
                items = otherItemDb.findAll(Item3.class);
                loadAllDocs(false);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The simulated tap on the default tab re-queries both tables in the select_doc modes and
        // replaces the adapter contents, so it supersedes the list set above; in other modes that
        // tab's handler does nothing. On paths through loadAllDocs the tap happens twice, because
        // that method taps it too.
        defaultTab.performClick();
    }

    /**
     * Turns a server reply into profiles. It returns null when isItem is not the string "true", or
     * when isItem, item or an entry is missing, since getString, getJSONArray and getJSONObject
     * throw JSONException. Fields are read with opt methods, so absent ones become "" or 0 instead
     * of failing.
     */
    List<Item3> parseItems(JSONObject object) {
        try {
            String isItem = object.getString("isItem");
            if (isItem != null && isItem.equals("true")) {
                JSONArray jarr = object.getJSONArray("item");
                List<Item3> items3s = new ArrayList<Item3>();
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject json2 = jarr.getJSONObject(i);
                    final Item3 item = new Item3();
                    item.sex = json2.optString("sex");
                    item.moon = json2.optString("moon");
                    item.createdTime = json2.optLong("createdTime");
                    item.iconUrl = json2.optString("iconUrl");
                    item.relation = json2.optString("relation");
                    // An empty relation is stored as "00self"; relation is one of the sort keys
                    // used by reloadList and the tab queries.
                    if (TextUtils.isEmpty(item.relation)) {
                        item.relation = "00self";
                    }
                    item.cy = json2.optString("cy");
                    item.permission = json2.optString("permission");
                    item.cx = json2.optString("cx");
                    // id and itemId carry the same value for every parsed row.
                    item.id = item.itemId = json2.optString("itemId");
                    item.sun = json2.optString("sun");
                    item.cplace = json2.optString("cplace");
                    item.astrocmd = json2.optString("astrocmd");
                    item.name = json2.optString("name");
                    item.year = json2.optInt("year");
                    item.place = json2.optString("place");
                    item.h1 = json2.optString("h1");
                    item.y = json2.optString("y");
                    item.x = json2.optString("x");
                    items3s.add(item);
                }
                return items3s;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void fetchSelfItem() {
        // The loading dialog is shown before the request for the user's own profile goes out.
        showDialog();
        api().getSelfItem(new SelfItemCallback(DocListActivity.this));

    }

    /**
     * Builds selfItem from the reply's "item" object and hands it to the adapter; a missing "item"
     * throws JSONException to the caller. actionTime is seeded from createdTime, giving a fresh
     * self profile a value for the actionTime comparison made on confirm.
     */
    void parseSelfItem(JSONObject object) throws JSONException {
        JSONObject json3 = object.getJSONObject("item");
        selfItem = new Item3();
        selfItem.sex = json3.optString("sex");
        selfItem.moon = json3.optString("moon");
        selfItem.createdTime = json3.optLong("createdTime");
        selfItem.actionTime = json3.optLong("createdTime");
        selfItem.iconUrl = json3.optString("iconUrl");
        selfItem.relation = json3.optString("relation");
        if (TextUtils.isEmpty(selfItem.relation)) {
            selfItem.relation = "00self";
        }
        selfItem.cy = json3.optString("cy");
        selfItem.permission = json3.optString("permission");
        selfItem.cx = json3.optString("cx");
        selfItem.itemId = json3.optString("itemId");
        selfItem.id = json3.optString("itemId");
        selfItem.sun = json3.optString("sun");
        selfItem.cplace = json3.optString("cplace");
        selfItem.astrocmd = json3.optString("astrocmd");
        selfItem.name = json3.optString("name");
        // year is read as a string and then parsed, so an absent year gives "" from optString and
        // Integer.parseInt throws NumberFormatException, which is unchecked and not declared here.
        selfItem.year = Integer.parseInt(json3
                .optString("year"));
        selfItem.place = json3.optString("place");
        selfItem.h1 = json3.optString("h1");
        selfItem.y = json3.optString("y");
        selfItem.x = json3.optString("x");
        itemAdapter.setmSelfItem3(selfItem);
    }

    /**
     * 加载所有的档案
     */
    private void loadAllDocs(boolean isAddSelf) {
        try {
            // A network fetch happens when either the items field or the other table is null or
            // empty. Because items is only assigned in the non-selection branch of reloadList,
            // select_doc2 always fetches here. Otherwise the cached items go straight to the
            // adapter, and isAddSelf is passed through to DocLoadCallback.
            List<Item3> selfItem3s = otherItemDb.findAll(Item3.class);
            if (items == null || items.size() == 0 || selfItem3s == null || selfItem3s.size() == 0) {
                api().getAllDoc(new DocLoadCallback(DocListActivity.this, isAddSelf));
            } else if (items != null && itemAdapter != null) {
                itemAdapter.setTips(items);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        defaultTab.performClick();
    }

    /**
     * Builds the selection summary from the isConnect flag: "选择了N人:" followed by each flagged name
     * and a space, so flagged A and B give "选择了2人:A B ". With no flagged rows, or a null or empty
     * list, both the bottom bar and the header bar are hidden; this method never makes them
     * visible. selectedCount is reset first so it matches the list passed in.
     */
    public void setSelectItem(List<Item3> items) {
        String selectItems = "";
        selectedCount = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isConnect) {
                    selectItems += items.get(i).name + " ";
                    selectedCount = selectedCount + 1;
                }
            }
            String start = "选择了" + selectedCount + "人:";
            selectItems = start + selectItems;
            if (selectedCount == 0) {
                selectLayout.setVisibility(View.GONE);
                headerSelectLayout.setVisibility(View.GONE);
            }
            selectText.setText(selectItems);
            headerSelectText.setText(selectItems);
        } else {
            selectLayout.setVisibility(View.GONE);
            headerSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same summary as setSelectItem, but counting the isSelectChar flag used by the select_doc
     * modes.
     */
    public void setSelectChat(List<Item3> items) {
        String selectItems = "";
        selectedCount = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelectChar) {
                    selectItems += items.get(i).name + " ";
                    selectedCount = selectedCount + 1;
                }
            }
            String start = "选择了" + selectedCount + "人:";
            selectItems = start + selectItems;
            if (selectedCount == 0) {
                selectLayout.setVisibility(View.GONE);
                headerSelectLayout.setVisibility(View.GONE);
            }
            selectText.setText(selectItems);
            headerSelectText.setText(selectItems);
        } else {
            selectLayout.setVisibility(View.GONE);
            headerSelectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the server profile list the same way as parseItems, shows it, and saves it to the
     * other table. Nothing happens when isItem is not "true"; on a JSON or database error the
     * trace is printed and the remaining steps are skipped.
     */
    void loadItems(JSONObject object, boolean isAddSelf) {
        try {
            String isItem = object.getString("isItem");
            if (isItem != null && isItem.equals("true")) {
                JSONArray jarr = object.getJSONArray("item");
                List<Item3> items3s = new ArrayList<Item3>();

                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject json2 = jarr.getJSONObject(i);
                    final Item3 item = new Item3();
                    item.sex = json2.optString("sex");
                    item.moon = json2.optString("moon");

                    item.createdTime = json2.optLong("createdTime");
                    item.iconUrl = json2.optString("iconUrl");
                    item.relation = json2.optString("relation");
                    if (TextUtils.isEmpty(item.relation)) {
                        item.relation = "00self";
                    }
                    item.cy = json2.optString("cy");
                    item.permission = json2.optString("permission");
                    item.cx = json2.optString("cx");
                    item.id = item.itemId = json2.optString("itemId");
                    item.sun = json2.optString("sun");
                    item.cplace = json2.optString("cplace");
                    item.astrocmd = json2.optString("astrocmd");
                    item.name = json2.optString("name");
                    item.year = json2.optInt("year");
                    item.place = json2.optString("place");
                    item.h1 = json2.optString("h1");
                    item.y = json2.optString("y");
                    item.x = json2.optString("x");
                    items3s.add(item);
                }
                itemAdapter.setTips(items3s);
                if (items3s != null) {
                    otherItemDb.saveAll(items3s);
                }
                // selfItem is inserted only after saveAll, so it is never written into the other
                // table.
                if (isAddSelf && selfItem != null) {
                    items3s.add(0, selfItem);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the on-screen back button, so selection flags are
        // cleared and a result code is set.
        back(null);
    }

    @Override
    public void back(View v) {
        // select_conntect returns 3001 without touching either table.
        if ("select_conntect".equals(type)) {
            SilentLog.debug("singin", type);
            setResult(3001);
            finish();
        } else if ("select_doc".equals(type) || "select_doc2".equals(type)) {
            // Every isSelectChar flag in both tables is cleared before finishing with 3003, so a
            // cancelled selection does not carry into the next visit, where onCreate and onClick
            // read the flags again.
            try {
                Item3 first = selfItemDb.findFirst(Selector.from(Item3.class).where("isSelectChar", "==", true));
                if (first != null) {
                    first.isSelectChar = false;
                    selfItemDb.saveOrUpdate(first);
                }
                List<Item3> item3s = otherItemDb.findAll(Selector.from(Item3.class).where("isSelectChar", "==", true));
                if (item3s != null) {
                    for (int i = 0; i < item3s.size(); i++) {
                        item3s.get(i).isSelectChar = false;
                    }
                    otherItemDb.saveOrUpdateAll(item3s);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            setResult(3003);
            finish();
        } else {
            finish();
        }
        // finish only schedules the activity's end, so the focused view can still be found here to
        // hide the keyboard.
        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (focus != null)
            imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created up front; only the select_doc confirm fills it, and select_doc2
        // builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_doc_header_select:
            case R.id.rl_doc_select:
                // Tapping either selection bar scrolls the list back to its first row.
                itemList.smoothScrollToPosition(0);
                break;
            case R.id.rl_circle_add:
                if ("select_conntect".equals(type)) {
                    SilentLog.debug("singin", type);
                    setResult(3001);
                    finish();
                } else if ("select_doc".equals(type)) {
                    // Picks up to two flagged profiles: the flagged self row, if any, plus the
                    // first flagged other row ordered by actionTime; otherwise the first two
                    // flagged others in that order. Flags are cleared and saved as they are read.
                    // When self and another are both picked, the one with the smaller actionTime
                    // becomes first: self 500 and other 300 swap, so other leads.
                    Item3 first = null, other = null;
                    try {
                        first = selfItemDb.findFirst(Selector.from(Item3.class).where("isSelectChar", "==", true));
                        SilentLog.debug("item3", "first " + first);
                        if (first != null) {
                            other = otherItemDb.findFirst(Selector.from(Item3.class).where("isSelectChar", "==", true).orderBy("actionTime"));
                            first.isSelectChar = false;
                            selfItemDb.saveOrUpdate(first);
                            if (other != null) {
                                other.isSelectChar = false;
                                otherItemDb.saveOrUpdate(other);
                                if (first.actionTime > other.actionTime) {
                                    Item3 item3 = first;
                                    first = other;
                                    other = item3;
                                }
                            }

                        } else {
                            List<Item3> checkedItem3s = otherItemDb.findAll(Selector.from(Item3.class).where("isSelectChar", "==", true).orderBy("actionTime"));
                            SilentLog.debug("item3", checkedItem3s);
                            if (checkedItem3s != null) {
                                if (checkedItem3s.size() > 1) {
                                    first = checkedItem3s.get(0);
                                    other = checkedItem3s.get(1);
                                    first.isSelectChar = false;
                                    other.isSelectChar = false;
                                    otherItemDb.saveOrUpdate(first);
                                    otherItemDb.saveOrUpdate(other);
                                } else if (checkedItem3s.size() > 0) {
                                    first = checkedItem3s.get(0);
                                    first.isSelectChar = false;
                                    otherItemDb.saveOrUpdate(first);
                                }
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // With no flagged profile there is nothing to chart, so the user gets a toast
                    // and the screen stays open.
                    if (first == null) {
                        ToastUtils.show(this, "你还没有选择档案哦~");
                    } else {
                        ChartSettings settings = new ChartSettings();
                        settings.handle("cat", "xp");
                        // ct is "6" when a second subject exists and "0" for one subject; id and
                        // id2 carry the itemIds.
                        if (other != null) {
                            settings.handle("ct", "6");
                        } else {
                            settings.handle("ct", "0");
                        }
                        settings.handle("id", first.itemId);
                        String itemJson = first.toJson(AppConfig.getUserId());
                        SilentLog.info("php", itemJson.toString());
                        String item2Json = null;
                        if (other != null) {
                            item2Json = other.toJson(AppConfig.getUserId());
                            settings.handle("id2", other.itemId);
                        }

                        String json = ChartApi.getChart(itemJson, item2Json,
                                ChartApi.getDefaultConf(settings.chartType),
                                settings.toString());
                        String chartStr = "chart://" + settings.toString() + "==>>" + json;

                        SilentLog.info("php", "现在的dataUrl" + chartStr);
                        intent.putExtra("groupId", "chart");
                        intent.putExtra("dataUrl", chartStr);
                        intent.putExtra("cmdData", json);
                        // The extras depend on the subject count. A single chart gets first.name
                        // as title and first.sun as constellation; a pair gets both ids, names
                        // joined with 和 and an empty constellation. The pair branch puts "title"
                        // twice, and the later value with both names is the one kept.
                        if (other == null) {
                            intent.putExtra("title", first.name);
                            intent.putExtra("id1", first.itemId);
                            intent.putExtra("description", first.name + "的星盘");
                            intent.putExtra("name", first.name + "的星盘");
                            intent.putExtra("constellation", first.sun);
                        } else {
                            intent.putExtra("title", first.name);
                            intent.putExtra("id1", first.itemId);
                            intent.putExtra("id2", other.itemId);
                            intent.putExtra("description", first.name + "和" + other.name + "的合盘");
                            intent.putExtra("name", first.name + "和" + other.name + "的合盘");
                            intent.putExtra("constellation", "");
                            intent.putExtra("title", first.name + "和" + other.name);
                        }
                        // Result 1002 carries the chart data back to the caller.
                        setResult(1002, intent);
                        finish();
                    }
                } else if ("select_doc2".equals(type)) {
                    // Picks up to two flagged profiles in the same way as select_doc, but here the
                    // cleared flags are saved only in the single-other case; a confirmed pair is
                    // saved further down. When either actionTime is null the self row stays first.
                    Item3 first = null, other = null;
                    try {
                        first = selfItemDb.findFirst(Selector.from(Item3.class).where("isSelectChar", "==", true));
                        SilentLog.debug("item3", "first " + first);
                        if (first != null) {
                            other = otherItemDb.findFirst(Selector.from(Item3.class).where("isSelectChar", "==", true).orderBy("actionTime"));
                            first.isSelectChar = false;
                            if (other != null) {
                                other.isSelectChar = false;
                                if (first.actionTime != null && other.actionTime != null)
                                    if (first.actionTime > other.actionTime) {
                                        Item3 item3 = first;
                                        first = other;
                                        other = item3;
                                    }
                            }
                        } else {
                            List<Item3> checkedItem3s = otherItemDb.findAll(Selector.from(Item3.class).where("isSelectChar", "==", true).orderBy("actionTime"));
                            SilentLog.debug("item3", checkedItem3s);
                            if (checkedItem3s != null) {
                                if (checkedItem3s.size() > 1) {
                                    first = checkedItem3s.get(0);
                                    other = checkedItem3s.get(1);
                                    first.isSelectChar = false;
                                    other.isSelectChar = false;
                                } else if (checkedItem3s.size() > 0) {
                                    first = checkedItem3s.get(0);
                                    first.isSelectChar = false;
                                    otherItemDb.saveOrUpdate(first);
                                }
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // This mode needs a pair; with one or none the user gets a toast and the
                    // screen stays open.
                    if (first == null || other == null) {
                        ToastUtils.show(this, "选择两个档案才能看合盘哦～");
                    } else {
                        intent = new Intent();
                        // The ids are joined as "first,other", the comma form onCreate splits from
                        // the "id" extra in select_doc2 mode; ids 12 and 34 give "12,34".
                        String id = first.id + "," + other.id;
                        SilentLog.debug("ids", id);
                        intent.putExtra("id", id);
                        setResult(1002, intent);
                        try {
                            // Each subject is saved to the table it came from, matched against
                            // selfItem's itemId; selfItem is set in reloadList, which runs when the
                            // activity starts.
                            if (TextUtils.equals(first.itemId, selfItem.itemId))
                                selfItemDb.saveOrUpdate(first);
                            else
                                otherItemDb.saveOrUpdate(first);
                            if (TextUtils.equals(other.itemId, selfItem.itemId))
                                selfItemDb.saveOrUpdate(other);
                            else
                                otherItemDb.saveOrUpdate(other);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                }
                break;
            case R.id.tv_app_share:
                // Opens AddDocActivity with request 2033; a 3001 result comes back to
                // onActivityResult, which appends the new profile.
                ActivityTransitions.startActivityForResultSlideInRight(this, AddDocActivity.class, 2033);
                break;
            case R.id.tv_add_default:
                // The default tab lists the self row first, skipped when missing, followed by
                // others ordered on isSelectChar and createdTime. It does nothing outside the
                // select_doc modes.
                if (TextUtils.equals("select_doc", type) || TextUtils.equals("select_doc2", type)) {
                    try {
                        Item3 item3 = selfItemDb.findFirst(Item3.class);
                        List<Item3> recentItem3s = otherItemDb.findAll(Selector.from(Item3.class).orderBy("isSelectChar desc,createdTime", true));
                        if (recentItem3s == null) {
                            recentItem3s = new ArrayList<>();
                        }
                        if (item3 != null)
                            recentItem3s.add(0, item3);
                        itemAdapter.setTips(recentItem3s);
                        defaultTab.setBackgroundResource(R.drawable.add_doc_select_1);
                        recentTab.setBackgroundColor(Color.TRANSPARENT);
                        defaultTab.setTextColor(Color.WHITE);
                        recentTab.setTextColor(getResources().getColor(R.color.blue1_new_cece));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.tv_add_recent:
                // The recent tab sorts by isConnect and relation in select_conntect mode, and by
                // isSelectChar and relation with the self row prepended in the select_doc modes.
                if (TextUtils.equals("select_conntect", type)) {
                    try {
                        List<Item3> recentItem3s = otherItemDb.findAll(Selector.from(Item3.class).orderBy("isConnect desc,relation"));
                        itemAdapter.setTips(recentItem3s);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    recentTab.setBackgroundResource(R.drawable.add_doc_select_2);
                    defaultTab.setBackgroundColor(Color.TRANSPARENT);
                    recentTab.setTextColor(Color.WHITE);
                    defaultTab.setTextColor(getResources().getColor(R.color.blue1_new_cece));
                } else if (TextUtils.equals("select_doc", type) || TextUtils.equals("select_doc2", type)) {
                    try {
                        Item3 item3 = selfItemDb.findFirst(Item3.class);
                        List<Item3> list = otherItemDb.findAll(Selector.from(Item3.class).orderBy("isSelectChar desc,relation"));
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        list.add(0, item3);
                        itemAdapter.setTips(list);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    recentTab.setBackgroundResource(R.drawable.add_doc_select_2);
                    defaultTab.setBackgroundColor(Color.TRANSPARENT);
                    recentTab.setTextColor(Color.WHITE);
                    defaultTab.setTextColor(getResources().getColor(R.color.blue1_new_cece));
                }
                break;
            case R.id.iv_doc_search:
                // The text is sent as typed, including an empty string, and the loading dialog is
                // shown before the request goes out.
                String search = searchEdit.getText().toString();
                showDialog();
                api().searchDoc(search, new DocSearchCallback(DocListActivity.this));
                break;
            case R.id.iv_clear:
                // Setting empty text fires the TextWatcher added in bindListeners, as any text
                // change does.
                searchEdit.setText("");
                break;
        }
    }

    /**
     * Adapter position of the profile being edited, or -1 when no edit is pending; set by
     * startEditActivity and reset when the edit result arrives.
     */
    private int pendingPosition = -1;

    /**
     * 启动档案编辑界面
     */
    final void startEditActivity(Item3 targetItem, boolean selfMode, int position) {
        // Opens AddDocActivity for an existing profile, with selfMode marking whether it is the
        // user's own. Open swipe rows are reset, and the position is remembered before leaving
        // because onActivityResult uses it to find the row to replace.
        Intent intent = new Intent(this, AddDocActivity.class);
        intent.putExtra("selfMode", selfMode);
        intent.putExtra("item", targetItem);
        itemList.resetView();
        pendingPosition = position;
        ActivityTransitions.startActivityForResultSlideInRight(this, intent, REQUEST_CODE_EDIT);
    }

    private static final int REQUEST_CODE_EDIT = 2021;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SilentLog.info("find", "requestCode" + requestCode + "resultCode" + resultCode);
        if (requestCode == 2033 && resultCode == 3001) {

            // The new profile arrives in the "item" bundle, and its id is copied from itemId, as
            // for server rows, before it is appended.
            Bundle bundle = data.getBundleExtra("item");
            Item3 item03 = (Item3) bundle.getSerializable("item");
            SilentLog.info("php", "添加档案回传---->" + item03);
            item03.id = item03.itemId;
            itemAdapter.addTip(item03);
        } else if (REQUEST_CODE_EDIT == requestCode && 3001 == resultCode) {
            Bundle bundle = data.getBundleExtra("item");
            Item3 item03 = (Item3) bundle.getSerializable("item");
            // The returned profile replaces the remembered row only when its itemId still equals
            // that row's, so a list that changed meanwhile is not overwritten at the wrong row.
            Item3 item = (Item3) itemAdapter.getItem(pendingPosition);
            if (item != null) {
                boolean valid = item03 != null;
                if (valid & item03.itemId.equals(item.itemId)) {
                    itemAdapter.modifyItem(pendingPosition, item03);
                }
            }
            pendingPosition = -1;
        }

    }

    /**
     * Parses a reply's item array and splits the rows by owner. A row whose itemId equals the
     * stored self profile's is saved to the self table and moved to the front; the rest are saved
     * together to the other table. Rows a, b and c with self b give [b, a, c]. On a JSON or
     * database error the rows collected so far are returned, and an error inside the loop leaves
     * them unsaved, since saveOrUpdateAll runs after the loop.
     */
    private List<Item3> mergeItems(JSONObject object) {
        final List<Item3> item3s = new ArrayList<>();
        try {
            Item3 self = selfItemDb.findFirst(Item3.class);
            Item3 updatedSelf = null;
            JSONArray jarr = object.getJSONArray("item");
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject json2 = jarr.getJSONObject(i);
                Item3 item = new Item3();
                item.sex = json2.optString("sex");
                item.moon = json2.optString("moon");
                item.createdTime = json2.optLong("createdTime");
                item.iconUrl = json2.optString("iconUrl");
                item.relation = json2.optString("relation");
                if (TextUtils.isEmpty(item.relation)) {
                    item.relation = "00self";
                }
                item.cy = json2.optString("cy");
                item.permission = json2.optString("permission");
                item.cx = json2.optString("cx");

                item.sun = json2.optString("sun");
                item.cplace = json2.optString("cplace");
                item.astrocmd = json2.optString("astrocmd");
                item.name = json2.optString("name");
                item.year = json2.optInt("year");
                item.place = json2.optString("place");
                item.h1 = json2.optString("h1");
                item.y = json2.optString("y");
                item.x = json2.optString("x");

                String itemId = json2.optString("itemId");
                item.itemId = itemId;
                item.id = itemId;
                // self is read once before the loop; if the self table is empty, every row goes to
                // the other table.
                if (self != null && self.itemId.equals(itemId)) {
                    selfItemDb.saveOrUpdate(item);
                    updatedSelf = item;
                } else
                    item3s.add(item);
            }
            otherItemDb.saveOrUpdateAll(item3s);
            if (updatedSelf != null) {
                item3s.add(0, updatedSelf);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item3s;
    }
}
