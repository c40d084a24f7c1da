package com.valrato.cc.activity;

import android.view.View;

import com.valrato.cc.util.CacheCleaner;
import com.valrato.cc.util.CacheUtil;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

/**
 * 清空缓存事件点击确认按钮的事件回掉
 */
class OptionClearCacheListener implements View.OnClickListener {

    final OptionActivity activity;
    final int cacheType;

    OptionClearCacheListener(OptionActivity optionActivity, int cacheType) {
        this.activity = optionActivity;
        this.cacheType = cacheType;
    }

    @Override
    public void onClick(View v) {
        this.activity.dialog.dismiss();
        // cacheType 3 clears the cache and 8 logs out; any other value just closes the dialog.
        switch (this.cacheType) {
            case 3:// 清空所有缓存
                CacheUtil.clearAllCache(this.activity);
                CacheCleaner.cleanFiles(this.activity);
                ToastUtils.show(this.activity, R.string.clear_finish);
                // The cache size is shown before the data files are copied back, because the
                // cleaning above removed them.
                this.activity.showCacheSize();
                // 重新拷贝数据文件
                this.activity.copyAssetToCache("j1820.dat");
                this.activity.copyAssetToCache("f1820.dat");
                break;
            case 8:// 退出登录
                this.activity.showDialogWithText(this.activity.getString(R.string.waite_time));
                this.activity.resetAccount();
                break;

            default:
                break;
        }
    }
}
