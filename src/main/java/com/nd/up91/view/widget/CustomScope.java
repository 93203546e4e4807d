/*
 * A LinearLayout that holds one tab indicator image, whose background comes from the
 * iv_tab_indicator attribute. indicate moves the indicator under a target view and resizes it to
 * the target's width. It first places the indicator at its destination with layout(), then plays a
 * 500 ms bouncing TranslateAnimation. That animation starts offset back toward the old position
 * and ends at zero offset, so the indicator appears to slide.
 */
package com.nd.up91.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.up91.p12.R;

public class CustomScope extends LinearLayout {

    /**
     * A public field, so callers can reach the indicator image directly.
     */
    public ImageView mTabIndicator = null;// 指示图片
    
    private Drawable mTabIndicatorDrawable;
    
    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 500;
    
    public CustomScope(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomScope);
        mTabIndicatorDrawable = typedArray.getDrawable(R.styleable.CustomScope_iv_tab_indicator);
        mTabIndicator = new ImageView(context);
        initImageView();
        addView(mTabIndicator);
        typedArray.recycle();
    }
    
    private void initImageView(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTabIndicator.setLayoutParams(layoutParams);
        mTabIndicator.setBackgroundDrawable(mTabIndicatorDrawable);
    }
    
    public void indicate(View targetView) 
    {
        // getLeft is relative to the target's parent, and the indicator is placed at that same x
        // in this layout, so the two must share horizontal coordinates.
        int destLeft = targetView.getLeft();
        int expectedIndicatorWidth = targetView.getWidth();
        
        // The start offset is measured from the indicator's current left. For example, an
        // indicator at 0 and a target at 200 give -200, so drawing starts at 0 and slides to 200.
        Animation translateAnimation = new TranslateAnimation(mTabIndicator.getLeft()-destLeft, 0, 0, 0);
        // Keeps the final frame, zero offset, after the animation ends.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(DURATION);
        translateAnimation.setInterpolator(new BounceInterpolator());
        // Placed before the animation starts, so the animation offsets are relative to this new
        // position.
        mTabIndicator.layout(destLeft, mTabIndicator.getTop(), destLeft + expectedIndicatorWidth, mTabIndicator.getBottom());
        mTabIndicator.startAnimation(translateAnimation);
    }
    
    public void indicate(View lastView, View targetView){
        // Takes the slide's start from lastView instead of the indicator's current left. For
        // example, last at 100 and target at 300 give a start offset of -200.
        int lastViewLeft = lastView.getLeft();
        int destLeft = targetView.getLeft();
        int expectedIndicatorWidth = targetView.getWidth();
        
        // The offsets are relative to the view's new position at destLeft, so the animation starts
        // at the last view and ends at 0.
        Animation translateAnimation = new TranslateAnimation(lastViewLeft - destLeft, 0, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(DURATION);
        translateAnimation.setInterpolator(new BounceInterpolator());
        mTabIndicator.layout(destLeft, mTabIndicator.getTop(), destLeft + expectedIndicatorWidth, mTabIndicator.getBottom());
        mTabIndicator.startAnimation(translateAnimation);
    }
}
