/*
 * Builds a two-button confirm dialog from a fixed layout and fills it through chained setters that
 * each return the dialog. The views are looked up once in the constructor and kept in fields, so
 * every setter writes straight into the shown layout.
 */
package com.valrato.cc.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valrato.live.R;

/**
 * 带标题、内容和左右两个按钮的确认框；按钮的点击由调用方处理（包括关闭）
 */
public class ConfirmDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.app_dialog);
        // The window feature has to be requested before setContentView, which Android enforces by
        // throwing, and the title a caller sets goes into the layout's own tv_title view rather
        // than the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_view);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        positiveButton = (Button) findViewById(R.id.dialog_ok);
        negativeButton = (Button) findViewById(R.id.dialog_cancel);
    }

    public ConfirmDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ConfirmDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        // Visibility is only ever set here, so a button that is never configured keeps whatever
        // visibility the layout gives it.
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }
}
