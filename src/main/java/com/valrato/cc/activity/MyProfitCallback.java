package com.valrato.cc.activity;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.valrato.cc.api.ApiCallback;
import com.valrato.cc.util.SilentLog;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import app.chart.StringUtil;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

class MyProfitCallback extends ApiCallback {


    final MyProfitActivity activity;

    MyProfitCallback(MyProfitActivity myProfitActivity) {
        this.activity = myProfitActivity;
    }

    @Override
    public void success(JSONObject data) {
        // The dialog closes and the button listener is attached before any parsing, so both happen
        // even if money is missing.
        this.activity.dismissDialog();
        this.activity.wxOffersButton.setOnClickListener(this.activity);
        SilentLog.info("user", "我的收益:" + data.toString());
        // 获取华彩 总额
        String ticket = data.optString("ticket");
        // A blank ticket shows "0" instead of empty text.
        if (StringUtil.isNotBlank(ticket)) {
            this.activity.xpText.setText(ticket);
        } else {
            this.activity.xpText.setText("0");
        }
        try {
            JSONObject moneyObj = data.getJSONObject("money");
            this.activity.wxAuthStatus = data.optInt("isBindWx");
            this.activity.mobileBindStatus = data.optInt("isBindPhone");
            this.activity.wxName = data.optString("wxname");
            this.activity.pendingStatus = data.optInt("isNumbers");
            // Only isNumbers 1 enables withdrawal. Any other value, including a missing one read
            // as 0, shows the tomorrow layout and disables the button.
            if (this.activity.pendingStatus == 1) {// 显示提现按钮等
                this.activity.redLayout.setVisibility(View.VISIBLE);
                this.activity.tomorrowLayout.setVisibility(View.GONE);
                this.activity.wxOffersButton.setClickable(true);
            } else {// 隐藏提现按钮等
                this.activity.redLayout.setVisibility(View.GONE);
                this.activity.tomorrowLayout.setVisibility(View.VISIBLE);
                this.activity.wxOffersButton.setClickable(false);
            }
            // 获取用户收益信息
            // total为总金额，today为今日金额
            double total = moneyObj.optDouble("total");
            // Stored on the activity, not only displayed, so the value outlives this callback.
            this.activity.todayProfit = moneyObj.optDouble("today");
            // 总收益
            String str = new DecimalFormat("0.00").format(total) + " 元";
            SpannableStringBuilder totalStyle = new SpannableStringBuilder(str);
            // 设置字体大小
            totalStyle.setSpan(
                    new AbsoluteSizeSpan(
                            (int) this.activity.getResources().getDimension(R.dimen.x38)), 0,
                    str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The last character is the unit "元". It gets the smaller size and the main text
            // color, while the number keeps the larger size and blue. For "12.50 元" this index is
            // 6.
            int lastIndex = str.length() - 1;
            totalStyle.setSpan(
                    new AbsoluteSizeSpan(
                            (int) this.activity.getResources().getDimension(R.dimen.x28)),
                    lastIndex, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置字体前景色 （本质上也是在设置样式）
            totalStyle.setSpan(
                    new ForegroundColorSpan(this.activity.getResources().getColor(
                            R.color.blue_58d6e2)), 0, str.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            totalStyle.setSpan(
                    new ForegroundColorSpan(this.activity.getResources().getColor(
                            R.color.cece_main_text_color)), lastIndex, str.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.activity.totalText.setText(totalStyle);
            // 今日收益
            String str2 = new DecimalFormat("0.00").format(this.activity.todayProfit)
                    + " 元";
            SpannableStringBuilder dateStyle = new SpannableStringBuilder(str2);
            // 设置字体大小
            dateStyle.setSpan(
                    new AbsoluteSizeSpan(
                            (int) this.activity.getResources().getDimension(R.dimen.x38)), 0,
                    str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Same styling as the total; in "0.00 元" the unit is at index 5.
            int lastIndex2 = str2.length() - 1;
            dateStyle.setSpan(
                    new AbsoluteSizeSpan(
                            (int) this.activity.getResources().getDimension(R.dimen.x28)),
                    lastIndex2, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 设置字体前景色 （本质上也是在设置样式）
            dateStyle.setSpan(
                    new ForegroundColorSpan(this.activity.getResources().getColor(
                            R.color.blue_58d6e2)), 0, str2.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dateStyle.setSpan(
                    new ForegroundColorSpan(this.activity.getResources().getColor(
                            R.color.cece_main_text_color)), lastIndex2, str2.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            this.activity.nowText.setText(dateStyle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void check(String errorCode) {

    }

    @Override
    public void fail(String message) {
        // 获取数据失败
        this.activity.dismissDialog();
        ToastUtils.show(this.activity, message);
    }
}
