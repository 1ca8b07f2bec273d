/*
 * Shows on-duty delivery workers on a Kakao vector map and lets a supervisor pick one to see that
 * worker's calls. initViews picks the query scope from UserData (the whole distributor, a list of
 * hubs, or one hub), starts the map, and opens the push socket once the map is ready. Push status
 * events drive refreshHandler, which fetches the full worker list and then redraws markers every
 * five seconds. Server replies and single pushed updates both go through putWorker into workerMap,
 * which filters them by scope and flags changed workers so that createMarkers redraws only those.
 * Selecting a worker locks the redraw, loads its calls through Parser, and draws start,
 * destination and route markers for them.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Fentelio.comunity.ClientPushSocket;
import com.Fentelio.comunity.Maneger;
import com.Fentelio.comunity.retrofit.ClientApiErrorUtil;
import com.Fentelio.comunity.retrofit.ClientPushStatus;
import com.Fentelio.comunity.retrofit.Retrofit2ZooClientApi;
import com.Fentelio.comunity.retrofit.dto.ResponseError;
import com.Fentelio.comunity.retrofit.dto.fulfillment.FulfillmentDto;
import com.Fentelio.comunity.retrofit.dto.fulfillment.OrderInfo;
import com.Fentelio.comunity.retrofit.dto.fulfillment.WorkerAttend;
import com.Fentelio.data.ClientPushSoketStatusEvent;
import com.Fentelio.data.Data;
import com.Fentelio.data.FulfillmentMessageEvent;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.MapCall;
import com.Fentelio.util.GpsUtil;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;
import com.kakao.vectormap.KakaoMap;
import com.kakao.vectormap.KakaoMapReadyCallback;
import com.kakao.vectormap.LatLng;
import com.kakao.vectormap.MapLifeCycleCallback;
import com.kakao.vectormap.MapType;
import com.kakao.vectormap.MapView;
import com.kakao.vectormap.camera.CameraAnimation;
import com.kakao.vectormap.camera.CameraUpdate;
import com.kakao.vectormap.camera.CameraUpdateFactory;
import com.kakao.vectormap.label.Label;
import com.kakao.vectormap.label.LabelOptions;
import com.kakao.vectormap.label.LabelStyle;
import com.kakao.vectormap.label.LabelStyles;
import com.kakao.vectormap.route.RouteLineLayer;
import com.kakao.vectormap.route.RouteLineOptions;
import com.kakao.vectormap.route.RouteLineSegment;
import com.kakao.vectormap.route.RouteLineStyle;
import com.kakao.vectormap.route.RouteLineStyles;
import com.kakao.vectormap.route.RouteLineStylesSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkerControlKakaoActivity extends BaseActivity {
	public final String tag = this.getClass().getSimpleName();
	public static final int ZERO = 0;
	public TextView workerInfoView;

	public LinearLayout callLayout;
	public ListView callListView;
	public DrawerLayout drawerLayout;
	public View drawerView;

	public EditText searchInput;
	public ListView workerListView, searchListView;

	@Override
	public final void initViews() {
		initActivity(this, R.layout.activity_worker_ctrl_kakao);

		@SuppressWarnings("unused")
		int prevScreen = intent.getIntExtra("PREV_SCREEN", 0);

		callListView = findViewById(R.id.activity_worker_ctrl_call_list);
		// The call list stays hidden until showCallList finds at least one call in menuList.
		callListView.setVisibility(View.INVISIBLE);

		workerListView = this.findViewById(R.id.activity_worker_ctrl_list);
		workerListView.setOnItemClickListener(mWorkerListItemClickListener);
		// The adapter starts with the empty workers list; createMarkers later swaps in a freshly
		// sorted list on each pass.
		workerAdapter = new WorkerListAdapter(this, workers);
		workerListView.setAdapter(workerAdapter);

		searchListView = this.findViewById(R.id.activity_worker_ctrl_search_list);
		searchListView.setOnItemClickListener(mSearchListItemClickListener);

		workerInfoView = (TextView) findViewById(R.id.activity_worker_ctrl_worker_nm);
		workerInfoView.setOnClickListener(mBtnClickListener);

		callListView.setOnItemClickListener(mCallListItemClickListener);
		callListView.setOnItemLongClickListener(mCallListItemLongClickListener);

		// 상단 버튼
		((Button) this.findViewById(R.id.activity_worker_ctrl_back_btn)).setOnClickListener(mBtnClickListener);
		((Button) this.findViewById(R.id.activity_worker_ctrl_menu_btn)).setOnClickListener(mBtnClickListener);

		// 콜 리스트 버튼
		callLayout = (LinearLayout) this.findViewById(R.id.activity_worker_ctrl_worker_call_layout);
		callLayout.setVisibility(View.INVISIBLE);
		((Button) this.findViewById(R.id.activity_worker_ctrl_worker_call)).setOnClickListener(mBtnClickListener);

		// 리스트 버튼
		initDrawerLayout();

		// pushDelay starts at 5000, so the first refresh after a reconnect waits 6000 ms;
		// onClientPushSocketStatusEvent adds another 1000 ms after each such refresh.
		pushDelay += 1000;
		((Button) this.findViewById(R.id.activity_worker_ctrl_worker_search)).setOnClickListener(mBtnClickListener);
		searchInput = (EditText) this.findViewById(R.id.activity_worker_ctrl_search);
		((Button) this.findViewById(R.id.activity_worker_ctrl_worker_search_clear)).setOnClickListener(mBtnClickListener);

		// 조회 범위 결정 (총판 전체 또는 허브 목록)
		if (UserData.getInstance().userLevel >= 40) {
			String mBankCode;
			if (UserData.getInstance().multiBranch) {
				mBankCode = UserData.getInstance().ownerName;
			} else {
				mBankCode = UserData.getInstance().searchBrCode;
			}
			// A value of "ALL" or an empty one selects distributorMode: the fetch covers the whole
			// distributor and putWorker filters by distributorId instead of hubIds.
			if ("ALL".equals(mBankCode) || Util.isEmpty(mBankCode)) {
				distributorMode = true;
			} else {
				hubMode = true;
				// For example, "H1|H2" with branchCode "H3" gives [H1, H2, H3]. branchCode is not
				// added twice.
				hubIds = new ArrayList<String>(Arrays.asList(mBankCode.split("\\|")));
				if (!hubIds.contains(UserData.getInstance()
					.branchCode)) {
					hubIds.add(UserData.getInstance().branchCode);
				}
			}
		} else if (UserData.getInstance().branchAuth) {
			// With multiBranch, an empty ownerName falls back to branchCode, so a single code
			// still gives hubMode with that one hub; only an explicit "ALL" turns on
			// distributorMode.
			if (UserData.getInstance().multiBranch) {
				String mBankCode = UserData.getInstance().ownerName;
				if (Util.isEmpty(mBankCode)) {
					mBankCode = UserData.getInstance().branchCode;
				}
				if ("ALL".equals(mBankCode)) {
					distributorMode = true;
				} else {
					hubMode = true;
					hubIds = new ArrayList<String>(Arrays.asList(mBankCode.split("\\|")));
					if (!hubIds.contains(UserData.getInstance()
						.branchCode)) {
						hubIds.add(UserData.getInstance().branchCode);
					}
				}
			} else {
				String mBankCode = UserData.getInstance().searchBrCode;
				// branchCode always comes first. searchBrCode is added only when it is not "ALL", does
				// not already contain branchCode, and branchCode is non-empty.
				hubIds.add(UserData.getInstance().branchCode);
				// Example: branchCode "B1" with searchBrCode "B2" gives [B1, B2]; with
				// searchBrCode "B1|B2" the contains check finds B1 and the list stays [B1].
				if (!"ALL".equals(mBankCode) && !mBankCode.contains(UserData.getInstance()
					.branchCode)) {
					if (!Util.isEmpty(UserData.getInstance().branchCode)) {
						hubIds.add(mBankCode);
					}
				}
				hubMode = true;
			}
		} else {
			// Users below level 40 without branchAuth get one hub and neither mode flag, so
			// refreshHandler takes its last branch and queries hubIds.get(0) alone.
			hubIds.add(UserData.getInstance().branchCode);
		}

		// Registration comes before the map starts, so the status events that follow
		// ClientPushSocket.getInstance in onMapReady can reach onClientPushSocketStatusEvent;
		// onDestroy unregisters.
		EventBus.getDefault()
				.register(this);
		// The indicator is hidden again by onMapError, by the first push status event, or by a
		// fetch reply.
		indicator.show();
		mapView = findViewById(R.id.map);
		mapView.start(new MapLifeCycleCallback() {
			@Override
			public void onMapDestroy() {
				// 지도 API 가 정상적으로 종료될 때 호출
			}

			@Override
			public void onMapError(Exception error) {
				// 인증 실패 및 지도 사용 중 에러가 발생할 때 호출
				indicator.hide();
				// The alert is started with request code 0, and onActivityResult finishes this
				// screen for that code, so a map error closes the screen once the alert returns.
				Intent intent = new Intent(currentActivity, AlertActivity.class);
				intent.putExtra("requestCode", 1);
				intent.putExtra("message", "카카오 지도 인증이 실패하였습니다.\n다음에 이용해 주세요.");
				startActivityForResult(intent, 0);
			}
		}, new KakaoMapReadyCallback() {
			@Override
			public void onMapReady(@NonNull KakaoMap kakaoMap) {
				// kakaoMap stays null until this point; moveToLocation, addMarker,
				// clearCallMarkers and updateWorkers check for null, so anything they are asked to
				// do earlier is skipped.
				WorkerControlKakaoActivity.this.kakaoMap = kakaoMap;
				// 인증 후 API 가 정상적으로 실행될 때 호출
				kakaoMap.changeMapType(MapType.NORMAL);

				WorkerControlKakaoActivity.this.kakaoMap.setOnLabelClickListener(labelClickListener);
				WorkerControlKakaoActivity.this.kakaoMap.setOnMapClickListener(mapClickListener);

				// The worker list is not fetched here: the first SUCCESS status from the push
				// socket posts message 0 to refreshHandler, which does the fetch.
				ClientPushSocket.getInstance(hubIds, distributorMode);
			}
		});
	}

	@Override
	public final void loadData() {
	}

	/**
	 * Message 0 fetches the full worker list for the current scope. Message 1 redraws changed
	 * markers and re-posts itself every 5000 ms, so it runs as a loop until destroyed is set or
	 * its messages are removed.
	 */
	@SuppressLint("HandlerLeak")
	public final Handler refreshHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// A pending message 1 delivered after onDestroy returns without re-posting,
					// which ends the loop.
					if (destroyed) {
						return;
					}
					createMarkers();
					// Removing before sending keeps a single pending redraw, so triggers from
					// updateWorkers and from this loop do not stack up.
					refreshHandler.removeMessages(1);
					refreshHandler.sendEmptyMessageDelayed(1, 5000);
					break;

				case 0:
					indicator.show();
					// The three branches differ only in the endpoint and the wording of the 403
					// alert; each success goes to updateWorkers and every other outcome goes to
					// showAlert.
					if (distributorMode) {
						Retrofit2ZooClientApi.getClient(getApplicationContext())
							.readDistributorFulfillments(UserData.getInstance().distributorId)
							.enqueue(new retrofit2.Callback<FulfillmentDto.Response>() {
								@Override
								public void onResponse(Call<FulfillmentDto.Response> call, Response<FulfillmentDto.Response> response) {
									indicator.hide();
									if (response != null) {
										okhttp3.Response rawResponse = response.raw();
										try {
											FulfillmentDto.Response api_response = response.body();
											if (rawResponse.isSuccessful()) {
												if (api_response.getData() != null) {
													updateWorkers(api_response.getData());
												} else {
													String error = ("요청이 실패하였습니다.[데이터 없음]");
													showAlert(error);
												}
											} else {
												ResponseError res = ClientApiErrorUtil.parseError(response, getApplicationContext());
												// A 403 wipes the stored hub selection before the
												// alert, and the alert's return then finishes this
												// screen through onActivityResult.
												if (403 == res.getStatusCode()) {
													clearSelectedBranch();
													showAlert("[총판] 소속 허브 정보가 변경되어 재접속 부탁드립니다. ");
												} else {
													// When the error body carries no message, the alert
													// falls back to text with the HTTP code, e.g. "요청이
													// 실패하였습니다. CODE : 500".
													String error = Util.orDefault(res.getError().getMessage(), "요청이 실패하였습니다. CODE : " + rawResponse.code());
													showAlert(error);
												}
											}
										} catch (Exception e) {
											// Any exception thrown while reading the body or
											// parsing the error lands here and produces a generic
											// alert.
											String error = ("요청이 실패하였습니다.[예외발생]");
											showAlert(error);
										}
									} else {
										String error = ("요청이 실패하였습니다.[응답 값 없음]");
										showAlert(error);
									}
								}

								@Override
								public void onFailure(Call<FulfillmentDto.Response> call, Throwable t) {
									indicator.hide();
									String error = ("요청이 실패하였습니다");
									showAlert(error);
								}
							});
					} else if (hubMode) {
						// Hub codes are joined with ";" into a filter: [H1, H2, H3] gives
						// "code:in[H1;H2;H3]", and an empty list gives "code:in[]".
						ArrayList<String> hubs = hubIds;
						StringBuilder sb = new StringBuilder();
						Iterator<String> iterator = hubs.iterator();
						if (iterator.hasNext()) {
							sb.append((String) iterator.next());
							while (iterator.hasNext()) {
								sb.append(";");
								sb.append((String) iterator.next());
							}
						}
						String hub_code = "code:in[" + sb.toString() + "]";
						Retrofit2ZooClientApi.getClient(getApplicationContext())
							.readHubsFulfillments(UserData.getInstance().distributorId, hub_code)
							.enqueue(new retrofit2.Callback<FulfillmentDto.Response>() {
								@Override
								public void onResponse(Call<FulfillmentDto.Response> call, Response<FulfillmentDto.Response> response) {
									indicator.hide();
									if (response != null) {
										okhttp3.Response rawResponse = response.raw();
										try {
											FulfillmentDto.Response api_response = response.body();
											if (rawResponse.isSuccessful()) {
												if (api_response.getData() != null) {
													updateWorkers(api_response.getData());
												} else {
													String error = ("요청이 실패하였습니다.[데이터 없음]");
													showAlert(error);
												}
											} else {
												ResponseError res = ClientApiErrorUtil.parseError(response, getApplicationContext());
												if (403 == res.getStatusCode()) {
													clearSelectedBranch();
													showAlert("소속 허브 정보가 변경되어 기존 허브 선택 값이 초기화됩니다. 관제 화면을 재접속 부탁드립니다. ");
												} else {
													String error = Util.orDefault(res.getError().getMessage(), "요청이 실패하였습니다. CODE : " + rawResponse.code());
													showAlert(error);
												}
											}
										} catch (Exception e) {
											String error = ("요청이 실패하였습니다.[예외발생]");
											showAlert(error);
										}
									} else {
										String error = ("요청이 실패하였습니다.[응답 값 없음]");
										showAlert(error);
									}
								}

								@Override
								public void onFailure(Call<FulfillmentDto.Response> call, Throwable t) {
									indicator.hide();
									String error = ("요청이 실패하였습니다");
									showAlert(error);
								}
							});
					} else {
						Retrofit2ZooClientApi.getClient(getApplicationContext())
							.readHubFulfillments(UserData.getInstance().distributorId, hubIds.get(0))
							.enqueue(new retrofit2.Callback<FulfillmentDto.Response>() {
								@Override
								public void onResponse(Call<FulfillmentDto.Response> call, Response<FulfillmentDto.Response> response) {
									indicator.hide();
									if (response != null) {
										okhttp3.Response rawResponse = response.raw();
										try {
											FulfillmentDto.Response api_response = response.body();
											if (rawResponse.isSuccessful()) {
												if (api_response.getData() != null) {
													updateWorkers(api_response.getData());
												} else {
													String error = ("요청이 실패하였습니다.[데이터 없음]");
													showAlert(error);
												}
											} else {
												ResponseError res = ClientApiErrorUtil.parseError(response, getApplicationContext());
												if (403 == res.getStatusCode()) {
													clearSelectedBranch();
													showAlert("소속 허브 정보가 변경되어 재접속 부탁드립니다. ");
												} else {
													String error = Util.orDefault(res.getError().getMessage(), "요청이 실패하였습니다. CODE : " + rawResponse.code());
													showAlert(error);
												}
											}
										} catch (Exception e) {
											String error = ("요청이 실패하였습니다.[예외발생]");
											showAlert(error);
										}
									} else {
										String error = ("요청이 실패하였습니다.[응답 값 없음]");
										showAlert(error);
									}
								}

								@Override
								public void onFailure(Call<FulfillmentDto.Response> call, Throwable t) {
									indicator.hide();
									String error = ("요청이 실패하였습니다.");
									showAlert(error);
								}
							});
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Each server entry is merged through putWorker, so out-of-scope and finished workers are
	 * dropped and entries older than the stored one are ignored; the redraw loop is then restarted
	 * 5000 ms from now.
	 */
	public final void updateWorkers(ArrayList<FulfillmentDto.ResponseData> list) {
		for (int i = 0; i < list.size(); i++) {
			putWorker(list.get(i));
		}
		createMarkers();
		if (workerMap.size() > 0) {
			ToastManager.getInstance()
				.showToast(this, workerMap.size() + "명 출근 중");
			// The camera is fitted to every worker held in workerMap, not only this reply's
			// entries, with 100 px padding on each side and a 200 ms animation.
			if (kakaoMap != null) {
				// 출근 중인 기사가 모두 보이도록 카메라 이동
				ArrayList<LatLng> points = new ArrayList<>();
				for (FulfillmentDto.ResponseData worker : new ArrayList<>(workerMap.values())) {
					points.add(LatLng.from(worker.getLocation()
						.getLatitude()
						.doubleValue(), worker.getLocation()
						.getLongitude()
						.doubleValue()));
				}
				CameraUpdate cu = CameraUpdateFactory.fitMapPoints(points.toArray(new LatLng[points.size()]));
				kakaoMap.setPadding(100, 100, 100, 100);
				kakaoMap.moveCamera(cu, CameraAnimation.from(200, true, true));
			}
		} else {
			ToastManager.getInstance()
				.showToast(this, "출근 한 라이더가 없습니다.");
		}
		// This restarts the message 1 loop from now and replaces any redraw already pending.
		refreshHandler.removeMessages(1);
		refreshHandler.sendEmptyMessageDelayed(1, 5000);
	}

	/**
	 * Removes the four stored hub-selection keys and reloads the "setup" settings, so the next
	 * visit starts without the rejected selection.
	 */
	public final void clearSelectedBranch() {
		LocationIO.getInstance()
			.removeSetting(currentActivity, "SELECTED_BR_NO_NEW");
		LocationIO.getInstance()
			.removeSetting(currentActivity, "SELECTED_BR_NAME_NEW");
		LocationIO.getInstance()
			.removeSetting(currentActivity, "SELECTED_BR_NO_MULIT");
		LocationIO.getInstance()
			.removeSetting(currentActivity, "SELECTED_BR_NAME_MULIT");
		LocationIO.getInstance()
			.loadSettings(currentActivity, "setup");
	}

	public final View.OnClickListener mBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int viewId = v.getId();
			if (viewId == R.id.activity_worker_ctrl_back_btn) {
				finish();
			} else if (viewId == R.id.activity_worker_ctrl_worker_nm) {
				// Tapping the name label recentres the map on the selected worker's last known
				// position; with no selection nothing happens.
				if (selectedWorker != null) {
					moveToLocation(selectedWorker.getLocation()
						.getLatitude(), selectedWorker.getLocation()
						.getLongitude());
				}
			} else if (viewId == R.id.activity_worker_ctrl_menu_btn) {
				if (drawerLayout.isDrawerOpen(drawerView)) {
					drawerLayout.closeDrawer(drawerView);
				} else {
					drawerLayout.openDrawer(drawerView);
				}
			} else if (viewId == R.id.activity_worker_ctrl_worker_search) {
				String keyword = searchInput.getText()
					.toString();
				// Input made only of spaces counts as empty; other whitespace such as tabs is not
				// stripped.
				if (keyword.replaceAll(" ", "")
					.isEmpty() == true) {
					ToastManager.getInstance()
						.showToast(currentActivity, "기사 이름을 입력하세요");
				} else {
					// The full list is hidden while results are shown; clearSearch brings it back.
					workerListView.setVisibility(View.GONE);
					ArrayList<FulfillmentDto.ResponseData> found = refreshWorkerList(keyword);
					if (found.size() > 0) {
						searchAdapter = new WorkerListAdapter(WorkerControlKakaoActivity.this, found);
						searchListView.setAdapter(searchAdapter);
						searchListView.setVisibility(View.VISIBLE);
						searchListView.invalidateViews();
					} else {
						ToastManager.getInstance()
							.showToast(currentActivity, "찾으시는 라이더님이 없습니다.");
						// When nothing matches, the search box is reset and the full list is shown
						// again.
						clearSearch();
					}
				}
			} else if (viewId == R.id.activity_worker_ctrl_worker_search_clear) {
				clearSearch();
			} else if (viewId == R.id.activity_worker_ctrl_worker_call) {
				// CALL
				if (Util.isEmpty(selectedWorker.getUser()
									 .getPhoneNumber())) {
					Intent intent = new Intent(currentActivity, AlertActivity.class);
					intent.putExtra("requestCode", 1);
					intent.putExtra("message", "기사 전화번호가 없습니다.");
					startActivity(intent);
				} else {
					// The call button sits in callLayout, which is made visible only by
					// showCallList after it has checked selectedWorker, and is hidden again by
					// clearAll.
					String callNumber = selectedWorker.getUser()
						.getPhoneNumber();
					ModelUtil.callPhone(currentActivity, callNumber);
				}
			}
		}
	};

	public final AdapterView.OnItemClickListener mCallListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
			Log.d(tag, "mCallListItemClickListener onItemClick()");
			// Positions index callAdapter.calls, which is the UserData menuList the adapter was
			// built on; the camera centres on the call's start point.
			MapCall item = (MapCall) callAdapter.calls.get(position);
			moveToLocation(item.startLatitude, item.startLongitude);
		}
	};

	public final AdapterView.OnItemLongClickListener mCallListItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
			Log.d(tag, "mCallListItemLongClickListener onItemClick()");
			// A long press opens the order screen with PREV_SCREEN 1 and the order number, and
			// returns true to consume the event.
			Intent intent = new Intent(WorkerControlKakaoActivity.this, OrderResult.class);
			intent.putExtra("PREV_SCREEN", 1);
			intent.putExtra("ORD_NO", ((MapCall) callAdapter.calls.get(position)).orderNo);
			startActivity(intent);
			return true;
		}
	};

	public final AdapterView.OnItemClickListener mWorkerListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
			Log.d(tag, "mWorkerListItemClickListener onItemClick()");
			// Items index workerAdapter.workers, the sorted snapshot from the last createMarkers
			// pass, so positions match the rows shown.
			FulfillmentDto.ResponseData worker = workerAdapter.workers
				.get(position);
			// Workers are identified by user code; picking the current worker again only shows a
			// toast.
			if (selectedWorker != null && worker.getUser()
				.getCode()
				.equals(selectedWorker.getUser()
							.getCode())) {
				ToastManager.getInstance()
					.showToast(currentActivity, "현재 선택된 라이더입니다.");
				return;
			}
			// The previous selection is redrawn with its normal icon before the new one gets the
			// selected icon; updateMarker ignores a null previous selection.
			updateMarker(selectedWorker, false);
			updateMarker(worker, true);
			if (drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
			}
			selectWorker(worker);
		}
	};

	public final AdapterView.OnItemClickListener mSearchListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
			Log.d(tag, "mSearchListItemClickListener onItemClick()");
			// This follows the same flow as the worker list, but positions index
			// searchAdapter.workers, the filtered result list.
			FulfillmentDto.ResponseData worker = searchAdapter.workers
				.get(position);
			if (selectedWorker != null && worker.getUser()
				.getCode()
				.equals(selectedWorker.getUser()
							.getCode())) {
				ToastManager.getInstance()
					.showToast(currentActivity, "현재 선택된 라이더입니다.");
				return;
			}
			updateMarker(selectedWorker, false);
			updateMarker(worker, true);
			if (drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
			}
			selectWorker(worker);
		}
	};

	/**
	 * The focus-on or focus-out animation plays while the visibility changes at once; hiding uses
	 * INVISIBLE, so the view keeps its space.
	 */
	public final void animateVisibility(View view, boolean show) {
		if (show) {
			view.startAnimation(AnimationUtils.loadAnimation(currentActivity, R.anim.anim_focus_on));
			view.setVisibility(View.VISIBLE);
		} else {
			view.startAnimation(AnimationUtils.loadAnimation(currentActivity, R.anim.anim_focus_out));
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Does nothing before the map is ready; lat and lng are unboxed, so they must not be null.
	 */
	public final void moveToLocation(Double lat, Double lng) {
		if (kakaoMap == null) {
			return;
		}
		CameraUpdate cu = CameraUpdateFactory.newCenterPosition(LatLng.from(lat.doubleValue(), lng.doubleValue()));
		kakaoMap.moveCamera(cu, CameraAnimation.from(200, true, true));
	}

	/**
	 * Returns when nothing is selected. Otherwise it unlocks redraws, hides the name label and the
	 * call list, and removes call markers and route lines.
	 */
	public final void clearAll() {
		Log.d(tag, "clearAllView()");
		if (selectedWorker == null)
			return;
		selectionLocked = false;
		selectedWorker = null;
		workerInfoView.setText("");
		workerInfoView.setVisibility(View.INVISIBLE);
		// menuList is emptied in place rather than replaced, so any adapter still holding it sees
		// it empty too.
		UserData.getInstance().menuList.clear();
		callAdapter = new CallListAdapter(this, UserData.getInstance().menuList);
		callListView.setAdapter(callAdapter);
		callListView.setVisibility(View.INVISIBLE);
		clearCallMarkers();
		animateVisibility(callLayout, false);
	}

	/**
	 * Removes only the labels whose ids were recorded in labelIds, which are the call start and
	 * destination markers; worker labels keyed by user code stay. Every route line on the layer is
	 * removed either way.
	 */
	public final void clearCallMarkers() {
		Log.d(tag, "clearCallListFlags()");
		if (kakaoMap == null)
			return;
		if (labelIds != null && labelIds.size() > 0) {
			for (String id : labelIds) {
				Label label = kakaoMap.getLabelManager()
					.getLayer()
					.getLabel(id);
				if (label != null) {
					kakaoMap.getLabelManager()
						.getLayer()
						.remove(label);
				}
			}
			labelIds.clear();
		}
		kakaoMap.getRouteLineManager()
			.getLayer()
			.removeAll();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public final void createMarkers() {
		Log.e("fulfillment", "### createCustomMarger");

		// While a worker is selected the whole redraw is skipped, so the list and the worker
		// labels stay as they are until the lock is released.
		if (selectionLocked) {
			return;
		}

		// workers is rebuilt from workerMap on every pass and sorted by getWorkerInfo, the same
		// text the list rows show.
		workers = new ArrayList(workerMap.values());
		Collections.sort(workers, new Comparator<FulfillmentDto.ResponseData>() {
			@Override
			public int compare(FulfillmentDto.ResponseData car1, FulfillmentDto.ResponseData car2) {
				return car1.getWorkerInfo()
					.compareTo(car2.getWorkerInfo());
			}
		});
		for (int i = 0; i < workers.size(); i++) {
			try {
				FulfillmentDto.ResponseData worker = workers.get(i);
				// Only workers flagged by putWorker are redrawn. The flag is cleared on the stored
				// entry, so an unchanged worker is not redrawn on the next 5000 ms pass.
				if (!worker.isUpsertMarker()) {
					Log.e("fulfillment", "create pass > " + worker.getUser()
						.getCode());
					continue;
				}
				workerMap.get(worker.getUser()
								  .getCode())
					.setUpsertMarker(false);
				Label label = findLabel(worker.getUser()
											 .getCode());
				// The old label is removed first so that each user code keeps one label, since
				// addMarker adds a new label on every call.
				if (label != null) {
					removeLabel(label);
				}
				int resId;
				switch (worker.getUser()
					.getAttendCode()) {
					// ALLOCATED and DRIVING share the driving icon; every other attend code,
					// WAITING included, gets the waiting icon.
					case ALLOCATED:
					case DRIVING: {
						resId = R.mipmap.ic_route_driving;
						break;
					}
					default: {
						resId = R.mipmap.ic_route_waiting;
						break;
					}
				}
				addMarker(worker.getUser()
							  .getCode(), null, worker.getLocation()
							  .getLatitude(), worker.getLocation()
							  .getLongitude(), resId, false);
			} catch (Exception e) {
				// A failure on one worker, such as a missing location, is logged and the loop
				// moves on to the next worker.
				Log.e("fulfillment", "createCustomMarker Error!!! > " + e.toString());
			}
		}
		// The adapter takes the new list object; search and item clicks read it from here.
		workerAdapter.workers = workers;
		workerAdapter.notifyDataSetChanged();
	}

	/**
	 * The label id is what findLabel looks up later: worker labels use the bare user code and call
	 * labels use a suffixed id. Only call labels (isPoiMarker true) are recorded in labelIds for
	 * clearCallMarkers.
	 */
	public final void addMarker(String labelId, String title, double lat, double lng, int resId, boolean isPoiMarker) {
		if (mapView == null || kakaoMap == null) {
			return;
		}
		// A label style set is registered from the icon resource on every call.
		LabelStyles styles = kakaoMap.getLabelManager()
			.addLabelStyles(LabelStyles.from(LabelStyle.from(resId)));
		LabelOptions options = LabelOptions.from(LatLng.from(lat, lng))
			.setStyles(styles);
		// Worker labels pass a null title and show only the icon.
		if (!Util.isEmpty(title)) {
			options.setTexts(title);
		}
		options.labelId = labelId;
		kakaoMap.getLabelManager()
			.getLayer()
			.addLabel(options);
		if (isPoiMarker) {
			labelIds.add(labelId);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// showAlert, Parser and the map error all start their alerts with request code 0, so
		// returning from any of them ends this screen.
		if (requestCode == 0)
			finish();
	}

	@Override
	public final void onBackPressed() {
		// Back first closes an open drawer; only a second press leaves the screen.
		if (drawerLayout != null && drawerView != null) {
			if (drawerLayout.isDrawerOpen(drawerView)) {
				drawerLayout.closeDrawer(drawerView);
				return;
			}
		}
		finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		destroyed = true;
		EventBus.getDefault()
				.unregister(this);
		// Unregistering first stops EventBus deliveries to this screen before the socket is
		// released.
		ClientPushSocket.releaseInstance();
		destroyed = true;
		// The removal is posted rather than run inline, so it happens on a later pass of the main
		// looper; together with the destroyed check it clears both the redraw loop and any pending
		// fetch.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshHandler.removeMessages(1);
				refreshHandler.removeMessages(0);
			}
		}, 0L);
		// After finish the field is set to null, so addMarker and removeLabel return early from
		// then on.
		if (mapView != null) {
			mapView.finish();
			mapView = null;
		}
	}

	/**
	 * Runs a Maneger call off the main thread: mode 1 calls MapCallList and mode 2 calls
	 * WorkerDetail, each for the worker code passed as the first list element. onPostExecute
	 * treats a status of 1 as success.
	 */
	public class Parser extends AsyncTask<List<String>, Void, Void> {
		/**
		 * A one-element array lets the Maneger call write the status back.
		 */
		public final int[] result = new int[1];
		public String[] details;
		public String error;
		public final int mode;

		public Parser(int mode) {
			this.mode = mode;
		}

		@Override
		public final void onPreExecute() {

		}

		@Override
		public final Void doInBackground(List<String>... arg0) {
			try {
				List<String> args = arg0[0];
				switch (this.mode) {
					case 1:
						Maneger.getInstance().MapCallList(result, args.get(0));
						break;
					case 2:
						details = Maneger.getInstance().WorkerDetail(result, args.get(0));
						break;

				}
			} catch (final Exception e) {
				// An exception stores its text and cancels the task; AsyncTask then calls
				// onCancelled, which shows the network error alert.
				error = e.toString();
				cancel(true);
			}
			return null;
		}

		@Override
		public final void onPostExecute(Void result_) {
			super.onPostExecute(result_);
			if (!isCancelled()) {
				switch (this.mode) {
					case 1:
						if (this.result[0] == 1) {
							// When mode 1 succeeds with no calls and the worker is WAITING, a mode
							// 2 detail check runs; in every other successful case the call panel
							// is shown at once, even when it is empty.
							if (UserData.getInstance().menuList.size() == 0 && selectedWorker.getUser()
								.getAttendCode() == WorkerAttend.WAITING) {
								List<String> list = new ArrayList<String>();
								list.add(selectedWorker.getUser()
									.getCode());
								new Parser(2).execute(list);
							} else {
								showCallList();
							}
						} else {
							Intent intent = new Intent(currentActivity, AlertActivity.class);
							intent.putExtra("requestCode", 1);
							// On failure the server message is shown, and the alert's return
							// finishes the screen.
							intent.putExtra("message", Data.serverMessage);
							startActivityForResult(intent, 0);
						}
						break;
					case 2:
						if (this.result[0] == 1) {
							// In that case the selection lock is released and the worker's label
							// and workerMap entry are removed, while selectedWorker itself is left
							// set.
							if (details[13].equals("00")) {
								// 퇴근처리
								selectionLocked = false;
								Label label = findLabel(selectedWorker.getUser()
															.getCode());
								if (label != null) {
									removeLabel(label);
								}
								workerMap.remove(selectedWorker.getUser()
													 .getCode());
								ToastManager.getInstance()
									.showToast(WorkerControlKakaoActivity.this, "퇴근한 라이더입니다.");
							} else {
								showCallList();
							}
						} else {
							// A failed detail lookup still goes on to show the call panel.
							showCallList();
						}
						break;
				}
			} else {
				Intent intent = new Intent(currentActivity, AlertActivity.class);
				intent.putExtra("requestCode", 1);
				intent.putExtra("message", error);
				startActivityForResult(intent, 0);
			}
		}

		@Override
		public final void onCancelled() {
			super.onCancelled();
			Intent intent = new Intent(currentActivity, AlertActivity.class);
			intent.putExtra("requestCode", 1);
			intent.putExtra("message", currentActivity.getText(R.string.NetworkError));
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * Needs a selected worker with a name. It then fills the name label, rebuilds callAdapter on
	 * menuList, sizes the list to at most three rows, shows callLayout and draws the call markers.
	 */
	public final void showCallList() {
		if (selectedWorker == null || selectedWorker.getUser()
			.getName() == null) {
			ToastManager.getInstance()
				.showToast(currentActivity, "기사정보를 불러올 수 없습니다.\n다시 시도해 주세요.");
			return;
		}
		workerInfoView.setText(selectedWorker.getWorkerInfo());
		workerInfoView.setVisibility(View.VISIBLE);
		callAdapter = new CallListAdapter(this, UserData.getInstance().menuList);
		callListView.setAdapter(callAdapter);
		// The list height is set by hand from its first rows, so the panel grows up to three rows
		// and scrolls beyond that.
		int height = getTotalHeightofListView(callListView);
		android.view.ViewGroup.LayoutParams params = callListView.getLayoutParams();
		params.height = height;
		callListView.setLayoutParams(params);
		callListView.requestLayout();
		if (UserData.getInstance().menuList.size() > 0) {
			callListView.setVisibility(View.VISIBLE);
		} else {
			callListView.setVisibility(View.INVISIBLE);
		}
		animateVisibility(callLayout, true);
		showCallListFlags();
	}

	/**
	 * Keeps the list reference it is given rather than a copy; getCount, getItem and getView read
	 * calls directly instead of ArrayAdapter's own storage.
	 */
	public class CallListAdapter extends ArrayAdapter<MapCall> {
		public CallViewHolder holder;
		public final LayoutInflater inflater;
		public final ArrayList<MapCall> calls;

		public CallListAdapter(Context context, ArrayList<MapCall> list) {
			super(context, android.R.layout.simple_list_item_1);
			Log.d(tag, "CallListAdapter");
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.calls = list;
		}

		@Override
		public final int getCount() {
			return this.calls.size();
		}

		@Override
		public final MapCall getItem(int position) {
			return this.calls.get(position);
		}

		@Override
		public final View getView(int position, View view, ViewGroup parent) {
			// Rows are recycled: a new row is inflated only when none is passed in, and the holder
			// caches its text view.
			if (view == null) {
				view = this.inflater.inflate(R.layout.list_item_map_maru, parent, false);
				holder = new CallViewHolder();
				holder.textView = (TextView) view.findViewById(R.id.list_item_map_maru_textview1);
				view.setTag(holder);
			} else {
				holder = (CallViewHolder) view.getTag();
			}
			MapCall call = this.calls.get(position);
			// Each row shows the MapCall's toString text.
			holder.textView.setText(call.toString());
			return view;
		}
	}

	public static class CallViewHolder {
		public TextView textView;
	}

	/**
	 * workers is public and not final because createMarkers assigns each new sorted list to it.
	 */
	public class WorkerListAdapter extends ArrayAdapter<FulfillmentDto.ResponseData> {
		public WorkerViewHolder holder;
		public final LayoutInflater inflater;
		public ArrayList<FulfillmentDto.ResponseData> workers;

		public WorkerListAdapter(Context context, ArrayList<FulfillmentDto.ResponseData> list) {
			super(context, android.R.layout.simple_list_item_1);
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.workers = list;
		}

		@Override
		public final int getCount() {
			return workers.size();
		}

		@Override
		public final FulfillmentDto.ResponseData getItem(int position) {
			return workers.get(position);
		}

		@Override
		public final View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = this.inflater.inflate(R.layout.list_item_worker, parent, false);
				holder = new WorkerViewHolder();
				// The worker row layout reuses the list_item_map_maru_textview1 id for its name
				// view.
				holder.nameView = (TextView) view.findViewById(R.id.list_item_map_maru_textview1);
				view.setTag(holder);
			} else {
				holder = (WorkerViewHolder) view.getTag();
			}
			FulfillmentDto.ResponseData worker = workers.get(position);
			holder.nameView.setText(worker.getWorkerInfo());
			return view;
		}
	}

	public static class WorkerViewHolder {
		public TextView nameView;
	}

	/**
	 * Empties the search box and switches back from the result list to the full worker list.
	 */
	public final void clearSearch() {
		searchInput.setText("");
		if (searchAdapter != null && searchAdapter.isEmpty()) {
			searchAdapter.clear();
		}
		searchListView.setVisibility(View.INVISIBLE);
		workerListView.setVisibility(View.VISIBLE);
		workerListView.invalidateViews();
	}

	/**
	 * Matches a case-sensitive substring of each worker's name over the last sorted snapshot, so
	 * results keep that order; "Kim" matches both "Kim A" and "B Kim".
	 */
	public ArrayList<FulfillmentDto.ResponseData> refreshWorkerList(String keyword) {
		Log.d(tag, "refreshWorkerList :: " + keyword);
		ArrayList<FulfillmentDto.ResponseData> sWorkers = new ArrayList<FulfillmentDto.ResponseData>();
		for (int i = 0; i < workerAdapter.workers
			.size(); i++) {
			FulfillmentDto.ResponseData worker = workerAdapter.workers
				.get(i);
			if (worker.getUser()
				.getName()
				.contains(keyword) == true) {
				sWorkers.add(worker);
			} else {
				continue;
			}
		}
		return sWorkers;
	}

	/**
	 * Measures at most maxListLine rows. For example, five calls with 60 px rows, 2 px dividers
	 * and no padding give 3 × 60 + 2 × 2 = 184.
	 */
	private int getTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) return 0;
		int maxListLine = 3;
		// listView 높이 값이 받아와질 임시 변수입니다.
		int totalHeight = 0;
		// layout의 Width 값 구하는 부분입니다.
		int desiredWidth = MeasureSpec.makeMeasureSpec(convertPixelsToDp(500, listView.getResources()), MeasureSpec.AT_MOST);
		int count = mAdapter.getCount() > maxListLine ? maxListLine : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(desiredWidth, MeasureSpec.UNSPECIFIED);
			totalHeight += mView.getMeasuredHeight();
		}
		// totalHeight 에 for문으로 view 높이를 구해서 더하고
		// divider 높이와 padding 값을 더해줍니다
		totalHeight += listView.getDividerHeight() * (count - 1) + listView.getPaddingTop() + listView.getPaddingBottom();
		return totalHeight;
	}

	/**
	 * Multiplies by the display density and truncates: 500 at density 2.75 gives 1375, which
	 * getTotalHeightofListView uses as the AT_MOST row width.
	 */
	public int convertPixelsToDp(float px, Resources resources) {
		return (int) (px * resources.getDisplayMetrics().density);
	}

	/**
	 * For each call in menuList, adds a start label and, when both destination coordinates are
	 * positive, a destination label plus a straight route line. Each title carries the distance in
	 * km from the selected worker.
	 */
	private void showCallListFlags() {
		Log.d(tag, "showCallListFlags()");
		FulfillmentDto.ResponseData worker = selectedWorker;
		// A fresh labelIds list is made here, so the ids added below are the ones clearCallMarkers
		// later removes.
		labelIds = new ArrayList<>();
		for (int seq = 0; seq < UserData.getInstance().menuList.size(); seq++) {
			MapCall order = (MapCall) UserData.getInstance().menuList.get(seq);
			Log.i("callOrdStatus", order.tag);
			// x is the longitude and y the latitude: addMarker and the distance call take them as
			// (y, x).
			double x = order.startLongitude, y = order.startLatitude;
			double toX = order.longitude, toY = order.latitude;
			String title = order.callTitle + " " + order.fromAddress + " " + GpsUtil.getDistanceKm(
				worker.getLocation()
					.getLatitude(), worker.getLocation()
								   .getLongitude(), y, x) + "km";

			int markerId = R.mipmap.ic_work_qd_start_1;

			// seq + 1 is added as an int before the string is joined, so the first call of worker
			// "W7" gets "1W7start" and its destination gets "1W7dest".
			addMarker(seq + 1 + worker.getUser()
									   .getCode() + "start", title, y, x, markerId, true);
			// A destination at 0 or below on either axis counts as absent, and only the start
			// label is drawn.
			if (toX > 0 && toY > 0) {
				String toTitle = order.toAddress + " " + GpsUtil.getDistanceKm(
					worker.getLocation()
						.getLatitude(), worker.getLocation()
									   .getLongitude(), toY, toX) + "km";
				markerId = R.mipmap.ic_work_qd_end_1;

				addMarker(seq + 1 + worker.getUser()
									   .getCode() + "dest", toTitle, toY, toX, markerId, true);

				int teamColor;
				// Pickup calls get an opaque red line; all other calls get a blue line with alpha
				// 100 of 255.
				if (order.tag.equals("픽업")) {
					teamColor = Color.rgb(204, 102, 102);
				} else {
					teamColor = Color.argb(100, 31, 62, 204);
				}

				LatLng[] points = new LatLng[] {LatLng.from(y, x), LatLng.from(toY, toX)};
				if (kakaoMap != null) {
					RouteLineLayer layer = kakaoMap.getRouteLineManager()
						.getLayer();
					RouteLineStylesSet stylesSet = RouteLineStylesSet.from("blueStyles",
																		   RouteLineStyles.from(RouteLineStyle.from(4.0f, teamColor)));
					layer.addRouteLine(
						RouteLineOptions.from(RouteLineSegment.from(points)
												  .setStyles(stylesSet.getStyles(0)))
							.setStylesSet(stylesSet));
				}
			}
		}
	}

	private void initDrawerLayout() {
		Log.d(tag, "initDrawerLayout()");
		drawerView = findViewById(R.id.drawer);
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerListener(drawerListener);
		// The touch listener returns false, so touches fall through to the layout's own handling.
		drawerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	public final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
		@Override
		public final void onDrawerOpened(View drawerView) {
		}

		@Override
		public final void onDrawerClosed(View drawerView) {
			// Closing the drawer also hides the keyboard and resets the search, so reopening it
			// shows the full list.
			InputMethodManager manager = (InputMethodManager) currentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			clearSearch();
		}

		@Override
		public final void onDrawerStateChanged(int newState) {
		}
	};

	/**
	 * Null until onMapReady; the map-touching helpers check it before use.
	 */
	public KakaoMap kakaoMap = null;
	public MapView mapView;
	/**
	 * The worker whose calls are shown, or null when none is selected.
	 */
	public FulfillmentDto.ResponseData selectedWorker;
	/**
	 * Sorted snapshot of workerMap's values, rebuilt by each createMarkers pass that is not
	 * locked.
	 */
	public ArrayList<FulfillmentDto.ResponseData> workers = new ArrayList<>();
	/**
	 * Ids of call start and destination labels only, so that they can be removed without touching
	 * worker labels.
	 */
	public ArrayList<String> labelIds = new ArrayList<>();
	public WorkerListAdapter workerAdapter, searchAdapter;
	public CallListAdapter callAdapter;
	/**
	 * Last recorded push socket state; it is null before the first event and drives the fetch and
	 * alert rules in onClientPushSocketStatusEvent.
	 */
	public ClientPushStatus pushStatus;
	public int pushDelay = 5000;
	public boolean destroyed = false;
	/**
	 * Workers keyed by user code: putWorker writes this store and createMarkers reads it.
	 */
	public final HashMap<String, FulfillmentDto.ResponseData> workerMap = new HashMap<String, FulfillmentDto.ResponseData>();
	/**
	 * Hub codes for hubMode and for the single-hub fetch; outside distributorMode, putWorker also
	 * checks hub membership against it.
	 */
	public ArrayList<String> hubIds = new ArrayList<>();
	public boolean distributorMode = false;
	public boolean hubMode = false;

	/**
	 * Sets the lock first, so createMarkers skips its passes until clearAll or Parser's off-duty
	 * branch releases it. It then clears old call markers and runs Parser mode 1 for the worker's
	 * code.
	 */
	public final void selectWorker(FulfillmentDto.ResponseData worker) {
		selectionLocked = true;
		clearCallMarkers();
		selectedWorker = worker;
		List<String> list = new ArrayList<String>();
		list.add(selectedWorker.getUser()
			.getCode());
		new Parser(1).execute(list);
	}

	public boolean selectionLocked = false;

	/**
	 * Both fields are separate instances built with this activity; onMapReady sets one as the
	 * label click listener and the other as the map click listener.
	 */
	public final WorkerControlKakaoMapListener labelClickListener = new WorkerControlKakaoMapListener(this);

	public final WorkerControlKakaoMapListener mapClickListener = new WorkerControlKakaoMapListener(this);

	/**
	 * An empty id returns null without touching the map; otherwise kakaoMap is used directly, so
	 * this must run after onMapReady.
	 */
	public final Label findLabel(String labelId) {
		if (Util.isEmpty(labelId)) {
			return null;
		}
		return kakaoMap.getLabelManager()
			.getLayer()
			.getLabel(labelId);
	}

	public final void removeLabel(Label label) {
		if (mapView == null || kakaoMap == null) {
			return;
		}

		kakaoMap.getLabelManager()
			.getLayer()
			.remove(label);
	}

	private void removeWorkerLabel(String code) {
		if (kakaoMap == null) {
			return;
		}
		Label label = findLabel(code);
		if (label != null) {
			removeLabel(label);
		}
	}

	/**
	 * Replaces a worker's label with the selected or normal icon variant. The choice follows
	 * createMarkers: driving art for ALLOCATED and DRIVING, waiting art for all other codes.
	 */
	public final void updateMarker(FulfillmentDto.ResponseData worker, boolean selected) {
		if (worker == null)
			return;
		Label label = findLabel(worker.getUser()
									.getCode());
		if (label != null) {
			removeLabel(label);
		}
		int resId;
		if (selected) {
			switch (worker.getUser()
				.getAttendCode()) {
				case ALLOCATED:
				case DRIVING: {
					resId = R.mipmap.ic_route_driving_selected;
					break;
				}
				default: {
					resId = R.mipmap.ic_route_waiting_selected;
					break;
				}
			}
		} else {
			switch (worker.getUser()
				.getAttendCode()) {
				case ALLOCATED:
				case DRIVING: {
					resId = R.mipmap.ic_route_driving;
					break;
				}
				default: {
					resId = R.mipmap.ic_route_waiting;
					break;
				}
			}
		}
		addMarker(worker.getUser()
					  .getCode(), null, worker.getLocation()
					  .getLatitude(), worker.getLocation()
					  .getLongitude(), resId, false);
	}

	/**
	 * Request code 0 means onActivityResult finishes this screen once the alert closes.
	 */
	public final void showAlert(String message) {
		Intent intent = new Intent(WorkerControlKakaoActivity.this, AlertActivity.class);
		intent.putExtra("requestCode", 1);
		intent.putExtra("message", message);
		startActivityForResult(intent, 0);
	}

	/*
	 * ClientPushSocket BEGIN
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClientPushSocketStatusEvent(ClientPushSoketStatusEvent event) {
		ClientPushStatus status = event.status;
		indicator.hide();
		Log.e("ClientPushSocket", "onClientPushSocketStatusEvent received = " + status.getDescription());
		switch (status) {
			case SUCCESS: {
				// The first SUCCESS, with no earlier status, posts an immediate fetch.
				if (pushStatus == null) {
					Log.e("ClientPushSocket", "onClientPushSocketStatusEvent REQUEST_FULFILLMENT_LIST = 0");
					refreshHandler.removeMessages(0);
					refreshHandler.sendEmptyMessageDelayed(0, 0);
				} else if (pushStatus == ClientPushStatus.DISCONNECT) {
					// A SUCCESS right after DISCONNECT posts a fetch delayed by pushDelay and then
					// raises it by 1000, so repeated reconnects wait 6000, 7000, 8000 ms and so
					// on. A SUCCESS in any other state posts nothing but is still recorded.
					int ds = pushDelay;
					Log.e("ClientPushSocket", "onClientPushSocketStatusEvent REQUEST_FULFILLMENT_LIST = " + ds);
					refreshHandler.removeMessages(0);
					refreshHandler.sendEmptyMessageDelayed(0, ds);
					pushDelay += 1000;
				}
				pushStatus = status;
				break;
			}
			// Once EXIT is reached, DISCONNECT and ERROR are ignored. A DISCONNECT right after
			// SUCCESS is only recorded; in any other state it moves to EXIT with an alert whose
			// return closes the screen.
			case DISCONNECT:
				if (pushStatus == ClientPushStatus.EXIT) {
					return;
				}
				if (pushStatus == ClientPushStatus.SUCCESS) {
					pushStatus = status;
				} else {
					pushStatus = ClientPushStatus.EXIT;
					this.showAlert("요청이 실패하였습니다.[푸시연결]");
				}
				break;
			case ERROR:
				if (pushStatus == ClientPushStatus.EXIT) {
					return;
				}
				// An ERROR before any status, or right after another ERROR, moves to EXIT with an
				// alert; an ERROR after SUCCESS or DISCONNECT leaves pushStatus unchanged.
				if (pushStatus == null || pushStatus == ClientPushStatus.ERROR) {
					pushStatus = ClientPushStatus.EXIT;
					this.showAlert("요청이 실패하였습니다.[푸시연결]");
				}
				break;
			default:
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FulfillmentMessageEvent event) {
		// A pushed worker is only merged into workerMap; the map shows the change on the next
		// message 1 pass of createMarkers.
		FulfillmentDto.ResponseData worker = event.response;
		putWorker(worker);
		Log.e("ClientPushSocket", "onMessageEvent received = " + worker.getUser()
			.getCode());
	}

	/*
	 * ClientPushSocket END
	 */

	public final void putWorker(FulfillmentDto.ResponseData worker) {
		// Stale updates are dropped: a stored entry with a later date wins, and at equal dates the
		// stored entry wins if it has more orders. Stored date 100 with 3 orders beats an incoming
		// 100 with 2 orders, but an incoming 101 with 0 orders is processed.
		if (workerMap.containsKey(worker.getUser()
									  .getCode())) {
			Long t1 = workerMap.get(worker.getUser()
										.getCode())
				.getDate();
			Long t2 = worker.getDate();
			if (t1 > t2) {
				return;
			} else if (t1.equals(t2) && workerMap.get(worker.getUser()
													 .getCode())
						   .getOrderInfo()
						   .size() > worker.getOrderInfo()
						   .size()) {
				return;
			}
		}

		// Finished or cancelled orders are removed from the incoming worker's own list before any
		// check that counts orders.
		Iterator<OrderInfo> iterator = worker.getOrderInfo()
			.iterator();
		while (iterator.hasNext()) {
			OrderInfo od = iterator.next();
			switch (od.getDeliveryStatus()) {
				case "drop-out":
				case "drop-finished":
				case "pickup-canceled":
					iterator.remove();
					break;
				default:
					break;
			}
		}

		// An OFF worker with no open orders is removed from both the map and workerMap.
		if (worker.getUser()
			.getAttendCode() == WorkerAttend.OFF && worker.getOrderInfo()
					.size() == 0) {
			removeWorkerLabel(worker.getUser().getCode());
			workerMap.remove(worker.getUser()
								 .getCode());
			return;
		}

		// In distributorMode, a worker from another distributor is kept only if it is ALLOCATED or
		// DRIVING with at least one order for this distributor; a WAITING worker from elsewhere is
		// dropped. Other attend codes pass this block unchecked.
		if (distributorMode) {
			if (worker.getUser()
					.getAttendCode() == WorkerAttend.WAITING) {
				if (!worker.getGroup()
					.getDistributorId()
					.equals(UserData.getInstance().distributorId)) {
					removeWorkerLabel(worker.getUser().getCode());
					workerMap.remove(worker.getUser()
										 .getCode());
					return;
				}
			} else if (worker.getUser()
						   .getAttendCode() == WorkerAttend.ALLOCATED || worker.getUser()
					   .getAttendCode() == WorkerAttend.DRIVING) {
				if (!worker.getGroup()
					.getDistributorId()
					.equals(UserData.getInstance().distributorId)) {
					if (worker.getOrderInfo()
							.isEmpty()) {
						removeWorkerLabel(worker.getUser().getCode());
						workerMap.remove(worker.getUser()
											 .getCode());
						return;
					}
					Iterator<OrderInfo> iterator1 = worker.getOrderInfo()
						.iterator();
					OrderInfo info = null;
					while (iterator1.hasNext()) {
						info = iterator1.next();
						if (info.getDistributorId()
								.equals(UserData.getInstance().distributorId)) {
							break;
						} else {
							info = null;
						}
					}
					if (info == null) {
						removeWorkerLabel(worker.getUser().getCode());
						workerMap.remove(worker.getUser()
											 .getCode());
						return;
					}
				}
			}
		} else {
			// Outside distributorMode the same rule uses hub membership. With hubIds [H1, H2], a
			// DRIVING worker of hub H9 is kept if one of its orders is from H2, and dropped if all
			// its orders are from H9.
			if (worker.getUser()
					.getAttendCode() == WorkerAttend.WAITING) {
				if (!hubIds.contains(worker.getGroup()
										 .getHubId())) {
					removeWorkerLabel(worker.getUser().getCode());
					workerMap.remove(worker.getUser()
										 .getCode());
					return;
				}
			} else if (worker.getUser()
						   .getAttendCode() == WorkerAttend.ALLOCATED || worker.getUser()
					   .getAttendCode() == WorkerAttend.DRIVING) {
				if (!hubIds.contains(worker.getGroup()
										 .getHubId())) {
					if (worker.getOrderInfo()
							.isEmpty()) {
						removeWorkerLabel(worker.getUser().getCode());
						workerMap.remove(worker.getUser()
											 .getCode());
						return;
					}
					Iterator<OrderInfo> iterator1 = worker.getOrderInfo()
						.iterator();
					OrderInfo info = null;
					while (iterator1.hasNext()) {
						info = iterator1.next();
						if (hubIds.contains(info.getHubId())) {
							break;
						} else {
							info = null;
						}
					}
					if (info == null) {
						removeWorkerLabel(worker.getUser().getCode());
						workerMap.remove(worker.getUser()
											 .getCode());
						return;
					}
				}
			}
		}

		// An ALLOCATED or DRIVING worker left with no open orders is stored as WAITING, so it gets
		// the waiting icon.
		if (worker.getOrderInfo()
				.isEmpty() && (worker.getUser()
				.getAttendCode() == WorkerAttend.ALLOCATED || worker.getUser()
			.getAttendCode() == WorkerAttend.DRIVING)) {
			worker.getUser()
				.setAttendCode(WorkerAttend.WAITING);
		}

		// The flag makes createMarkers redraw this worker on its next pass, and put replaces any
		// older entry with the same code.
		worker.setUpsertMarker(true);
		workerMap.put(worker.getUser()
						  .getCode(), worker);
	}
}
