// Replacement for BGASwipeBackLayout's BGASwipeBackHelper, written for this project.
// A horizontal drag (from the left edge, or anywhere) slides the activity's content to the right;
// released past the threshold it tells the delegate to close the activity.
package cn.bingoogolapple.swipebacklayout;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.core.content.ContextCompat;

import java.util.List;

public class BGASwipeBackHelper {
    private final Activity activity;
    private final Delegate delegate;
    private boolean swipeBackEnable = true;
    private boolean onlyTrackingLeftEdge = true;
    private boolean needShowShadow = true;
    private boolean shadowAlphaGradient = true;
    private int shadowResId;
    private float threshold = 0.3f;
    private float downX;
    private float downY;
    private boolean tracking;
    private boolean dragging;
    private boolean sliding;
    private Drawable shadow;

    /** Each helper hooks its own activity's window, so nothing is needed for the whole app. */
    public static void init(Application app, List<Class<? extends View>> problemViewClassList) {
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        // This stub wraps the window callback and moves the decor view's first child itself,
        // unlike the library, which places a BGASwipeBackLayout around the activity's content.
        activity.getWindow().setCallback(new WindowCallbackWrapper(activity.getWindow().getCallback()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                return onTouch(event) || super.dispatchTouchEvent(event);
            }
        });
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean onlyLeftEdge) {
        onlyTrackingLeftEdge = onlyLeftEdge;
        return this;
    }

    /** The page slides alone, as in the WeChat style; the page below does not move. */
    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    public BGASwipeBackHelper setShadowResId(int resId) {
        shadowResId = resId;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean show) {
        needShowShadow = show;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean gradient) {
        shadowAlphaGradient = gradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float swipeBackThreshold) {
        threshold = swipeBackThreshold;
        return this;
    }

    /** The page slides inside the window, whatever the navigation bar covers. */
    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        return this;
    }

    public boolean isSliding() {
        return sliding;
    }

    /** Closes the activity as the back key does. */
    public void backward() {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Closes the activity after a completed swipe, without another animation. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private View content() {
        View decor = activity.getWindow().getDecorView();
        return decor instanceof ViewGroup && ((ViewGroup) decor).getChildCount() > 0 ? ((ViewGroup) decor).getChildAt(0) : decor;
    }

    private boolean onTouch(MotionEvent event) {
        View content = content();
        float width = content.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                tracking = swipeBackEnable && !sliding && delegate.isSupportSwipeBack()
                        && (!onlyTrackingLeftEdge || downX <= 20 * activity.getResources().getDisplayMetrics().density);
                return sliding;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (tracking && !dragging && dx > ViewConfiguration.get(activity).getScaledTouchSlop()
                        && dx > 2 * Math.abs(event.getRawY() - downY)) {
                    dragging = true;
                    sliding = true;
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    activity.getWindow().superDispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging && width > 0) {
                    slideTo(content, Math.max(0, dx));
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return sliding;
                }
                dragging = false;
                boolean close = width > 0 && content.getTranslationX() / width > threshold;
                ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), close ? width : 0);
                animator.addUpdateListener(a -> slideTo(content, (Float) a.getAnimatedValue()));
                animator.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        sliding = false;
                        if (close) {
                            delegate.onSwipeBackLayoutExecuted();
                        } else {
                            delegate.onSwipeBackLayoutCancel();
                        }
                    }
                });
                animator.setDuration(200).start();
                return true;
            default:
                return dragging;
        }
    }

    private void slideTo(View content, float offset) {
        content.setTranslationX(offset);
        float progress = content.getWidth() > 0 ? offset / content.getWidth() : 0;
        delegate.onSwipeBackLayoutSlide(progress);
        if (needShowShadow && shadowResId != 0) {
            if (shadow == null) {
                shadow = ContextCompat.getDrawable(activity, shadowResId);
                activity.getWindow().getDecorView().getOverlay().add(shadow);
            }
            int w = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : 20;
            shadow.setBounds((int) offset - w, 0, (int) offset, content.getHeight());
            shadow.setAlpha(shadowAlphaGradient ? (int) (255 * (1 - progress)) : 255);
        }
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }
}
