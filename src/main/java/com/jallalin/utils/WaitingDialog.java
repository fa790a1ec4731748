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
	LinearLayout main,main1;
	TextView content;
	LayoutParams lp_progressBar,lp_content,lp_main,lp_main1;
	/**
	 * Field initializers run before the constructor body, so the screen size is read from
	 * UtilsManager's context, not the one passed in.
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
		// Must come before setContentView, which init calls last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setCanceledOnTouchOutside(false);
		// The window itself is transparent, so only the white inner box shows.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Views are built with the UtilsManager context rather than the dialog's own.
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

		main1 = new LinearLayout(UtilsManager.getContext());

		main1.setOrientation(LinearLayout.HORIZONTAL);

		main1.setBackgroundColor(Color.WHITE);

		main1.setGravity(Gravity.CENTER);
		
		Configuration newConfig = UtilsManager.getContext().getResources().
				getConfiguration();
		
		
		// The white box is half the screen's width in landscape and half its height in portrait,
		// so it takes the shorter-side half in neither case; height is always 198 pixels.
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
			lp_main1 = new LayoutParams(phoneWidth / 2,
					198);
		}else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
			lp_main1 = new LayoutParams(phoneHeight / 2,
					198);
		}else if(newConfig.hardKeyboardHidden==Configuration.HARDKEYBOARDHIDDEN_NO){
			lp_main1 = new LayoutParams(phoneWidth / 2,
					198);
		}else if(newConfig.hardKeyboardHidden==Configuration.HARDKEYBOARDHIDDEN_YES){
			lp_main1 = new LayoutParams(phoneHeight / 2,
					198);
		}

		main1.setLayoutParams(lp_main1);

		content = new TextView(UtilsManager.getContext());
		
		content.setBackgroundColor(Color.WHITE);
		
		content.setGravity(Gravity.CENTER);

		lp_content = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		content.setLayoutParams(lp_content);

		content.setText("正在初始化中，请稍等...");

		content.setTextColor(Color.BLACK);

		main1.addView(progressBar);

		main1.addView(content);
		main.addView(main1);
		
		this.setContentView(main);
	}

	/**
	 * Returns the width as text; callers parse it back with Integer.valueOf.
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
