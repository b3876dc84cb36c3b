/*
 * Dialog whose constructor sets the window title and stores the context and the right and left
 * button texts in fields; no layout or buttons are built here.
 */
package com.pelvatix.autodesktop.helpers;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {
	
	private Context mContext;
	private String rightButtonText;
	private String leftButtonText;
	
	public CustomDialog(Context context,String mainTitle,String rightButtonText,String leftButtonText) {
		super(context);
		mContext=context;
		this.rightButtonText=rightButtonText;
		this.leftButtonText=leftButtonText;
		this.setTitle(mainTitle);
	}
	
	

}
