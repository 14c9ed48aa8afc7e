/*
 * Toggles a list of panels so that only the one at index is visible and the rest are GONE, which
 * also frees their layout space.
 */
package com.garteto.app.modules.help.biz;

import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 订单面板切换
 */
public class OrderViewBiz {

	/**
	 * 显示第index个面板，隐藏其他面板
	 * 
	 * @param lines
	 *            面板列表
	 * @param index
	 *            要显示的面板
	 */
	public static void dealView(List<LinearLayout> lines, int index) {
		for (int i = 0; i < lines.size(); i++) {
			// An index outside 0..size-1, e.g. -1, hides every panel.
			lines.get(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}
}
