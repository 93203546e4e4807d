/*
 * Hosts the favourites layout and sets the centre text of its header fragment to the collection
 * title string.
 */
package com.nd.up91.view;

import android.os.Bundle;

import com.nd.up91.common.BaseActivity;
import com.nd.up91.p12.R;
import com.nd.up91.view.widget.CustomHeaderFragment;

public class FavorActivity extends BaseActivity
{
    @Override
    protected void onBaseCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.favor);
    }

    @Override
    protected void initViews()
    {
        // The cast assumes the fragment with id header in the favor layout is a
        // CustomHeaderFragment.
        CustomHeaderFragment f = (CustomHeaderFragment)
                getSupportFragmentManager().findFragmentById(R.id.header);
        f.setCenterText(R.string.homePage_collection);
    }
}
