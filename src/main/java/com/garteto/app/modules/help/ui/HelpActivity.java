/*
 * Shows a Baidu map centred on the device's position and lets the user pick a start, a destination
 * and a vehicle model, then quotes a distance and price, places, cancels and ends freight orders,
 * and hands off to the payment and rating screens. State passes between the map, the location
 * listener, the route search and the background tasks mostly through the static fields of
 * LocationConstants (startLocation, endLocation, order, CUR_EVENT, distance, pricef, ton). The
 * first location fix fills the start point, loads the price models that doRrivingRoute needs, and
 * starts a timer that polls the current order every ten seconds. The isEnd flag switches the
 * location listener, the map drag handler and doRrivingRoute between quoting a new order and
 * closing the current one at the drop-off point.
 */
package com.garteto.app.modules.help.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.constants.AppConstants;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.modules.entity.ReLoadOrderEntity;
import com.garteto.app.modules.help.adapter.MenuAdapter;
import com.garteto.app.modules.help.biz.BdTypeBiz;
import com.garteto.app.modules.help.biz.HelpTasks;
import com.garteto.app.modules.help.biz.ModelBiz;
import com.garteto.app.modules.help.biz.NavigationUtil;
import com.garteto.app.modules.help.biz.OrderBiz;
import com.garteto.app.modules.help.biz.OrderViewBiz;
import com.garteto.app.modules.help.entity.BdTypeListEntity;
import com.garteto.app.modules.help.entity.LocationConstants;
import com.garteto.app.modules.help.entity.LocationEntity;
import com.garteto.app.modules.help.entity.MarkListEntity;
import com.garteto.app.modules.help.entity.OrderEntity;
import com.garteto.app.modules.help.entity.PriceEntity;
import com.garteto.app.modules.help.entity.PriceEntityList;
import com.garteto.app.pay.PayActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Help Activity
 */
public class HelpActivity extends Activity {
	/**
	 * Map view whose lifecycle is forwarded from onPause, onResume and onDestroy; it is set to
	 * null in onDestroy, so nothing may touch it after that.
	 */
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private EditText startEditText;
	private EditText endEditText;
	private EditText modelEditText;
	private EditText tonEditText;
	private TextView moneyText;
	private TextView ownerIdTv;
	private TextView startText;
	private TextView endText;
	/**
	 * Marker for the current position. It stays null until the first location fix, and it is
	 * replaced on every later fix and on every finished map drag.
	 */
	Overlay curMarker;
	private EditText tipTv;
	private Button callCarBtn, endCancelBtn, endBtn, orderBtn;
	private Context mContext;
	private ImageView userCenterImage, telcall, telOrder, orderNav;
	private TextView orderText, orderCountTv, scoreTv, carNoTv;
	private DrawerLayout drawerlayout;
	private RelativeLayout leftLayout;
	private MenuAdapter adapter;
	private Button cancelBtn;
	/**
	 * Tip choices shown by the tip dialog. They are filled with four values in onCreate, and the
	 * dialog's index selects the chosen value.
	 */
	private CharSequence[] items;
	HelpTasks helpTasks;
	private LocationClient mLocationClient;
	/**
	 * Zoom applied each time the map is re-centred on a location fix.
	 */
	private float DefaultZoomLevel = 18.0f;

	public BdTypeListEntity bdTypeListEntity;
	public PriceEntity[] priceEntityList;
	/**
	 * Order number that the status poll asks about. It is cleared on every activity result, on
	 * either cancel, on a new order form and when the rating screen opens.
	 */
	public String orderNum = "";
	/**
	 * Number of the last order whose payment screen was opened. It starts null, so equals() is
	 * false for the first order that reaches status 2, and that order opens the payment screen.
	 */
	private String payOrderNo;

	/**
	 * Drawer toggle, where 0 means the next tap opens the drawer and 1 means it closes it. It
	 * changes only in userCenterClick.
	 */
	private int switchNum = 0;
	/**
	 * Bottom panels in a fixed order: call, order, to-take, end. The numbers passed to
	 * OrderViewBiz.dealView (0, 1, 3) refer to positions in this list.
	 */
	public List<LinearLayout> lines = new ArrayList<LinearLayout>();

	private TextView drivercarNameTv, driverMobileTv, startOrderText,
			endOrderText, orderInfoTv, trueNameText;

	public TextView homeTitle;
	private LinearLayout moneyline;

	/**
	 * Order poll timer. It is scheduled once, from the first location fix, and cancelled in
	 * onDestroy.
	 */
	Timer timer = new Timer();
	/**
	 * 0 while quoting and placing orders; 1 from the end button until EndTask succeeds. It decides
	 * how location fixes, map drags and doRrivingRoute behave.
	 */
	public int isEnd = 0;

	private long exitTime = 0;

	/**
	 * Guards the single timer.schedule call, because scheduling the same TimerTask a second time
	 * throws IllegalStateException.
	 */
	private int isTimerStart = 0;
	/**
	 * Two marker icons set at the end of onCreate. MarkTask picks the icon at markImagesIndex,
	 * which markMap sets to the row chosen in its type dialog.
	 */
	public int[] markImages = new int[2];
	public int markImagesIndex = 0;

