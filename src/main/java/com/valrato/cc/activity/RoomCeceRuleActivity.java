/*
 * Shows the five host rules as a checklist that must all be accepted. Tapping a rule's row marks
 * it agreed in RuleChecked and swaps its icon. The confirm button checks all five slots, then
 * either shows a toast or saves "roomRule" as true and closes. When "roomRule" is already true,
 * initViews pre-marks every slot and icon, so a single confirm tap finishes the screen.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.util.AppConfig;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

/**
 * 测测主播必读
 */
public class RoomCeceRuleActivity extends BaseActivity implements View.OnClickListener {

    private Button confirmButton;
    private RelativeLayout rule1Layout;
    private RelativeLayout rule2Layout;
    private RelativeLayout rule3Layout;
    private RelativeLayout rule4Layout;
    private RelativeLayout rule5Layout;
    private ImageView rule1Image;
    private ImageView rule2Image;
    private ImageView rule3Image;
    private ImageView rule4Image;
    private ImageView rule5Image;
    /**
     * One slot per rule in on-screen order: 0 means not yet agreed and 1 means agreed. Slots only
     * ever change from 0 to 1.
     */
    private final int[] RuleChecked = new int[]{0, 0, 0, 0, 0};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_rule);
        initViews();
        bindListeners();
    }

    private void initViews() {
        // 初始化控件
        rule1Image = ((ImageView) findViewById(R.id.iv_room_rule1));
        rule2Image = ((ImageView) findViewById(R.id.iv_room_rule2));
        rule3Image = ((ImageView) findViewById(R.id.iv_room_rule3));
        rule4Image = ((ImageView) findViewById(R.id.iv_room_rule4));
        rule5Image = ((ImageView) findViewById(R.id.iv_room_rule5));

        rule1Layout = ((RelativeLayout) findViewById(R.id.rl_room_rule1));
        rule2Layout = ((RelativeLayout) findViewById(R.id.rl_room_rule2));
        rule3Layout = ((RelativeLayout) findViewById(R.id.rl_room_rule3));
        rule4Layout = ((RelativeLayout) findViewById(R.id.rl_room_rule4));
        rule5Layout = ((RelativeLayout) findViewById(R.id.rl_room_rule5));

        confirmButton = (Button) findViewById(R.id.bt_room_rule);
        titleText = (TextView) findViewById(R.id.tv_app_title);
        titleText.setText("测测主播必读");
        // A rule set that was accepted before starts fully checked, and icons and slots are set
        // together so they stay in step.
        if (AppConfig.getBoolean("roomRule")) {
            for (int i = 0; i < RuleChecked.length; i++) {
                RuleChecked[i] = 1;
            }
            rule1Image.setImageResource(R.drawable.room_rule_ok2);
            rule2Image.setImageResource(R.drawable.room_rule_ok2);
            rule3Image.setImageResource(R.drawable.room_rule_ok2);
            rule4Image.setImageResource(R.drawable.room_rule_ok2);
            rule5Image.setImageResource(R.drawable.room_rule_ok2);
        }
    }

    private void bindListeners() {
        rule1Layout.setOnClickListener(this);
        rule2Layout.setOnClickListener(this);
        rule3Layout.setOnClickListener(this);
        rule4Layout.setOnClickListener(this);
        rule5Layout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping a row only marks it, and tapping again changes nothing; no path unchecks a
            // rule.
            case R.id.rl_room_rule1:
                rule1Image.setImageResource(R.drawable.room_rule_ok2);
                RuleChecked[0] = 1;
                break;
            case R.id.rl_room_rule2:
                rule2Image.setImageResource(R.drawable.room_rule_ok2);
                RuleChecked[1] = 1;
                break;
            case R.id.rl_room_rule3:
                rule3Image.setImageResource(R.drawable.room_rule_ok2);
                RuleChecked[2] = 1;
                break;
            case R.id.rl_room_rule4:
                rule4Image.setImageResource(R.drawable.room_rule_ok2);
                RuleChecked[3] = 1;
                break;
            case R.id.rl_room_rule5:
                rule5Image.setImageResource(R.drawable.room_rule_ok2);
                RuleChecked[4] = 1;
                break;
            case R.id.bt_room_rule:
                // Stops at the first unchecked slot with a toast. For {1,1,0,1,1}, i=0 and i=1
                // pass and i=2 shows the toast and breaks, so nothing is saved. Only when i
                // reaches index 4 with every slot set to 1 is the flag saved and the screen
                // finished.
                for (int i = 0; i < RuleChecked.length; i++) {
                    if (RuleChecked[i] == 0) {
                        ToastUtils.show(this, "必须同意全部准则才能开通");
                        break;
                    } else {
                        if (i == RuleChecked.length - 1) {
                            // Saving the flag makes later visits start with every rule already
                            // checked.
                            AppConfig.setBoolean("roomRule", true);
                            this.finish();
                        }
                    }
                }
                break;
        }
    }

}
