package com.nd.up91.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.nd.up91.p12.R;

/**
 * A drawer of two children, a handle and a content, named by the attrs handle and content. The
 * content slides in next to the handle in the given direction: topToBottom keeps the handle at
 * the top while closed and opens downwards with the content above the handle; bottomToTop,
 * leftToRight and rightToLeft work the same way along their edge. A tap on the handle toggles
 * the drawer unless it is locked; open/close move at once, animateOpen/animateClose slide.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    /** Values of the direction enum in attrs.xml: odd values are vertical, 2 and up open from the top or left. */
    private static final int DIRECTION_BOTTOM_TO_TOP = 1;

    private static final long ANIMATION_DURATION = 250;

    public static interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public static interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private final int mHandleId;
    private final int mContentId;
    private final int mBottomOffset;
    private final int mTopOffset;
    private final boolean mAllowSingleTap;
    private final boolean mAnimateOnClick;
    private final boolean mVertical;
    /** True when the drawer opens from the top or left edge. */
    private final boolean mInvert;

    private View mHandle;
    private View mContent;

    /** 0 closed, 1 open; the layout places the children from it. */
    private float mOpenFraction;
    private boolean mExpanded;
    private boolean mLocked;
    private ValueAnimator mAnimator;

    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiDirectionSlidingDrawer);
        mHandleId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_handle, 0);
        mContentId = a.getResourceId(R.styleable.MultiDirectionSlidingDrawer_content, 0);
        mBottomOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_bottomOffset, 0);
        mTopOffset = (int) a.getDimension(R.styleable.MultiDirectionSlidingDrawer_topOffset, 0);
        mAllowSingleTap = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_allowSingleTap, true);
        mAnimateOnClick = a.getBoolean(R.styleable.MultiDirectionSlidingDrawer_animateOnClick, true);
        int direction = a.getInt(R.styleable.MultiDirectionSlidingDrawer_direction, DIRECTION_BOTTOM_TO_TOP);
        a.recycle();
        mVertical = direction % 2 == 1;
        mInvert = direction >= 2;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(mHandleId);
        mContent = findViewById(mContentId);
        mHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocked || !mAllowSingleTap) {
                    return;
                }
                if (mAnimateOnClick) {
                    if (mExpanded) {
                        animateClose();
                    } else {
                        animateOpen();
                    }
                } else {
                    toggle();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
        // The content gets the room the handle and the offsets leave, and may stay smaller.
        if (mVertical) {
            int room = Math.max(0, height - mHandle.getMeasuredHeight() - mTopOffset - mBottomOffset);
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST));
        } else {
            int room = Math.max(0, width - mHandle.getMeasuredWidth() - mTopOffset - mBottomOffset);
            mContent.measure(MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int hw = mHandle.getMeasuredWidth();
        int hh = mHandle.getMeasuredHeight();
        int cw = mContent.getMeasuredWidth();
        int ch = mContent.getMeasuredHeight();
        if (mVertical) {
            int travel = (int) (ch * mOpenFraction);
            int handleTop = mInvert ? mTopOffset + travel : (b - t) - mBottomOffset - hh - travel;
            int contentTop = mInvert ? handleTop - ch : handleTop + hh;
            mHandle.layout(0, handleTop, hw, handleTop + hh);
            mContent.layout(0, contentTop, cw, contentTop + ch);
        } else {
            int travel = (int) (cw * mOpenFraction);
            int handleLeft = mInvert ? mTopOffset + travel : (r - l) - mBottomOffset - hw - travel;
            int contentLeft = mInvert ? handleLeft - cw : handleLeft + hw;
            mHandle.layout(handleLeft, 0, handleLeft + hw, hh);
            mContent.layout(contentLeft, 0, contentLeft + cw, ch);
        }
    }

    public View getHandle() {
        return mHandle;
    }

    public boolean isOpened() {
        return mExpanded;
    }

    /** Taps on the handle do nothing until unlock(); the methods still move the drawer. */
    public void lock() {
        mLocked = true;
    }

    public void unlock() {
        mLocked = false;
    }

    public void toggle() {
        if (mExpanded) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        moveTo(1f);
    }

    public void close() {
        moveTo(0f);
    }

    public void animateOpen() {
        animateTo(1f);
    }

    public void animateClose() {
        animateTo(0f);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        mOnDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mOnDrawerCloseListener = listener;
    }

    private void animateTo(final float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOpenFraction, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOpenFraction = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled) {
                    mAnimator = null;
                    settle(target);
                }
            }
        });
        mAnimator.start();
    }

    /** Stops a running slide, puts the drawer at the end state and tells the listener of a change. */
    private void moveTo(float target) {
        if (mAnimator != null) {
            ValueAnimator running = mAnimator;
            mAnimator = null;
            running.cancel();
        }
        settle(target);
    }

    private void settle(float target) {
        mOpenFraction = target;
        requestLayout();
        boolean expanded = target == 1f;
        if (expanded == mExpanded) {
            return;
        }
        mExpanded = expanded;
        if (expanded && mOnDrawerOpenListener != null) {
            mOnDrawerOpenListener.onDrawerOpened();
        } else if (!expanded && mOnDrawerCloseListener != null) {
            mOnDrawerCloseListener.onDrawerClosed();
        }
    }
}