	/**
	 * Alert sound prepared from the order.mp3 asset in onCreate. If loading fails, it may stay
	 * null or unprepared.
	 */
	MediaPlayer orderPlayer = null;

	/**
	 * Point markers drawn by the last MarkTask. They are removed before a new set is drawn, so
	 * only one set shows at a time.
	 */
	private List<Overlay> markerList = new ArrayList<Overlay>();

	/**
	 * Shared by both phone icons. The view id is read only after the user confirms, and it selects
	 * which number to call.
	 */
	private View.OnClickListener phoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Dialog dialog = new AlertDialog.Builder(HelpActivity.this)
					.setTitle("确认").setMessage("您确定要拨打电话吗？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							String tel = "";  //电话号码
							
							// For the driver icon, the number is whatever ReLoadOrder last wrote
							// into driverMobileTv. For the order icon, it comes from the current
							// order's ownerIdf when an order exists; otherwise tel stays empty.
							switch(view.getId()){
							case R.id.telcall:
								tel = driverMobileTv.getText().toString();
							break;
							case R.id.telOrder:
								if(LocationConstants.order != null){
									tel = LocationConstants.order.ownerIdf;
								}
								break;
							default:
								break;
							}
							
							// ACTION_CALL places the call directly rather than opening the dialer,
							// which is why a confirmation dialog comes first.
							Intent intent = new Intent(Intent.ACTION_CALL);  
		                    Uri data = Uri.parse("tel:" + tel);  
		                    intent.setData(data);  
		                    startActivity(intent);  
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					}).create();
			dialog.show();
		}
	};
	/**
	 * Attached to the ton field only. Every finished edit re-runs the route search, so the price
	 * follows the weight as it is typed.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Each change starts a new driving search. When start, end or model is missing,
			// doRrivingRoute does nothing in quote mode.
			doRrivingRoute();
		}
	};
	/**
	 * Click handler shared by the order link, model field, tip field, both cancel buttons,
	 * navigation icon, end button and new-order button, branching on the view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		Intent intent = null;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			
			// CUR_EVENT is set to the order event so onActivityResult takes its last branch and
			// shows the order panel if LocationConstants.order is set.
			case R.id.orderTv:
				intent = new Intent(HelpActivity.this, OrderActivity.class);
				LocationConstants.CUR_EVENT = LocationConstants.EVENT_TYPE_ORDER;
				HelpActivity.this.startActivityForResult(intent, 3);
				break;
			// Lists the model names that ModelTask copied into AppConstants.modelItems. Picking
			// one re-runs the quote, since the price depends on the model.
			case R.id.modelEditText:
				AlertDialog modeldlg = new AlertDialog.Builder(
						HelpActivity.this)
						.setTitle("选择车型")
						.setItems(AppConstants.modelItems,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int index) {
										modelEditText.setText(AppConstants.modelItems[index]);
										doRrivingRoute();
									}
								}).create();
				modeldlg.show();
				break;
			case R.id.tipTv:
				AlertDialog dlg = new AlertDialog.Builder(HelpActivity.this)
						.setTitle("小费数量")
						.setItems(items,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int index) {
										tipTv.setText(items[index]);
										// The chosen tip text, for example "10", is passed as the
										// task's only argument.
										helpTasks.getTipTask().execute(
												items[index].toString());
									}
								}).create();
				dlg.show();
				break;
			// Owner-side cancel: it resets to panel 0 and sends type "0" with this screen's
			// orderNum. The driver-side cancel below sends type "1" with the current order's
			// number instead.
			case R.id.cancelBtn:
				Dialog dialog = new AlertDialog.Builder(HelpActivity.this)
						.setTitle("确认").setMessage("您确认要取消吗？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								OrderViewBiz.dealView(lines, 0);
								homeTitle.setText("六六微货");
								String[] params = { "0", orderNum };
								helpTasks.getCancelTask().execute(params);
								// Cleared after the task is started, so the task has already
								// received the number, and later polls no longer ask about the
								// cancelled order.
								orderNum = "";
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create();
				dialog.show();
				break;
			case R.id.orderNav:
				NavigationUtil.startNavi(HelpActivity.this);
				break;
			case R.id.endCancelBtn:
				Dialog driverDialog = new AlertDialog.Builder(HelpActivity.this)
						.setTitle("确认").setMessage("您确认要取消吗？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								OrderViewBiz.dealView(lines, 0);
								homeTitle.setText("六六微货");
								String[] params = { "1",
										LocationConstants.order.orderNof };
								helpTasks.getCancelTask().execute(params);
								orderNum = "";
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
							}
						}).create();
				driverDialog.show();
				break;
			// Sets isEnd before starting location, so the next fix is treated as the drop-off
			// point. That fix fills the order's end fields, doRrivingRoute's second branch prices
			// the trip, and EndTask submits it.
			case R.id.endBtn:
				isEnd = 1;
				startLocationSearch();
				break;
			// Returns to an empty new-order form: panel 0, no order number, a fresh empty
			// destination and the price line hidden.
			case R.id.orderBtn:
				OrderViewBiz.dealView(lines, 0);
				orderNum = "";
				LocationConstants.endLocation = new LocationEntity();
				endEditText.setText("");
				moneyline.setVisibility(View.GONE);
				moneyText.setText("");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Handles the start and end fields. Any view other than the start field counts as the end, and
	 * only the end field is registered besides the start field.
	 */
	private View.OnClickListener editClick = new View.OnClickListener() {
		Intent intent = null;

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.startEditText:
				LocationConstants.CUR_EVENT = LocationConstants.EVENT_TYPE_START;
				break;
			default:
				LocationConstants.CUR_EVENT = LocationConstants.EVENT_TYPE_END;
				break;
			}
			// Every screen here is started with request code 3. onActivityResult tells them apart
			// by CUR_EVENT, which is set just before the launch.
			intent = new Intent(HelpActivity.this, PoiActivity.class);
			HelpActivity.this.startActivityForResult(intent, 3);
		}
	};
	private View.OnClickListener userCenterClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (switchNum == 0) {

				drawerlayout.openDrawer(Gravity.LEFT);
				switchNum = 1;
			} else {
				drawerlayout.closeDrawers();
				switchNum = 0;
			}
		}
	};
	/**
	 * Checks the end, then the start, then the model, and reports only the first one that is
	 * missing. The order is placed only after the confirm dialog.
	 */
	private View.OnClickListener callCarClick = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (TextUtils.isEmpty(endEditText.getText().toString())) {
				Toast.makeText(mContext, "请填写终点", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(startEditText.getText().toString())) {
				Toast.makeText(mContext, "请填写起点", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(modelEditText.getText().toString())) {
				Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT).show();
			} else {
				Dialog dialog = new AlertDialog.Builder(HelpActivity.this)
						.setTitle("确认").setMessage("您确认要叫车吗？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								String modelName = modelEditText.getText()
										.toString();
								// The model name is the only argument given to the order task.
								helpTasks.getOrderTask().execute(modelName);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Toast.makeText(mContext, "取消", Toast.LENGTH_SHORT)
										.show();
							}
						}).create();
				dialog.show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The Baidu SDK must be initialised before inflating a layout that contains a MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.help_activity);

		// initViews sets up the map and already starts location, so the map exists before any fix
		// arrives.
		initViews();

		startEditText = (EditText) findViewById(R.id.startEditText);
		trueNameText = (TextView) findViewById(R.id.trueNameText);
		if (AppConstants.loginUerEntity != null) {
			trueNameText.setText(AppConstants.loginUerEntity.trueNamef);
		}
		endEditText = (EditText) findViewById(R.id.endEditText);
		endEditText.setOnClickListener(editClick);
		tipTv = (EditText) findViewById(R.id.tipTv);
		// Input type 0 keeps the soft keyboard from opening, so taps on this field go only to its
		// click listener. The start, end and model fields below get the same treatment.
		tipTv.setInputType(0);
		tipTv.setOnClickListener(clickListener);
		startEditText.setOnClickListener(editClick);
		callCarBtn = (Button) findViewById(R.id.callCarBtn);
		endCancelBtn = (Button) findViewById(R.id.endCancelBtn);
		callCarBtn.setOnClickListener(callCarClick);
		endCancelBtn.setOnClickListener(clickListener);
		userCenterImage = (ImageView) findViewById(R.id.userCenterImage);
		telcall = (ImageView) findViewById(R.id.telcall);
		telOrder = (ImageView) findViewById(R.id.telOrder);
		telcall.setOnClickListener(phoneClickListener);
		telOrder.setOnClickListener(phoneClickListener);
		userCenterImage.setOnClickListener(userCenterClick);
		modelEditText = (EditText) findViewById(R.id.modelEditText);
		tonEditText = (EditText) findViewById(R.id.tonEditText);
		tonEditText.addTextChangedListener(textWatcher);
		modelEditText.setOnClickListener(clickListener);
		startEditText.setInputType(0);
		endEditText.setInputType(0);
		moneyText = (TextView) findViewById(R.id.moneyText);
		startText = (TextView) findViewById(R.id.startText);
		endText = (TextView) findViewById(R.id.endText);
		ownerIdTv = (TextView) findViewById(R.id.ownerIdTv);
		homeTitle = (TextView) findViewById(R.id.homeTitle);
		orderText = (TextView) findViewById(R.id.orderTv);
		// The order list link stays visible only when no user is logged in or the user's type is
		// 2. ReLoadOrder also plays the alert only for type 2.
		if (AppConstants.loginUerEntity != null
				&& AppConstants.loginUerEntity.userTypef != 2) {
			orderText.setVisibility(View.GONE);
		}
		orderText.setOnClickListener(clickListener);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);
		endBtn = (Button) findViewById(R.id.endBtn);
		orderBtn = (Button) findViewById(R.id.orderBtn);
		orderBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		endBtn.setOnClickListener(clickListener);
		// Added in the order that the dealView indices assume; changing it changes which panel
		// each index selects.
		lines.add((LinearLayout) findViewById(R.id.callline));
		lines.add((LinearLayout) findViewById(R.id.orderline));
		lines.add((LinearLayout) findViewById(R.id.totakeline));
		lines.add((LinearLayout) findViewById(R.id.endline));
		moneyline = (LinearLayout) findViewById(R.id.moneyline);
		drivercarNameTv = (TextView) findViewById(R.id.drivercarName);
		driverMobileTv = (TextView) findViewById(R.id.driverMobileTv);
		startOrderText = (TextView) findViewById(R.id.startOrderText);
		endOrderText = (TextView) findViewById(R.id.endOrderText);
		orderInfoTv = (TextView) findViewById(R.id.orderInfoTv);
		carNoTv = (TextView) findViewById(R.id.carNoTv);
		scoreTv = (TextView) findViewById(R.id.scoreTv);
		orderCountTv = (TextView) findViewById(R.id.orderCountTv);
		orderNav = (ImageView) findViewById(R.id.orderNav);
		orderNav.setOnClickListener(clickListener);

		modelEditText.setInputType(0);
		drawerlayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		// 左侧侧滑控件的初始化

		leftLayout = (RelativeLayout) findViewById(R.id.left);
		ListView listView = (ListView) leftLayout
				.findViewById(R.id.left_listview);
		adapter = new MenuAdapter(this, drawerlayout);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(adapter);

		helpTasks = new HelpTasks(mContext);

		items = new String[4];
		items[0] = "5";
		items[1] = "10";
		items[2] = "20";
		items[3] = "30";
		AssetManager assets = getAssets();

		// prepare() runs synchronously here, so the sound can start at once in ReLoadOrder. Any
		// failure is only printed, and the screen keeps working without sound.
		try {
			AssetFileDescriptor afd = assets.openFd("order.mp3");
			orderPlayer = new MediaPlayer();
			orderPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			orderPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// markMap later reads bdTypeListEntity.rows to build its type list.
		helpTasks.getBdTypeTask().execute();

		markImages[0] = R.drawable.building;
		markImages[1] = R.drawable.snow;
	}

	/**
	 * Finds the map, hides the zoom buttons, installs the drag and marker handlers, and starts the
	 * first location request.
	 */
	private void initViews() {
		mMapView = (MapView) findViewById(R.id.help_baidu_mv);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// curMarker is only set after the first location fix, so dragging the map before
				// that neither moves the marker nor changes the start point. While an order is ended
				// (isEnd 1) the re-centre on the drop-off must not move the start the final route uses.
				if (curMarker != null && isEnd == 0) {
					curMarker.remove();
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(R.drawable.marker_myselft);
					OverlayOptions option = new MarkerOptions()
							.position(mapStatus.target).icon(bitmap)
							.draggable(true);
					// The marker is re-added at the map centre where the drag ended, and the start
					// coordinates are updated at once, before the address lookup returns.
					curMarker = mBaiduMap.addOverlay(option);
					// 地理编码查询接口
					GeoCoder geoCoder = GeoCoder.newInstance();

					// 存储位置
					LocationConstants.startLocation.latitude = mapStatus.target.latitude;
					LocationConstants.startLocation.longitude = mapStatus.target.longitude;

					// A reverse geocode turns the new centre into an address for the start field.
					// Only the reverse callback does anything.
					OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
						// 反地理编码查询结果回调函数
						@Override
						public void onGetReverseGeoCodeResult(
								ReverseGeoCodeResult result) {
							// On failure, the start coordinates have already moved but the address
							// and the quote keep their old values.
							if (result == null
									|| result.error != SearchResult.ERRORNO.NO_ERROR) {
								Toast.makeText(HelpActivity.this, "抱歉，未能找到结果",
										Toast.LENGTH_LONG).show();
								return;
							}

							// The address is stored before doRrivingRoute runs, because the quote
							// requires a non-empty start address.
							LocationConstants.startLocation.addr = result
									.getAddress();
							startEditText.setText(result.getAddress());

							doRrivingRoute();
						}

						// 地理编码查询结果回调函数
						@Override
						public void onGetGeoCodeResult(GeoCodeResult result) {
							if (result == null
									|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							}
						}
					};
					// 设置地理编码检索监听者
					geoCoder.setOnGetGeoCodeResultListener(listener);
					// Each finished drag creates its own GeoCoder and request.
					geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
							.location(mapStatus.target));
				}
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				// Reads the "name" extra that MarkTask puts on each point marker; tapping one
				// makes it the destination. The position marker carries no extra and is passed on.
				if (marker.getExtraInfo() == null) {
					return false;
				}
				Object name = marker.getExtraInfo().get("name");
			
				// A new entity replaces the old destination, so fields from the old one, such as
				// city, do not carry over.
				LocationConstants.endLocation = new LocationEntity();
				LocationConstants.endLocation.latitude = marker.getPosition().latitude;
				LocationConstants.endLocation.longitude = marker.getPosition().longitude;
				LocationConstants.endLocation.addr = name.toString();
				endEditText.setText(name.toString());
				doRrivingRoute();
				return true;
			}
		});
		// This first fix runs with isEnd 0, so it fills the start point.
		startLocationSearch();
	}

	/**
	 * 开启定位
	 */
	public void startLocationSearch() {

		// The client is built and configured once and reused. Every call to this method only
		// restarts it, and the listener stops it again after it handles a fix, so each start
		// yields one handled fix even though the scan span is 5000 ms. bd09ll coordinates match
		// the Baidu map, so fixes can be placed on it unconverted.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(mContext);
			mLocationClient.registerLocationListener(new LocationListenner()); // 注册监听函数
			LocationClientOption clientOption = new LocationClientOption();
			clientOption.setOpenGps(true); // 打开gps
			clientOption
					.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
			clientOption.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度,默认值gcj02
			clientOption.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
			clientOption.setIsNeedAddress(true);
			clientOption.setNeedDeviceDirect(true);
			mLocationClient.setLocOption(clientOption);
		}
		mLocationClient.start();

	}

	/**
	 * Builds the type dialog from bdTypeListEntity.rows, so that entity must be loaded first. The
	 * chosen row sets the marker icon and passes its id to MarkTask as the point type.
	 */
	public void markMap() {
		CharSequence[] bdtypeItem = new String[bdTypeListEntity.rows.length];
		for (int i = 0; i < bdTypeListEntity.rows.length; i++) {
			bdtypeItem[i] = bdTypeListEntity.rows[i].bdValuef;
		}

		AlertDialog bdtypedlg = new AlertDialog.Builder(HelpActivity.this)
				.setTitle("选择类型")
				.setItems(bdtypeItem, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int index) {
						markImagesIndex = index;
						new MarkTask().execute(bdTypeListEntity.rows[index].idf);
					}
				}).create();
		bdtypedlg.show();
	}

	/**
	 * requestCode and resultCode are not checked; the branch depends only on CUR_EVENT as it was
	 * set before launching. orderNum is cleared on every return, including from payment and
	 * rating.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		orderNum = "";
		super.onActivityResult(requestCode, resultCode, data);
		// Destination chosen: it is copied into both end text views and the quote is recomputed.
		// Start chosen: the same is done for the start fields.
		if (LocationConstants.EVENT_TYPE_END == LocationConstants.CUR_EVENT
				&& LocationConstants.endLocation != null) {
			endEditText.setText(LocationConstants.endLocation.addr);
			endText.setText(LocationConstants.endLocation.addr);

			doRrivingRoute();
		} else if (LocationConstants.EVENT_TYPE_START == LocationConstants.CUR_EVENT) {
			startEditText.setText(LocationConstants.startLocation.addr);
			startText.setText(LocationConstants.startLocation.addr);

			doRrivingRoute();
		} else {
			if (LocationConstants.order != null) {
				OrderViewBiz.dealView(lines, 3);
				startOrderText
						.setText(LocationConstants.order.startAddrNamef);
				endOrderText.setText(LocationConstants.order.endAddrNamef);
				orderInfoTv.setText("全程约"
						+ LocationConstants.order.kmCountf
						+ "公里    费用估计:" + LocationConstants.order.pricef
						+ "元");
			}
		}
	}

	/**
	 * Runs the driving route search in one of two modes and handles the result asynchronously.
	 * With isEnd 0 and start, end and model all present, it quotes a new order into
	 * LocationConstants and the money line. With isEnd 1 and the order's start, end and model
	 * names present, it reprices the current order and submits it through EndTask.
	 */
	public void doRrivingRoute() {
		boolean ready = false;

		// modelEditText must already be picked. Ton is optional and defaults in the callback.
		if (!TextUtils.isEmpty(LocationConstants.startLocation.addr)
				&& !TextUtils.isEmpty(LocationConstants.endLocation.addr)
				&& !TextUtils.isEmpty(modelEditText.getText()) && isEnd == 0) {
			PlanNode stNode = PlanNode
					.withLocation(new LatLng(
							LocationConstants.startLocation.latitude,
							LocationConstants.startLocation.longitude));
			PlanNode enNode = PlanNode.withLocation(new LatLng(
					LocationConstants.endLocation.latitude,
					LocationConstants.endLocation.longitude));

			RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
			DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
			drivingOption.from(stNode);
			drivingOption.to(enNode);
			drivingOption
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
			routePlanSearch.drivingSearch(drivingOption);

			routePlanSearch
					.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
						@Override
						public void onGetWalkingRouteResult(
								WalkingRouteResult arg0) {
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onGetTransitRouteResult(
								TransitRouteResult arg0) {

						}

						@Override
						public void onGetDrivingRouteResult(
								DrivingRouteResult result) {
							if (result == null
									|| SearchResult.ERRORNO.NO_ERROR != result.error) {

							} else {
								// Only the first route line is used; its distance is in metres.
								int routeDistance = result
										.getRouteLines().get(0).getDistance();

								OrderBiz orderBiz = new OrderBiz(mContext);
								// 车型
								String modelName = modelEditText.getText()
										.toString();
								String tonStr = tonEditText.getText()
										.toString();
								// An empty ton field counts as 1 ton, and so does text that is not
								// a number, such as a lone decimal point.
								if (tonStr == null || "".equals(tonStr)) {
									tonStr = "1";
								}
								float ton;
								try {
									ton = Float.parseFloat(tonStr);
								} catch (NumberFormatException e) {
									ton = 1;
								}
								// Integer division truncates to whole kilometres. For example,
								// 12,750 m gives 12 km, and any route under 1000 m gives 0 km.
								LocationConstants.distance = routeDistance / 1000;
								// The price depends on the model, the tonnage, the price table
								// loaded by ModelTask and the truncated kilometres.
								LocationConstants.pricef = orderBiz.dealPrice(
										modelName, ton, priceEntityList,
										LocationConstants.distance);
								LocationConstants.ton = ton;
								moneyText.setVisibility(View.VISIBLE);
								moneyline.setVisibility(View.VISIBLE);
								// Rounds half up to two decimals, so a computed 23.456 shows as
								// 23.46, and the rounded value is what stays in
								// LocationConstants.pricef.
								LocationConstants.pricef = new BigDecimal(
										LocationConstants.pricef).setScale(2,
										BigDecimal.ROUND_HALF_UP).floatValue();

								moneyText.setText("全程约"
										+ LocationConstants.distance + "公里   "
										+ "费用估计:"
										+ LocationConstants.pricef + "元");
							}
						}
					});
		}

		// Ending mode takes its names from the order, which the location listener filled with the
		// drop-off address just before calling here.
		if (isEnd == 1
				&& !TextUtils.isEmpty(LocationConstants.order.startAddrNamef)
				&& !TextUtils.isEmpty(LocationConstants.order.endAddrNamef)
				&& !TextUtils.isEmpty(LocationConstants.order.modelNamef)) {
			ready = true;
		}

		// The route runs from the stored start point to the end point that the drop-off fix just
		// wrote.
		if (ready) {
			PlanNode stNode = PlanNode
					.withLocation(new LatLng(
							LocationConstants.startLocation.latitude,
							LocationConstants.startLocation.longitude));
			PlanNode enNode = PlanNode.withLocation(new LatLng(
					LocationConstants.endLocation.latitude,
					LocationConstants.endLocation.longitude));

			RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
			DrivingRoutePlanOption drivingOption = new DrivingRoutePlanOption();
			drivingOption.from(stNode);
			drivingOption.to(enNode);
			drivingOption
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
			routePlanSearch.drivingSearch(drivingOption);

			routePlanSearch
					.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
						@Override
						public void onGetWalkingRouteResult(
								WalkingRouteResult arg0) {
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onGetTransitRouteResult(
								TransitRouteResult arg0) {

						}

						@Override
						public void onGetDrivingRouteResult(
								DrivingRouteResult result) {
							if (result == null
									|| SearchResult.ERRORNO.NO_ERROR != result.error) {

							} else {
								int routeDistance = result
										.getRouteLines().get(0).getDistance();

								OrderBiz orderBiz = new OrderBiz(mContext);

								// The order's kilometres and price are overwritten with the values
								// for the route actually driven, with the same truncation as the
								// quote, and the tonnage given when quoting is reused.
								LocationConstants.order.kmCountf = routeDistance / 1000;
								LocationConstants.order.pricef = orderBiz
										.dealPrice(
												LocationConstants.order.modelNamef,
												LocationConstants.ton,
												priceEntityList,
												LocationConstants.order.kmCountf);
								// EndTask is started only when the route search succeeds; if it
								// fails, the order stays in ending mode.
								new EndTask().execute();
							}
						}
					});
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	private class LocationListenner implements BDLocationListener {

		/**
		 * Handles one fix and then stops the client. With isEnd 1 the fix becomes the order's
		 * drop-off point; otherwise it becomes a new start point with an empty destination.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.i("@@", "定位完成");
			if (location != null) {

				// The drop-off is stored both on the order (address and a "latitude,longitude"
				// string) and in endLocation, which doRrivingRoute reads for the final route.
				if (isEnd == 1) {

					LocationConstants.order.endAddrNamef = location
							.getAddrStr();
					LocationConstants.order.endLocationf = location
							.getLatitude() + "," + location.getLongitude();
					LocationConstants.endLocation.addr = location
							.getAddrStr();
					LocationConstants.endLocation.latitude = location
							.getLatitude();
					LocationConstants.endLocation.longitude = location
							.getLongitude();
					doRrivingRoute();

				} else {

					// The province and city kept here are what ModelTask and MarkTask send.
					// Replacing endLocation with an empty entity clears any earlier destination.
					LocationEntity startLocation = new LocationEntity();
					startLocation.city = location.getCity();
					startLocation.province = location.getProvince();
					startLocation.addr = location.getAddrStr();
					startLocation.latitude = location.getLatitude();
					startLocation.longitude = location.getLongitude();
					LocationConstants.startLocation = startLocation;
					LocationEntity endLocation = new LocationEntity();
					LocationConstants.endLocation = endLocation;
					startEditText.setText(location.getAddrStr());
					startText.setText(location.getAddrStr());
				}

				// The map is re-centred on every fix at the default zoom, in either mode.
				LatLng cenpt = new LatLng(location.getLatitude(),
						location.getLongitude());

				// 定义地图状态
				MapStatus mMapStatus = new MapStatus.Builder().target(cenpt)
						.zoom(DefaultZoomLevel).build();
				// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				// 改变地图状态
				mBaiduMap.setMapStatus(mMapStatusUpdate);

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());

				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.marker_myselft);

				OverlayOptions option = new MarkerOptions().position(ll).icon(
						bitmap);
				// The old position marker is removed first, so only one position marker exists.
				if (curMarker != null) {
					curMarker.remove();
				}

				curMarker = mBaiduMap.addOverlay(option);

				// Stopping here gives the one-fix-per-start behaviour that startLocationSearch
				// relies on.
				mLocationClient.stop();

				// The first poll runs one second after the first fix, then every 10,000 ms.
				if (isTimerStart == 0) {
					timer.schedule(task, 1000, 1000 * 10);
					isTimerStart = 1;
				}

				// After every fix, the points and the price models are reloaded for the fix's
				// province and city.
				helpTasks.getGoodPointTask().execute();
				new ModelTask().execute();

			}
		}
	}

	/**
	 * Loads the price table for the start point's province and city. Its rows become
	 * priceEntityList, used for pricing, and their names become the model choices, in the same
	 * order.
	 */
	private class ModelTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected InvokeResult doInBackground(String... params) {

			ModelBiz modelBiz = new ModelBiz();
			Map<String, String> map = new HashMap<String, String>();
			map.put("vo.provincef", LocationConstants.startLocation.province);
			map.put("vo.cityf", LocationConstants.startLocation.city);
			map.put("requestType", AppConstants.requestType);
			InvokeResult modelResult = modelBiz.loadModel(mContext, map);

			return modelResult;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// If the status is not OK, the previous price table and model list stay in place.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				PriceEntityList entity = gson.fromJson(result.returnObject
						.toString(), PriceEntityList.class);

				priceEntityList = entity.rows;
				AppConstants.modelItems = new String[priceEntityList.length];
				for (int i = 0; i < priceEntityList.length; i++) {
					AppConstants.modelItems[i] = priceEntityList[i].namef;
				}
			}
		}
	}

	private class MarkTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected InvokeResult doInBackground(String... params) {

			BdTypeBiz biz = new BdTypeBiz(mContext);
			Map<String, String> map = new HashMap<String, String>();
			map.put("vo.provincef", LocationConstants.startLocation.province);
			map.put("vo.cityf", LocationConstants.startLocation.city);
			// The point type comes from the id that markMap passes, and the search is centred on
			// the start point.
			map.put("vo.typef", params[0]);
			map.put("vo.pointCoordinatef",
					LocationConstants.startLocation.latitude + ","
							+ LocationConstants.startLocation.longitude);
			map.put("requestType", AppConstants.requestType);
			InvokeResult result = biz.loadMarks(map);

			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				MarkListEntity entity = gson.fromJson(result.returnObject
						.toString(), MarkListEntity.class);
				// The previous set of point markers is removed before the new rows are drawn.
				if (markerList != null && markerList.size() > 0) {
					for (Overlay pointMarker : markerList) {
						pointMarker.remove();
					}
				}

				markerList = new ArrayList<Overlay>();

				for (int i = 0; i < entity.rows.length; i++) {
					// Coordinates arrive as "longitude,latitude". For example, "116.40,39.91"
					// becomes LatLng(39.91, 116.40). This is the reverse of the
					// "latitude,longitude" string written for the order's end.
					String[] locs = entity.rows[i].pointCoordinatef.split(",");
					LatLng ll = new LatLng(Double.parseDouble(locs[1]),
							Double.parseDouble(locs[0]));
					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromResource(markImages[markImagesIndex]);
					OverlayOptions option = new MarkerOptions().position(ll)
							.icon(bitmap);
					Overlay overlay = mBaiduMap.addOverlay(option);
					// The "name" extra is what the marker click handler reads to make the point
					// the destination.
					Bundle bundle = new Bundle();
					  bundle.putString("addr", entity.rows[i].pontAddrf); 
				      bundle.putString("name", entity.rows[i].pointNamef); 
					overlay.setExtraInfo(bundle);
				markerList.add(overlay);
				}
			}
		}
	}

	/**
	 * Sends the repriced order to the server. On success, it clears the order and returns the
	 * screen to quoting mode.
	 */
	public class EndTask extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected InvokeResult doInBackground(String... params) {

			OrderBiz orderBiz = new OrderBiz(mContext);
			InvokeResult result = orderBiz.doEndOrder();

			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			// isEnd goes back to 0 before location restarts, so the new fix is taken as a fresh
			// start point rather than another drop-off.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				LocationConstants.order = null;
				isEnd = 0;
				HelpActivity.this.startLocationSearch();
				OrderViewBiz.dealView(lines, 0);
				endBtn.setEnabled(true);
			}
		}
	}

	/**
	 * Receives the timer's messages on the main thread and starts one ReLoadOrder per message, so
	 * the AsyncTask is executed from the UI thread rather than the timer thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			new ReLoadOrder().execute();

			super.handleMessage(msg);
		}
	};

	/**
	 * Runs on the Timer's own thread, so it only posts an empty message and leaves all work to the
	 * handler.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	};

	/**
	 * Polls the order for orderNum and updates the order count, the driver panel, and the payment
	 * or rating screen from the returned status.
	 */
	private class ReLoadOrder extends AsyncTask<String, Object, InvokeResult> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected InvokeResult doInBackground(String... params) {

			OrderBiz orderBiz = new OrderBiz(mContext);
			InvokeResult result = orderBiz.loadOrder(orderNum);

			return result;
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);

			// A null result is ignored, and the next poll tries again.
			if (result == null) {
				return;
			}
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				Gson gson = new Gson();
				ReLoadOrderEntity reLoadOrderEntity = gson.fromJson(
						result.returnObject.toString(), ReLoadOrderEntity.class);
				// While the count is above zero, every poll plays the alert again for type-2
				// users.
				if (reLoadOrderEntity.count > 0
						&& AppConstants.loginUerEntity.userTypef == 2) {
					orderPlayer.start();
				}

				orderText.setText("查看订单(" + reLoadOrderEntity.count + ")");
				homeTitle.setText("六六微货");
				// A driver with a non-empty name switches to panel 1 and fills in the driver's
				// name, phone, plate, order count and score. The phone text is later used by the
				// call icon.
				if (reLoadOrderEntity.driverinfoVo != null
						&& reLoadOrderEntity.driverinfoVo.driverNamef != null
						&& !"".equals(reLoadOrderEntity.driverinfoVo.driverNamef)) {
					OrderViewBiz.dealView(lines, 1);
					drivercarNameTv
							.setText(reLoadOrderEntity.driverinfoVo.driverNamef
									+ "师傅");
					
					driverMobileTv
					.setText(reLoadOrderEntity.driverinfoVo.linkPhonef);
					
					carNoTv.setText("车牌号:"
							+ reLoadOrderEntity.driverinfoVo.carNof);
					orderCountTv.setText("订单数:"
							+ String
									.valueOf(reLoadOrderEntity.driverinfoVo.orderCountf));
					scoreTv.setText("评分:"
							+ String.valueOf(reLoadOrderEntity.driverinfoVo.scoref));

				}
				// Status 2 resets the panel and prepares the payment screen with the order number,
				// the driver id, the owner text and the price as a string.
				if (reLoadOrderEntity.order != null && reLoadOrderEntity.order.statusf == 2) {
					OrderViewBiz.dealView(lines, 0);
					
					Intent intent = new Intent(mContext, PayActivity.class);
					intent.putExtra("orderNo", reLoadOrderEntity.order.orderNof);
					intent.putExtra("driverMobile", reLoadOrderEntity.order.driverIdf);
					intent.putExtra("ownerId", ownerIdTv.getText());
					intent.putExtra("price", String.valueOf(reLoadOrderEntity.order.pricef));
					intent.putExtra("tradeType", "1");
					// The payment screen opens once per order; the poll keeps following the order
					// until it is paid and rated.
					if (!reLoadOrderEntity.order.orderNof.equals(payOrderNo)) {
						HelpActivity.this.startActivityForResult(intent, 3);
					}
					payOrderNo = reLoadOrderEntity.order.orderNof;
					
					endEditText.setText("");
					// Fresh empty entities, not null, so later reads of the order and destination
					// fields still find objects.
					LocationConstants.order = new OrderEntity();
					LocationConstants.endLocation = new LocationEntity();
				}
				
				// Status 3 opens the rating screen. Clearing orderNum means later polls no longer
				// ask about this order.
				if (reLoadOrderEntity.order != null && reLoadOrderEntity.order.statusf == 3) {
					OrderViewBiz.dealView(lines, 0);
					
					Intent intent = new Intent(mContext, AssessActivity.class);
					intent.putExtra("orderNo", reLoadOrderEntity.order.orderNof);
					intent.putExtra("mobile", reLoadOrderEntity.order.driverIdf);
					intent.putExtra("ownerId", ownerIdTv.getText());
					intent.putExtra("assessType", String.valueOf(1));
					intent.putExtra("price", String.valueOf(reLoadOrderEntity.order.pricef));
					HelpActivity.this.startActivityForResult(intent, 3);
					orderNum = "";
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed here and set to null after the map is told to stop showing
		// location. The order poll stops with the screen.
		timer.cancel();
		// Drops any poll message already queued, so no ReLoadOrder starts after the screen is
		// gone.
		handler.removeCallbacksAndMessages(null);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mContext = null;
		super.onDestroy();
	}

	/**
	 * The map view is paused and resumed together with the activity.
	 */
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	// 连续按两次返回键就退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key never reaches super.onKeyDown; it goes only to exit().
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			exit();

			return false;
		}

		else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * The first press, or any press more than 2000 ms after the last recorded one, only shows a
	 * toast and records the time. A press within that window finishes the activity and ends the
	 * process. For example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms
	 * show the toast twice.
	 */
	public void exit() {
		if ((System.currentTimeMillis() - exitTime) > 2000) {

			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {

			finish();

			System.exit(0);
		}
	}
}
