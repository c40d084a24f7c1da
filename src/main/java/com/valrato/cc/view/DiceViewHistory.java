/*
 * Shows one dice-roll record as three coloured cells plus labels, all built from one encoded
 * string passed to setDataUrl. The attribute constructor inflates the layout, binds the cells and
 * labels, and mutates each cell background so recolouring stays local to this view. setDataUrl
 * sets the title and stores the positions of the two 'x' separators in dtcStr1 and dtcStr2. It
 * then calls the left, center and right stylers, which read those fields, so the indices must be
 * set before them. Left and center turn their number into a letter drawn in the asset font and
 * choose text, fill and stroke colours by that letter; right shows its text unchanged with fixed
 * colours.
 */
package com.valrato.cc.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrato.cc.util.CommonUtils2;
import com.valrato.live.R;

public class DiceViewHistory extends LinearLayout {
    private TextView leftView;
    private TextView centerView;
    private TextView rightView;
    private TextView tv_dice_title;
    private TextView tv_ss;
    private TextView tv_xx;
    private TextView tv_xz;

    /**
     * Loaded in the attribute constructor and shared by all three cells, which draw their letter
     * or text in this font.
     */
    private Typeface iconfont;

    public DiceViewHistory(Context context) {
        super(context);
    }

    public DiceViewHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font is created from the assets each time a view is constructed, so instances do not
        // share it.
        iconfont = Typeface.createFromAsset(context.getAssets(), "fonts/xxastro6.ttf");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.dice_view_history, this);
        // The stylers later cast each cell background to GradientDrawable, so the layout must give
        // these views a shape drawable or they throw ClassCastException.
        leftView = (TextView) findViewById(R.id.dice_left);
        centerView = (TextView) findViewById(R.id.dice_center);
        rightView = (TextView) findViewById(R.id.dice_right);
        // Each cell recolours its own background, so none may share the drawable's state.
        leftView.getBackground().mutate();
        centerView.getBackground().mutate();
        rightView.getBackground().mutate();

        tv_dice_title = (TextView) findViewById(R.id.tv_dice_title);

        tv_xx = (TextView) findViewById(R.id.xing_xing);
        tv_xz = (TextView) findViewById(R.id.xing_zuo);
        tv_ss = (TextView) findViewById(R.id.gong_wei);
    }


    /**
     * Holds the last center letter between calls; applyCenterStyle overwrites it each time, so the
     * 'A' start value is only seen before the first setDataUrl.
     */
    private char diceCenter = 'A';

    /**
     * Index of the first 'x' in the last string given to setDataUrl; if there is none it is -1 and
     * the left and center substrings throw.
     */
    private int dtcStr1 = 0;

    /**
     * Index of the second 'x', searched from just past the first; it ends the center number and
     * starts the right text.
     */
    private int dtcStr2 = 0;

    /**
     * Expects text shaped like prefix:N1xN2xRest; for "...:3x5x7" the left cell gets 3, the center
     * 5 and the right "7".
     */
    public void setDataUrl(String dcStr) {
        /**
         * 设置标题
         */
        String title = CommonUtils2.getDiceDataString(dcStr);
        tv_dice_title.setText(title);

        // Only a lower-case 'x' is found, and starting the second search one past the first keeps
        // the two indices distinct.
        dtcStr1 = dcStr.indexOf("x");
        dtcStr2 = dcStr.indexOf("x", dtcStr1 + 1);


        /**
         * 天体
         */
        applyLeftStyle(dcStr);

        /**
         * 星座
         */
        applyCenterStyle(dcStr);


        /**
         * 宫位
         */
        applyRightStyle(dcStr);
    }


    /**
     * 天体
     */
    private void applyLeftStyle(String dcStr) {
        // Text between the first ':' and the first 'x'; with no ':' indexOf gives -1, so reading
        // starts at index 0.
        String strLeft = dcStr.substring(dcStr.indexOf(":") + 1, dtcStr1);
        if (strLeft != null) {
            // Maps 1..12 onto 'a'..'l' (97 is 'a'): "3" gives 3 - 1 + 97 = 99, which is 'c'. Text
            // that is not an integer throws NumberFormatException.
            char diceLeft = (char) (Integer.parseInt(strLeft) - 1 + 97);
            // Values 11 and 12 first land on 'k' and 'l'; they are swapped for 't' and 'u' before
            // both display and colour lookup.
            if (diceLeft == 'k') {
                diceLeft = 't';
            } else if (diceLeft == 'l') {
                diceLeft = 'u';
            }
            leftView.setTypeface(iconfont);
            leftView.setText(diceLeft + "");
            // Default text colour. It remains when no branch below matches, for example 13 giving
            // 'm', and the background then keeps its previous colours.
            leftView.setTextColor(getResources().getColor(R.color.black));
            // Re-parses the same substring as a zero-based index into planetNames, so "3" reads
            // index 2.
            int planetIndex = Integer.parseInt(dcStr.substring(dcStr.indexOf(":") + 1, dtcStr1)) - 1;
            tv_xx.setText(CommonUtils2.planetNames[planetIndex]);

            GradientDrawable sd;
            // Each branch uses the *1 colour for the text and a 1dp stroke and the *2 colour for
            // the fill; 't' and 'u' take the k and l pairs because they replace 11 and 12.
            if (diceLeft == 'a') {
                leftView.setTextColor(getResources().getColor(R.color.dice_a1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_a2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_a1));
            } else if (diceLeft == 'b') {
                leftView.setTextColor(getResources().getColor(R.color.dice_b1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_b2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_b1));
            } else if (diceLeft == 'c') {
                leftView.setTextColor(getResources().getColor(R.color.dice_c1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_c2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_c1));
            } else if (diceLeft == 'd') {
                leftView.setTextColor(getResources().getColor(R.color.dice_d1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_d2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_d1));
            } else if (diceLeft == 'e') {
                leftView.setTextColor(getResources().getColor(R.color.dice_e1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_e2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_e1));
            } else if (diceLeft == 'f') {
                leftView.setTextColor(getResources().getColor(R.color.dice_f1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_f2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_f1));
            } else if (diceLeft == 'g') {
                leftView.setTextColor(getResources().getColor(R.color.dice_g1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_g2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_g1));
            } else if (diceLeft == 'h') {
                leftView.setTextColor(getResources().getColor(R.color.dice_h1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_h2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_h1));
            } else if (diceLeft == 'i') {
                leftView.setTextColor(getResources().getColor(R.color.dice_i1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_i2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_i1));
            } else if (diceLeft == 'j') {
                leftView.setTextColor(getResources().getColor(R.color.dice_j1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_j2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_j1));
            } else if (diceLeft == 't') {
                leftView.setTextColor(getResources().getColor(R.color.dice_k1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_k2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_k1));
            } else if (diceLeft == 'u') {
                leftView.setTextColor(getResources().getColor(R.color.dice_l1));
                sd = (GradientDrawable) leftView.getBackground();
                sd.setColor(getResources().getColor(R.color.dice_l2));// 矩形内部填充颜色
                sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_l1));
            }
        }
    }

    /**
     * 星座
     */
    private void applyCenterStyle(String dcStr) {
        // Text between the two 'x' separators; 1..12 becomes 'A'..'L' (65 is 'A'), so "5" gives 5
        // - 1 + 65 = 70, which is 'E'.
        String strCenter = dcStr.substring(dtcStr1 + 1, dtcStr2);
        if (strCenter != null) {
            diceCenter = (char) (Integer.parseInt(strCenter) - 1 + 65);
        }
        centerView.setTypeface(iconfont);
        centerView.setText(diceCenter + "");


        GradientDrawable sd;
        // Zero-based index into zodiacSignNames from the same substring; "5" gives 4.
        int starIndex = Integer.parseInt(dcStr.substring(dtcStr1 + 1, dtcStr2)) - 1;
        tv_xz.setText(CommonUtils2.zodiacSignNames[starIndex]);

        // Same colour scheme as the left cell with upper-case keys. No default colour is set
        // first, so without a match the text and background keep whatever colours they had before.
        if (diceCenter == 'A') {
            centerView.setTextColor(getResources().getColor(R.color.dice_A1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_A2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_A1));
        } else if (diceCenter == 'B') {
            centerView.setTextColor(getResources().getColor(R.color.dice_B1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_B2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_B1));
        } else if (diceCenter == 'C') {
            centerView.setTextColor(getResources().getColor(R.color.dice_C1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_C2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_C1));
        } else if (diceCenter == 'D') {
            centerView.setTextColor(getResources().getColor(R.color.dice_D1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_D2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_D1));
        } else if (diceCenter == 'E') {
            centerView.setTextColor(getResources().getColor(R.color.dice_E1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_E2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_E1));
        } else if (diceCenter == 'F') {
            centerView.setTextColor(getResources().getColor(R.color.dice_F1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_F2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_F1));
        } else if (diceCenter == 'G') {
            centerView.setTextColor(getResources().getColor(R.color.dice_G1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_G2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_G1));
        } else if (diceCenter == 'H') {
            centerView.setTextColor(getResources().getColor(R.color.dice_H1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_H2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_H1));
        } else if (diceCenter == 'I') {
            centerView.setTextColor(getResources().getColor(R.color.dice_I1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_I2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_I1));
        } else if (diceCenter == 'J') {
            centerView.setTextColor(getResources().getColor(R.color.dice_J1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_J2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_J1));
        } else if (diceCenter == 'K') {
            centerView.setTextColor(getResources().getColor(R.color.dice_K1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_K2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_K1));
        } else if (diceCenter == 'L') {
            centerView.setTextColor(getResources().getColor(R.color.dice_L1));
            sd = (GradientDrawable) centerView.getBackground();
            sd.setColor(getResources().getColor(R.color.dice_L2));// 矩形内部填充颜色
            sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.dice_L1));
        }
    }

    /**
     * 宫位
     */
    private void applyRightStyle(String dcStr) {
        // Everything after the second 'x', taken without parsing, so it may be any text; for
        // "...:3x5x7" it is "7".
        String strRight = dcStr.substring(dtcStr2 + 1);
        rightView.setTypeface(iconfont);
        rightView.setText(strRight + "");

        // The label appends 宫 to the raw text, giving "7宫" for the example above.
        tv_ss.setText(strRight + "宫");
        // Unlike the other two cells, this colour pair is fixed and does not depend on the value.
        rightView.setTextColor(getResources().getColor(R.color.blue1_new_cece));
        GradientDrawable sd = (GradientDrawable) rightView.getBackground();
        sd.setColor(getResources().getColor(R.color.blue2_new_cece));// 矩形内部填充颜色
        sd.setStroke(CommonUtils2.dip2px(getContext(), 1.0F), getResources().getColor(R.color.blue1_new_cece));

    }

}
