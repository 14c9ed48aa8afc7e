/*
 * Builds vertical slide animations measured in the view's own height: one moves a view from its
 * place down by its full height, the other brings it up from one height below into place, each
 * over 350 ms.
 */
package com.garteto.app.common.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class CommonAnim {
	/**
	 * 往下隐藏视图的动画
	 */
	public static Animation viewHiddenTranslateAnim() {
		Animation hiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		hiddenAction.setDuration(350);
		return hiddenAction;
	}
	
	/**
	 * 由下向上显示视图的动画
	 */
	public static Animation viewShowTranslateAnim() {
		Animation showAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f,Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		showAction.setDuration(350);
		return showAction;
	}
}
