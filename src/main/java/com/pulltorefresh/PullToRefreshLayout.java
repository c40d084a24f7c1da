/*
 * Keeps one pull offset (pullDownY or pullUpY) and a small state machine. dispatchTouchEvent turns
 * finger moves into offset and state, and onLayout stacks head, content and foot shifted by that
 * offset. moveBack animates the offset home, or to the open head or foot, and showState redraws
 * the icons and texts from the state alone. A release past the threshold, or setAutoRefersh, calls
 * the listener. Each refresh or load must then be ended with refreshFinish, or the head or foot
 * stays open.
 */
package com.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrato.live.R;

/**
 * Wraps one content view (its single child in the layout file) with a refresh head above it and a
 * load-more foot below it. Pulling the content down past the head's height and letting go calls
 * onRefresh; pulling it up past the foot's height calls onLoadMore. The head or foot then stays
 * open until refreshFinish reports the result, which is shown for a moment before it closes.
 * <p>
 * The content decides when it may be pulled if it is a {@link Pullable}; any other content may be
 * pulled at its scroll edges only after setOverScroll(true).
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * refreshFinish shows any value other than SUCCEED as a failure.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /**
     * INIT means idle or a short pull, and RELEASE_TO_* means pulled past the threshold.
     * REFRESHING and LOADING wait for refreshFinish, and DONE shows the result. showState relies
     * on this numeric order.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    /** Finger travel per pixel of pull. */
    private static final float RESISTANCE = 2f;
    private static final long RESULT_SHOW_MS = 1000;
    /**
     * Duration of every slide back.
     */
    private static final long BACK_MS = 250;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private boolean overScroll;
    private int state = INIT;

    /** How far the content is moved down (a pull down) and up (a pull up); at most one is non-zero. */
    private float pullDownY;
    private float pullUpY;
    /**
     * Y of the previous event; each move is measured from it, not from the down point.
     */
    private float lastY;
    /** True while the children have been sent a cancel and the pull owns the touch. */
    private boolean pulling;
    /**
     * The running slide back, or null. It is cancelled before a new touch or an auto-refresh sets
     * the offset, so the two never fight.
     */
    private ValueAnimator backAnimator;

    private final View headView;
    private final View footView;
    private final ImageView pullIcon;
    private final ImageView refreshingIcon;
    private final ImageView stateIcon;
    private final TextView stateText;
    private final ImageView pullUpIcon;
    private final ImageView loadingIcon;
    private final ImageView loadStateIcon;
    private final TextView loadStateText;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attached without a parent and added explicitly; content() skips these two, so where the
        // content child lands among them does not matter.
        headView = inflater.inflate(R.layout.refresh_head, this, false);
        footView = inflater.inflate(R.layout.load_more, this, false);
        addView(headView);
        addView(footView);
        pullIcon = (ImageView) headView.findViewById(R.id.pull_icon);
        refreshingIcon = (ImageView) headView.findViewById(R.id.refreshing_icon);
        stateIcon = (ImageView) headView.findViewById(R.id.state_iv);
        stateText = (TextView) headView.findViewById(R.id.state_tv);
        pullUpIcon = (ImageView) footView.findViewById(R.id.pullup_icon);
        loadingIcon = (ImageView) footView.findViewById(R.id.loading_icon);
        loadStateIcon = (ImageView) footView.findViewById(R.id.loadstate_iv);
        loadStateText = (TextView) footView.findViewById(R.id.loadstate_tv);
        // Gives the INIT look: arrows shown, spinners and result icons hidden.
        showState();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Lets content that is not a Pullable be pulled too, whenever it is scrolled to its edge.
     */
    public void setOverScroll(boolean overScroll) {
        this.overScroll = overScroll;
    }

    /**
     * Opens the head and starts a refresh as if the user had pulled.
     */
    public void setAutoRefersh() {
        // Stops a running slide back, which would otherwise overwrite the offset set here.
        stopBack();
        pullUpY = 0;
        // Opens to exactly the head's height, the same place moveBack rests at while refreshing.
        pullDownY = headHeight();
        state = REFRESHING;
        showState();
        requestLayout();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Ends the running refresh or load: {@link #SUCCEED} (0) or {@link #FAIL} (1). The result is
     * shown for a moment, then the head or foot closes.
     */
    public void refreshFinish(int refreshResult) {
        // A late or repeated call does nothing, because the state has already left REFRESHING or
        // LOADING.
        if (state != REFRESHING && state != LOADING) {
            return;
        }
        boolean loading = state == LOADING;
        // In DONE, moves no longer pull, until the close has finished and the state is INIT again.
        state = DONE;
        // showState resets the texts to their pull wording in DONE, so the result text must be set
        // after it.
        showState();
        (loading ? loadStateIcon : stateIcon).setImageResource(
                refreshResult == SUCCEED ? R.drawable.refresh_succeed : R.drawable.refresh_failed);
        if (loading) {
            loadStateText.setText(refreshResult == SUCCEED ? R.string.load_succeed : R.string.load_fail);
        } else {
            stateText.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes only if nothing, such as setAutoRefersh, has replaced DONE during the
                // delay.
                if (state == DONE) {
                    moveBack();
                }
            }
        }, RESULT_SHOW_MS);
    }

    /**
     * Works on each event before the children see it. A move becomes offset, and while the offset
     * is non-zero the event is consumed and the children get a single cancel. All other events
     * flow to the children as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                // A new touch stops any slide back, so the finger picks up the offset where it is.
                stopBack();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: a 100 px drag moves the content 50 px.
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                // While the result is shown, moves pass to the children and never pull.
                if (state == DONE) {
                    break;
                }
                // An open pull down continues in either direction. A new one needs a downward move
                // at a pullable top and no pull up under way.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    // Clamped at 0, so pushing back past the start ends the pull instead of
                    // turning it into a pull up within one move.
                    pullDownY = Math.max(0, pullDownY + dy);
                } else if (pullUpY > 0 || (dy < 0 && canPullUp())) {
                    // dy is negative when moving up, so subtracting it grows pullUpY.
                    pullUpY = Math.max(0, pullUpY - dy);
                } else {
                    // Not a pull, so the move reaches the children unchanged.
                    break;
                }
                // Thresholds only change before release; during REFRESHING or LOADING a pull just
                // moves the open head or foot. Example: with a 60 px head, pullDownY 59 keeps INIT
                // and 60 gives RELEASE_TO_REFRESH.
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    state = pullDownY >= headHeight() ? RELEASE_TO_REFRESH
                            : pullUpY >= footHeight() ? RELEASE_TO_LOAD : INIT;
                    showState();
                }
                requestLayout();
                if (pullDownY > 0 || pullUpY > 0) {
                    if (!pulling) {
                        pulling = true;
                        // One cancel makes the children drop their press or scroll while the
                        // layout owns the touch.
                        sendToChildren(ev, MotionEvent.ACTION_CANCEL);
                    }
                    return true;
                }
                if (pulling) {
                    // Pushed back to the start: the content takes the touch again.
                    pulling = false;
                    // The children were cancelled before, so a synthetic down restarts their
                    // gesture from here.
                    sendToChildren(ev, MotionEvent.ACTION_DOWN);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasPulling = pulling;
                pulling = false;
                // State and look change before the listener runs, and each release past a
                // threshold calls it once.
                if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    state = state == RELEASE_TO_REFRESH ? REFRESHING : LOADING;
                    showState();
                    if (listener != null) {
                        if (state == REFRESHING) {
                            listener.onRefresh(this);
                        } else {
                            listener.onLoadMore(this);
                        }
                    }
                }
                if (pullDownY > 0 || pullUpY > 0) {
                    // Slides to the open head or foot if work has started, else shut.
                    moveBack();
                }
                // An up that ends a pull is consumed, since the children were already cancelled.
                if (wasPulling) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The offset is pullDownY - pullUpY, and a positive offset moves everything down. Example:
     * with pullDownY 80, the head's bottom and the content's top both sit at 80, and the foot sits
     * right under the content. At offset 0 the head lies above the top edge.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View content = content();
        int offset = (int) (pullDownY - pullUpY);
        int width = right - left;
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        int contentHeight = 0;
        if (content != null) {
            contentHeight = content.getMeasuredHeight();
            content.layout(0, offset, content.getMeasuredWidth(), offset + contentHeight);
        }
        footView.layout(0, offset + contentHeight, width, offset + contentHeight + footView.getMeasuredHeight());
    }

    /**
     * Returns the first child that is neither head nor foot; later children are ignored. Null when
     * there is none, and then neither pull can start.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                return child;
            }
        }
        return null;
    }

    /**
     * A Pullable decides alone. Other content needs setOverScroll(true) and must be unable to
     * scroll further up.
     */
    private boolean canPullDown() {
        View content = content();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        return overScroll && content != null && !content.canScrollVertically(-1);
    }

    /**
     * Mirrors canPullDown at the bottom edge.
     */
    private boolean canPullUp() {
        View content = content();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        return overScroll && content != null && !content.canScrollVertically(1);
    }

    /**
     * Sends a copy through FrameLayout's own dispatch, skipping the pull logic above. The copy is
     * recycled and the original event is left untouched.
     */
    private void sendToChildren(MotionEvent ev, int action) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private int headHeight() {
        return measuredHeight(headView);
    }

    private int footHeight() {
        return measuredHeight(footView);
    }

    /**
     * Before the first layout pass the height is 0, so the view is measured unconstrained to give
     * the thresholds a real value.
     */
    private static int measuredHeight(View view) {
        if (view.getMeasuredHeight() == 0) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
        }
        return view.getMeasuredHeight();
    }

    /**
     * Slides the content back: to the open head or foot while refreshing or loading, else shut.
     */
    private void moveBack() {
        // Only one animator may write the offsets at a time.
        stopBack();
        // At most one offset is non-zero, so down picks the one to animate.
        final boolean down = pullDownY > 0;
        float from = down ? pullDownY : pullUpY;
        // Example: releasing a 90 px pull down while REFRESHING with a 60 px head slides from 90
        // to 60. In INIT or DONE it slides to 0, and a pull up during a refresh also goes to 0.
        float to = state == REFRESHING && down ? headHeight() : state == LOADING && !down ? footHeight() : 0;
        backAnimator = ValueAnimator.ofFloat(from, to);
        backAnimator.setDuration(BACK_MS);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (down) {
                    pullDownY = (Float) animation.getAnimatedValue();
                } else {
                    pullUpY = (Float) animation.getAnimatedValue();
                }
                requestLayout();
            }
        });
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Returns to INIT only when fully shut and no work is running; an open refresh
                // stays REFRESHING.
                if (pullDownY == 0 && pullUpY == 0 && state != REFRESHING && state != LOADING) {
                    state = INIT;
                    showState();
                }
            }
        });
        backAnimator.start();
    }

    private void stopBack() {
        if (backAnimator != null) {
            // Listeners go first, because cancel also fires onAnimationEnd, which could reset the
            // state to INIT in the middle of a gesture.
            backAnimator.removeAllListeners();
            backAnimator.cancel();
            backAnimator = null;
        }
    }

    private void showState() {
        // The <= test covers INIT and RELEASE_TO_REFRESH through the state order. The head arrow
        // flips past its threshold, and the foot arrow stays at 180 until it passes its own.
        pullIcon.setVisibility(state <= RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD ? VISIBLE : GONE);
        pullIcon.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
        pullUpIcon.setVisibility(state <= RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD ? VISIBLE : GONE);
        pullUpIcon.setRotation(state == RELEASE_TO_LOAD ? 0 : 180);
        spin(refreshingIcon, state == REFRESHING);
        spin(loadingIcon, state == LOADING);
        stateIcon.setVisibility(state == DONE ? VISIBLE : GONE);
        loadStateIcon.setVisibility(state == DONE ? VISIBLE : GONE);
        stateText.setText(state == RELEASE_TO_REFRESH ? R.string.release_to_refresh
                : state == REFRESHING ? R.string.refreshing : R.string.pull_to_refresh);
        loadStateText.setText(state == RELEASE_TO_LOAD ? R.string.release_to_load
                : state == LOADING ? R.string.loading : R.string.pullup_to_load);
    }

    /**
     * Each showState restarts a visible spinner from 0 degrees, one turn per 800 ms about its
     * centre, without end. Off clears the animation and hides the icon.
     */
    private static void spin(ImageView icon, boolean on) {
        if (!on) {
            icon.clearAnimation();
            icon.setVisibility(GONE);
            return;
        }
        icon.setVisibility(VISIBLE);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);
    }
}
