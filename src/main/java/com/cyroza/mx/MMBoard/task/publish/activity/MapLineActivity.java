/*
 * Shows a destination on an AMap map and plans a walking, driving or bus route to it from the
 * user's location. setupMap reads the destination, city and name from the intent, draws the end
 * marker and, only with fine-location permission, registers this activity as the location source.
 * The map then calls activate, which starts an AMapLocationClient. The first good fix sets
 * fromPoint and currentCity and, when the cities allow, auto-selects driving or walking and calls
 * searchRoute. The radio group calls searchRoute on manual changes. Each async RouteSearch
 * callback clears the map, redraws markers and the first path, writes the duration into the
 * matching radio button and fits the camera. fromPoint, currentCity, pathPoints and aMap are
 * shared across these callbacks.
 */
package com.cyroza.mx.MMBoard.task.publish.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.cyroza.mx.MMBoard.R;
import com.cyroza.mx.MMBoard.common.util.PermissionUtils;
import com.cyroza.mx.MMBoard.common.base.BaseActivity;
import com.cyroza.mx.MMBoard.task.publish.map.MapUtils;
import com.cyroza.mx.MMBoard.task.publish.map.BusRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示路线
 */
public class MapLineActivity extends BaseActivity implements View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter,  AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		LocationSource,  RouteSearch.OnRouteSearchListener {
	private String logTag = MapLineActivity.class.getSimpleName();
	private MapView mapView;
	private AMap aMap;
	/**
	 * Supplied by the map in activate and nulled in deactivate; onLocationChanged ignores fixes
	 * while it is null.
	 */
	private LocationSource.OnLocationChangedListener locationListener;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	private ImageView zoomInView;
	private ImageView zoomOutView;
	private RadioGroup planGroup;
	private RadioButton walkRadio;
	private RadioButton carRadio;
	private RadioButton busRadio;

	/**
	 * Null until the first successful fix. It is the one-shot guard that makes automatic route
	 * planning run once, and it is the target of the recentre button.
	 */
	private LatLng currentLatLng;
	// 终点
	private LatLonPoint endPoint = new LatLonPoint(39.995576, 116.481288);
	/**
	 * Set only from the first fix and used as the start of every route query and of buildBounds.
	 */
	private LatLonPoint fromPoint;
	/**
	 * Destination city from the intent, compared with currentCity to decide whether a route is
	 * planned at all.
	 */
	private String city;
	/**
	 * City of the first fix; also sent as the search city of bus queries.
	 */
	private String currentCity;
	private String markerName;

	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	/**
	 * LatLngs of the last drawn walk or drive polyline, read by buildBounds; each successful
	 * callback replaces the list.
	 */
	private List<LatLng> pathPoints;

