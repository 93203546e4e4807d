package com.nd.up91.common;

/**
 * Base of the app's screens: the library's BaseActivity (template onBaseCreate, initViews,
 * setFieldValues, onAfterCreate; loading host through ILoading).
 */
public abstract class BaseActivity extends com.up91.common.android.BaseActivity {
}
