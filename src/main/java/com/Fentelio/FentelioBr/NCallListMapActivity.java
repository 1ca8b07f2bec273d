/*
 * Shows logged-in workers as pins on a Naver map and, for one selected worker, that worker's calls
 * as destination and pickup markers joined by lines. Once the map is ready, message 1010 starts a
 * polling loop in which a type-2 Parser loads the worker list through Maneger into UserData, and
 * refreshMarkers then rebuilds every worker marker and the drawer list. Tapping a worker's marker,
 * list row or search result sets selectedWorker and runs a type-1 Parser that loads that worker's
 * calls into UserData.menuList, after which onPostExecute fills the bottom panel and draws the
 * call overlays. While callsDrawn is true, worker refreshes are skipped, and a tap on the map
 * clears the calls and brings the workers back. A failed load opens AlertActivity with request
 * code 1, and its result closes this screen.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.MapCall;
import com.Fentelio.data.templates.MapWorker;
import com.Fentelio.map.NMapViewerResourceProvider;
import com.Fentelio.util.GpsUtil;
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
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import text.TextFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class NCallListMapActivity extends AppCompatActivity implements OnMapReadyCallback {
	public final String tag = getClass().getSimpleName();
	public static final int ZERO = 0;

	/**
	 * Shallow copy of UserData.completedOrders, replaced on each successful non-empty type-2 load.
	 * It stays null until then, and refreshMarkers does nothing with the lists while it is null.
	 */
	public ArrayList workers;
	public MapWorker selectedWorker;
	public NaverMap naverMap;
	/**
	 * Stays true until refreshMarkers meets the first worker inside the latitude 30–40, longitude
	 * 120–132 box. The camera is centred on that worker once, and the flag then turns false for
	 * the rest of the screen's life.
	 */
	public Boolean firstCameraMove = true;
	/**
	 * This exact instance backs workerListAdapter, so it is cleared and refilled rather than
	 * replaced. Workers without a positive position are still listed. A worker whose processing
	 * throws in refreshMarkers is left out.
	 */
	public final ArrayList visibleWorkers = new ArrayList();
	/**
	 * Set true after a worker's calls are drawn and reset by clearCallMarkers. While it is true,
	 * refreshMarkers returns at once, so polling does not wipe the shown calls.
	 */
	public boolean callsDrawn = false;
	/**
	 * Set in onDestroy so that a 1010 message delivered before its removal starts no new load.
	 */
	public boolean destroyed = false;
	public long lastRefreshTime = 0;

	/**
	 * Worker id mapped to that worker's Marker. It lets list and search clicks find a marker and
	 * fire its click listener. It is emptied and rebuilt on every refresh.
	 */
	public final HashMap workerMarkers = new HashMap();
	/**
	 * callPaths and callMarkers hold the selected worker's call overlays, and only
	 * clearCallMarkers detaches them. pickupPaths and pickupMarkers hold the popupMode pickup
	 * overlays that refreshMarkers rebuilds.
	 */
	public final ArrayList callPaths = new ArrayList();
	public final ArrayList callMarkers = new ArrayList();
	public final ArrayList pickupPaths = new ArrayList();
	public final ArrayList pickupMarkers = new ArrayList();
	public NMapViewerResourceProvider resourceProvider;
	/**
	 * Starts at 2 so a raised marker sits above unselected worker markers, which use 1, and pickup
	 * overlays, which use 0. Each raise takes the next value, so the most recently raised marker
	 * is on top.
	 */
	public int zIndexCounter = 2;

	public DrawerLayout drawerLayout;
	public View drawerView;
	public LinearLayout callLayout;
	public ListView workerListView;
	public ListView searchListView;
	public ListView callListView;
	public EditText searchEditText;
	public TextView callTitleText;
	public WorkerListAdapter workerListAdapter;
	public WorkerListAdapter searchListAdapter;
	public CallListAdapter callListAdapter;

	/**
	 * Message 1010 drives a polling loop: each successful worker-list load in Parser reschedules
	 * it 7000 ms later. Level 40 or higher, or branchAuth, narrows the request to the group or
	 * branch code; everyone else asks for "ALL".
	 */
	public final Handler refreshHandler = new Handler() {
		public final void handleMessage(Message msg) {
			if (msg.what == 1010) {
				// The scope code becomes list.get(0) and is handed to Maneger.MapWorkerList by the
				// type-2 Parser.
				if (!destroyed) {
					ArrayList list = new ArrayList();
					if(UserData.getInstance().userLevel >= 40 || UserData.getInstance().branchAuth) {
						// When narrowing applies, multiBranch chooses ownerName as the code;
						// otherwise searchBrCode is used.
						if(UserData.getInstance().multiBranch)
							list.add(UserData.getInstance().ownerName);
						else
							list.add(UserData.getInstance().searchBrCode);
					}
					else {
						list.add("ALL");
					}
					Parser parser = new Parser(2);
					parser.execute(list);
				}
			}
		}
	};

	public final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
		@Override
		public final void onDrawerClosed(View drawerView) {
			int unused = ZERO;
			// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS. The keyboard is hidden only when some
			// view holds focus, and resetSearch makes the next opening show the full list.
			InputMethodManager inputMethodManager = (InputMethodManager) NCallListMapActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (NCallListMapActivity.this.getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(NCallListMapActivity.this.getCurrentFocus().getWindowToken(), 2);
			}
			resetSearch();
		}

		@Override
		public final void onDrawerStateChanged(int newState) {
		}

		@Override
		public final void onDrawerOpened(View drawerView) {
		}
	};

	public final View.OnClickListener clickListener = new View.OnClickListener() {
		public final void onClick(View view) {
			int id = view.getId();
			if (id == R.id.backButton) {
				finish();
			} else if (id == R.id.callTitleTextView) {
				if (selectedWorker != null) {
					CameraUpdateParams cameraUpdateParams = new CameraUpdateParams();
					cameraUpdateParams.scrollTo(new LatLng(selectedWorker.latitude, selectedWorker.longitude));
					CameraUpdate cameraUpdate = CameraUpdate.withParams(cameraUpdateParams);
					cameraUpdate.animate(CameraAnimation.Easing, 200L);
					naverMap.moveCamera(cameraUpdate);
				}
			} else if (id == R.id.menuButton) {
				if (drawerLayout.isDrawerOpen(drawerView)) {
					drawerLayout.closeDrawer(drawerView);
				} else {
					drawerLayout.openDrawer(drawerView);
				}
			} else if (id == R.id.searchButton) {
				String query = searchEditText.getText().toString();
				// Spaces are stripped before the emptiness test, so a query made only of spaces
				// gets the prompt toast.
				if (query.replaceAll(" ", "").isEmpty()) {
					ToastManager.getInstance().getClass();
					ToastManager.showToast(NCallListMapActivity.this, "기사 이름을 입력하세요");
				} else {
					// The results list replaces the full list until resetSearch swaps them back.
					workerListView.setVisibility(View.GONE);
					Log.d(tag, "refreshWorkerList :: " + query);
					// Matching is a case-sensitive substring test over the adapter's list, so
					// workers without a map position can be found too. For example, the query "ab"
					// matches the name "cab" but not "AB".
					ArrayList matches = new ArrayList();
					for (int i = 0; i < workerListAdapter.workers.size(); i++) {
						MapWorker worker = (MapWorker) workerListAdapter.workers.get(i);
						if (worker.name.contains(query)) {
							matches.add(worker);
						}
					}
					if (matches.size() > 0) {
						// A new adapter wraps each result set, and searchItemClickListener reads
						// rows from it.
						searchListAdapter = new WorkerListAdapter(NCallListMapActivity.this, matches);
						searchListView.setAdapter(searchListAdapter);
						searchListView.setVisibility(View.VISIBLE);
						searchListView.invalidateViews();
					} else {
						ToastManager.getInstance().getClass();
						ToastManager.showToast(NCallListMapActivity.this, "찾으시는 기사님이 없습니다.");
						resetSearch();
					}
				}
			} else if (id == R.id.resetSearchButton) {
				resetSearch();
			} else if (id == R.id.callButton) {
				// A worker without a phone gets an AlertActivity opened with startActivity rather
				// than for a result, so this screen stays open when the alert is dismissed.
				if (Util.isEmpty(selectedWorker.phone)) {
					Intent intent = new Intent(NCallListMapActivity.this, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "기사 전화번호가 없습니다.");
					NCallListMapActivity.this.startActivity(intent);
				} else {
					ModelUtil.callPhone(NCallListMapActivity.this, selectedWorker.phone);
				}
			}
		}
	};

	public final AdapterView.OnItemClickListener callItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
			Log.d(tag, "mCallListItemClickListener onItemClick()");
			MapCall mapCall = (MapCall) callListAdapter.calls.get(i);
			CameraUpdateParams cameraUpdateParams = new CameraUpdateParams();
			// A call whose tag equals the escaped status literal pans to its start coordinates;
			// every other call pans to its destination.
			if (mapCall.tag.equals("\ud53d\uc5c5")) {
				cameraUpdateParams.scrollTo(new LatLng(mapCall.startLatitude, mapCall.startLongitude));
			} else {
				cameraUpdateParams.scrollTo(new LatLng(mapCall.latitude, mapCall.longitude));
			}
			CameraUpdate cameraUpdate = CameraUpdate.withParams(cameraUpdateParams);
			cameraUpdate.animate(CameraAnimation.Easing, 200L);
			naverMap.moveCamera(cameraUpdate);
		}
	};

	public final AdapterView.OnItemLongClickListener callItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
			Log.d(tag, "mCallListItemLongClickListener onItemClick()");
			// Opens OrderResult for the row's order number with PREV_SCREEN 1. Returning true
			// consumes the long press, so the item click handler does not also pan.
			Intent intent = new Intent(NCallListMapActivity.this, OrderResult.class);
			intent.putExtra("PREV_SCREEN", 1);
			intent.putExtra("ORD_NO", ((MapCall) callListAdapter.calls.get(i)).orderNo);
			NCallListMapActivity.this.startActivity(intent);
			return true;
		}
	};

	public final AdapterView.OnItemClickListener workerItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
			Log.d(tag, "mWorkerListItemClickListener onItemClick()");
			MapWorker clickedWorker = (MapWorker) workerListAdapter.workers.get(i);
			// A tap on the worker already selected only shows a toast and starts no load.
			if(selectedWorker == null || !clickedWorker.id.equals(selectedWorker.id))
			{
				if(drawerLayout.isDrawerOpen(drawerView)) {
					drawerLayout.closeDrawer(drawerView);
				}

				selectedWorker = clickedWorker;
				// Firing the marker's click listener reuses its logic: it raises the marker and
				// starts the type-1 Parser. A worker without a positive position has no marker, so
				// that worker becomes selected but no calls load.
				Object workerMarker = workerMarkers.get(clickedWorker.id);
				if(workerMarker != null)
				{
					((Overlay)workerMarker).performClick();
				}
			}
			else
			{
				ToastManager.getInstance().getClass();
				ToastManager.showToast(NCallListMapActivity.this, "현재 선택된 기사입니다.");
			}
		}
	};

	public final AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
			Log.d(tag, "mSearchListItemClickListener onItemClick()");
			// Rows come from searchListAdapter, not the full list, because the search results are
			// a separate filtered list.
			MapWorker item = (MapWorker) searchListAdapter.workers.get(i);

			if(selectedWorker == null || !item.id.equals(selectedWorker.id))
			{
				if(drawerLayout.isDrawerOpen(drawerView)) {
					drawerLayout.closeDrawer(drawerView);
				}

				selectedWorker = item;
				Object workerMarker = workerMarkers.get(item.id);
				if(workerMarker != null)
				{
					((Overlay)workerMarker).performClick();
				}
			}
			else
			{
				ToastManager.getInstance().getClass();
				ToastManager.showToast(NCallListMapActivity.this, "현재 선택된 기사입니다.");
			}
		}
	};


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ncalllistmapactivity);
		callListView = (ListView) findViewById(R.id.callListView);
		// The call list and the call panel start hidden and appear only after a type-1 load
		// succeeds.
		callListView.setVisibility(ListView.INVISIBLE);

		resourceProvider = new NMapViewerResourceProvider(this);

		workerListView = (ListView) findViewById(R.id.workerListView);
		workerListView.setOnItemClickListener(workerItemClickListener);
		// The adapter shares the visibleWorkers instance, which is how refreshMarkers plus
		// notifyDataSetChanged update the drawer.
		workerListAdapter = new WorkerListAdapter(this, visibleWorkers);
		workerListView.setAdapter(workerListAdapter);

		searchListView = (ListView) findViewById(R.id.searchWorkerListView);
		searchListView.setOnItemClickListener(searchItemClickListener);

		callTitleText = (TextView) findViewById(R.id.callTitleTextView);
		callTitleText.setOnClickListener(clickListener);

		callListView.setOnItemClickListener(callItemClickListener);
		callListView.setOnItemLongClickListener(callItemLongClickListener);

		((Button) findViewById(R.id.backButton)).setOnClickListener(clickListener);
		((Button) findViewById(R.id.menuButton)).setOnClickListener(clickListener);

		callLayout = (LinearLayout) findViewById(R.id.callLayout);
		callLayout.setVisibility(View.INVISIBLE);

		((Button) findViewById(R.id.callButton)).setOnClickListener(clickListener);

		MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.call_list_map_fragment);
		// An existing fragment is reused, for example after recreation. Otherwise one is added.
		// getMapAsync then leads to onMapReady, which starts the polling.
		if (mapFragment == null) {
			mapFragment = new MapFragment();
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.call_list_map_fragment, mapFragment);
			fragmentTransaction.commit();
		}
		mapFragment.getMapAsync(this);
		drawerView = findViewById(R.id.drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerLayout.addDrawerListener(drawerListener);

		((Button) findViewById(R.id.searchButton)).setOnClickListener(clickListener);
		searchEditText = (EditText) findViewById(R.id.searchEditText);
		((Button) findViewById(R.id.resetSearchButton)).setOnClickListener(clickListener);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// The 1010 message is removed in a runnable on the next turn of the main loop. Any message
		// delivered before then sees destroyed set and starts no load.
		new Handler().postDelayed(new Runnable() {
			public final void run() {
				int unused = ZERO;
				refreshHandler.removeMessages(1010);
			}
		}, 0L);
	}

	/**
	 * requestType 1 loads the calls for a worker id and 2 loads the worker list for a scope code.
	 * params[0] is a List whose first element is that argument. Maneger writes its outcome into
	 * resultStatus[0], and 1 is treated as success.
	 */
	public class Parser extends AsyncTask {
		public String errorMessage;
		public final int[] resultStatus = new int[1];

		public final int requestType;

		public Parser(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public final Object doInBackground(Object[] params) {
			try {
				List list = (List) params[0];
				int[] status = this.resultStatus;
				int i = this.requestType;
				// Any type other than 1 or 2 makes no request, and onPostExecute then does nothing
				// for it.
				if (i != 1) {
					if (i != 2) {
					} else {
						Maneger.getInstance().MapWorkerList(status, (String) list.get(0));
					}
				} else {
					Log.d(tag, "PARSER _ PARSE_GET_CALL_LIST");
					Maneger.getInstance().MapCallList(status, (String) list.get(0));
				}
			} catch (Exception e) {
				// After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the alert
				// shows the no-network string and the stored message is not shown.
				this.errorMessage = e.toString();
				cancel(true);
			}
			return null;
		}

		public final void onPostExecute(Object obj) {
			super.onPostExecute((Void) obj);
			if (!isCancelled()) {
				int[] status = this.resultStatus;
				int i = this.requestType;
				if (i != 1) {
					if (i == 2) {
						if (status[0] == 1) {
							// An empty list shows a toast and keeps the previous workers and
							// markers as they are. The poll is still rescheduled.
							if (UserData.getInstance().completedOrders.isEmpty()) {
								ToastManager.getInstance().getClass();
								ToastManager.showToast(NCallListMapActivity.this, "출근 한 기사가 없습니다.");
							} else {
								// clone gives a shallow copy, so later changes to
								// UserData.completedOrders do not resize workers while markers are
								// built. The MapWorker objects themselves are still shared.
								workers = (ArrayList) UserData.getInstance().completedOrders.clone();
								refreshMarkers(NCallListMapActivity.this);
							}
							int unused = ZERO;
							// Removing before sending keeps at most one pending 1010. Only a
							// successful load reschedules; on failure the alert opens, and its
							// result finishes the activity.
							refreshHandler.removeMessages(1010);
							if (!refreshHandler.hasMessages(1010)) {
								refreshHandler.sendEmptyMessageDelayed(1010, 7000);
							}
						} else {
							Intent intent = new Intent(NCallListMapActivity.this, AlertActivity.class);
							intent.putExtra("requestCode", 1);
							intent.putExtra("message", Data.serverMessage);
							NCallListMapActivity.this.startActivityForResult(intent, 1);
						}
					}
				} else if (status[0] == 1) {
					// The calls have just loaded, but the worker can be missing or unnamed by this
					// time, for example after a map tap. Then only a toast is shown.
					if (selectedWorker == null || selectedWorker.name == null) {
						ToastManager.getInstance().getClass();
						ToastManager.showToast(NCallListMapActivity.this, "기사정보를 불러올 수 없습니다.\n다시 시도해 주세요.");
					} else {
						Log.d(tag, "showCallLayout() : ".concat(selectedWorker.name));
						callTitleText.setText(selectedWorker.getDisplayName());
						callTitleText.setVisibility(View.VISIBLE);
						// The adapter wraps UserData.menuList itself, so clearing that list on a
						// map tap empties this adapter too.
						callListAdapter = new CallListAdapter(NCallListMapActivity.this, UserData.getInstance().menuList);
						callListView.setAdapter(callListAdapter);
						ListView listView = callListView;
						Adapter adapter = listView.getAdapter();
						if (adapter != null) {
							// The list is sized to show at most two rows
							int adapterCount = adapter.getCount();
							// Example: two rows of 60 px, a 2 px divider and 8 px top and bottom
							// padding give 60 + 60 + 2 + 8 + 8 = 138 px. A single call uses one
							// row and no divider. With zero calls the list is hidden just below.
							int rows = adapterCount > 2 ? 2 : adapterCount;
							int totalHeight = 0;
							for (int row = 0; row < rows; row++) {
								View view = adapter.getView(row, null, listView);
								// Width is measured AT_MOST 500 dp and height
								// UNSPECIFIED, so each row reports its natural height.
								view.measure(View.MeasureSpec.makeMeasureSpec((int) (listView.getResources().getDisplayMetrics().density * 500.0f), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
								totalHeight += view.getMeasuredHeight();
							}
							int height = totalHeight + (rows - 1) * listView.getDividerHeight() + listView.getPaddingTop() + listView.getPaddingBottom();
							ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
							layoutParams.height = height;
							listView.setLayoutParams(layoutParams);
							listView.requestLayout();
						}
						if (UserData.getInstance().menuList.size() > 0) {
							callListView.setVisibility(ListView.VISIBLE);
						} else {
							callListView.setVisibility(ListView.INVISIBLE);
						}
						Log.d(tag, "createCallListFlags()");
						// Removes any earlier worker's call overlays and resets callsDrawn, which
						// is then set true so polling stops redrawing workers while these calls
						// show.
						clearCallMarkers();
						callsDrawn = true;
						MapWorker worker = selectedWorker;
						for (int index = 0; index < UserData.getInstance().menuList.size(); index++) {
							MapCall mapCall = (MapCall) UserData.getInstance().menuList.get(index);
							String ordStatus = mapCall.tag;
							// With Data.popupMode set, calls carrying the escaped status
							// literal are left to the pickup drawing in refreshMarkers.
							if (!Data.popupMode || !"\ud53d\uc5c5".equals(ordStatus)) {
								Log.i("callOrdStatus", mapCall.tag);
								double arriveLatitude = mapCall.latitude;
								double arriveLongitude = mapCall.longitude;
								double pickupLatitude = mapCall.startLatitude;
								double pickupLongitude = mapCall.startLongitude;
								// A coordinate that is zero or negative on either axis skips the
								// marker. The caption is the call title plus the GpsUtil distance
								// in km from the selected worker's stored position.
								if (arriveLatitude > 0.0d && arriveLongitude > 0.0d) {
									StringBuilder builder = new StringBuilder().append(mapCall.callTitle).append(" ");
									String arriveCaption = TextFormat.appendToString(builder, GpsUtil.getDistanceKm(worker.latitude, worker.longitude, arriveLatitude, arriveLongitude), "km");
									Marker marker = new Marker();
									marker.setPosition(new LatLng(arriveLatitude, arriveLongitude));
									marker.setIcon(OverlayImage.fromResource(R.drawable.call_arrive_pin));
									marker.setCaptionAlign(Align.Top);
									marker.setCaptionText(arriveCaption);
									marker.setCaptionColor(ResourcesCompat.getColor(getResources(), R.color.pathUserColor, getTheme()));
									marker.setCaptionTextSize(16.0f);
									marker.setFlat(true);
									marker.setMap(naverMap);
									callMarkers.add(marker);
								}
								if (pickupLatitude > 0.0d && pickupLongitude > 0.0d) {
									// Names longer than 15 characters keep their first 14 plus
									// "..". A 20-character name becomes 16 characters, and a
									// 15-character name is kept whole.
									String pickupName = mapCall.pickupName.length() > 15 ? mapCall.pickupName.substring(0, 14) + ".." : mapCall.pickupName;
									String pickupCaption = TextFormat.appendToString(TextFormat.builderOf(pickupName, " "), GpsUtil.getDistanceKm(worker.latitude, worker.longitude, pickupLatitude, pickupLongitude), "km");
									Marker pickupMarker = new Marker();
									pickupMarker.setPosition(new LatLng(pickupLatitude, pickupLongitude));
									pickupMarker.setIcon(OverlayImage.fromResource(R.drawable.call_pickup_marker));
									pickupMarker.setCaptionAlign(Align.Top);
									pickupMarker.setCaptionText(pickupCaption);
									pickupMarker.setCaptionColor(ResourcesCompat.getColor(getResources(), R.color.pathServerColor, getTheme()));
									pickupMarker.setCaptionTextSize(16.0f);
									pickupMarker.setFlat(true);
									pickupMarker.setMap(naverMap);
									callMarkers.add(pickupMarker);
								}
								// The line runs from the destination to the pickup point and is
								// drawn only when both ends have positive coordinates. The escaped
								// status literal chooses pathServerColor, and every other status
								// uses global_path_color.
								if (arriveLatitude > 0.0d && arriveLongitude > 0.0d && pickupLatitude > 0.0d && pickupLongitude > 0.0d) {
									ArrayList<LatLng> coords = new ArrayList<LatLng>();
									coords.add(new LatLng(arriveLatitude, arriveLongitude));
									coords.add(new LatLng(pickupLatitude, pickupLongitude));
									int pathWidth = getResources().getDimensionPixelSize(R.dimen.global_path_width);
									int outlineWidth = getResources().getDimensionPixelSize(R.dimen.global_path_outline_width);
									PathOverlay pathOverlay = new PathOverlay();
									pathOverlay.setCoords(coords);
									pathOverlay.setWidth(pathWidth);
									pathOverlay.setOutlineWidth(outlineWidth);
									if (ordStatus.equals("\ud53d\uc5c5")) {
										pathOverlay.setColor(ResourcesCompat.getColor(getResources(), R.color.pathServerColor, getTheme()));
									} else {
										pathOverlay.setColor(ResourcesCompat.getColor(getResources(), R.color.global_path_color, getTheme()));
									}
									pathOverlay.setOutlineColor(Color.WHITE);
									pathOverlay.setPassedColor(ResourcesCompat.getColor(getResources(), R.color.pathPassedColor, getTheme()));
									pathOverlay.setPassedOutlineColor(Color.WHITE);
									pathOverlay.setMap(naverMap);
									callPaths.add(pathOverlay);
								}
							}
						}
						Animation animation = AnimationUtils.loadAnimation(NCallListMapActivity.this, R.anim.slide_up);
						callLayout.startAnimation(animation);
						callLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// A type-1 status other than 1 shows the server message, and the alert's
					// result then closes this screen.
					Intent intent = new Intent(NCallListMapActivity.this, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", Data.serverMessage);
					NCallListMapActivity.this.startActivityForResult(intent, 1);
				}
			} else {
				Intent intent = new Intent(NCallListMapActivity.this, AlertActivity.class);
				intent.putExtra("requestCode", 1);
				intent.putExtra("message", this.errorMessage);
				NCallListMapActivity.this.startActivityForResult(intent, 1);
			}
		}

		public final void onPreExecute() {
		}

		public final void onCancelled() {
			super.onCancelled();
			Intent intent = new Intent(NCallListMapActivity.this, AlertActivity.class);
			intent.putExtra("requestCode", 1);
			intent.putExtra("message", getText(R.string.no_network_mesage));
			NCallListMapActivity.this.startActivityForResult(intent, 1);
		}
	}

	public class CallListAdapter extends ArrayAdapter {
		/**
		 * The list is wrapped, not copied, and getCount and getItem read it directly. The items
		 * given to ArrayAdapter's own storage are never used.
		 */
		public final ArrayList calls;
		public final LayoutInflater inflater;
		public CallViewHolder holder;

		public CallListAdapter(Context context, ArrayList items) {
			super(context, android.R.layout.simple_list_item_1);
			Log.d(tag, "CallListAdapter");
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.calls = items;
		}

		public final Object getItem(int i) {
			return (MapCall) calls.get(i);
		}

		public final int getCount() {
			return calls.size();
		}

		public final View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.ncalllistmapactivity_call_item_list, viewGroup, false);
				holder = new CallViewHolder();
				holder.textView = view.findViewById(R.id.textView1);
				view.setTag(holder);
			} else {
				holder = (CallViewHolder) view.getTag();
			}
			MapCall mapCall = (MapCall) calls.get(i);
			// The row text is whatever MapCall.toString returns.
			holder.textView.setText(mapCall.toString());
			return view;
		}
	}

	public static class CallViewHolder {
		public TextView textView;
	}

	public class WorkerListAdapter extends ArrayAdapter {
		/**
		 * For the main drawer list this is visibleWorkers itself. For a search it is that search's
		 * list of matches.
		 */
		public final ArrayList workers;
		public final LayoutInflater inflater;
		public WorkerViewHolder holder;

		public WorkerListAdapter(Context context, ArrayList items) {
			super(context, android.R.layout.simple_list_item_1);
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.workers = items;
		}

		public final Object getItem(int i) {
			return (MapWorker) workers.get(i);
		}

		public final int getCount() {
			return workers.size();
		}

		public final View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				view = inflater.inflate(R.layout.ncalllistmapactivity_worker_item_list, viewGroup, false);
				holder = new WorkerViewHolder();
				holder.nameText = view.findViewById(R.id.textView1);
				view.setTag(holder);
			} else {
				holder = (WorkerViewHolder) view.getTag();
			}
			MapWorker mapWorker = (MapWorker) workers.get(i);
			// Rows show getDisplayName, while search matches test the raw name field.
			holder.nameText.setText(mapWorker.getDisplayName());
			return view;
		}
	}

	public static class WorkerViewHolder {
		public TextView nameText;
	}

	/**
	 * Static and given the activity so it can run from Parser and from the map click listener
	 * alike. Every step reads or writes that activity's fields.
	 */
	public static void refreshMarkers(NCallListMapActivity ncallListMapActivity) {
		if (!ncallListMapActivity.callsDrawn) {
			// Old markers are detached from the map before the map of markers is cleared.
			// Otherwise they would stay drawn with nothing left holding them.
			for (String key : (Set<String>) ncallListMapActivity.workerMarkers.keySet()) {
				((Marker)ncallListMapActivity.workerMarkers.get(key)).setMap(null);
			}
			ncallListMapActivity.visibleWorkers.clear();
			ncallListMapActivity.workerMarkers.clear();
			if (ncallListMapActivity.workers != null) {
				for (int i = 0; i < ncallListMapActivity.workers.size(); i++) {
					try {
						MapWorker mapWorker = (MapWorker) ncallListMapActivity.workers.get(i);
						double latitude = mapWorker.latitude;
						double longitude = mapWorker.longitude;
						if (latitude > 0.0d && longitude > 0.0d) {
							Bitmap bitmap;
							// A non-numeric stateCode throws, and the catch below drops that
							// worker entirely, including from the drawer list. State 1 uses the
							// nmap_pin_r pin, states 2 and 3 the dark pin with white text, and
							// every other state the nmap_pin_b pin with black text.
							int parseInt = Integer.parseInt(mapWorker.stateCode);
							if (parseInt != 1) {
								if (!(parseInt == 2 || parseInt == 3)) {
									if (parseInt != 4) {
										bitmap = ncallListMapActivity.resourceProvider.createMarkerBitmap(R.drawable.nmap_pin_b, Color.rgb(0, 0, 0), mapWorker.getMarkerLabel());
									} else {
										bitmap = ncallListMapActivity.resourceProvider.createMarkerBitmap(R.drawable.nmap_pin_b, Color.rgb(0, 0, 0), mapWorker.getMarkerLabel());
									}
								} else {
									bitmap = ncallListMapActivity.resourceProvider.createMarkerBitmap(R.drawable.nmap_pin_dark, Color.rgb(255, 255, 255), mapWorker.getMarkerLabel());
								}
							} else {
								bitmap = ncallListMapActivity.resourceProvider.createMarkerBitmap(R.drawable.nmap_pin_r, Color.rgb(0, 0, 0), mapWorker.getMarkerLabel());
							}
							Marker marker = new Marker();
							marker.setTag(mapWorker.id);
							marker.setPosition(new LatLng(latitude, longitude));
							// Tapping a worker's marker selects the worker and loads their calls
							marker.setOnClickListener(overlay -> {
								ncallListMapActivity.selectedWorker = mapWorker;
								marker.setZIndex(ncallListMapActivity.zIndexCounter++);
								ArrayList list = new ArrayList();
								list.add(mapWorker.id);
								ncallListMapActivity.new Parser(1).execute(new List[]{list});
								return true;
							});
							marker.setIcon(OverlayImage.fromBitmap(bitmap));
							// The selected worker's marker takes the next counter value on each
							// rebuild, so it stays above the others, which are set to 1.
							if (ncallListMapActivity.selectedWorker != null && ncallListMapActivity.selectedWorker.id.equals(mapWorker.id)) {
								marker.setZIndex(ncallListMapActivity.zIndexCounter++);
							} else {
								marker.setZIndex(1);
							}
							if (ncallListMapActivity.firstCameraMove && mapWorker.latitude >= 30.0d && mapWorker.latitude <= 40.0d && mapWorker.longitude >= 120.0d && mapWorker.longitude <= 132.0d) {
								ToastManager toastManager = ToastManager.getInstance();
								toastManager.getClass();
								// The count is the size of the whole workers list, including
								// workers that get no pin.
								ToastManager.showToast(ncallListMapActivity, ncallListMapActivity.workers.size() + "명 출근 중");
								ncallListMapActivity.firstCameraMove = false;
								CameraUpdateParams cameraUpdateParams = new CameraUpdateParams();
								cameraUpdateParams.scrollTo(new LatLng(mapWorker.latitude, mapWorker.longitude));
								cameraUpdateParams.zoomTo(11.0d);
								cameraUpdateParams.tiltTo(0.0d);
								CameraUpdate cameraUpdate = CameraUpdate.withParams(cameraUpdateParams);
								cameraUpdate.animate(CameraAnimation.Easing, 200L);
								ncallListMapActivity.naverMap.moveCamera(cameraUpdate);
							}
							marker.setMap(ncallListMapActivity.naverMap);
							ncallListMapActivity.workerMarkers.put(mapWorker.id, marker);
						}
						// Reached whether or not the worker has a position, so workers without one
						// still appear in the drawer list.
						ncallListMapActivity.visibleWorkers.add(mapWorker);
					} catch (Exception unused) {
					}
				}
				// Pickup calls are drawn here only when Data.popupMode is set. The call
				// drawing in onPostExecute skips the same calls under that flag, so each is drawn
				// once. Old pickup overlays are handed null and the lists cleared before
				// redrawing.
				if (Data.popupMode) {
					Log.e(ncallListMapActivity.tag,"showWkPickupLine()");
					for (int i = 0; i < ncallListMapActivity.pickupMarkers.size(); i++) {
						((Marker)ncallListMapActivity.pickupMarkers.get(i)).setMap(null);
					}
					for (int i = 0; i < ncallListMapActivity.pickupPaths.size(); i++) {
						((PathOverlay)ncallListMapActivity.pickupPaths.get(i)).setMap(null);
					}
					ncallListMapActivity.pickupPaths.clear();
					ncallListMapActivity.pickupMarkers.clear();
					for (int i = 0; i < UserData.getInstance().riderList.size(); i++) {
						MapCall mapCall = (MapCall) UserData.getInstance().riderList.get(i);
						double pickupLatitude = mapCall.startLatitude;
						double pickupLongitude = mapCall.startLongitude;
						// workerKey is looked up in extraSettings to get the worker whose position
						// starts the pickup line.
						MapWorker pickupWorker = (MapWorker) UserData.getInstance().extraSettings.get(mapCall.workerKey);
						if (pickupLatitude > 0.0d && pickupLongitude > 0.0d) {
							Marker pickupMarker = new Marker();
							pickupMarker.setPosition(new LatLng(pickupLatitude, pickupLongitude));
							pickupMarker.setIcon(OverlayImage.fromResource(R.drawable.call_pickup_marker));
							pickupMarker.setFlat(true);
							pickupMarker.setZIndex(0);
							pickupMarker.setMap(ncallListMapActivity.naverMap);
							ncallListMapActivity.pickupMarkers.add(pickupMarker);
						}
						// The line runs from the worker's current position to the pickup point. A
						// call whose workerKey is not in extraSettings gets only the marker.
						if (pickupWorker != null && pickupLatitude > 0.0d && pickupLongitude > 0.0d) {
							ArrayList<LatLng> coords = new ArrayList<LatLng>();
							coords.add(new LatLng(pickupWorker.latitude, pickupWorker.longitude));
							coords.add(new LatLng(pickupLatitude, pickupLongitude));
							int pathWidth = ncallListMapActivity.getResources().getDimensionPixelSize(R.dimen.global_path_width);
							int outlineWidth = ncallListMapActivity.getResources().getDimensionPixelSize(R.dimen.global_path_outline_width);
							PathOverlay pathOverlay = new PathOverlay();
							pathOverlay.setCoords(coords);
							pathOverlay.setWidth(pathWidth);
							pathOverlay.setOutlineWidth(outlineWidth);
							pathOverlay.setColor(ResourcesCompat.getColor(ncallListMapActivity.getResources(), R.color.pathServerColor, ncallListMapActivity.getTheme()));
							pathOverlay.setOutlineColor(Color.WHITE);
							pathOverlay.setPassedColor(ResourcesCompat.getColor(ncallListMapActivity.getResources(), R.color.pathPassedColor, ncallListMapActivity.getTheme()));
							pathOverlay.setPassedOutlineColor(Color.WHITE);
							pathOverlay.setZIndex(0);
							pathOverlay.setMap(ncallListMapActivity.naverMap);
							ncallListMapActivity.pickupPaths.add(pathOverlay);
						}
					}
				}
				// Sorts case-insensitively by name. The adapter holds this same list, so
				// notifyDataSetChanged is enough to redraw it.
				Collections.sort(ncallListMapActivity.visibleWorkers, new Comparator() {
					public final int compare(Object obj, Object other) {
						return ((MapWorker) obj).name.compareToIgnoreCase(((MapWorker) other).name);
					}
				});
				ncallListMapActivity.workerListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onMapReady(NaverMap map) {
		this.naverMap = map;
		// Turns on the map's building layer group.
		map.setLayerGroupEnabled("building", true);
		// Tapping the map closes the call panel, empties the shared UserData menuList and redraws
		// worker markers. clearCallMarkers runs first so refreshMarkers is not skipped.
		this.naverMap.setOnMapClickListener(new NaverMap.OnMapClickListener() {
			@Override
			public final void onMapClick(PointF point, LatLng coord) {
				// The panel is emptied only when it is showing. The call overlays are cleared and
				// the workers redrawn on every map tap.
				if (callTitleText.getVisibility() == View.VISIBLE) {
					callTitleText.setText("");
					callTitleText.setVisibility(View.INVISIBLE);
					UserData.getInstance().menuList.clear();
					callListAdapter = new CallListAdapter(NCallListMapActivity.this, UserData.getInstance().menuList);
					callListView.setAdapter(callListAdapter);
					callListView.setVisibility(ListView.INVISIBLE);
					callLayout.setVisibility(View.GONE);
				}
				clearCallMarkers();
				NCallListMapActivity.refreshMarkers(NCallListMapActivity.this);
			}
		});
		// The first worker load starts 100 ms after the map is ready, and later loads come every
		// 7000 ms from Parser.
		refreshHandler.removeMessages(1010);
		if (!this.refreshHandler.hasMessages(1010)) {
			this.refreshHandler.sendEmptyMessageDelayed(1010, 100);
		}
	}

	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// All load-failure alerts are started with request code 1, so dismissing one closes this
		// screen.
		if (requestCode == 1) {
			finish();
		}
	}

	/**
	 * Detaches every call marker and path and then empties both lists. It also resets callsDrawn
	 * so the next refreshMarkers runs. Empty lists simply skip both loops.
	 */
	public final void clearCallMarkers() {
		this.callsDrawn = false;
		int i = 0;
		while (true) {
			ArrayList markers = this.callMarkers;
			if (i >= markers.size()) {
				break;
			}
			((Marker) markers.get(i)).setMap(null);
			i++;
		}
		int k = 0;
		while (true) {
			ArrayList paths = this.callPaths;
			if (k < paths.size()) {
				((PathOverlay) paths.get(k)).setMap(null);
				k++;
			} else {
				this.callMarkers.clear();
				this.callPaths.clear();
				return;
			}
		}
	}

	public final void onBackPressed() {
		DrawerLayout layout = this.drawerLayout;
		// The null checks let a back press before onCreate sets up the drawer simply finish the
		// screen.
		if (layout == null || this.drawerView == null || !this.drawerLayout.isDrawerOpen(this.drawerView)) {
			finish();
		} else {
			this.drawerLayout.closeDrawer(this.drawerView);
		}
	}

	/**
	 * Clears the query and brings back the full worker list in place of the results.
	 */
	public final void resetSearch() {
		searchEditText.setText("");
		if (searchListAdapter != null && searchListAdapter.isEmpty()) {
			searchListAdapter.clear();
		}
		// The results list is hidden and the full list shown again, and invalidateViews redraws
		// its rows.
		searchListView.setVisibility(View.INVISIBLE);
		workerListView.setVisibility(View.VISIBLE);
		workerListView.invalidateViews();
	}
}
