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
 * A drawer of two children, a handle and a content, named by the attrs handle and content. It
 * opens topToBottom, the one direction of attrs.xml: the handle is at the top while closed and
 * moves down on opening, with the content above it. A tap on the handle slides the drawer open or
 * closed unless it is locked; close moves at once, animateOpen/animateClose slide.
 */
public class MultiDirectionSlidingDrawer extends ViewGroup {

    private static final long ANIMATION_DURATION = 250;

    public static interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public static interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    private final int mHandleId;
    private final int mContentId;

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
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = findViewById(mHandleId);
        mContent = findViewById(mContentId);
        mHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLocked) {
                    return;
                }
                if (mExpanded) {
                    animateClose();
                } else {
                    animateOpen();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(mHandle, widthMeasureSpec, heightMeasureSpec);
        // The content gets the room the handle leaves, and may stay smaller.
        int room = Math.max(0, height - mHandle.getMeasuredHeight());
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int ch = mContent.getMeasuredHeight();
        int handleTop = (int) (ch * mOpenFraction);
        mHandle.layout(0, handleTop, mHandle.getMeasuredWidth(), handleTop + mHandle.getMeasuredHeight());
        mContent.layout(0, handleTop - ch, mContent.getMeasuredWidth(), handleTop);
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
