/*
 * Shows a detail screen built from one JSON string given at creation. The string is kept in the
 * fragment arguments, parsed off the main thread into model lists, and handed to five display-only
 * lists inside one ScrollView. initViews binds the views and starts the load under the host
 * activity's progress dialog, and onPostExecute fills the adapters and reveals the content.
 * Sharing is allowed either by a stored flag or by a server check. The share button picks a
 * platform from shareType, and every share reports to the same listener.
 */
package com.valrato.cc.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.StringUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.valrato.cc.adapter.AlbdAdapter;
import com.valrato.cc.adapter.ClassicalAdapter;
import com.valrato.cc.adapter.ClassicalAdapter2;
import com.valrato.cc.adapter.HeXiangAdapter;
import com.valrato.cc.adapter.TehuiAdapter;
import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.astro.util.json.core.JsonArray;
import com.valrato.cc.astro.util.json.core.JsonFactory;
import com.valrato.cc.astro.util.json.core.JsonObject;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.base.BaseFragment;
import com.valrato.cc.model.AlbdModel;
import com.valrato.cc.model.ClassicalModel;
import com.valrato.cc.model.HeXiangStarModel;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ShareUtils;
import com.valrato.cc.util.ShareUtils2;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.view.ListViewInScroll;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

public class ClassicalDetailFragment extends BaseFragment {

    /**
     * Used three ways: as the AppConfig flag that records sharing is allowed, as the key sent to
     * checkAppShare, and as the tag under which the shared bitmap is saved.
     */
    private static final String KEY_TYPE = "gudian";
    /**
     * One listener instance is passed to every ShareUtils.postShare call here, so all platforms
     * report their results through it.
     */
    private final SocializeListeners.SnsPostListener shareListener = new ShareListener(this);
    BaseActivity baseActivity;
    TextView shareToText;
    /**
     * Chooses the share target in onClick. Only "weixin", "qq" and "sina" do anything; any other
     * value, including null, makes the click do nothing.
     */
    String shareType;
    RelativeLayout shareLayout;
    private ListViewInScroll xtList;
    private ListViewInScroll htList;
    private ListViewInScroll thList;
    private ListViewInScroll albdList;
    private ListViewInScroll hxList;
    private ClassicalAdapter xtAdapter;
    /**
     * Written by parseData on the background thread and read in onPostExecute. It stays null when
     * the JSON is rejected as blank, and it feeds both xtAdapter and htAdapter.
     */
    private List<ClassicalModel> classicalModels;
    private ClassicalAdapter2 htAdapter;
    private TehuiAdapter thAdapter;
    /**
     * Kept as the raw JSON array and given to TehuiAdapter without being turned into models.
     */
    private JsonArray tehuiArray;
    private List<HeXiangStarModel> hexiangStars;
    private List<AlbdModel> albdModels;
    private AlbdAdapter albdAdapter;
    private HeXiangAdapter hxAdapter;
    private TextView nullHxText;
    private TextView shareText;
    private ScrollView rootScroll;
    private String jsonData;

    public ClassicalDetailFragment() {
    }

    /**
     * Of the four parameters only jsonData reaches the fragment. It is stored both in the field
     * and in the arguments bundle, and the bundle copy is what onAttach reads back after the
     * system recreates the fragment through the public no-argument constructor.
     */
    public static ClassicalDetailFragment getInstance(String type, String shareText, String jsonData, boolean isFirst) {
        ClassicalDetailFragment fragment = new ClassicalDetailFragment(type, shareText, jsonData, isFirst);
        Bundle args = new Bundle();
        args.putString("jsonData", jsonData);
        fragment.setArguments(args);
        return fragment;
    }

    private ClassicalDetailFragment(String type, String shareText, String jsonData, boolean isFirst) {
        this.jsonData = jsonData;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        baseActivity = (BaseActivity) activity;
        // The arguments value replaces the field, so a recreated fragment still has its data.
        if (getArguments() != null) {
            jsonData = getArguments().getString("jsonData");
        }
        super.onAttach(activity);
    }

    /**
     * Adapters must be attached before the task's onPostExecute calls setData on them. The list
     * views must already be bound, which is why initViews calls this as its last step.
     */
    private void prepareArgs() {
        setupAdapters();
        baseActivity.showDialog();
        new DetailLoadTask().execute();
    }

