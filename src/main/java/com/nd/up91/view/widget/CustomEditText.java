/*
 * A RelativeLayout that overlays a label and a single-line input field, both vertically centred,
 * styled from the CustomEditText XML attributes. The constructor reads the attribute array into
 * mTypedArray, builds the label (text and an optional left image), then builds the borderless
 * input, adds both and recycles the array. Both init methods read mTypedArray, so they must run
 * before recycle. The input fills the whole width and is left-padded so typed text starts past the
 * label. getEditText gives callers the inner field to read or watch the input.
 */
package com.nd.up91.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.p12.R;

public class CustomEditText extends RelativeLayout {
    
    private EditText mEditText = null;   

    private TextView mTextView = null;   
    
    /**
     * Valid only while the constructor runs; it is recycled at the end and must not be read
     * afterwards.
     */
    private TypedArray mTypedArray = null;
    
    /**
     * Pixels, not dp: setPadding takes raw pixels, so on denser screens the gap is narrower
     * relative to the label.
     */
    private int mEditTextLeftPadding = 125;
    
    private int mEditTextDeafultTextSize = 14;
    
    private int mTextViewDeafultTextSize = 18;
    
    private int mTextViewPadding = 10;
    
    public CustomEditText(Context context, AttributeSet attribute){
        super(context, attribute);
        mEditText = new EditText(context);
        mTextView = new TextView(context);
        mTypedArray = context.obtainStyledAttributes(attribute, R.styleable.CustomEditText);
        initTextView();
        initEditText();
        // The label is added first, so the full-width input added next is drawn over it; the left
        // padding keeps its text from covering the label.
        addView(mTextView);
        addView(mEditText);
        mTypedArray.recycle();
    }
    
    private void initEditText(){
        RelativeLayout.LayoutParams et_lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        et_lp.addRule(RelativeLayout.CENTER_VERTICAL);        
        mEditText.setLayoutParams(et_lp);
        mEditText.setPadding(mEditTextLeftPadding, 0, 0, 0);
        mEditText.setHint(mTypedArray.getText(R.styleable.CustomEditText_textHint));
        mEditText.setHintTextColor(mTypedArray.getColor(R.styleable.CustomEditText_HintTextColor, Color.CYAN));
        mEditText.setSingleLine(true);
        // Falls back to 14 when the attribute is absent; the value is read as sp.
        mEditText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, mTypedArray.getFloat(R.styleable.CustomEditText_EditTextSize, mEditTextDeafultTextSize));
        boolean isPassword = mTypedArray.getBoolean(R.styleable.CustomEditText_Password, false);
        // Resource id 0 removes the default field background, so only the text shows over the
        // layout.
        mEditText.setBackgroundResource(0);
        // Without the Password attribute the default is false and the input stays readable.
        if(isPassword)mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    
    private void initTextView(){
        RelativeLayout.LayoutParams tv_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        mTextView.setLayoutParams(tv_lp);
        // getDrawable returns null when ImageLeft is absent, and a null left drawable leaves the
        // label with text only.
        setImageResource(mTypedArray.getDrawable(R.styleable.CustomEditText_ImageLeft));
        mTextView.setText(mTypedArray.getText(R.styleable.CustomEditText_text));
        mTextView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, mTypedArray.getFloat(R.styleable.CustomEditText_TextViewSize, mTextViewDeafultTextSize));
        mTextView.setTextColor(mTypedArray.getColor(R.styleable.CustomEditText_TextColor, Color.CYAN));
    }
    
    private void setImageResource(Drawable image){
        // The image goes left of the label text at its own size, with a 10-pixel gap.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
        mTextView.setCompoundDrawablePadding(mTextViewPadding);
    }
    
    public EditText getEditText(){
        return mEditText;
    }
}
