/*
 * Animates hearts over the layout. Each drwaLove adds a 32dp HeartView at the bottom centre, and a
 * ValueAnimator moves it up, sways it sideways and fades it out over three seconds. The view is
 * removed when the animation ends, so hearts do not pile up. which holds this user's own style and
 * picks the colour when a heart is not from others.
 */
package com.valrato.cc.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Hearts that rise from the bottom middle of the layout, swaying and fading out; one heart for
 * each drwaLove. There are four heart styles (colours).
 */
public class BubbleLayout extends RelativeLayout {
    private static final int[] COLORS = {0xffff5a7a, 0xffffa53d, 0xff4cc46b, 0xff4a9cff};
    private static final long RISE_MS = 3000;
    private final Random random = new Random();
    private int which;

    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style of the hearts this user sends.
     */
    public void setWhich(int which) {
        this.which = which;
    }

    /**
     * Lets one heart rise: of the given style when another user sent it, else of this user's own
     * style.
     */
    public void drwaLove(boolean fromOthers, int style) {
        int index = fromOthers ? style : which;
        // The double modulo maps any style, even a negative one, into 0 to 3: style 5 gives 1 and
        // style -1 gives 3.
        final HeartView heart = new HeartView(getContext(), COLORS[((index % COLORS.length) + COLORS.length) % COLORS.length]);
        final int size = (int) (32 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);

        // Chosen once per heart, within plus or minus a quarter of the width, for example up to
        // 100 px either way in a 400 px layout.
        final float sway = (random.nextFloat() - 0.5f) * getWidth() / 2;
        ValueAnimator rise = ValueAnimator.ofFloat(0f, 1f);
        rise.setDuration(RISE_MS);
        rise.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // The height is read on each frame, so the rise follows resizes, and at t 1 the
                // heart's top reaches the layout's top. sin(t*pi) is 0 at both ends and peaks
                // mid-rise, so the heart ends back on the centre line.
                heart.setTranslationY(-t * (getHeight() - size));
                heart.setTranslationX(sway * (float) Math.sin(t * Math.PI));
                heart.setAlpha(1f - t);
            }
        });
        rise.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        rise.start();
    }

    private static class HeartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartView(Context context, int color) {
            super(context);
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth();
            float h = getHeight();
            path.reset();
            path.moveTo(w / 2, h * 0.3f);
            // Two mirrored cubic curves run from the notch at 30 percent of the height down to the
            // point at 95 percent and back. The path is reset on each draw so shapes do not
            // accumulate.
            path.cubicTo(w * 0.15f, -h * 0.1f, -w * 0.2f, h * 0.45f, w / 2, h * 0.95f);
            path.cubicTo(w * 1.2f, h * 0.45f, w * 0.85f, -h * 0.1f, w / 2, h * 0.3f);
            canvas.drawPath(path, paint);
        }
    }
}
