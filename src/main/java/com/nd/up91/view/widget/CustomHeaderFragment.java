/*
 * A header-bar fragment that fills the left, centre and right containers supplied by
 * HeaderFragment. onCreateView keeps the superclass root, sets the header background and installs
 * a default back button that finishes the hosting activity. Each slot can be replaced by a View or
 * a layout id. The centre and right default text views are inflated lazily on the first
 * setCenterText/setRightText call. The centre title is limited after layout so it stays clear of
 * the wider side slot.
 */
package com.nd.up91.view.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.up91.p12.R;
import com.up91.common.android.widget.header.HeaderFragment;

public class CustomHeaderFragment extends HeaderFragment
{
    /** 中间的标题栏 */
    private TextView mTVCenterTitle;
    /** 其它  */
    private TextView mTVRight;
    /** 初始化 总界面 */
    private ViewGroup mRoot;
    /** 后退按钮 */
    private ImageButton btnLeft;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass builds the view that holds the left, centre and right roots used below.
        mRoot = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        mRoot.setBackgroundResource(R.drawable.bg_common_header);
        setDefaultLeftView();
        return mRoot;
    }
    
    /**
     * 设置顶部布局的背景图片
     * @param resId
     */
    public void setBackground(int resId)
    {
        // getView() is the root returned by onCreateView, so this only works once the view exists.
        getView().setBackgroundResource(resId);
    }
    
    /**
     * 左边 栏
     */
    private void setDefaultLeftView()
    {
        setLeftView(R.layout.customheader_left);
        btnLeft = (ImageButton) getLeftRoot().findViewById(R.id.btn_header_left);
        btnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Default back behaviour; setDefaultLeftListener replaces this listener.
                getActivity().finish();

            }
        });
    }
    
    public void setDefaultLeftListener(View.OnClickListener listener)
    {
        // Only works while the left slot still contains a view with btn_header_left, i.e. the
        // default layout or one that reuses that id.
        getLeftView().findViewById(R.id.btn_header_left).setOnClickListener(listener);
    }
    
    public void setDefaultRightListener(View.OnClickListener listener)
    {
        ensureDefaultRight();
        mTVRight.setOnClickListener(listener);
    }
    
    public void setLeftView(View view)
    {
        // Clearing first means the slot ends with just the new view, or empty when view is null.
        getLeftRoot().removeAllViews();
        if (view != null)
        {
            getLeftRoot().addView(view);
        }
    }

    public void setLeftView(int layout)
    {
        getLeftRoot().removeAllViews();
        // Inflating with the container as root attaches the result directly.
        getLayoutInflater(null).inflate(layout, getLeftRoot());
    }
    
    public View getLeftView()
    {
        // Returns the first child, or null when the slot is empty.
        return getLeftRoot().getChildAt(0);
    }
    
    /**
     * 右边 栏
     * @param view
     */
    public void setRightView(View view)
    {
        getRightRoot().removeAllViews();
        if (view != null)
        {
            getRightRoot().addView(view);
        }
    }

    public void setRightView(int layout)
    {
        getRightRoot().removeAllViews();
        getLayoutInflater(null).inflate(layout, getRightRoot());
    }
    
    public View getRightView()
    {
        return getRightRoot().getChildAt(0);
    }

    /**
     * 中间 栏
     * @param view
     */
    public void setCenterView(View view)
    {
        getCenterRoot().removeAllViews();
        if (view != null)
        {
            getCenterRoot().addView(view);
        }
    }

    public void setCenterView(int layout)
    {
        getCenterRoot().removeAllViews();
        getLayoutInflater(null).inflate(layout, getCenterRoot());
    }
    
    public View getCenterView()
    {
        return getCenterRoot().getChildAt(0);
    }
    
    private void ensureDefaultCenter()
    {
        // Inflates only once, and only while the fragment is attached; otherwise the field stays
        // null.
        if (mTVCenterTitle == null && isAdded())
        {
            // Inflated without a parent, then attached through setCenterView, which clears the
            // centre slot.
            View center = getLayoutInflater(null).inflate(R.layout.customheader_center, null);
            mTVCenterTitle = (TextView) center.findViewById(R.id.tv_header_center);
            setCenterView(center);
        }
    }
    
    private void ensureDefaultRight()
    {
        if (mTVRight == null && isAdded())
        {
            View right = getLayoutInflater(null).inflate(R.layout.customheader_right, null);
            mTVRight = (TextView) right.findViewById(R.id.tv_header_right);
            setRightView(right);
        }
    }

    /**
     * 设置中间的标题，当设置 中间的标题后，会有默认的 控件显示中间
     * 即 ，R.layout.customheader_center中设置的显示
     */
    public void setCenterText(CharSequence text)
    {
        ensureDefaultCenter();
        mTVCenterTitle.setText(text);
        // Deferred until after layout so the widths are measured. For example, with a 720 px
        // header, a 100 px left slot and a 160 px right slot, the max width is 720 - 160*2 = 400,
        // leaving equal room on both sides so the title stays centred.
        mTVCenterTitle.post(new Runnable()
        {
            @Override
            public void run()
            {
                int leftWidth = getLeftRoot().getWidth();
                int rightWidth = getRightRoot().getWidth();
                int sideRest = Math.max(leftWidth, rightWidth);
                mTVCenterTitle.setMaxWidth(getView().getWidth() - sideRest * 2);
            }
        });
    }
    
    public void setCenterText(int resId, Object... formatArgs)
    {
        // The resource string is formatted with formatArgs before the CharSequence overload sets
        // it.
        setCenterText(getActivity().getString(resId, formatArgs));
    }
    
    public void setRightText(CharSequence text)
    {
        // Creates the default right text view on first use, which replaces whatever the right slot
        // held.
        ensureDefaultRight();
        mTVRight.setText(text);
    }
    
    public void setRightText(int resId, Object... formatArgs)
    {
        setRightText(getActivity().getString(resId, formatArgs));
    }
}