	/**
	 * Local route-type codes compared only in searchRoute; they are not passed to AMap.
	 */
	private final int busMode = 1;
	private final int carMode = 2;
	private final int walkMode= 3;
	private ProgressDialog progressDialog = null;
	private int lineColor = Color.parseColor("#2D9CFF");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);
		TextView titleView = (TextView)findViewById(R.id.tv_title);
		titleView.setText("地图");
		mapView = (MapView) findViewById(R.id.route_map);
		walkRadio = (RadioButton)findViewById(R.id.rb_walk);
		carRadio = (RadioButton)findViewById(R.id.rb_car);
		busRadio = (RadioButton)findViewById(R.id.rb_bus);
		zoomInView = (ImageView) findViewById(R.id.iv_add);
		zoomOutView = (ImageView) findViewById(R.id.iv_subtract);
		planGroup = (RadioGroup)findViewById(R.id.rg_plan);
		// MapView needs onCreate forwarded before getMap is used in setupMap; the later lifecycle
		// methods forward the rest.
		mapView.onCreate(savedInstanceState);
		setupMap();
		zoomInView.setOnClickListener(this);
		zoomOutView.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_location).setOnClickListener(this);
		// Each checked change clears all three buttons, rechecks the chosen one and sends a new
		// async query; the answer arrives in the matching on*RouteSearched callback.
		planGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				carRadio.setChecked(false);
				walkRadio.setChecked(false);
				busRadio.setChecked(false);
				switch (checkedId) {
					case R.id.rb_walk: {
						walkRadio.setChecked(true);
						// 0 goes to the query as its mode argument.
						searchRoute(walkMode,0);
						break;
					}
					case R.id.rb_car: {
						carRadio.setChecked(true);
						searchRoute(carMode,0);
						break;
					}
					case R.id.rb_bus: {
						busRadio.setChecked(true);
						searchRoute(busMode,0);
						break;
					}
				}
			}
		});
	}


	private void addStartMarker() {
		// Callers clear the map first, so the start marker is added together with a fresh end
		// marker.
		aMap.addMarker(new MarkerOptions().position(MapUtils.convertToLatLng(fromPoint)).icon(
				BitmapDescriptorFactory.fromResource(R.mipmap.map_start)));
		addEndMarker();
	}
	private void setupMap() {

		// endllp must be a LatLonPoint parcelable; it replaces the field's initial value before
		// the marker and camera use it.
		endPoint = getIntent().getParcelableExtra("endllp");
		city = getIntent().getStringExtra("city");
		markerName = getIntent().getStringExtra("name");
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		UiSettings settings = aMap.getUiSettings();
		settings.setZoomControlsEnabled(false);
		addEndMarker();
		// Centres on the destination at zoom 18 before any route exists.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(MapUtils.convertToLatLng(endPoint),18));
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// Without fine-location permission the map never becomes a location source, so no
		// fromPoint can exist and the mode picker is hidden.
		if (PermissionUtils.checkPermissionAllGranted(this,
				new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION})) {
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory
					.fromResource(R.mipmap.map_location_gps));// 设置小蓝点的图标
			myLocationStyle.strokeColor(getResources().getColor(R.color.transparent));// 设置圆形的边框颜色
			myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
			myLocationStyle.radiusFillColor(getResources().getColor(R.color.transparent));
			myLocationStyle.myLocationType(0);
			aMap.setLocationSource(this);
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.setMyLocationEnabled(true);
		}else {
			planGroup.setVisibility(View.GONE);
		}
	}
	void addEndMarker(){
		// The marker icon is rendered from an inflated layout holding the destination name, and
		// its info window is opened at once.
		View markerView = LayoutInflater.from(this).inflate(R.layout.ui_marker, null);
		TextView name = (TextView)markerView.findViewById(R.id.tv_name);
		name.setText(markerName);
		aMap.addMarker(new MarkerOptions().position(MapUtils.convertToLatLng(endPoint))
				.icon(BitmapDescriptorFactory.fromView(markerView))).showInfoWindow();
	}
	/*
	 * 路径规划方式与计算
	 */
	public void searchRoute(int routeType, int mode) {
		// 显示进度框
		showProgressDialog();
		// Built from the current fromPoint and endPoint at call time.
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				fromPoint, endPoint);
		// 驾车路径规划
		if (routeType == carMode) {
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, mode, null,
					null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		}
		// 步行路径规划
		else if (routeType == walkMode) {
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
					fromAndTo, mode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
		// 公交路径规划
		else if (routeType == busMode) {
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, mode, currentCity, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		}
	}

	/**
	 * 公交路线查询回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// 隐藏进度框
		dismissProgressDialog();
		// clear also removes the end marker. A drawn route restores markers through
		// BusRouteOverlay, and each failure branch calls addEndMarker. The label is blanked so a
		// stale duration never stays visible.
		aMap.clear();// 清理地图上的所有覆盖物
		busRadio.setText("");
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					List<BusPath> paths = result.getPaths();
					if (paths == null || paths.size() == 0) {
						Toast.makeText(this, "未获取到公交地铁信息", Toast.LENGTH_LONG).show();
						addEndMarker();
						return;
					}
					// Only the first bus plan is drawn; the overlay then fits the camera to its
					// own span.
					BusPath busPath = paths.get(0);
					pathPoints = new ArrayList<LatLng>();
					BusRouteOverlay busRouteOverlay = new BusRouteOverlay(
							this, aMap, busPath, result.getStartPos(),
							result.getTargetPos());
					busRouteOverlay.addToMap();
					busRouteOverlay.zoomToSpan();
					// The duration is truncated to int and turned into the radio label by
					// MapUtils.formatDuration.
					int duration = (int) busPath.getDuration();
					busRadio.setText(MapUtils.formatDuration(duration));
				} else {
					Toast.makeText(this, "未获取到公交地铁信息", Toast.LENGTH_LONG).show();
					addEndMarker();
				}
			} else {
				Toast.makeText(this, "未获取到公交地铁信息", Toast.LENGTH_LONG).show();
				addEndMarker();
			}
		} else {
			Toast.makeText(this, "未获取到公交地铁信息", Toast.LENGTH_LONG).show();
			addEndMarker();
		}
	}

	/**
	 * 驾车规划结果回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// 隐藏进度框
		dismissProgressDialog();
		aMap.clear();
		carRadio.setText("");
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					driveRouteResult = result;
					final DrivePath drivePath = driveRouteResult.getPaths().get(
							0);
					if(drivePath == null) {
						return;
					}
					pathPoints = new ArrayList<LatLng>();
					// Flattens every step's polyline, in order, into one point list for a single
					// polyline.
					for (DriveStep drivestep : drivePath.getSteps()) {
						List<LatLonPoint> points = drivestep.getPolyline();
						for (LatLonPoint point : points) {
							pathPoints.add(toLatLng(point));
						}
					}
					int duration = (int) drivePath.getDuration();
					carRadio.setText(MapUtils.formatDuration(duration));
					// Markers go on after clear; the polyline is drawn 10 px wide in lineColor.
					addStartMarker();
					aMap.addPolyline(new PolylineOptions()
							.addAll(pathPoints).width(10).color(lineColor));
					LatLngBounds bounds = buildBounds();
					// A padding of 100 px keeps the start and end markers away from the map edges.
					aMap.animateCamera(CameraUpdateFactory
							.newLatLngBounds(bounds, 100));
				} else {
					Toast.makeText(this, "未获取到驾车信息",
							Toast.LENGTH_LONG).show();
					addEndMarker();
				}

			} else {
				Toast.makeText(this, "未获取到驾车信息",
						Toast.LENGTH_LONG).show();
				addEndMarker();
			}
		} else {
			Toast.makeText(this, "未获取到驾车信息",
					Toast.LENGTH_LONG).show();
			addEndMarker();
		}
	}
	/**
	 * Builds the smallest box holding fromPoint, every path point and endPoint. For example, a
	 * start at (39.90, 116.40) and an end at (39.99, 116.48) with no path points give that
	 * corner-to-corner box. fromPoint must already be set.
	 */
	protected LatLngBounds buildBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		b.include(new LatLng(fromPoint.getLatitude(), fromPoint.getLongitude()));
		if (pathPoints != null) {
			for (LatLng p : pathPoints) {
				b.include(p);
			}
		}
		b.include(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
		return b.build();
	}
	public LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}

	@Override
	public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
		
	}

	/**
	 * 步行路线规划回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// Follows the same clear, redraw, label and fit sequence as the drive callback, using
		// walking steps.
		dismissProgressDialog();
		aMap.clear();// 清理地图上的所有覆盖物
		walkRadio.setText("");
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					WalkPath walkPath = result.getPaths().get(0);
					if(walkPath == null) {
						return;
					}
					pathPoints = new ArrayList<LatLng>();
					for (WalkStep walkStep : walkPath.getSteps()) {
						List<LatLonPoint> points = walkStep.getPolyline();
						for (LatLonPoint point : points) {
							pathPoints.add(toLatLng(point));
						}
					}
					int duration = (int) walkPath.getDuration();
					walkRadio.setText(MapUtils.formatDuration(duration));
					addStartMarker();
					aMap.addPolyline(new PolylineOptions()
							.addAll(pathPoints).width(10).color(lineColor));
					LatLngBounds bounds = buildBounds();
					aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
				} else {
					Toast.makeText(this, "步行规划失败",
							Toast.LENGTH_LONG).show();
					addEndMarker();
				}
			} else {
				Toast.makeText(this, "步行规划失败",
						Toast.LENGTH_LONG).show();
				addEndMarker();
			}
		} else {
			Toast.makeText(this, "步行规划失败",
					Toast.LENGTH_LONG).show();
			addEndMarker();
		}
	}
	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// One dialog is reused across searches. It can be cancelled by the user, and each route
		// callback dismisses it either way.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在搜索");
		progressDialog.show();
	}

	/**
	 * 隐藏进度框
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// The client is null if location was never activated or deactivate already released it.
		if (locationClient != null) {
			locationClient.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.iv_location:
				if (currentLatLng != null) {
					// Does nothing until the first fix has set currentLatLng.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng,18));
				}
			break;
			case R.id.iv_subtract:
				aMap.moveCamera(CameraUpdateFactory.zoomOut());
				break;
			case R.id.iv_add:
				aMap.moveCamera(CameraUpdateFactory.zoomIn());
				break;
			case R.id.iv_back:
				finish();
				break;
		}
		
	}
	@Override
	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
		locationListener = onLocationChangedListener;
		// The client is created only once; a repeated activate while one exists just swaps the
		// listener.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			locationClient.setLocationListener(this);
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}
	@Override
	public void deactivate() {
		// Stops and destroys the client and nulls it, so the next activate builds a new one.
		locationListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * 定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are dropped while the map has deactivated the location source.
		if (locationListener != null && amapLocation != null) {
			
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				
				// Only the first successful fix fixes the start point and city and picks a route;
				// later fixes only move the location dot.
				if (currentLatLng == null) {
					currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
					fromPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);
					currentCity = amapLocation.getCity();
					if (city != null) {
						// If both cities are known and differ, no route is planned and only the
						// destination is shown.
						if (currentCity!= null && !city.equals(currentCity)) {
							planGroup.setVisibility(View.GONE);
							//用户所在地跟商家所在城市不一样
							addEndMarker();
						}else {
							// Straight-line metres between the fix and the destination: 2500 m is
							// over 2000 and selects driving, while 800 m selects walking.
							float dis = AMapUtils.calculateLineDistance(currentLatLng, new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
							if (dis > 2000) {
								carRadio.setChecked(true);
								searchRoute(carMode,0);
							}else {
								walkRadio.setChecked(true);
								searchRoute(walkMode,0);
							}
						}
					} else {
						// With no city extra, no route is planned.
						planGroup.setVisibility(View.GONE);
						addEndMarker();
					}
				}
				// Forwarding the fix lets the map draw the location dot with the style from
				// setupMap.
				locationListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} else {
				// Each failed fix hides the planner and redraws the end marker.
				planGroup.setVisibility(View.GONE);
				addEndMarker();
			}
		}
		
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker taps to the map's default handling.
		return false;
	}
	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both info-window callbacks leaves the map's default info window in
		// use.
		return null;
	}
	
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
	@Override
	public void onInfoWindowClick(Marker marker) {

	}
	@Override
	public void onMapClick(LatLng latLng) {

	}

}
