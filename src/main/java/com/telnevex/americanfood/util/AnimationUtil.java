/*
 * Builds the two 500 ms vertical slides used to move a view out of sight below its place and back
 * again. Distances are measured in the view's own height. Each call returns a new animation
 * object, so a caller can add a fill mode or listeners without affecting the others.
 */
package com.telnevex.americanfood.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    @SuppressWarnings("unused")
    private static final String TAG = AnimationUtil.class.getSimpleName();

    /**
     * 将图片移动到某View的底下
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y goes from 0 to 1.0 of the view's own height, so a view of 80 px moves down 80 px. X
        // stays at 0.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从某View的底下向上移动到初始位置
     */
    public static TranslateAnimation moveToViewLocation() {
        // Y goes from 1.0 to 0, the reverse of moveToViewBottom.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
 
}
