/*
 * Builds pairs of view animations for showing and hiding a view, chosen by an int type. builder
 * returns a two-element array indexed by EXIT (0) and ENTER (1), in which the exit and enter
 * animations of each type run the same motion in opposite directions. setConfig then gives both a
 * 300 ms duration and keeps their end state. A type with no case of its own falls back to the same
 * diagonal slide as TRANSLATE_ANIMATION.
 */
package com.jallalin.action.webview;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationBuilder {

    // 透明渐变
    public final static int ALPHA_ANIMATION = 2;
    // 旋转动画
    public final static int ROTATE_ANIMATION = 3;
    // 缩放动画
    public final static int SCALE_ANIMATION = 4;
    // 移动动画
    public final static int TRANSLATE_ANIMATION = 5;
    // 内容轨道移动
    public final static int CONTENT_ANIMATION = 6;

    /**
     * ENTER and EXIT are indexes into the array returned by builder, not animation types.
     */
    public final static int ENTER = 1;
    public final static int EXIT = 0;

    public final static int DIALOG_ANIMATION = 7;

    /**
     * Every branch fills both slots before setConfig runs, so callers can index the result with
     * ENTER or EXIT without null checks; for example builder(DIALOG_ANIMATION)[ENTER] is the
     * slide-in that HDWebViewWindow uses to show a window.
     */
    public static Animation[] builder(int type) {
        Animation[] animations = new Animation[2];
        switch (type) {
            case ALPHA_ANIMATION: {
                // 透明渐变
                animations[EXIT] = new AlphaAnimation(1.0f, 0.0f);
                animations[ENTER] = new AlphaAnimation(0.0f, 1.0f);
                setConfig(animations);
                break;
            }
            // Both rotations pivot at x 0 and at y equal to the parent's full height, measured
            // from the view's top-left; exit turns from 360 to 270 degrees and enter turns back
            // from 270 to 360.
            case ROTATE_ANIMATION: {
                // 旋转动画
                animations[EXIT] = new RotateAnimation(360f, 270f,
                        RotateAnimation.RELATIVE_TO_PARENT, 0f,
                        RotateAnimation.RELATIVE_TO_PARENT, 1f);
                animations[ENTER] = new RotateAnimation(270f, 360f,
                        RotateAnimation.RELATIVE_TO_PARENT, 0f,
                        RotateAnimation.RELATIVE_TO_PARENT, 1f);
                setConfig(animations);
                break;
            }
            // Scaling pivots on the view's own center (0.5 of its width and height), so exit
            // shrinks the view to nothing at its center and enter grows it back from there.
            case SCALE_ANIMATION: {
                // 缩放动画

                animations[EXIT] = new ScaleAnimation(1, 0, 1, 0,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animations[ENTER] = new ScaleAnimation(0, 1, 0, 1,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                setConfig(animations);
                break;
            }
            // Offsets are fractions of the view's own size: exit moves it from its place to one
            // width right and one height down, and enter starts there and returns. Example: a 300
            // x 200 view exits to 300 px right and 200 px down.
            case TRANSLATE_ANIMATION: {
                // 移动动画
                animations[EXIT] = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f);

                animations[ENTER] = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                setConfig(animations);
                break;
            }
            // Horizontal only: the Y offsets are absolute zero, so the view slides one own width
            // to the right on exit and back on enter.
            case CONTENT_ANIMATION: {
                // 内容轨道移动

                animations[EXIT] = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0f);

                animations[ENTER] = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.ABSOLUTE, 0f,
                        TranslateAnimation.ABSOLUTE, 0f);

                setConfig(animations);
                break;
            }
            // X stays fixed; exit moves the view up by three times its own height, and enter drops
            // it from one height above into place. Example: a 500 px tall window exits to -1500 px
            // and enters from -500 px.
            case DIALOG_ANIMATION: {
                // Dialog动画
                animations[EXIT] = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -3);

                animations[ENTER] = new TranslateAnimation(
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.ABSOLUTE, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, -1,
                        TranslateAnimation.RELATIVE_TO_SELF, 0);

                setConfig(animations);
                break;
            }
            // Same values as TRANSLATE_ANIMATION, so an unlisted type still yields a complete
            // pair.
            default: {
                // 移动动画
                animations[EXIT] = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f);

                animations[ENTER] = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                setConfig(animations);
                break;
            }
        }
        return animations;
    }

    /**
     * setFillAfter(true) keeps the view at the animation's final transform after it ends, so an
     * exited view stays moved, shrunk or transparent instead of snapping back.
     */
    private static void setConfig(Animation[] animations) {
        if (animations != null && animations.length > 0)
            for (Animation animation : animations) {
                animation.setDuration(300);
                animation.setFillAfter(true);
            }
    }
}