    private void parseData() {
        SilentLog.i("parse_classical", jsonData);
        // When StringUtil.isNotBlank rejects the input, parsing stops before any list is built.
        // All model fields stay null, and onPostExecute then shows the empty-hexiang text.
        if (!StringUtil.isNotBlank(jsonData)) {
            return;
        }
        // The top level must be a JSON object; a different root type makes this cast throw on the
        // background thread.
        JsonObject obj = (JsonObject) JsonFactory.parse(jsonData);
        JsonArray array = obj.getArray("data");
        classicalModels = new ArrayList<ClassicalModel>();
        for (int i = 0; i < array.length(); i++) {
            ClassicalModel model = new ClassicalModel();
            JsonObject tmp = array.getObject(i);
            model.n = tmp.getString("n");
            // Numeric values are read as Double (any other type throws ClassCastException) and
            // then truncated toward zero by the int cast. For example, an h of 12.9 becomes 12 and
            // -3.5 becomes -3.
            model.h = (int) ((Double) tmp.get("h")).doubleValue();
            model.s = tmp.getString("s");
            model.d = (int) ((Double) tmp.get("d")).doubleValue();
            model.mm = (int) ((Double) tmp.get("mm")).doubleValue();
            model.zs = tmp.getString("zs");
            model.dx = tmp.getString("dx");
            model.ds = tmp.getString("ds");
            model.ben = tmp.getString("ben");
            model.yao = tmp.getString("yao");
            model.shi = tmp.getString("shi");
            model.jie = tmp.getString("jie");
            model.luo = tmp.getString("luo");
            model.xian = tmp.getString("xian");
            // san, zhu and sheng stay as raw JsonArray values for the adapter to read.
            model.san = tmp.getArray("san");
            model.score = (int) ((Double) tmp.get("score")).doubleValue();
            model.zhu = tmp.getArray("zhu");
            model.sheng = tmp.getArray("sheng");
            model.r = (int) ((Double) tmp.get("r")).doubleValue();
            classicalModels.add(model);
        }
        tehuiArray = obj.getArray("tehui");
        JsonArray albdArray = obj.getArray("albd");
        JsonArray hxArray = obj.getArray("hexiang");
        albdModels = new ArrayList<AlbdModel>();
        for (int i = 0; i < albdArray.length(); i++) {
            JsonObject o = albdArray.getObject(i);
            String name = o.getString("name");
            String s = o.getString("s");
            // In albd entries, d and m are cast to String. The hexiang loop below reads the same
            // key names as Double.
            String d = (String) o.get("d");
            String m = (String) o.get("m");
            AlbdModel albdModel = new AlbdModel();
            albdModel.s = s;
            albdModel.name = name;
            albdModel.d = d;
            albdModel.m = m;
            albdModels.add(albdModel);
        }
        hexiangStars = new ArrayList<HeXiangStarModel>();
        for (int i = 0; i < hxArray.length(); i++) {
            JsonObject o = hxArray.getObject(i);
            String star = o.getString("star");
            String hx = o.getString("hx");
            String s = o.getString("s");
            // Hexiang d and m keep full double precision. A missing value would fail when unboxed.
            double d = (Double) o.get("d");
            double m = (Double) o.get("m");
            HeXiangStarModel hxModel = new HeXiangStarModel();
            hxModel.star = star;
            hxModel.hx = hx;
            hxModel.s = s;
            hxModel.d = d;
            hxModel.m = m;
            hexiangStars.add(hxModel);
        }
    }

