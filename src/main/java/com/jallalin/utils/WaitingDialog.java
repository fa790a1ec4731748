/*
 * Builds a waiting dialog in code: a transparent, untitled window holding a white box with a
 * spinner and a fixed waiting message. The screen-size fields and every view use UtilsManager's
 * context rather than the constructor's, so UtilsManager.init must have run before a WaitingDialog
 * is created. init picks the box width from the current orientation, and the two static helpers
 * supply the display size as strings.
 */
package com.jallalin.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitingDialog extends Dialog {

	ProgressBar progressBar;
	LinearLayout main,box;
	TextView content;
	LayoutParams lp_progressBar,lp_content,lp_main,lp_box;
	/**
	 * Field initializers run after the Dialog super constructor but before init(), so these sizes
	 * are ready when init chooses the box width; the helpers return strings, hence the parse back
	 * to int.
	 */
	int phoneHeight = Integer.valueOf(getPhoneHeight(UtilsManager
			.getContext()));
	int phoneWidth = Integer
			.valueOf(getPhoneWidth(UtilsManager.getContext()));
	

	public WaitingDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar);
		init();
	}
	
	private void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setCanceledOnTouchOutside(false);
		// The window itself is transparent, so only the white inner box shows.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		main = new LinearLayout(UtilsManager.getContext());

		main.setOrientation(LinearLayout.VERTICAL);

		lp_main = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		main.setLayoutParams(lp_main);

		main.setBackgroundColor(Color.TRANSPARENT);

		main.setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(UtilsManager.getContext());

		lp_progressBar = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		progressBar.setLayoutParams(lp_progressBar);

		box = new LinearLayout(UtilsManager.getContext());

		box.setOrientation(LinearLayout.HORIZONTAL);

		box.setBackgroundColor(Color.WHITE);

		box.setGravity(Gravity.CENTER);
		
		Configuration config = UtilsManager.getContext().getResources().
				getConfiguration();
		
		
		// The box is half the screen width in landscape and half the height in portrait, always
		// 198 pixels high; for example, a 1920 x 1080 landscape screen gives a 960-pixel-wide box.
		// The keyboard checks apply only when the orientation is neither of these.
		if(config.orientation==Configuration.ORIENTATION_LANDSCAPE){
			lp_box = new LayoutParams(phoneWidth / 2,
					198);
		}else if(config.orientation==Configuration.ORIENTATION_PORTRAIT){
			lp_box = new LayoutParams(phoneHeight / 2,
					198);
		}else if(config.hardKeyboardHidden==Configuration.HARDKEYBOARDHIDDEN_NO){
			lp_box = new LayoutParams(phoneWidth / 2,
					198);
		}else if(config.hardKeyboardHidden==Configuration.HARDKEYBOARDHIDDEN_YES){
			lp_box = new LayoutParams(phoneHeight / 2,
					198);
		}

		box.setLayoutParams(lp_box);

		content = new TextView(UtilsManager.getContext());
		
		content.setBackgroundColor(Color.WHITE);
		
		content.setGravity(Gravity.CENTER);

		lp_content = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		content.setLayoutParams(lp_content);

		content.setText("正在初始化中，请稍等...");

		content.setTextColor(Color.BLACK);

		box.addView(progressBar);

		box.addView(content);
		main.addView(box);
		
		this.setContentView(main);
	}

	/**
	 * Reads the default display through WindowManager and returns its size in pixels as text.
	 */
	public static String getPhoneWidth(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		return String.valueOf(width);
	}

	public static String getPhoneHeight(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		return String.valueOf(height);
	}

}
