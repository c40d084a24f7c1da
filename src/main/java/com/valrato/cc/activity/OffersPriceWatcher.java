package com.valrato.cc.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.valrato.cc.util.SilentLog;

/**
 * 监听编辑框内容改变的事件
 *
 */
class OffersPriceWatcher implements TextWatcher {
    final LiveOffersActivity activity;

    OffersPriceWatcher(LiveOffersActivity liveOffersActivity) {
        this.activity = liveOffersActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Caps the typed amount at todayDate and truncates it to two decimals. Each rewrite puts the
     * cursor at the end. Setting the text runs this method again, and that pass finds nothing left
     * to change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (!TextUtils.isEmpty(s.toString())) {
                this.activity.pendingAmount = Double.parseDouble(s.toString());
                double todayMoney = Double.parseDouble(this.activity.todayDate);
                if (this.activity.pendingAmount > todayMoney) {// 超过总金额
                    this.activity.pendingAmount = todayMoney;
                    this.activity.moneyInput.setText("" + this.activity.pendingAmount);
                    this.activity.moneyInput.setSelection(this.activity.moneyInput.getText().length());
                }

                // Truncates, not rounds: 12.349 becomes 12.34. Whole-cent values skip this, so the
                // field is not rewritten on every keystroke.
                if ((int) (100 * this.activity.pendingAmount) != 100 * this.activity.pendingAmount) {
                    // 保留两位小数
                    this.activity.pendingAmount = ((int) (100 * this.activity.pendingAmount)) / 100d;
                    String truncated = "" + this.activity.pendingAmount;
                    if (!truncated.equals(s.toString())) {
                        this.activity.moneyInput.setText(truncated);
                        this.activity.moneyInput.setSelection(this.activity.moneyInput.getText().length());
                    }
                }
            }
        } catch (Exception e) {
            // Unparsable input such as "." is only logged, and the field keeps its text.
            SilentLog.error("offers", "textChange", e);
        }
    }
}
