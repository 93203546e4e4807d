package com.nd.up91.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One cell of the answer sheet: the quiz number with an optional state icon (done, right or
 * wrong) above it. Inflated as the root of layout answer_sheet_item.
 */
public class CustomAnswerSheetItem extends TextView {

    public CustomAnswerSheetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Shows the icon above the number; 0 clears it.
     */
    public void setImageResource(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
