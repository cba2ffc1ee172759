package com.core.libsdk12;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the house ad dialogs: a full-screen translucent Dialog, like CORESDK's, that keeps its
 * context and the kind of house ad it shows. It holds the Dialog rather than extending it, so
 * that OnClickListener in subclasses stays View's and not DialogInterface's.
 */
public class ExitAdBase {

	protected Context mContext;
	protected AdHouseType mAdHouseType;
	protected Dialog mDialog;

	/**
	 * The context must be one a Dialog can attach a window to, such as an Activity.
	 */
	public ExitAdBase(Context context, AdHouseType adHouseType) {
		mContext = context;
		mAdHouseType = adHouseType;
		mDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	/**
	 * Replaces the dialog's previous content; ScreensTest expects a single child after a rotation.
	 */
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mDialog.setContentView(view, params);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
