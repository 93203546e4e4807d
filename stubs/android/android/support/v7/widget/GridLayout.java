/*
 * Stand-in for the gridlayout-v7 support library's GridLayout, which no registry serves: the
 * framework's android.widget.GridLayout does the work. LayoutParams, Spec, Alignment, spec(...)
 * and FILL are the framework's, inherited. Layout XML sets its attributes in the android:
 * namespace (android:columnCount, android:layout_columnSpan ...).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class GridLayout extends android.widget.GridLayout {
	/** The inflater's constructor (the app only inflates it, from home_content). */
	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
