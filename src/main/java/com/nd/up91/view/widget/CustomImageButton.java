/*
 * A vertical LinearLayout that works as a button with an image above a caption, styled from the
 * CustomImageButton XML attributes. The constructor reads the attribute array, fills the image and
 * the text from it, applies the background colour (white by default), makes the layout clickable
 * and focusable, adds the image and then the text, and recycles the array. Both init methods read
 * mArray, so they must run before recycle.
 */
package com.nd.up91.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.p12.R;

/**
 * 带文字说明和图片的按钮
 */
public class CustomImageButton extends LinearLayout {
	private ImageView mButtonImage = null; //按钮图片
	private TextView mButtonText = null; //按钮文本
	private TypedArray mArray = null; //属性数组
	/**
	 * Raw pixels passed to setMargins.
	 */
	private int mTextViewMarginTop = 10; //按钮文本的上补白
	private int mTextviewDeafaultSize = 15; //按钮文本的默认尺寸
	/**
	 * 按钮的构造函数
	 */
	public CustomImageButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		mButtonImage = new ImageView(context);
		mButtonText = new TextView(context);
		// The values come from this view's XML attributes.
		mArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomImageButton);
		initImageView();
		initTextView();
		// Lets the layout itself receive clicks and focus, so it handles press listeners like a
		// button.
		setClickable(true);
		setFocusable(true);
		setBackgroundColor(mArray.getColor(R.styleable.CustomImageButton_background, Color.WHITE)); //设置按钮的背景
		setOrientation(LinearLayout.VERTICAL); //设置按钮的是垂直分布
		addView(mButtonImage);
		addView(mButtonText);
		mArray.recycle();
	}

	/**
	 * 初始化按钮的文本
	 */
	private void initTextView(){
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, mTextViewMarginTop, 0, 0); //设置按钮上补白
		mButtonText.setLayoutParams(lp);
		mButtonText.setText(mArray.getText(R.styleable.CustomImageButton_textContent)); //设置按钮的文本
		// Falls back to 15 when the attribute is absent; the value is read as sp.
		mButtonText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, mArray.getFloat(R.styleable.CustomImageButton_textSize, mTextviewDeafaultSize)); //设置按钮文本的尺寸
		mButtonText.setTextColor(mArray.getColor(R.styleable.CustomImageButton_textColor, Color.WHITE)); //设置按钮文本的字体颜色
	}

	/**
	 * 初始化按钮的图片
	 */
	private void initImageView(){
		mButtonImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		mButtonImage.setLayoutParams(lp);
		// A missing Image attribute gives a null drawable and leaves the image empty.
		mButtonImage.setImageDrawable(mArray.getDrawable(R.styleable.CustomImageButton_Image)); //设置按钮的图片
	}
}
