/*
 * Shows the working riders of one distributor or a set of hubs on a Naver map, and the calls of
 * the rider the user picks. The state they all share is workersByCode, which maps a user code to
 * its latest FulfillmentDto.ResponseData. It is filled once by a REST load and then kept current
 * by FulfillmentMessageEvent pushes, both merged through updateWorker. The calls run in this
 * order: onCreate asks for the map, onMapReady starts ClientPushSocket, the first SUCCESS status
 * event queues the REST load, and applyFulfillments then starts a 5-second pollHandler loop in
 * which refreshMarkers redraws every worker marker from workersByCode. updateCallList draws the
 * selected rider's calls, and while those are shown, markersShown pauses the marker refresh.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import com.Fentelio.comunity.ClientPushSocket;
import com.Fentelio.comunity.Maneger;
import com.Fentelio.comunity.retrofit.ClientApiErrorUtil;
import com.Fentelio.comunity.retrofit.ClientPushStatus;
import com.Fentelio.comunity.retrofit.Retrofit2ZooClientApi;
import com.Fentelio.comunity.retrofit.dto.ResponseError;
import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;
import com.Fentelio.comunity.retrofit.dto.fulfillment.Location;
import com.Fentelio.comunity.retrofit.dto.fulfillment.OrderInfo;
import com.Fentelio.comunity.retrofit.dto.fulfillment.WorkerAttend;
import com.Fentelio.data.ClientPushSoketStatusEvent;
import com.Fentelio.data.Data;
import com.Fentelio.data.FulfillmentMessageEvent;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.MapCall;
import com.Fentelio.map.NMapViewerResourceProvider;
import com.Fentelio.util.GpsUtil;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Align;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so the map fragment can hand over the NaverMap. naverMap stays
 * null until onMapReady runs, so any code that draws overlays or moves the camera has to run after
 * that.
 */
public class WorkerControlNaverActivity extends AppCompatActivity implements OnMapReadyCallback {

	public final String logTag  = getClass().getSimpleName();

	public Indicator progressIndicator;

	public NaverMap naverMap;

	/**
	 * Builds the bitmaps for the worker markers in refreshMarkers. Each bitmap is coloured by the
	 * worker's attend code and labelled with the worker's state message.
	 */
	public NMapViewerResourceProvider markerProvider;

	/**
	 * Replaced on every updateCallList and clearCallList. The call click listeners look up the
	 * MapCall by position in this adapter's calls, so the adapter must always match what callList
	 * shows.
	 */
	public CallListAdapter callAdapter;
	public ListView callList;

	/**
	 * Holds a sorted snapshot of workersByCode.values(). refreshMarkers rebuilds it on every run
	 * and hands it to workerAdapter, so the drawer list and the search read the same list.
	 */
	public ArrayList workers = new ArrayList();
	public WorkerListAdapter workerAdapter;
	public ListView workerList;

	/**
	 * Stays null until the first search finds a match, and is replaced on every later search that
	 * finds one.
	 */
	public WorkerListAdapter searchAdapter;
	public ListView searchResultList;

	public TextView workerInfoView;

	/**
	 * The rider whose calls are shown. It is null until a worker is picked and is set back to null
	 * by leaveToTabs. updateCallList, the call button and the info-view recentring all read it.
	 */
	public FulfillmentDto.ResponseData selectedWorker;

	/**
	 * The last push status accepted by onClientPushSocketStatusEvent. Null means no status has
	 * arrived yet. onNewIntent resets it to null so the next SUCCESS triggers a fresh load.
	 */
	public ClientPushStatus pushStatus;
	/**
	 * The delay before the list is reloaded after a reconnect. It grows by 1000 ms after each
	 * reconnect: 5000, then 6000, then 7000. Nothing in this class resets it.
	 */
	public int pushRetryDelay = 5000;

	// 드로어(서랍) 레이아웃
	public DrawerLayout drawerLayout;
	public View drawerView;

	// 라이더 검색 키워드 입력필드
	public EditText searchInput;

	/**
	 * True while the selected rider's call markers and routes are on the map. refreshMarkers
	 * returns early while it is set, so worker markers stay frozen until clearCallOverlays clears
	 * it.
	 */
	public boolean markersShown = false;

	/**
	 * Set only by onDestroy. The REFRESH_WORKER_MARKERS handler checks it and stops rescheduling
	 * itself once it is true.
	 */
	public boolean destroyed = false;

	public long lastUpdateTime = 0L;

	/**
	 * Maps a user code to the worker Marker currently on the map. The list click listeners use it
	 * to find a worker's marker and call performClick on it.
	 */
	public final HashMap markersByCode = new HashMap();
	/**
	 * routeOverlays and callMarkers belong to the selected rider's calls and are emptied by
	 * clearCallOverlays. dropPathOverlays and dropMarkers hold the popup-mode drop destinations
	 * and are rebuilt by refreshMarkers.
	 */
	public final ArrayList routeOverlays = new ArrayList();
	public final ArrayList callMarkers = new ArrayList();
	public final ArrayList dropPathOverlays = new ArrayList();
	public final ArrayList dropMarkers = new ArrayList();

	/**
	 * Replaced with a new, empty map by leaveToTabs and onNewIntent. The replacement drops every
	 * worker, so the next load starts from nothing rather than merging into stale entries.
	 */
	public HashMap workersByCode = new HashMap();

	public LinearLayout callListLayout;
	/**
	 * The selected worker's marker takes this value as its z-index, and the counter then goes up
	 * by one. It starts at 2 and every other worker gets 1, so the selected marker always draws on
	 * top: first 2, then 3 on the next refresh.
	 */
	public int zIndexCounter = 2;

