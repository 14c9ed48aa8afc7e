// Stand-in for the Baidu map SDK: something drawn on the map as a child view of the MapView;
// remove() takes that view off.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class Overlay {
	View view;
	private Bundle extraInfo;

	Overlay() {
	}

	public void remove() {
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
