/*
 * Builds a four-cell share grid and maps each cell's label to its Umeng platform. The
 * UMSocialService is fetched from UMServiceFactory under the intent's "descriptor" extra. The
 * "from" extra and a SharePostListener are kept in package fields, so ShareTargetClickListener and
 * ShareBackClickListener, which get this activity, can reach them.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.valrato.cc.base.BaseActivity;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义分享面板：选择平台后，把分享服务里已设置好的内容发出去
 */
public class UMCustomeShareActivity extends BaseActivity {

    UMSocialService socialService;
    /**
     * Keyed by the localized label, the same string placed under "name" in each grid item, so the
     * text shown in a cell identifies its platform.
     */
    final Map<String, SHARE_MEDIA> platformMap = new HashMap<String, SHARE_MEDIA>();
    String[] shareLabels;
    SharePostListener postListener;
    String fromSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_custom);
        socialService = UMServiceFactory.getUMSocialService(getIntent().getStringExtra("descriptor"), RequestType.SOCIAL);
        fromSource = getIntent().getStringExtra("from");
        postListener = new SharePostListener(this);

        // The label, platform and icon arrays are parallel: index i in each describes one cell.
        // The loop runs to shareLabels.length, so a shorter platforms or icons array would throw
        // ArrayIndexOutOfBoundsException.
        shareLabels = new String[]{getString(R.string.umeng_socialize_text_weixin_key),
                getString(R.string.umeng_socialize_text_weixin_circle_key),
                getString(R.string.umeng_socialize_text_sina_key), getString(R.string.umeng_socialize_text_qq_key)};
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
        int[] icons = {R.drawable.icon_dianliang_weixinhaoyou, R.drawable.icon_dianliang_pengyouquan,
                R.drawable.icon_dianliang_weibo, R.drawable.icon_dianliang_qq};
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < shareLabels.length; i++) {
            // If two labels resolved to the same string, the later put would replace the earlier
            // platform.
            platformMap.put(shareLabels[i], platforms[i]);
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", icons[i]);
            item.put("name", shareLabels[i]);
            items.add(item);
        }
        GridView grid = (GridView) findViewById(R.id.gridview_share);
        // The order of the from and to arrays pairs "image" with the icon view and "name" with the
        // name view.
        grid.setAdapter(new SimpleAdapter(this, items, R.layout.umeng_socialize_shareboard_item_custom,
                new String[]{"image", "name"},
                new int[]{R.id.umeng_socialize_shareboard_image, R.id.umeng_socialize_shareboard_pltform_name}));
        grid.setOnItemClickListener(new ShareTargetClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new ShareBackClickListener(this));
    }
}
