/*
 * Full-screen, untitled dialog with a transparent background, showing a spinner beside the text
 * 退出程序 inside a white box. The screen size is read when the instance is created, and init picks
 * the box width from the current orientation before building the view tree.
 */
package com.jallalin.action;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallalin.utils.UtilsManager;

public class ExitDialog extends Dialog{
	LinearLayout.LayoutParams lp_main;
	LinearLayout.LayoutParams lp_progressBar;
    LinearLayout main;
    ProgressBar progressBar;

    TextView content;

    LinearLayout box;
    LinearLayout.LayoutParams lp_box;

	LinearLayout.LayoutParams lp_content;

    /**
     * Field initialisers run after the Dialog constructor and before init(), so both sizes are
     * ready when init chooses the box width. They pass through strings from the static helpers
     * below.
     */
    int phoneHeight = Integer.valueOf(getPhoneHeight(UtilsManager.getContext()));
    int phoneWidth = Integer.valueOf(getPhoneWidth(UtilsManager.getContext()));
	public ExitDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar);
		init();
	}
	
	private void init(){
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Touches outside the box do not dismiss the dialog.
	    this.setCanceledOnTouchOutside(false); 
	    this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        main = new LinearLayout(UtilsManager.getContext());
        // 设置主框架的方向，Vertical为垂直方向
        main.setOrientation(LinearLayout.VERTICAL);

        lp_main = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        main.setLayoutParams(lp_main);
        // 设置背景
        main.setBackgroundColor(Color.TRANSPARENT);
        // 设置控件的位置，居中
        main.setGravity(Gravity.CENTER);

		progressBar = new ProgressBar(UtilsManager.getContext());
        lp_progressBar = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(lp_progressBar);

        // 建立第二级
        box = new LinearLayout(UtilsManager.getContext());
        // 设置框架的方向，Horizontal为水平方向
        box.setOrientation(LinearLayout.HORIZONTAL);
        // 设置背景
        box.setBackgroundColor(Color.WHITE);
        // 设置控件的位置，居中
        box.setGravity(Gravity.CENTER);
        // The box is half the screen's width in landscape and half its height in portrait, so on a
        // 1080×1920 screen it is 960 px wide either way, always 198 px high. The keyboard checks
        // are reached only when orientation is neither landscape nor portrait.
        int width = 0;
        Configuration config = UtilsManager.getContext().getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE ){
            width = phoneWidth / 2;
            lp_box = new LinearLayout.LayoutParams(width,198);
        } else if( config.orientation == Configuration.ORIENTATION_PORTRAIT ){
            width = phoneHeight / 2;
            lp_box = new LinearLayout.LayoutParams(width,198);
        } else if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO){
            width = phoneWidth / 2;
            lp_box = new LinearLayout.LayoutParams(width,198);
        } else if(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES){
            width = phoneHeight / 2;
            lp_box = new LinearLayout.LayoutParams(width,198);
        }
        // 给第二个布局加参数
        box.setLayoutParams(lp_box);

        // 建立第三级
        // 内容布局
		content = new TextView(UtilsManager.getContext());
        // 设置背景
        content.setBackgroundColor(Color.WHITE);
        // 设置控件的位置，居中
        content.setGravity(Gravity.CENTER);

        // 定义第三级中内容的参数
        lp_content = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(lp_content);
		//定义第三级显示的内容
		content.setText("退出程序");
        content.setTextColor(Color.BLACK);
	        
        // The horizontal box puts the spinner left of the text. The box sits inside the vertical
        // main layout, which becomes the content view.
        box.addView(progressBar);
        box.addView(content);
        main.addView(box);
        setContentView(main);
	}

    /**
     * 获得手机的宽度
     *
     * @param context
     * @return 手机的宽度
     */
    public static String getPhoneWidth(Context context) {

        // Returns the default display's width in pixels as a decimal string. The constructor
        // converts it back with Integer.valueOf.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return String.valueOf(width);

    }

    /**
     * 获得手机的高度
     *
     * @param context
     * @return 手机的高度
     */
    public static String getPhoneHeight(Context context) {

        // Returns the default display's height in pixels as a decimal string, in the same form as
        // the width helper.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return String.valueOf(height);

    }

}