	/**
	 * Set by loadTargetHubs, and at most one of distributorMode and hubMode is true. The pair
	 * picks the REST endpoint in pollHandler and the membership filter in updateWorker. leaving is
	 * true between leaveToTabs and onNewIntent.
	 */
	public boolean distributorMode = false;
	public boolean hubMode = false;
	public boolean leaving = false;
	public ArrayList hubIds = new ArrayList();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worker_control_naver);

		progressIndicator = new Indicator(this);
		callList = (ListView) findViewById(R.id.listOrder);

		// Kept hidden until updateCallList has rows to show.
		callList.setVisibility(View.INVISIBLE);

		markerProvider = new NMapViewerResourceProvider(this);

		workerList = (ListView) findViewById(R.id.wk_workers_list);
		workerList.setOnItemClickListener(workerItemClickListener);
		workerAdapter = new WorkerListAdapter(this, workers);
		workerList.setAdapter(workerAdapter);

		searchResultList = (ListView) findViewById(R.id.wk_search_result);
		searchResultList.setOnItemClickListener(searchItemClickListener);

		workerInfoView = (TextView) findViewById(R.id.workerInfoView);
		workerInfoView.setOnClickListener(clickListener);

		callList.setOnItemClickListener(callItemClickListener);
		callList.setOnItemLongClickListener(callItemLongClickListener);

		((Button) findViewById(R.id.logout)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.side_menu)).setOnClickListener(clickListener);

		callListLayout = (LinearLayout) findViewById(R.id.list_ly);
		callListLayout.setVisibility(View.INVISIBLE);

		((Button) findViewById(R.id.callBtn)).setOnClickListener(clickListener);

		// Reuses the map fragment if the layout already holds one. Otherwise it adds a new
		// MapFragment to R.id.map. In both cases the callback is registered on the fragment that
		// ends up in the layout.
		MapFragment mapFragment = (MapFragment)getSupportFragmentManager()
				.findFragmentById(R.id.map);
		if (mapFragment == null) {
			Log.e("MapActivity", "NMapViewActivity Creating new MapFragment");

			mapFragment = new MapFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragmentTransaction.add(R.id.map, mapFragment);
			fragmentTransaction.commit();
		}
		// 지도 뷰가 아직 없으면 콜백을 대기 목록에 추가
		mapFragment.getMapAsync(this);

		// Fills hubIds and the mode flags. onMapReady passes them to ClientPushSocket, and
		// updateWorker and the REST load rely on them.
		loadTargetHubs();

		// Unregistering first keeps register from running twice for the same subscriber, which
		// EventBus rejects with an exception.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);

		drawerView      = (View) findViewById(R.id.tab_wiget);
		drawerLayout    = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerLayout.addDrawerListener(drawerListener);

		((Button) findViewById(R.id.btn_toolbar_search)).setOnClickListener(clickListener);
		searchInput	    = (EditText) findViewById(R.id.et_wk_search);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(clickListener);
	}

	@Override
	public final void onMapReady(NaverMap naverMap) {
		Log.e("MapActivity", "WorkerControlNaverActivity onMapReady");

		this.naverMap = naverMap;
		// Turns on the map's "building" layer group.
		naverMap.setLayerGroupEnabled("building", true);
		// Tapping empty map closes the selected rider's calls. Because clearCallOverlays resets
		// markersShown, the refreshMarkers call that follows redraws the worker markers at once
		// instead of waiting for the next 5-second tick.
		naverMap.setOnMapClickListener(new NaverMap.OnMapClickListener() {
			@Override
			public final void onMapClick(PointF point, LatLng coord) {
				clearCallList();
				clearCallOverlays();
				refreshMarkers();
			}
		});

		// The indicator is hidden again by onClientPushSocketStatusEvent or by the REST callbacks
		// in pollHandler.
		progressIndicator.show();
		// Obtains the socket with the current hubs and mode and discards the return value. Its
		// state comes back as a ClientPushSoketStatusEvent, and that event is what queues the
		// first REST load.
		ClientPushSocket.getInstance(hubIds, distributorMode);
	}

	// 드로어 레이아웃 이벤트 핸들러
	public final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
		@Override
		public final void onDrawerStateChanged(int newState) { }

		@Override
		public final void onDrawerOpened(View drawerView) { }

		// Closing the drawer hides the keyboard if any view has focus and then resets the search,
		// so the full worker list shows the next time the drawer opens.
		@Override
		public final void onDrawerClosed(View drawerView) {
			// 키보드를 숨기고 검색 상태를 초기화
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			resetSearch();
		}
	};

	/**
	 * Merges a REST result into the activity. Each record goes through updateWorker, which may
	 * drop it, so the toast counts only the workers kept. It then redraws the markers, moves the
	 * camera and starts the 5-second refresh loop. datas holds FulfillmentDto.ResponseData
	 * objects.
	 */
	public static void applyFulfillments(WorkerControlNaverActivity activity, ArrayList datas) {
		FulfillmentDto.ResponseData _data;
		for (int i = 0; i < datas.size(); i++) {
			Log.e("ClientPushSocket", ((FulfillmentDto.ResponseData) datas.get(i)).getWorkerInfo() + " / " + ((FulfillmentDto.ResponseData) datas.get(i)).getOrderInfo().toString());
			activity.updateWorker((FulfillmentDto.ResponseData) datas.get(i));
		}

		activity.refreshMarkers();

		// The count is taken after filtering. For example, ten records of which three fail the hub
		// check give a toast for seven.
		if (activity.workersByCode.size() > 0) {
			ToastManager.getInstance().showToast(activity, activity.workersByCode.size() + "명 출근 중");

			// 좌표 범위 안에 있는 첫 라이더 위치로 카메라 이동
			Iterator<String> iter = activity.workersByCode.keySet().iterator();
			while(iter.hasNext()) {
				String key = iter.next();

				_data = (FulfillmentDto.ResponseData) activity.workersByCode.get(key);

				double _lat = _data.getLocation().getLatitude();
				double _lng = _data.getLocation().getLongitude();

				// A fixed latitude/longitude box. For example, 37.5/127.0 passes, while 0/0 or a
				// longitude of 140 fails. If no worker passes, the camera stays where it is.
				if (
						_lat >= 30.0 &&
								_lat <= 40.0 &&
								_lng >= 120.0 &&
								_lng <= 132.0
						) {

					CameraUpdateParams params = new CameraUpdateParams();
					params.scrollTo(new LatLng(_data.getLocation().getLatitude(), _data.getLocation().getLongitude()));
					// The camera scrolls, zooms to level 11 and flattens the tilt to 0 in one 200
					// ms eased move.
					params.zoomTo(11.0D);
					params.tiltTo(0.0D);

					CameraUpdate c = CameraUpdate.withParams(params);
					c.animate(CameraAnimation.Easing, 200L);
					activity.naverMap.moveCamera(c);

					break;
				}

			}
		} else {
			ToastManager.getInstance().showToast(activity, "출근 한 라이더가 없습니다.");
		}

		// Starts the repeating redraw. Each REFRESH_WORKER_MARKERS message runs refreshMarkers and
		// schedules the next one 5000 ms later.
		activity.schedulePoll(REFRESH_WORKER_MARKERS, 5000);
	}

	/**
	 * Runs a Maneger request off the main thread for the code in the first list element.
	 * onPostExecute treats resultHolder[0] == 1 as success. A call-list result can chain into a
	 * worker-detail request for the same selected rider.
	 */
	public class Parser extends AsyncTask<List, Void, Void> {
		public static final int PARSE_GET_CALL_LIST = 0x01;
		public static final int PARSE_GET_WORKER_DETAIL = 0x02;

		public String[] params;
		public final int requestType;
		public final int[] resultHolder = new int[1];
		public String errorMessage;

		public Parser(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public final Void doInBackground(List... d) {
			try {
				// The first element of the first list argument is read as the String code that the
				// request uses.
				List list = d[0];

				switch(requestType) {
					case PARSE_GET_CALL_LIST:
						Log.d(logTag, "PARSER _ PARSE_GET_CALL_LIST");

						Maneger.getInstance().MapCallList(resultHolder, (String) list.get(0));

						break;
					case PARSE_GET_WORKER_DETAIL:

						params = Maneger.getInstance().WorkerDetail(resultHolder, (String) list.get(0));
						break;
				}

			} catch (Exception e) {
				// Keeps the exception text and cancels the task. A cancelled AsyncTask goes to
				// onCancelled instead of onPostExecute, so the alert shown is the param04 string.
				errorMessage = e.toString();
				cancel(true);
			}
			return null;
		}

		@Override
		public final void onPreExecute() {
		}

		@Override
		public final void onCancelled() {
			super.onCancelled();

			Intent i = new Intent(WorkerControlNaverActivity.this, AlertActivity.class);
			i.putExtra("requestCode", 1);
			i.putExtra("message", getText(R.string.param04));
			// Every alert here uses request code 1, and onActivityResult answers that code with
			// leaveToTabs, so a failure here ends on the tabs screen.
			startActivityForResult(i, 1);
		}

		@Override
		public final void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (!isCancelled()) {
				switch(requestType) {
					case PARSE_GET_CALL_LIST:
						if (resultHolder[0] == 1) {
							// When the call list comes back empty and the selected rider is
							// WAITING, the task asks for that rider's details first instead of
							// showing an empty list. The detail result then decides between
							// removing the rider and showing the calls.
							if (UserData.getInstance().menuList.size() == 0 && selectedWorker != null && selectedWorker.getUser().getAttendCode() == WorkerAttend.WAITING) {
								ArrayList userCode = new ArrayList();
								userCode.add(selectedWorker.getUser().getCode());
								Parser p = new Parser(PARSE_GET_WORKER_DETAIL);
								p.execute(new List[]{userCode});
								return;
							}
							updateCallList(WorkerControlNaverActivity.this);
						} else {
							Intent i = new Intent(WorkerControlNaverActivity.this, AlertActivity.class);
							i.putExtra("requestCode", 1);
							i.putExtra("message", Data.serverMessage);
							startActivityForResult(i, 1);
						}
						break;
					case PARSE_GET_WORKER_DETAIL:
						if (resultHolder[0] == 1) {
							// If the fourteenth detail field equals "00", the rider is removed
							// from workersByCode and a toast is shown instead of the call list.
							// The marker disappears on the next refresh. Any other value, or a
							// failed request, still shows the call list.
							if (params[13].equals("00")) {
								workersByCode.remove(selectedWorker.getUser().getCode());

								ToastManager.getInstance().showToast(WorkerControlNaverActivity.this, "퇴근한 라이더입니다.");

							} else {
								updateCallList(WorkerControlNaverActivity.this);

							}
						} else {
							updateCallList(WorkerControlNaverActivity.this);

						}
						break;
				}
			} else {
				Intent i = new Intent(WorkerControlNaverActivity.this, AlertActivity.class);
				i.putExtra("requestCode", 1);
				i.putExtra("message", errorMessage);
				startActivityForResult(i, 1);
			}
		}
	}

	/**
	 * Shows the selected rider's calls, taken from UserData's menuList, in the list and as markers
	 * and routes on the map. It then sets markersShown, which stops the worker-marker refresh
	 * until clearCallOverlays runs.
	 */
	public static void updateCallList(WorkerControlNaverActivity activity) {
		// Without a selected rider or rider name, only a retry toast is shown and nothing else
		// changes.
		if (activity.selectedWorker == null || activity.selectedWorker.getUser().getName() == null) {
			ToastManager.getInstance().showToast(activity, "기사정보를 불러올 수 없습니다.\n다시 시도해 주세요.");
			return;
		}

		activity.workerInfoView.setText(activity.selectedWorker.getWorkerInfo());
		activity.workerInfoView.setVisibility(View.VISIBLE);

		// The adapter wraps menuList itself rather than a copy. Clearing that list in
		// clearCallList also empties this adapter.
		activity.callAdapter = activity.new CallListAdapter(activity, UserData.getInstance().menuList);
		activity.callList.setAdapter(activity.callAdapter);

		// 최대 2개 항목의 높이에 맞춰 리스트뷰 높이를 다시 설정
		ListView listView = activity.callList;
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int numberOfItems = listAdapter.getCount();
			// The list grows to fit at most two rows and scrolls past that. For example, three
			// rows 60 px tall with a 2 px divider and 8 px of padding give 60+60 + 1×2 + 8 = 130
			// px.
			if (numberOfItems > 2) {
				numberOfItems = 2;
			}

			int totalItemsHeight = 0;
			for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
				View item = listAdapter.getView(itemPos, null, listView);
				// Each row is measured with a width of at most 500 dp and an unbounded height,
				// which gives its natural height.
				item.measure(View.MeasureSpec.makeMeasureSpec((int) (listView.getResources().getDisplayMetrics().density * 500.0F), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalItemsHeight += item.getMeasuredHeight();
			}

			int totalDividersHeight = (numberOfItems - 1) * listView.getDividerHeight();
			int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalItemsHeight + totalDividersHeight + totalPadding;
			listView.setLayoutParams(params);
			listView.requestLayout();
		}

		if(UserData.getInstance().menuList.size() > 0) {
			activity.callList.setVisibility(ListView.VISIBLE);
		} else {
			activity.callList.setVisibility(ListView.INVISIBLE);
		}

		String tag = "";

		Log.d(activity.logTag, "createCallListFlags()");

		// Earlier call overlays are removed before new ones are drawn. Setting markersShown
		// afterwards keeps the worker-marker refresh from running while these overlays are up.
		activity.clearCallOverlays();

		activity.markersShown = true;
		for (int i = 0; i < UserData.getInstance().menuList.size(); i++) {

			MapCall call = (MapCall) UserData.getInstance().menuList.get(i);
			tag = call.tag;

			// With Data.popupMode on, pickup calls stay in the list but get no map overlays.
			if (Data.popupMode && "픽업".equals(tag)) {
				continue;
			}

			Log.i("callOrdStatus", call.tag);
			double targetX  = call.longitude;
			double targetY  = call.latitude;
			double startX  	= call.startLongitude;
			double startY  	= call.startLatitude;

			// A coordinate of zero or below counts as missing, so that end of the call gets no
			// marker.
			if (targetY > 0 && targetX > 0) {
				Marker dropMarker = new Marker();
				// The caption is the call title followed by its distance in km from the selected
				// rider's current location.
				String markerName = call.callTitle + " " + GpsUtil.getDistanceKm(
						activity.selectedWorker.getLocation().getLatitude(),
						activity.selectedWorker.getLocation().getLongitude(),
						targetY,
						targetX
				) +"km";
				dropMarker.setPosition(new LatLng(targetY, targetX));
				dropMarker.setIcon(OverlayImage.fromResource(R.drawable.map_marker_red));
				dropMarker.setCaptionAlign(Align.Top);
				dropMarker.setCaptionText(markerName);
				dropMarker.setCaptionColor(ResourcesCompat.getColor(
						activity.getResources(),
						R.color.FentelioTextBlue,
						activity.getTheme()
				));
				dropMarker.setCaptionTextSize(16.0f);
				dropMarker.setFlat(true);
				dropMarker.setMap(activity.naverMap);

				activity.callMarkers.add(dropMarker);
			}

			if (startY > 0 && startX > 0) {
				// Addresses longer than 15 characters are cut to the first 14 plus "..". A
				// 20-character address becomes 14 characters plus "..", while a 15-character one
				// is kept whole.
				String mkname = (call.viaAddress.length() > 15) ? call.viaAddress.substring(0, 14) +".." : call.viaAddress;

				String callTag = mkname + " " + GpsUtil.getDistanceKm(
						activity.selectedWorker.getLocation().getLatitude(),
						activity.selectedWorker.getLocation().getLongitude(),
						startY,
						startX
				) + "km";

				Marker mapCallMarker = new Marker();
				mapCallMarker.setPosition(new LatLng(startY, startX));
				mapCallMarker.setIcon(OverlayImage.fromResource(R.drawable.map_marker_blue));
				mapCallMarker.setCaptionAlign(Align.Top);
				mapCallMarker.setCaptionText(callTag);
				mapCallMarker.setCaptionColor(ResourcesCompat.getColor(
						activity.getResources(),
						R.color.FentelioMarkerBlue,
						activity.getTheme()
				));
				mapCallMarker.setCaptionTextSize(16.0f);
				mapCallMarker.setFlat(true);
				mapCallMarker.setMap(activity.naverMap);

				activity.callMarkers.add(mapCallMarker);

			}

			// The straight route line needs both ends to be valid. It runs from the drop point to
			// the start point.
			if (targetY > 0 && targetX > 0 && startY > 0 && startX > 0) {

				ArrayList<LatLng> points = new ArrayList<>();
				points.add(new LatLng(targetY, targetX));
				points.add(new LatLng(startY, startX));
				int lineWeight = activity.getResources().getDimensionPixelSize(R.dimen.routeWeight);
				int outlineWeight = activity.getResources().getDimensionPixelSize(R.dimen.routeLineWeight);

				PathOverlay pathOverlay = new PathOverlay();
				pathOverlay.setCoords(points);
				pathOverlay.setWidth(lineWeight);
				pathOverlay.setOutlineWidth(outlineWeight);

				// Calls tagged "픽업" get the blue route colour and all other tags get the overlay
				// line colour.
				if (tag.equals("픽업")) {
					pathOverlay.setColor(ResourcesCompat.getColor(activity.getResources(), R.color.FentelioMarkerBlue, activity.getTheme()));
				} else {
					pathOverlay.setColor(ResourcesCompat.getColor(activity.getResources(), R.color.overlayLineColor, activity.getTheme()));
				}
				pathOverlay.setOutlineColor(Color.WHITE);

				pathOverlay.setPassedColor(ResourcesCompat.getColor(activity.getResources(), R.color.passedOverlayLineColor, activity.getTheme()));
				pathOverlay.setPassedOutlineColor(Color.WHITE);
				pathOverlay.setMap(activity.naverMap);

				activity.routeOverlays.add(pathOverlay);
			}

		}

		// The panel slides up and becomes visible even when the call list inside it is empty.
		View callListlayout = (View)activity.callListLayout;
		callListlayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up));
		callListlayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Does anything only while workerInfoView is visible, which updateCallList sets up. Clearing
	 * it empties the shared menuList and rebinds a fresh adapter. The panel is set to GONE here,
	 * though onCreate only made it INVISIBLE.
	 */
	public final void clearCallList() {

		if(workerInfoView.getVisibility() == View.VISIBLE) {
			workerInfoView.setText("");
			workerInfoView.setVisibility(View.INVISIBLE);

			UserData.getInstance().menuList.clear();
			callAdapter = new CallListAdapter(this, UserData.getInstance().menuList);
			callList.setAdapter(callAdapter);

			callList.setVisibility(ListView.INVISIBLE);

			callListLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds every worker marker from workersByCode and refreshes the drawer list. It does
	 * nothing while markersShown is set, so a rider's call view is not disturbed by the 5-second
	 * loop.
	 */
	public final void refreshMarkers() {
		if (markersShown) {
			return;
		}

		// The old markers are taken off the map before markersByCode is cleared and rebuilt, so no
		// marker is left on the map without a reference to it.
		for (String key : (Set<String>) markersByCode.keySet()) {
			((Marker) markersByCode.get(key)).setMap(null);
		}

		FulfillmentDto.ResponseData _data;
		// The new list is sorted with ListUtil.BY_WORKER_NAME and assigned to workers, so the
		// drawer shows riders in that order.
		Collections.sort(workers = new ArrayList(workersByCode.values()), com.Fentelio.util.ListUtil.BY_WORKER_NAME);
		markersByCode.clear();

		// In popup mode the drop markers and lines are rebuilt for each worker in the loop below,
		// so the old ones are removed first.
		if (Data.popupMode) {
			for (Marker m : (ArrayList<Marker>) dropMarkers) {
				m.setMap(null);
			}
			for (PathOverlay p : (ArrayList<PathOverlay>) dropPathOverlays) {
				p.setMap(null);
			}

			dropPathOverlays.clear();
			dropMarkers.clear();
		}

		for (int i = 0; i < workers.size(); i++) {
			try {

				_data = (FulfillmentDto.ResponseData) workers.get(i);

				double _lng  = _data.getLocation().getLongitude();
				double _lat = _data.getLocation().getLatitude();

				// Workers with a zero or negative coordinate get no marker and no markersByCode
				// entry. Clicking them in the list therefore has no marker to click.
				if (_lng <= 0.0 || _lat <= 0.0) {
					continue;
				}

				Bitmap _icon;
				// WAITING uses a blue marker with black text, ALLOCATED and DRIVING use orange
				// with white text, and any other attend code uses red with black text.
				switch (_data.getUser().getAttendCode()) {
					case WAITING:
						_icon = markerProvider.createMarkerBitmap(
								R.drawable.nmap_custom_marker_blue,
								Color.rgb(0, 0, 0),
								_data.getWorkerStateMessage()
						);
						break;
					case ALLOCATED:
					case DRIVING:
						_icon = markerProvider.createMarkerBitmap(
								R.drawable.nmap_custom_marker_orange,
								Color.rgb(255, 255, 255),
								_data.getWorkerStateMessage()
						);
						break;
					default:
						_icon = markerProvider.createMarkerBitmap(
								R.drawable.nmap_custom_marker_red,
								Color.rgb(0, 0, 0),
								_data.getWorkerStateMessage()
						);
						break;
				}

				Marker driverMarker = new Marker();
				// The marker's tag is the worker's user code, the same key used in markersByCode
				// and workersByCode.
				driverMarker.setTag(_data.getUser().getCode());
				driverMarker.setPosition(new LatLng(_lat, _lng));
				// The list click listeners trigger this listener through performClick after they
				// set selectedWorker.
				driverMarker.setOnClickListener(new OverlayClickListener(this, _data, driverMarker, 1));
				driverMarker.setIcon(OverlayImage.fromBitmap(_icon));

				if (selectedWorker != null && selectedWorker.getUser().getCode().equals(_data.getUser().getCode())) {
					driverMarker.setZIndex(zIndexCounter++);
				} else {

					driverMarker.setZIndex(1);
				}
				if (Data.popupMode) {
					addDropOverlays(_data.getOrderInfo(), _data.getLocation());
				}
				driverMarker.setMap(naverMap);
				markersByCode.put(_data .getUser().getCode(), driverMarker);
			} catch (Exception e) {
				Log.e("fulfillment", "expteion e =" + e.toString());
			}
		}

		// The worker adapter is pointed at the new sorted list, so list positions match what the
		// click listener reads from workerAdapter.workers.
		workerAdapter.workers = workers;
		workerAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets hubIds and the mode flags from UserData. For level 40 and up, "ALL" or an empty value
	 * means distributorMode. Otherwise a pipe-separated list means hubMode, for example "H1|H2"
	 * with branchCode "H3" gives [H1, H2, H3]. Below level 40, the result depends on branchAuth
	 * and multiBranch.
	 */
	public final void loadTargetHubs() {
		hubIds = new ArrayList();
		distributorMode = false;
		hubMode = false;

		if (UserData.getInstance().userLevel >= 40) {
			String _hubIds = (UserData.getInstance().multiBranch ? UserData.getInstance().ownerName : UserData.getInstance().searchBrCode);

			if ("ALL".equals(_hubIds) || Util.isEmpty(_hubIds)) {
				distributorMode = true;
			} else {
				hubMode = true;

				// split takes a regex, so the pipe is escaped; "A|B" gives [A, B]. branchCode is
				// appended when it is absent.
				hubIds = new ArrayList<String>(Arrays.asList(_hubIds.split("\\|")));

				if (!hubIds.contains(UserData.getInstance().branchCode)) {
					hubIds.add(UserData.getInstance().branchCode);
				}
			}

		} else {
			if (UserData.getInstance().branchAuth) {
				if (UserData.getInstance().multiBranch) {
					// A multi-branch user with an empty ownerName falls back to branchCode alone,
					// which then goes through the same "ALL" check and split.
					String _hubIds = UserData.getInstance().ownerName;

					if (Util.isEmpty(_hubIds)) {
						_hubIds = UserData.getInstance().branchCode;
					}

					if ("ALL".equals(_hubIds)) {
						distributorMode = true;
					} else {
						hubMode = true;

						hubIds = new ArrayList<String>(Arrays.asList(_hubIds.split("\\|")));

						if (!hubIds.contains(UserData.getInstance().branchCode)) {
							hubIds.add(UserData.getInstance().branchCode);
						}
					}
				} else {
					// For example, branchCode "B1" with searchBrCode "B2" gives [B1, B2], while
					// searchBrCode "B1|B2" already contains B1 and leaves [B1].
					String _branchCode = UserData.getInstance().searchBrCode;

					hubIds.add(UserData.getInstance().branchCode);

					// The second id is added only when it is not "ALL", does not already contain
					// branchCode, and branchCode is not empty.
					if (!"ALL".equals(_branchCode) && !_branchCode.contains(UserData.getInstance().branchCode) && !Util.isEmpty(UserData.getInstance().branchCode)) {
						hubIds.add(_branchCode);
					}

					hubMode = true;
				}
			} else {
				// Neither mode flag is set here, so pollHandler takes its single-hub branch and
				// queries only this branchCode.
				hubIds.add(UserData.getInstance().branchCode);
			}
		}
	}

	/**
	 * Removes the selected rider's call markers and routes and clears markersShown. That lets the
	 * next refreshMarkers call redraw the worker markers again.
	 */
	public final void clearCallOverlays() {

		markersShown = false;

		for (Marker m : (ArrayList<Marker>) callMarkers) {
			m.setMap(null);
		}

		for (PathOverlay p : (ArrayList<PathOverlay>) routeOverlays) {
			p.setMap(null);
		}

		callMarkers.clear();
		routeOverlays.clear();
	}

	/**
	 * Clears the search box, hides the results and shows the full worker list again. Search and
	 * drawer close both end here.
	 */
	public final void resetSearch() {
		searchInput.setText("");

		if(searchAdapter != null && searchAdapter.isEmpty())
			searchAdapter.clear();

		searchResultList.setVisibility(View.INVISIBLE);

		workerList.setVisibility(View.VISIBLE);
		workerList.invalidateViews();
	}

	/**
	 * A pickup call centres the camera on its start coordinates, and any other call centres it on
	 * its drop coordinates.
	 */
	public final ListView.OnItemClickListener callItemClickListener = new ListView.OnItemClickListener() {
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			MapCall call = (MapCall) callAdapter.calls.get(position);

			CameraUpdateParams params = new CameraUpdateParams();

			if (call.tag.equals("픽업")) {
				params.scrollTo(new LatLng(call.startLatitude, call.startLongitude));
			} else {
				params.scrollTo(new LatLng(call.latitude, call.longitude));
			}

			CameraUpdate c = CameraUpdate.withParams(params);
			c.animate(CameraAnimation.Easing, 200L);
			naverMap.moveCamera(c);
		}
	};

	/**
	 * Opens OrderResult for the call's order number. Returning true consumes the long press, so
	 * the plain click handler does not also fire.
	 */
	public final AdapterView.OnItemLongClickListener callItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
			Log.d(logTag, "mCallListItemLongClickListener onItemClick()");

			MapCall call = (MapCall) callAdapter.calls.get(position);

			Intent intent = new Intent(WorkerControlNaverActivity.this, OrderResult.class);
			intent.putExtra("PREV_SCREEN", 1);
			intent.putExtra("ORD_NO", call.orderNo);

			startActivity(intent);
			return true;
		}
	};

	/**
	 * selectedWorker is set before performClick, so the marker's listener sees the new rider. A
	 * worker without a marker, because its coordinates were skipped, only becomes selected.
	 */
	public final ListView.OnItemClickListener workerItemClickListener = new ListView.OnItemClickListener() {
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Log.d(logTag, "mWorkerListItemClickListener onItemClick()");

			FulfillmentDto.ResponseData worker = (FulfillmentDto.ResponseData)workerAdapter.workers.get(position);

			if (selectedWorker != null && worker.getUser().getCode().equals(selectedWorker.getUser().getCode())) {
				ToastManager.getInstance().showToast(WorkerControlNaverActivity.this, "현재 선택된 기사입니다.");
				return;
			}
			if (drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
			}
			selectedWorker = worker;
			Marker mk = ((Marker) markersByCode.get(worker.getUser().getCode()));
			if (mk != null) {
				mk.performClick();
			}
		}
	};

	public final ListView.OnItemClickListener searchItemClickListener = new ListView.OnItemClickListener() {
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			Log.d(logTag, "mSearchListItemClickListener onItemClick()");

			// The position indexes the filtered search results held by searchAdapter, not the full
			// worker list.
			FulfillmentDto.ResponseData worker = (FulfillmentDto.ResponseData)searchAdapter.workers.get(position);
			FulfillmentDto.ResponseData originWorker = (FulfillmentDto.ResponseData)searchAdapter.workers.get(position);

			if (selectedWorker != null && worker.getUser().getCode().equals(selectedWorker.getUser().getCode())) {
				ToastManager.getInstance().showToast(WorkerControlNaverActivity.this, "현재 선택된 라이더입니다.");
				return;
			}

			if (drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
			}

			selectedWorker = worker;
			Marker mk = ((Marker) markersByCode.get(worker.getUser().getCode()));
			if (mk != null) {
				mk.performClick();
			}
		}
	};

	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
				case R.id.logout:
					leaveToTabs();
					break;
				case R.id.callBtn:
					// Without a phone number, an alert is opened with startActivity rather than
					// startActivityForResult, so closing it does not trigger leaveToTabs.
					if (Util.isEmpty(selectedWorker.getUser().getPhoneNumber())) {
						Intent i = new Intent(WorkerControlNaverActivity.this, AlertActivity.class);
						i.putExtra("requestCode", 1);
						i.putExtra("message", "라이더 전화번호가 없습니다.");
						startActivity(i);
					} else {
						ModelUtil.callPhone(WorkerControlNaverActivity.this, selectedWorker.getUser().getPhoneNumber());
					}
					break;
				case R.id.workerInfoView:
					if (selectedWorker != null) {
						CameraUpdateParams params = new CameraUpdateParams();
						params.scrollTo(new LatLng(selectedWorker.getLocation().getLatitude(), selectedWorker.getLocation().getLongitude()));

						CameraUpdate c = CameraUpdate.withParams(params);
						c.animate(CameraAnimation.Easing, 200L);
						naverMap.moveCamera(c);
					}
					break;

				case R.id.side_menu:

					if (drawerLayout.isDrawerOpen(drawerView)) {
						drawerLayout.closeDrawer(drawerView);
					} else {
						drawerLayout.openDrawer(drawerView);
					}

					break;
				case R.id.btn_toolbar_search:

					// Only text made entirely of spaces is rejected, and the text itself is
					// matched untrimmed. Matching is a case-sensitive substring test on the rider
					// name over the last refreshMarkers snapshot. For example, "kim" matches
					// "kimsu" but not "Kim".
					String code = searchInput.getText().toString();

					if(code.replaceAll(" ", "").isEmpty()) {

						ToastManager.getInstance().showToast(WorkerControlNaverActivity.this, "라이더 이름을 입력하세요");

					} else {

						// The full list is set to GONE and comes back only through resetSearch.
						workerList.setVisibility(View.GONE);

						String searchText = "refreshWorkerList :: " + code;
						Log.d(logTag, searchText);

						ArrayList<FulfillmentDto.ResponseData> searchList = new ArrayList<>();

						for(int i=0; i<workerAdapter.workers.size(); i++) {
							FulfillmentDto.ResponseData worker = (FulfillmentDto.ResponseData) workerAdapter.workers.get(i);

							if(worker.getUser().getName().contains(code)) {
								searchList.add(worker);
							}
						}

						if(searchList.size() > 0) {
							searchAdapter = new WorkerListAdapter(WorkerControlNaverActivity.this, searchList);
							searchResultList.setAdapter(searchAdapter);
							searchResultList.setVisibility(View.VISIBLE);
							searchResultList.invalidateViews();

						} else {

							// When nothing matches, the search resets at once, so the full list
							// shows again.
							ToastManager.getInstance().showToast(WorkerControlNaverActivity.this, "찾으시는 라이더님이 없습니다.");
							resetSearch();
						}
					}

					break;


				case R.id.btn_cancel:
					resetSearch();
					break;
				default:
			}
		}
	};


	public static class CallViewHolder {
		public TextView nameView;
	}

	public static class WorkerViewHolder {
		public TextView nameView;
	}

	/**
	 * Sets leaving first so any pending REFRESH_WORKER_MARKERS message returns without
	 * rescheduling. It then drops all worker state, unregisters from EventBus, releases the socket
	 * and brings TabControll to the front. The activity is not finished here, and onNewIntent
	 * rebuilds the state when it returns.
	 */
	public final void leaveToTabs() {
		leaving = true;

		clearCallList();
		clearCallOverlays();

		drawerLayout.closeDrawer(drawerView);

		selectedWorker = null;

		workersByCode = new HashMap();

		EventBus.getDefault().unregister(this);

		ClientPushSocket.releaseInstance();

		android.os.Handler h2 = new android.os.Handler();
		// A zero-delay post runs after the current message finishes, and then clears any queued
		// marker refresh.
		h2.postDelayed(new Runnable() {
			@Override
			public final void run() {
				pollHandler.removeMessages(REFRESH_WORKER_MARKERS);
			}
		}, 0L);

		Intent intent = new Intent(WorkerControlNaverActivity.this, TabControll.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * An open drawer is closed first. Only a back press with the drawer closed leaves the screen.
	 */
	@Override
	public final void onBackPressed() {

		if (drawerLayout != null) {
			if (drawerView != null && drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
				return;
			}
		}

		leaveToTabs();
	}

	/**
	 * Every alert in this activity uses request code 1, so closing any of them leaves to the tabs
	 * screen, whatever resultCode it returns.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
			case 1:
				leaveToTabs();
				break;
		}
	}

	/**
	 * Any queued message with the same code is removed first, so the newest schedule always
	 * replaces an older one. For example, a 5000 ms request followed by a 0 ms one leaves only the
	 * 0 ms one.
	 */
	public final void schedulePoll(int code, int delay) {
		pollHandler.removeMessages(code);
		if (!pollHandler.hasMessages(code)) {
			pollHandler.sendEmptyMessageDelayed(code, delay);
		}
	}

	/**
	 * Message codes for pollHandler. REQUEST_FULFILLMENT_LIST runs one REST load, and
	 * REFRESH_WORKER_MARKERS runs one redraw that then reschedules itself.
	 */
	private static final int REQUEST_FULFILLMENT_LIST = 0;
	private static final int REFRESH_WORKER_MARKERS = 1010;

	/**
	 * Created with the no-argument constructor while the activity is being built, so it runs on
	 * that thread's looper. Messages are queued only through schedulePoll.
	 */
	public final Handler pollHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case REFRESH_WORKER_MARKERS:

					// Once destroyed or leaving is set, the redraw loop stops without queuing its
					// next message. After onNewIntent it starts again only when a new load reaches
					// applyFulfillments.
					if (destroyed) {
						return;
					}

					if (leaving) {
						return;
					}

					refreshMarkers();

					schedulePoll(REFRESH_WORKER_MARKERS, 5000);
					break;
				case REQUEST_FULFILLMENT_LIST:

					progressIndicator.show();

					// Distributor mode loads every fulfillment of UserData's distributorId.
					if (distributorMode) {
						Call<FulfillmentDto.Response> call = Retrofit2ZooClientApi.getClient(getApplicationContext()).readDistributorFulfillments(UserData.getInstance().distributorId);
						call.enqueue(new retrofit2.Callback<FulfillmentDto.Response>() {
							@Override
							public final void onResponse(Call<FulfillmentDto.Response> call, Response<FulfillmentDto.Response> response) {

								progressIndicator.hide();

								if (response != null) {
									okhttp3.Response rawResponse = response.raw();

									try {
										FulfillmentDto.Response resultData = response.body();

										// A successful response with data goes to
										// applyFulfillments. Null data, a failed status or any
										// exception raises an alert, and that alert then leads to
										// leaveToTabs. A 403 also clears the saved hub selection
										// first.
										if (rawResponse.isSuccessful()) {

											if (resultData.getData() != null) {
												applyFulfillments(WorkerControlNaverActivity.this, resultData.getData());
											} else {
												showAlert("요청이 실패하였습니다.[데이터 없음]");
											}
										} else {

											ResponseError responseError = ClientApiErrorUtil.parseError(response, getApplicationContext());

											if (responseError.getStatusCode() == 403) {
												clearSavedLocation(WorkerControlNaverActivity.this);
												showAlert("[총판] 소속 허브 정보가 변경되어 재접속 부탁드립니다. ");

											} else {

												// The server's error message is shown when there is
												// one. Otherwise a default message with the HTTP
												// status code is shown.
												showAlert(Util.orDefault(responseError.getError().getMessage(), "요청이 실패하였습니다. CODE : " + rawResponse.code()));
											}
										}
									} catch (Exception e) {
										showAlert("요청이 실패하였습니다.[예외발생]");
									}
								} else {
									try {
										showAlert("요청이 실패하였습니다.[응답 값 없음]");
									} catch (Exception e) {
										showAlert("요청이 실패하였습니다.[예외발생]");
									}
								}
							}

							@Override
							public final void onFailure(Call<FulfillmentDto.Response> call, Throwable t) {
								progressIndicator.hide();

								showAlert("요청이 실패하였습니다");
							}
						});
					}
					else if (hubMode) {
						// Joins hubIds with semicolons into a filter. For example, [H1, H2, H3]
						// becomes "code:in[H1;H2;H3]".
						StringBuilder hubs = new StringBuilder();

						Iterator iterator = hubIds.iterator();
						while (iterator.hasNext()) {
							hubs.append((CharSequence) iterator.next());
							if (iterator.hasNext()) {
								hubs.append(";");
							}
						}
						String filters = "code:in["+ hubs +"]";

						Call<FulfillmentDto.Response> call = Retrofit2ZooClientApi.getClient(getApplicationContext()).readHubsFulfillments(UserData.getInstance().distributorId,filters);
						call.enqueue(new retrofit2.Callback<FulfillmentDto.Response>() {
							@Override
							public final void onResponse(Call<FulfillmentDto.Response> call, Response<FulfillmentDto.Response> response) {

								progressIndicator.hide();

								if (response != null) {
									okhttp3.Response rawResponse = response.raw();

									try {
										FulfillmentDto.Response resultData = response.body();

										if (rawResponse.isSuccessful()) {

											if (resultData.getData() != null) {
												applyFulfillments(WorkerControlNaverActivity.this, resultData.getData());
											} else {
												showAlert("요청이 실패하였습니다.[데이터 없음]");
											}
										} else {

											ResponseError responseError = ClientApiErrorUtil.parseError(response, getApplicationContext());

											if (responseError.getStatusCode() == 403) {
												clearSavedLocation(WorkerControlNaverActivity.this);
												showAlert("소속 허브 정보가 변경되어 기존 허브 선택 값이 초기화됩니다. 관제 화면을 재접속 부탁드립니다. ");

											} else {

												showAlert(Util.orDefault(responseError.getError().getMessage(), "요청이 실패하였습니다. CODE : " + rawResponse.code()));
											}
										}
									} catch (Exception e) {
										showAlert("요청이 실패하였습니다.[예외발생]");
									}
								} else {
									try {
										showAlert("요청이 실패하였습니다.[응답 값 없음]");
									} catch (Exception e) {
										showAlert("요청이 실패하였습니다.[예외발생]");
									}
								}
							}

							@Override
							public final void onFailure(Call<FulfillmentDto.Response> call, Throwable t) {
								progressIndicator.hide();

								showAlert("요청이 실패하였습니다");
							}
						});
					}
					else {
						// With neither mode set, only the first hub id is queried; loadTargetHubs
						// has then put just branchCode in hubIds.
						Call<FulfillmentDto.Response> call = Retrofit2ZooClientApi.getClient(getApplicationContext()).readHubFulfillments(UserData.getInstance().distributorId, (String) hubIds.get(0));
						call.enqueue(new retrofit2.Callback<FulfillmentDto.Response>() {
							@Override
							public final void onResponse(Call<FulfillmentDto.Response> call, Response<FulfillmentDto.Response> response) {

								progressIndicator.hide();

								if (response != null) {
									okhttp3.Response rawResponse = response.raw();

									try {
										FulfillmentDto.Response resultData = response.body();

										if (rawResponse.isSuccessful()) {

											if (resultData.getData() != null) {

												applyFulfillments(WorkerControlNaverActivity.this, resultData.getData());
											} else {

												showAlert("요청이 실패하였습니다.[데이터 없음]");
											}
										} else {

											ResponseError responseError = ClientApiErrorUtil.parseError(response, getApplicationContext());

											if (responseError.getStatusCode() == 403) {
												clearSavedLocation(WorkerControlNaverActivity.this);
												showAlert("소속 허브 정보가 변경되어 재접속 부탁드립니다. ");

											} else {

												showAlert(Util.orDefault(responseError.getError().getMessage(), "요청이 실패하였습니다. CODE : " + rawResponse.code()));
											}
										}
									} catch (Exception e) {
										showAlert("요청이 실패하였습니다.[예외발생]");
									}
								} else {
									try {
										showAlert("요청이 실패하였습니다.[응답 값 없음]");
									} catch (Exception e) {
										showAlert("요청이 실패하였습니다.[예외발생]");
									}
								}
							}

							@Override
							public final void onFailure(Call<FulfillmentDto.Response> call, Throwable t) {
								progressIndicator.hide();

								showAlert("요청이 실패하였습니다.");
							}
						});

					}

					break;
			}
		}
	};

	/**
	 * Every alert opens AlertActivity with request code 1, so dismissing it reaches
	 * onActivityResult and leaves the screen.
	 */
	public final void showAlert(String message) {
		Intent i = new Intent(WorkerControlNaverActivity.this, AlertActivity.class);
		i.putExtra("requestCode", 1);
		i.putExtra("message", message);
		startActivityForResult(i, 1);
	}

	/**
	 * Removes the four saved branch number and name settings and clears the "setup" settings
	 * through LocationIO. This happens on a 403, so the next visit starts without the old hub
	 * choice.
	 */
	public static void clearSavedLocation(WorkerControlNaverActivity activity) {
		LocationIO.removeSetting(activity, "SELECTED_BR_NO_NEW");
		LocationIO.removeSetting(activity, "SELECTED_BR_NAME_NEW");
		LocationIO.removeSetting(activity, "SELECTED_BR_NO_MULIT");
		LocationIO.removeSetting(activity, "SELECTED_BR_NAME_MULIT");

		LocationIO.clearSettings(activity, "setup");
	}

	/**
	 * The ArrayAdapter base gets no list. getCount and getItem are overridden to read from calls,
	 * which is the same menuList that updateCallList and clearCallList work on.
	 */
	public class CallListAdapter extends ArrayAdapter {
		public final LayoutInflater inflater;
		public final ArrayList calls;

		public CallListAdapter(Context c, ArrayList calls) {
			super(c, android.R.layout.simple_list_item_1);

			Log.d(logTag, "CallListAdapter");

			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.calls = calls;
		}

		@Override
		public final int getCount() {
			return calls.size();
		}

		@Override
		public final Object getItem(int index) {
			return (MapCall) calls.get(index);
		}

		/**
		 * A single holder field is reused on every getView call. It always points to the holder of
		 * the row being bound at that moment.
		 */
		public CallViewHolder holder;

		@Override
		public final View getView(int position, View convertView, ViewGroup parent){
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.map_call_item, parent, false);
				holder = new CallViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.dc_txt);
				view.setTag(holder);
			} else {
				holder = (CallViewHolder) view.getTag();
			}

			MapCall call = (MapCall) calls.get(position);
			holder.nameView.setText(call.toString());

			return view;
		}
	}

	/**
	 * workers is not final, so refreshMarkers can swap in each new sorted list and then call
	 * notifyDataSetChanged.
	 */
	public class WorkerListAdapter extends ArrayAdapter {
		public final LayoutInflater inflater;
		public ArrayList workers;

		public WorkerListAdapter(Context c, ArrayList workers) {
			super(c, android.R.layout.simple_list_item_1);
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.workers = workers;
		}

		@Override
		public final int getCount() {
			return workers.size();
		}

		@Override
		public final Object getItem(int index) {
			return (FulfillmentDto.ResponseData) workers.get(index);
		}

		public WorkerViewHolder holder;

		@Override
		public final View getView(int position, View convertView, ViewGroup parent){
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(R.layout.worker_list_item, parent, false);
				holder = new WorkerViewHolder();
				holder.nameView = (TextView) view.findViewById(R.id.dc_txt);
				view.setTag(holder);
			} else {
				holder = (WorkerViewHolder) view.getTag();
			}

			FulfillmentDto.ResponseData worker = (FulfillmentDto.ResponseData)workers.get(position);

			holder.nameView.setText(worker.getWorkerInfo());

			return view;
		}
	}

	/**
	 * Sets destroyed so a queued refresh stops, unregisters from EventBus and releases the socket.
	 * It then removes both kinds of poll message on the next turn of the looper.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);

		ClientPushSocket.releaseInstance();

		destroyed = true;

		android.os.Handler h2 = new android.os.Handler();

		h2.postDelayed(new Runnable() {
			@Override
			public final void run() {
				pollHandler.removeMessages(REFRESH_WORKER_MARKERS);
				pollHandler.removeMessages(REQUEST_FULFILLMENT_LIST);
			}
		}, 0L);
	}

	/**
	 * Delivered on the main thread. It only updates workersByCode, so the map shows the change on
	 * the next 5-second refresh, or not at all while a rider's calls are shown.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FulfillmentMessageEvent event) {
		updateWorker(event.response);
	}

	/**
	 * Resets the push state and worker map, reloads the hubs, registers again and requests the
	 * socket again. The following SUCCESS status, with pushStatus back at null, queues a fresh
	 * load.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		pushStatus 		= null;
		leaving 		= false;
		workersByCode 	= new HashMap();

		loadTargetHubs();

		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);

		ClientPushSocket.getInstance(hubIds, distributorMode);
	}

	/**
	 * Merges one worker record into workersByCode, or removes it. An older record is ignored, and
	 * a record with the same date but fewer orders is ignored too. For example, with a stored date
	 * of 100 and 3 orders, an incoming 100 with 2 orders is dropped, while 100 with 3 orders or
	 * 101 with any count replaces it.
	 */
	public final void updateWorker(FulfillmentDto.ResponseData data) {
		if (workersByCode.containsKey(data.getUser().getCode())) {
			Long havedDate = ((FulfillmentDto.ResponseData) workersByCode.get(data.getUser().getCode())).getDate();
			Long newDate = data.getDate();

			if (havedDate > newDate) {
				return;
			} else if (havedDate.equals(newDate)) {
				if (((FulfillmentDto.ResponseData) workersByCode.get(data.getUser().getCode())).getOrderInfo().size() > data.getOrderInfo().size()) {
					return;
				}
			}
		}

		// Drop-out, drop-finished and pickup-canceled orders are removed from the incoming
		// record's own order list. Later checks therefore see only the orders still active.
		Iterator<OrderInfo> orderIter = data.getOrderInfo().iterator();
		while(orderIter.hasNext()) {
			OrderInfo order = orderIter.next();

			String deliveryStatus = order.getDeliveryStatus();

			switch(deliveryStatus) {
				case "drop-out":
				case "drop-finished":
				case "pickup-canceled":
					orderIter.remove();
					break;
			}
		}

		// An OFF worker with no active orders left is removed from the map state.
		if (data.getUser().getAttendCode() == WorkerAttend.OFF && data.getOrderInfo().size() == 0) {
			workersByCode.remove(data.getUser().getCode());
			return;
		}

		// In distributor mode, membership is decided by comparing the distributor id with
		// distributorId. Otherwise it is decided by checking the hub id against hubIds.
		if (distributorMode) {
			if (data.getUser().getAttendCode() == WorkerAttend.WAITING && !data.getGroup().getDistributorId().equals(UserData.getInstance().distributorId)) {
				workersByCode.remove(data.getUser().getCode());
				return;
			}
			// A busy worker from another distributor is kept only if at least one active order
			// belongs to this distributor. For example, orders for distributors X and Y are kept
			// when distributorId is Y and dropped when it is Z.
			if ((data.getUser().getAttendCode() == WorkerAttend.ALLOCATED || data.getUser().getAttendCode() == WorkerAttend.DRIVING) && !data.getGroup().getDistributorId().equals(UserData.getInstance().distributorId)) {
				if (data.getOrderInfo().isEmpty()) {
					workersByCode.remove(data.getUser().getCode());
					return;
				} else {
					boolean findOut = false;

					Iterator<OrderInfo> iter = data.getOrderInfo().iterator();
					while (iter.hasNext()) {
						OrderInfo order = iter.next();

						if (order.getDistributorId().equals(UserData.getInstance().distributorId)) {
							findOut = true;

							break;
						}
					}

					if (!findOut) {
						workersByCode.remove(data.getUser().getCode());
						return;
					}
				}
			}
		} else {
			// The hub-mode and single-hub versions of the same rules: a waiting worker must belong
			// to one of hubIds, and a busy one needs an order for one of them.
			if (data.getUser().getAttendCode() == WorkerAttend.WAITING && !hubIds.contains(data.getGroup().getHubId())) {
				workersByCode.remove(data.getUser().getCode());
				return;
			}
			if ((data.getUser().getAttendCode() == WorkerAttend.ALLOCATED || data.getUser().getAttendCode() == WorkerAttend.DRIVING) && !hubIds.contains(data.getGroup().getHubId())) {
				if (data.getOrderInfo().isEmpty()) {
					workersByCode.remove(data.getUser().getCode());
					return;
				} else {
					boolean findOut = false;

					Iterator<OrderInfo> iter = data.getOrderInfo().iterator();
					while (iter.hasNext()) {
						OrderInfo order = iter.next();

						if (hubIds.contains(order.getHubId())) {
							findOut = true;

							break;
						}
					}

					if (!findOut) {
						workersByCode.remove(data.getUser().getCode());
						return;
					}
				}
			}
		}

		// A worker still marked ALLOCATED or DRIVING but with no active orders left is stored as
		// WAITING, so it gets the blue marker.
		if (data.getOrderInfo().isEmpty() && (data.getUser().getAttendCode() == WorkerAttend.ALLOCATED || data.getUser().getAttendCode() == WorkerAttend.DRIVING)) {
			data.getUser().setAttendCode(WorkerAttend.WAITING);
		}

		workersByCode.put(data.getUser().getCode(), data);
	}

	/**
	 * In popup mode, draws a blue marker at the drop location of each order that is past pickup
	 * and a line to it from the worker's location. The orders counted are pickup-finished,
	 * drop-started, drop-arrived and drop-ing. A z-index of 0 keeps these below the worker
	 * markers, which use 1 and up.
	 */
	public final void addDropOverlays(List orders, Location fLocation) {
		for (int i = 0; i < orders.size(); i++) {
			OrderInfo order = (OrderInfo) orders.get(i);

			if (!order.getDeliveryStatus().equals("pickup-finished") &&
					!order.getDeliveryStatus().equals("drop-started") &&
					!order.getDeliveryStatus().equals("drop-arrived") &&
					!order.getDeliveryStatus().equals("drop-ing")) {

				continue;
			}

			Double lng = order.getDropLocation().getLongitude();
			Double lat = order.getDropLocation().getLatitude();

			// A drop location with a zero or negative coordinate gets neither a marker nor a line.
			// A null fLocation skips only the line.
			if (lng > 0 && lat > 0) {
				Marker dropMarker = new Marker();
				dropMarker.setPosition(new LatLng(lat, lng));
				dropMarker.setIcon(OverlayImage.fromResource(R.drawable.map_marker_blue));
				dropMarker.setFlat(true);
				dropMarker.setZIndex(0);
				dropMarker.setMap(naverMap);

				dropMarkers.add(dropMarker);
			}

			if (fLocation != null && lng > 0 && lat > 0) {

				ArrayList<LatLng> points = new ArrayList<>();
				points.add(new LatLng(fLocation.getLatitude(), fLocation.getLongitude()));
				points.add(new LatLng(lat, lng));
				int lineWeight = getResources().getDimensionPixelSize(R.dimen.routeWeight);
				int outlineWeight = getResources().getDimensionPixelSize(R.dimen.routeLineWeight);

				PathOverlay pathOverlay = new PathOverlay();
				pathOverlay.setCoords(points);
				pathOverlay.setWidth(lineWeight);
				pathOverlay.setOutlineWidth(outlineWeight);

				pathOverlay.setColor(ResourcesCompat.getColor(getResources(), R.color.FentelioMarkerBlue, getTheme()));
				pathOverlay.setOutlineColor(Color.WHITE);

				pathOverlay.setPassedColor(ResourcesCompat.getColor(getResources(), R.color.passedOverlayLineColor, getTheme()));
				pathOverlay.setPassedOutlineColor(Color.WHITE);
				pathOverlay.setZIndex(0);
				pathOverlay.setMap(naverMap);

				dropPathOverlays.add(pathOverlay);
			}
		}
	}

	/**
	 * Tracks the socket's state in pushStatus. A first SUCCESS loads at once, and a SUCCESS after
	 * DISCONNECT reloads after pushRetryDelay. An ERROR before any success, or a repeated one, and
	 * a DISCONNECT that does not follow SUCCESS, set EXIT and show an alert. After EXIT, ERROR and
	 * DISCONNECT are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClientPushSocketStatusEvent(ClientPushSoketStatusEvent event) {
		ClientPushStatus status = event.status;

		progressIndicator.hide();

		Log.e("ClientPushSocket", "onClientPushSocketStatusEvent received = " + status.getDescription());

		switch(status) {
			case ERROR:
				if (pushStatus == ClientPushStatus.EXIT) {
					return;
				} else {
					// An ERROR that arrives while pushStatus is SUCCESS or DISCONNECT changes
					// nothing and leaves pushStatus as it was.
					if (pushStatus == null || pushStatus == ClientPushStatus.ERROR) {
						pushStatus = ClientPushStatus.EXIT;

						showAlert("요청이 실패하였습니다.[푸시연결]");
					}
				}
				break;

			case SUCCESS:

				// A SUCCESS that arrives while pushStatus is SUCCESS or EXIT queues no load, but
				// still sets pushStatus to SUCCESS.
				if (pushStatus == null) {
					Log.e("ClientPushSocket", "onClientPushSocketStatusEvent REQUEST_FULFILLMENT_LIST = " + 0);

					schedulePoll(REQUEST_FULFILLMENT_LIST, 0);
				} else {
					if (pushStatus == ClientPushStatus.DISCONNECT) {
						Log.e("ClientPushSocket", "onClientPushSocketStatusEvent REQUEST_FULFILLMENT_LIST = " + pushRetryDelay);

						schedulePoll(REQUEST_FULFILLMENT_LIST, pushRetryDelay);

						pushRetryDelay += 1000;
					}
				}

				pushStatus = status;
				break;

			case DISCONNECT:
				if (pushStatus == ClientPushStatus.EXIT) {
					return;
				} else {
					if (pushStatus == ClientPushStatus.SUCCESS) {
						pushStatus = status;
					} else {
						pushStatus = ClientPushStatus.EXIT;

						showAlert("요청이 실패하였습니다.[푸시연결]");
					}
				}
				break;

			default:
				break;
		}
	}
}