    /**
     * Each call creates fresh adapters and attaches them, so any data held by earlier adapters is
     * dropped.
     */
    private void setupAdapters() {
        xtAdapter = new ClassicalAdapter(baseActivity);
        htAdapter = new ClassicalAdapter2(baseActivity);
        thAdapter = new TehuiAdapter(baseActivity);
        albdAdapter = new AlbdAdapter(baseActivity);
        hxAdapter = new HeXiangAdapter(baseActivity);
        xtList.setAdapter(xtAdapter);
        htList.setAdapter(htAdapter);
        thList.setAdapter(thAdapter);
        albdList.setAdapter(albdAdapter);
        hxList.setAdapter(hxAdapter);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.classical_detail_activity, container, false);
    }

    @Override
    protected void initViews(View view) {
        xtList = (ListViewInScroll) view.findViewById(R.id.list_view_xt);
        htList = (ListViewInScroll) view.findViewById(R.id.list_view_ht);
        thList = (ListViewInScroll) view.findViewById(R.id.list_view_th);
        albdList = (ListViewInScroll) view.findViewById(R.id.list_view_albd);
        hxList = (ListViewInScroll) view.findViewById(R.id.list_view_hx);
        shareText = (TextView) view.findViewById(R.id.tv_share);
        shareLayout = (RelativeLayout) view.findViewById(R.id.rl_share);
        shareToText = (TextView) view.findViewById(R.id.tv_share_to);
        rootScroll = (ScrollView) view.findViewById(R.id.root);
        nullHxText = (TextView) view.findViewById(R.id.tv_null_hx);
        // The lists are disabled so their rows ignore clicks; they only display data and scroll
        // with rootScroll.
        xtList.setEnabled(false);
        htList.setEnabled(false);
        thList.setEnabled(false);
        albdList.setEnabled(false);
        hxList.setEnabled(false);
        // getDimension returns pixels as a float, and the cast truncates it. For example, 2.75
        // becomes a divider 2 pixels high.
        xtList.setDividerHeight((int) getResources().getDimension(R.dimen.y2));
        htList.setDividerHeight((int) getResources().getDimension(R.dimen.y2));
        thList.setDividerHeight((int) getResources().getDimension(R.dimen.y2));
        albdList.setDividerHeight((int) getResources().getDimension(R.dimen.y2));
        hxList.setDividerHeight((int) getResources().getDimension(R.dimen.y2));
        prepareArgs();
    }

    @Override
    protected void initData() {
        // The fragment itself handles the share button, so onClick below must keep the tv_share
        // case.
        shareText.setOnClickListener(this);
        baseActivity.showDialog();
        // If the stored flag already allows sharing, the dialog closes at once and the share
        // prompt is hidden. Otherwise the answer arrives later through ClassicalShareCallback.
        if (this.isShareAllowed(new ClassicalShareCallback(this))) {
            baseActivity.dismissDialog();
            this.shareLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // "weixin" posts to WEIXIN_CIRCLE through the remote-image path, while "qq" and
                // "sina" use the locally saved image.
                if ("weixin".equals(shareType)) {
                    shareImageUrl(SHARE_MEDIA.WEIXIN_CIRCLE, true);
                } else if ("qq".equals(shareType)) {
                    shareLocalImage(SHARE_MEDIA.QQ);
                } else if ("sina".equals(shareType)) {
                    shareLocalImage(SHARE_MEDIA.SINA);
                }
                break;
        }
    }

    private void shareLocalImage(SHARE_MEDIA media) {
        // Each share decodes the launcher icon again and saves a fresh copy under KEY_TYPE. The
        // returned path is passed along with the image URL that ShareUtils builds from the file
        // name.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String path = ShareUtils2.saveBitmap(baseActivity, bitmap, KEY_TYPE);
        String imageUrl = ShareUtils.getImageShareUrl("gudian_share.jpg");
        ShareUtils.postShare(baseActivity, "测测星座", "古典占星", imageUrl, path, media, shareListener);
    }

    private void shareImageUrl(SHARE_MEDIA media, boolean isFriends) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        String imageUrl = "http://cdn.example/gudian_share.jpg";
        String path = ShareUtils2.saveBitmap(baseActivity, bitmap, KEY_TYPE);
        postShareUrl(imageUrl, path, media);
    }

    private void postShareUrl(String imageUrl, String referPath, SHARE_MEDIA media) {
        try {
            ShareUtils.postShare(baseActivity, "测测星座", "古典占星", "http://cdn.example/gudian_share.jpg",
                    referPath, media, shareListener);
        } catch (NullPointerException e) {
            SilentLog.e("TodayFortune", "null", e);
        }
    }

    /**
     * 更新界面
     */
    private class DetailLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // parseData runs off the main thread. It writes the model fields that onPostExecute
            // later reads on the main thread.
            SilentLog.d("Async", "DetailAsync start");
            parseData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Content becomes visible only after parsing has finished.
            rootScroll.setVisibility(View.VISIBLE);
            xtAdapter.setData(classicalModels);
            htAdapter.setData(classicalModels);
            thAdapter.setData(tehuiArray);
            albdAdapter.setData(albdModels);
            hxAdapter.setData(hexiangStars);
            // The null check covers blank input, where parseData never creates the list.
            if (hexiangStars == null || hexiangStars.size() == 0) {
                nullHxText.setVisibility(View.VISIBLE);
            } else {
                nullHxText.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The progress dialog closes on every resume, whether or not the load task has finished.
        baseActivity.dismissDialog();
    }

    private boolean isShareAllowed(ApiCallback callback) {
        // A true flag in AppConfig short-circuits the check. Otherwise the server is asked, false
        // is returned, and the callback handles the answer.
        boolean isShared = AppConfig.getBoolean(KEY_TYPE);
        if (isShared) return true;
        baseActivity.api().checkAppShare(KEY_TYPE, callback);
        return false;
    }
}
