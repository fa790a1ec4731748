/*
 * Hosts web windows in one full-screen dialog. openWindow adds a window to the container, loads
 * its URL, links it to the window it came from, makes it current and shows the dialog if needed.
 * Windows are looked up by a view tag equal to their name. Each window keeps a parent link, so
 * closing one falls back to its parent or, when it has none, closes the whole dialog.
 * currentWindow is the shared state that open, close, remove and swap all read or change.
 */
package com.jallalin.action.webview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.jallalin.base.ISDK;

import java.util.Map;

/**
 * SDK的窗口对话框：上方是工具栏（返回按钮和标题），下方是存放 HDWebViewWindow 的容器。
 */
public class SDKDialog extends Dialog implements ISDKDialog {
	private ISDK sdk;
	/**
	 * The front window. It is null before the first open, after the front window is removed, and
	 * after close.
	 */
	private HDWebViewWindow currentWindow = null;

	LinearLayout main, toolbar, container;
	Button back;
	TextView title;

	public SDKDialog(Context context, ISDK sdk) {
		super(context, android.R.style.Theme_NoTitleBar);
		this.sdk = sdk;
		init();
	}

	private void init() {
		// Must come before setContentView below, because Android rejects window feature requests
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		main = new LinearLayout(getContext());
		main.setOrientation(LinearLayout.VERTICAL);
		main.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		toolbar = new LinearLayout(getContext());
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		toolbar.setGravity(Gravity.CENTER_VERTICAL);
		toolbar.setBackgroundColor(Color.rgb(48, 63, 159));
		// Stays hidden until showToolbar(true). In BridgeTest it is visible for a window opened by
		// the game and gone for one opened from a page.
		toolbar.setVisibility(View.GONE);

		back = new Button(getContext());
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a window in front, Back closes it and returns to its parent, or closes the
				// dialog if it has no parent. With no window in front, Back closes the dialog.
				if (currentWindow != null) {
					closeWindow(currentWindow);
				} else {
					close();
				}
			}
		});
		toolbar.addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		title = new TextView(getContext());
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		// Zero width with weight 1 lets the title take all the width left after the back button.
		toolbar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);

		main.addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		main.addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setContentView(main);
	}

	@Override
	public HDWebViewWindow getCurrentWindow() {
		return currentWindow;
	}

	@Override
	public void openWindow(String name, String url, Map<String, String> params, HDWebViewWindow fromWindow) {
		HDWebViewWindow window = new HDWebViewWindow(getContext(), name, params, this);
		// A null fromWindow makes this a root window, and closing a root window closes the dialog.
		window.setParentWindow(fromWindow);
		// The window is attached before it loads and before it is swapped to the front.
		container.addView(window);
		window.loadUrl(url);
		swapWindow(window);
		// The dialog is shown only on the first open; opening while it is visible just swaps
		// windows.
		if (!isShowing()) {
			show();
		}
	}

	@Override
	public void openWindow(String name, String url, Map<String, String> params, String fromName) {
		// An unknown or null fromName finds no window, so the new window becomes a root.
		openWindow(name, url, params, findWindow(fromName));
	}

	@Override
	public void closeWindow(HDWebViewWindow currentWindow) {
		// The parent is read before removal, because removal destroys this window.
		HDWebViewWindow parent = currentWindow.getParentWindow();
		removeWindow(currentWindow);
		if (parent != null) {
			swapWindow(parent);
		} else {
			close();
		}
	}

	@Override
	public void closeWindow(String name) {
		HDWebViewWindow window = findWindow(name);
		if (window != null) {
			closeWindow(window);
		}
	}

	@Override
	public void removeWindow(HDWebViewWindow currentWindow) {
		// Unlike closeWindow, this brings no other window forward. If the removed window was in
		// front, no window is current afterwards.
		currentWindow.destroy();
		if (this.currentWindow == currentWindow) {
			this.currentWindow = null;
		}
	}

	@Override
	public void removeWindow(String name) {
		HDWebViewWindow window = findWindow(name);
		if (window != null) {
			removeWindow(window);
		}
	}

	private HDWebViewWindow findWindow(String name) {
		// A null name returns null without searching the container.
		return name == null ? null : (HDWebViewWindow) container.findViewWithTag(name);
	}

	@Override
	public LinearLayout getWindowContainer() {
		return container;
	}

	@Override
	public void swapWindow(final HDWebViewWindow currentWindow) {
		HDWebViewWindow last = this.currentWindow;
		this.currentWindow = currentWindow;
		// The previous window is hidden only when it differs, so swapping to the current window
		// just shows it again.
		if (last != null && last != currentWindow) {
			last.hidden(null);
		}
		currentWindow.show();
		currentWindow.show(null);
	}

	@Override
	public void showToolbar(boolean isToolbar) {
		toolbar.setVisibility(isToolbar ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setTitle(String title) {
		this.title.setText(title);
	}

	@Override
	public void close() {
		// Dismisses the dialog and clears every window and the current reference, so the next
		// openWindow starts empty and shows the dialog again.
		dismiss();
		container.removeAllViews();
		currentWindow = null;
	}

	@Override
	public ISDK getSDK() {
		return sdk;
	}
}
