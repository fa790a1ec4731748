/*
 * A full-size vertical LinearLayout that holds one HDWebView, for a named page managed by an
 * ISDKDialog. It starts hidden; show(listener) runs the dialog slide-in and becomes visible when
 * that animation starts, pushing its title and toolbar flag to the dialog. hidden(listener) runs
 * the slide-out and sets the window GONE when it ends. The window also feeds its HDWebView the
 * merged parameters from getParams and passes toolbar changes on to the dialog.
 */
package com.jallalin.action.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class HDWebViewWindow extends LinearLayout implements IHDWebViewWindow {
    private ISDKDialog dialog;
    private String name;
    private String title;
    /**
     * Kept per window so that show() can restore the dialog's toolbar whenever this window becomes
     * visible.
     */
    private boolean toolbar = false;

    private HDWebView webView;
    private HDWebViewWindow parentWindow;
    private Map<String, String> params;

    private Animation inAnimation;
    private Animation outAnimation;
    private Animation.AnimationListener inListener;
    private Animation.AnimationListener outListener;

    public HDWebViewWindow(Context context, String name, Map<String, String> params, ISDKDialog dialog) {
        super(context);
        this.name = name;
        this.dialog = dialog;
        this.params = params;
        init();
    }

    @SuppressLint("NewApi")
    public void init() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setTag(name);
        // Starts GONE; show() or the start of the enter animation makes it visible.
        this.setVisibility(View.GONE);

        // WebView content debugging is turned on for the whole process only in debuggable builds
        // on API 19 and up, where setWebContentsDebuggingEnabled exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The web view gets the same MATCH_PARENT params as this layout, so it fills the window.
        this.webView = new HDWebView(this.getContext(), this);
        this.getWebView().setLayoutParams(layoutParams);
        this.addView(this.getWebView());
    }

    @Override
    public void loadUrl(String url) {
        this.getWebView().loadUrl(url);
    }

    public void show(final Animation.AnimationListener listener) {
        this.startAnimation(getInAnimation(listener, this));
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        this.getDialog().setTitle(title);
        this.getDialog().showToolbar(toolbar);
    }

    public void hidden(final Animation.AnimationListener listener) {
        this.startAnimation(getOutAnimation(listener, this));
    }

    public void hidden() {
        this.setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    /**
     * The animation is built once and reused; each call replaces inListener, so only the latest
     * caller's listener receives events. On reuse, start() resets the animation before the caller
     * passes it to startAnimation.
     */
    private Animation getInAnimation(final Animation.AnimationListener listener, final HDWebViewWindow window) {
        inListener = listener;
        if (inAnimation == null) {
            inAnimation = AnimationBuilder.builder(AnimationBuilder.DIALOG_ANIMATION)[AnimationBuilder.ENTER];

            inAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Visibility, title and toolbar are applied as the animation starts, so the
                    // slide-in itself can be seen.
                    window.show();
                    if (inListener != null)
                        inListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (inListener != null)
                        inListener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (inListener != null)
                        inListener.onAnimationEnd(animation);
                }
            });
        } else {
            inAnimation.start();
        }
        return inAnimation;
    }

    /**
     * Cached and reused in the same way as getInAnimation; the window turns GONE only when the
     * slide-out ends, after which the caller's listener is told.
     */
    public Animation getOutAnimation(final Animation.AnimationListener listener, final HDWebViewWindow window) {
        outListener = listener;
        if (outAnimation == null) {
            outAnimation = AnimationBuilder.builder(AnimationBuilder.DIALOG_ANIMATION)[AnimationBuilder.EXIT];

            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (outListener != null)
                        outListener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (outListener != null)
                        outListener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    window.hidden();
                    if (outListener != null)
                        outListener.onAnimationEnd(animation);
                }
            });
        } else {
            outAnimation.start();
        }
        return outAnimation;
    }

    @Override
    public ISDKDialog getDialog() {
        return dialog;
    }

    @Override
    public HDWebView getWebView() {
        return webView;
    }

    /**
     * Stored for show(), and pushed to the dialog right away only while this window is visible, so
     * a hidden window does not replace the title of the one on screen.
     */
    public void setTitle(String title) {
        this.title = title;
        if (isShowing()) {
            this.getDialog().setTitle(this.title);
        }
    }

    /**
     * Removes only this view from the dialog's container; the HDWebView itself is not destroyed
     * here.
     */
    @Override
    public void destroy() {
        LinearLayout container = getDialog().getWindowContainer();
        container.removeView(this);
    }

    @Override
    public HDWebViewWindow getParentWindow() {
        return parentWindow;
    }

    public void setParentWindow(HDWebViewWindow window) {
        this.parentWindow = window;
    }

    /**
     * Builds a new map on every call, putting the SDK app values first and then this window's
     * params, so a window param wins on a shared key. Example: app values {a=1,b=2} with params
     * {b=3} give {a=1,b=3}.
     */
    @Override
    public Map<String, String> getParams() {

        Map<String, String> tmp = new HashMap<String, String>();
        tmp.putAll(getDialog().getSDK().getAppValues());
        tmp.putAll(params);
        return tmp;
    }

    /**
     * Unlike setTitle, this pushes the flag to the dialog even while this window is hidden.
     */
    @Override
    public void setToolbar(boolean toolbar) {
        this.toolbar = toolbar;
        this.getDialog().showToolbar(this.isToolbar());
    }

    @Override
    public boolean isToolbar() {
        return this.toolbar;
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, not only on this window's.
     */
    @Override
    public void stop() {
        this.getWebView().pauseTimers();
    }

    @Override
    public void resume() {
        this.getWebView().resumeTimers();
    }
}
