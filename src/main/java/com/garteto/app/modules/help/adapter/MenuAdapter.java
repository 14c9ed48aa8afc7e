/*
 * Builds the navigation drawer rows for HelpActivity from a fixed list of icon and label pairs,
 * two of them chosen by the logged-in user's userTypef, and turns a tap on a row into an action on
 * that activity. The constructor fixes the row list once. getView binds each row and attaches a
 * click listener that matches the row's label text against the menu-name fields, starts the
 * matching activity or calls into HelpActivity, and then closes the drawer passed in. The context
 * must be a HelpActivity, because it is cast at construction and used for startActivityForResult,
 * finish and markMap.
 */
package com.garteto.app.modules.help.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.modules.help.entity.ContentEntity;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.ui.HelpActivity;
import com.garteto.app.modules.help.ui.IncomeActivity;
import com.garteto.app.modules.help.ui.MyRouteActivity;
import com.garteto.app.modules.help.ui.RechargeActivity;
import com.garteto.app.modules.login.ui.LoginActivity;
import com.garteto.app.modules.usercenter.ui.AboutActivity;
import com.garteto.app.modules.usercenter.ui.CouponActivity;
import com.garteto.app.modules.usercenter.ui.DriverActivity;
import com.garteto.app.modules.usercenter.ui.MessageActivity;
import com.garteto.app.modules.usercenter.ui.PersonalSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer menu for HelpActivity; each row is an icon and a label, and a tap is routed by comparing
 * the row's label text against the *MenuName fields.
 */
public class MenuAdapter extends BaseAdapter {

	/**
	 * Typed as HelpActivity rather than Context so the click listener can call finish, markMap and
	 * startActivityForResult on it.
	 */
	private HelpActivity context;

	private List<ContentEntity> list;

	/**
	 * These labels are both the text the rows show and the keys the click listener compares
	 * against, so changing one changes its text and its routing together; no two may be equal, or
	 * one tap would fire both actions.
	 */
	private String routeMenuName = "我的行程";
	private String orderMenuName = "我的订单";
	private String personalMenuName = "个人资料";
	private String recruitMenuName = "车主招募";
	private String couponMenuName = "优惠券";
	private String messageMenuName = "系统通知";
	private String contactMenuName = "联系我们";
	private String walletMenuName = "我的钱包";
	private String logoutMenuName = "退出登录";
	private String nearbyMenuName = "周边地址";
	
	/**
	 * Exactly one of orderMenuName (userTypef 2) or recruitMenuName (any other userTypef) is added
	 * for a logged-in user, and neither when loginUerEntity is null, so the list has 9 rows when
	 * logged in and 8 otherwise; the cast throws ClassCastException for a context that is not a
	 * HelpActivity.
	 */
	public MenuAdapter(Context context, DrawerLayout inDrawerlayout) {
		this.context = (HelpActivity) context;
		this.list = new ArrayList<ContentEntity>();
		this.list.add(new ContentEntity(R.drawable.icon_route, routeMenuName));
		if(AppConstants.loginUerEntity != null && AppConstants.loginUerEntity.userTypef == 2){
			this.list.add(new ContentEntity(R.drawable.icon_income, orderMenuName));
		}
		this.list.add(new ContentEntity(R.drawable.icon_personal, personalMenuName));
		if(AppConstants.loginUerEntity != null && AppConstants.loginUerEntity.userTypef != 2){
			this.list.add(new ContentEntity(R.drawable.icon_zhao, recruitMenuName));
		}
		this.list.add(new ContentEntity(R.drawable.icon_money, walletMenuName));
		this.list.add(new ContentEntity(R.drawable.icon_coupon, couponMenuName));
		this.list.add(new ContentEntity(R.drawable.icon_message, messageMenuName));
		this.list.add(new ContentEntity(R.drawable.icon_link, contactMenuName));
		this.list.add(new ContentEntity(R.drawable.icon_addr, nearbyMenuName));
		this.list.add(new ContentEntity(R.drawable.icon_out, logoutMenuName));
		this.drawerlayout = inDrawerlayout;
	}

	@Override
	public int getCount() {
		return (null != list) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (null != list) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			// Inflated with a null parent, so the layout params of menu_layout's root are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.menu_layout, null);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		// The views are looked up again on every bind, so the holder only saves the allocation,
		// not the findViewById calls.
		viewHold.imageView = (ImageView) convertView
				.findViewById(R.id.item_imageview);
		viewHold.textView = (TextView) convertView
				.findViewById(R.id.item_textview);

		viewHold.imageView.setImageResource(list.get(position).getImageView());
		viewHold.textView.setText(list.get(position).getText());

		// A new listener replaces the old one on each bind; it reads the label from the tapped
		// view rather than from position, so routing follows whatever text the row currently
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			Intent intent = null;

			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v
						.findViewById(R.id.item_textview);

				// 点击我的行程
				if (routeMenuName.equals(textView.getText())) {
					intent = new Intent(context, MyRouteActivity.class);
					context.startActivity(intent);
				}
 
				// 点击联系我们
				if (contactMenuName.equals(textView.getText())) {
					intent = new Intent(context, AboutActivity.class);
					context.startActivity(intent);
				}
				// 点击系统通知
				if (messageMenuName.equals(textView.getText())) {
					intent = new Intent(context, MessageActivity.class);
					context.startActivity(intent);
				}
				// 个人资料
				if (personalMenuName.equals(textView.getText())) {
					intent = new Intent(context,
							PersonalSettingActivity.class);
					context.startActivity(intent);
				}
				// 我的订单
				if (orderMenuName.equals(textView.getText())) {
					// CUR_EVENT is set before IncomeActivity starts, and its result comes back to
					// HelpActivity under request code 3.
					LocationConstants.CUR_EVENT = LocationConstants.EVENT_TYPE_ORDER;
					intent = new Intent(context, IncomeActivity.class);
					context.startActivityForResult(intent, 3);
				}
				// 优惠券
				if (couponMenuName.equals(textView.getText())) {
					intent = new Intent(context, CouponActivity.class);
					context.startActivity(intent);
				}
				// 车主招募
				if (recruitMenuName.equals(textView.getText())) {
					intent = new Intent(context, DriverActivity.class);
					context.startActivity(intent);
				}
				// 我的钱包
				if (walletMenuName.equals(textView.getText())) {
					intent = new Intent(context, RechargeActivity.class);
					context.startActivity(intent);
				}
				// 退出登录
				if (logoutMenuName.equals(textView.getText())) {
					// Logout opens LoginActivity and finishes HelpActivity; the drawer is still
					// closed below even after finish.
					intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					context.finish();
				}
				if (nearbyMenuName.equals(textView.getText())) {
					// This row starts no activity; it calls markMap on HelpActivity instead.
					context.markMap();
				}
				// Runs after every branch, including taps on rows whose label matched nothing.
				drawerlayout.closeDrawers();
			}

		});
		return convertView;
	}

	class ViewHold {
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * Set only by the constructor and used only by the row click listener.
	 */
	DrawerLayout drawerlayout;
}
