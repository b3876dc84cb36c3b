/*
 * ScrollView that casts its context to BaseActivity in each of its three constructors and keeps
 * the result in a field, while scroll changes go straight to ScrollView. Because of the cast,
 * creating it with any context that is not a BaseActivity throws ClassCastException.
 */
package com.pelvatix.autodesktop.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.pelvatix.autodesktop.BaseActivity;

public class CustomScrollView extends ScrollView {
	
	private BaseActivity mContext;
	
	public CustomScrollView(Context context) {
		super(context);
		mContext=(BaseActivity)context;
	}
	public CustomScrollView(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		mContext = (BaseActivity)context;
	}
	public CustomScrollView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = (BaseActivity)context;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
