// Stand-in for the support library's DrawerLayout (not served by the registry): a FrameLayout
// whose child with layout_gravity left is the drawer, hidden (GONE) after inflation, shown on
// top by openDrawer(Gravity.LEFT) and hidden by closeDrawers().
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private View drawer;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
			if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && isLeft(gravity)) {
				drawer = child;
				drawer.setVisibility(View.GONE);
			}
		}
	}

	public void openDrawer(int gravity) {
		if (drawer != null && isLeft(gravity)) {
			// The drawer is shown at once; the support library slides it in with an animation.
			drawer.setVisibility(View.VISIBLE);
			drawer.bringToFront();
		}
	}

	public void closeDrawers() {
		if (drawer != null) {
			drawer.setVisibility(View.GONE);
		}
	}

	private static boolean isLeft(int gravity) {
		return (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
	}
}
