/*
 * A TV frame layout that changes focus handling in two ways. When focus cannot move further in a
 * direction, it plays a boundary animation on the focused view and reports the move as handled. It
 * picks the next focus with either a strict or a plain focus finder. Both behaviours are on by
 * default and are switched by setBoundEnable and setFocusStrict. It also makes XML attributes
 * produce its own LayoutParams, and on SDKs below 18 it schedules a full redraw for partial child
 * invalidations.
 */
package com.lanvenex.hippy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.lanvenex.hippy.common.HippyEnv;
import com.lanvenex.video.ui.animation.BoundItemAnimator;
import com.tencent.mtt.hippy.utils.FocusFinder;
import com.tencent.mtt.hippy.utils.StrictFocusFinder;
import com.tencent.qqlivetv.uikit.widget.TVCompatFrameLayout;

public class AutoFrameLayout extends TVCompatFrameLayout {

    /**
     * When true, dispatchUnhandledMove consumes every unhandled move and animates the focused
     * view; when false, the move goes to FrameLayout's default handling.
     */
    private boolean isEnable = true;
    /**
     * Chooses StrictFocusFinder (true) or FocusFinder (false) in focusSearch.
     */
    private boolean isStrict = true;

    public AutoFrameLayout(Context context) {
        this(context, null);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Overriding this makes children inflated from XML get AutoFrameLayout.LayoutParams, read
        // from the same attributes as FrameLayout's.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    // SDK < 18 时，若子View的脏区域超出本View范围，主动刷新本View
    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        // The parent is invalidated through super first, so the extra redraw below only adds to
        // the normal invalidation path.
        ViewParent viewParent = super.invalidateChildInParent(location, dirty);

        // The test is whether the dirty rect fails to cover the whole view: on SDK 17 with a
        // 100x100 view, a dirty rect of (10,10,20,20) or (90,90,120,120) triggers postInvalidate,
        // while (0,0,100,100) or anything larger does not.
        if (Build.VERSION.SDK_INT < 18 && !dirty.isEmpty() &&
                !dirty.contains(0, 0, getWidth(), getHeight())) {
            postInvalidate();
        }

        return viewParent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Returns true even when focused is null, in which case nothing is animated but the move
        // still counts as handled.
        if (isEnable) {
            if (focused != null) {
                bound(focused, direction);
            }
            return true;
        } else {
            return super.dispatchUnhandledMove(focused, direction);
        }
    }

    public void setBoundEnable(boolean enable) {
        isEnable = enable;
    }

    public void setFocusStrict(boolean isStrict) {
        this.isStrict = isStrict;
    }

    /**
     * Only the four arrow directions map to a boundary side; any other value, such as
     * FOCUS_FORWARD, leaves boundary null and nothing is animated.
     */
    private void bound(View focused, int direction) {
        BoundItemAnimator.Boundary boundary = null;
        switch (direction) {
            case FOCUS_LEFT:
                boundary = BoundItemAnimator.Boundary.LEFT;
                break;
            case FOCUS_UP:
                boundary = BoundItemAnimator.Boundary.UP;
                break;
            case FOCUS_RIGHT:
                boundary = BoundItemAnimator.Boundary.RIGHT;
                break;
            case FOCUS_DOWN:
                boundary = BoundItemAnimator.Boundary.DOWN;
                break;
        }
        if (boundary != null) {
            BoundItemAnimator.animate(focused, boundary);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The strict finder's result, null included, is returned as is, except for upward moves in
        // debug mode.
        if (isStrict) {
            View nextFocus = StrictFocusFinder.getInstance().findNextFocus(this, focused, direction);

            if (HippyEnv.isHippyDebug()) { // 调试模式
                // 调试模式下向上移动焦点时使用默认的焦点查找
                if (direction == FOCUS_UP) {
                    nextFocus = super.focusSearch(focused, direction);
                }
            }

            return nextFocus;
        } else {
            return FocusFinder.getInstance().findNextFocus(this, focused, direction);
        }
    }

    /**
     * Adds no fields; the constructors mirror FrameLayout.LayoutParams so this type can be built
     * from XML, from sizes or from other params.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(FrameLayout.LayoutParams source) {
            // The MarginLayoutParams constructor chosen by this cast carries size and margins
            // only, so gravity is copied by hand on the next line.
            super((MarginLayoutParams) source);
            this.gravity = source.gravity;
        }

        public LayoutParams(AutoFrameLayout.LayoutParams source) {
            // Routing through the FrameLayout.LayoutParams constructor keeps gravity as well as
            // size and margins.
            this((FrameLayout.LayoutParams) source);
        }
    }
}
