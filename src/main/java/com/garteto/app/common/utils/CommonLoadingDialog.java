/*
 * Dialog that shows the comm_dialog_loading layout centred, with no background dimming and full
 * opacity.
 */
package com.garteto.app.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garteto.app.R;

public class CommonLoadingDialog extends Dialog{

	private Context mContext = null;
	private LayoutInflater inflater =null;
	private WindowManager.LayoutParams lp;
	 
	 
	public CommonLoadingDialog(Context context){
	  super(context);
	  mContext = context;
	  inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	  View layout = inflater.inflate(R.layout.comm_dialog_loading, null);  
	  setContentView(layout);
	  // The window attributes are changed on this copy and only take effect after setAttributes
	  // below.
	  lp = getWindow().getAttributes();
	  lp.gravity = Gravity.CENTER;    
	  // 0.0 leaves the screen behind the dialog undimmed; alpha 1.0 keeps the dialog fully opaque.
	  lp.dimAmount = 0.0f;
	  lp.alpha = 1.0f; 
	  getWindow().setAttributes(lp);       
	 }
}
