/*
 * Shows the drivers available for one order and lets the user request, allocate or reallocate the
 * order to a chosen driver. initViews reads the order from the launching Intent and starts a
 * Parser in mode 2, which loads the driver list in the background and builds the driver rows. It
 * then starts mode 3 for the first driver, which fills a second list with that driver's calls.
 * Tapping a row changes selectedIndex and reloads that list. The action buttons send an OrderEvent
 * through Retrofit, and OrderEventCallback either closes the screen with RESULT_OK or shows a
 * toast built by showResult.
 */
package com.Fentelio.FentelioBr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.comunity.retrofit.ClientApiErrorUtil;
import com.Fentelio.comunity.retrofit.OrderEvent;
import com.Fentelio.comunity.retrofit.Retrofit2ZooClientApi;
import com.Fentelio.comunity.retrofit.dto.OrderEventDto;
import com.Fentelio.comunity.retrofit.dto.ResponseError;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.MapCall;
import com.Fentelio.data.templates.Worker;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order fields are read once from Intent extras in initViews and are not changed afterwards; the
 * OrderEvent request and the result messages read them.
 */
public class WorkerBaechaNew extends BaseActivity {
    public CallListMultiAdapter callListAdapter;
    public String ordNo, confX, confY, startAddr, destAddr, ordStatus, orderAgencyId;
    public String partnerCode;
    /**
     * slaAchievedMinutes and allocateLimitCount default to 0 when the extra is missing, and they
     * only shape the success and failure message text.
     */
    public int slaAchievedMinutes;
    public int allocateLimitCount;
    /**
     * workers and dividerFlags are parallel lists of Worker and Boolean; WorkerMultiAdapter reads
     * dividerFlags at the same position as workers, so the two must always be rebuilt together.
     */
    public ArrayList workers = new ArrayList(), dividerFlags;
    public WorkerMultiAdapter workerAdapter;
    public final int listType = 1;
    /**
     * Starts at 0 so the first driver is shown as selected, which matches the first call list that
     * mode 2 loads for index 0.
     */
    public int selectedIndex = 0;// 선택 기사 index
    /**
     * Holds the row view last painted as selected so that the next click can repaint it grey
     * without redrawing the whole list.
     */
    public View selectedView;// 선택 기사 view
    public Button allocateButton;
    public Button requestButton;
    public Button reallocateButton;

    @Override
    public void initViews() {
        initActivity(this, R.layout.activity_worker_baecha);
        showBackButton();

        // Each extra returns null when absent; confX and confY go to the driver-list query as
        // coordinates, and ordNo becomes the path value of the order event request.
        ordNo = getIntent().getStringExtra("ORD_NO");
        confX = getIntent().getStringExtra("CONF_X");
        confY = getIntent().getStringExtra("CONF_Y");
        startAddr = getIntent().getStringExtra("start_addr");
        destAddr = getIntent().getStringExtra("dest_addr");
        ordStatus = getIntent().getStringExtra("ord_status");
        partnerCode = getIntent().getStringExtra("partnerCode");
        slaAchievedMinutes = getIntent().getIntExtra("slaAchievedMinutes", 0);
        allocateLimitCount = getIntent().getIntExtra("allocateLimitCount", 0);
        orderAgencyId = getIntent().getStringExtra("orderAgencyId");

        ((TextView) findViewById(R.id.oc_addr1)).setText("츌발 : " + startAddr);
        ((TextView) findViewById(R.id.oc_addr2)).setText("도착 : " + destAddr);

        allocateButton = findViewById(R.id.ap_bt_cha);
        requestButton = findViewById(R.id.r_bt_list);
        reallocateButton = findViewById(R.id.edit_btn);

        allocateButton.setOnClickListener(actionClickListener);
        requestButton.setOnClickListener(actionClickListener);
        reallocateButton.setOnClickListener(actionClickListener);

        // When ordStatus is "1", "4" or "6", the allocate and request buttons stay and reallocate
        // is hidden; for any other value, including null, only reallocate stays.
        if (!"1".equals(ordStatus) && !"4".equals(ordStatus) && !"6".equals(ordStatus)) {
            allocateButton.setVisibility(View.GONE);
            requestButton.setVisibility(View.GONE);
        } else {
            reallocateButton.setVisibility(View.GONE);
        }
        // Seven positional parameters, read by index 0 to 6 in Parser mode 2: order number, list
        // type "1", an empty value, the two coordinates, "0", and the branch filter added below.
        ArrayList params = new ArrayList();
        params.add(ordNo);
        params.add("" + listType);
        params.add("");
        params.add(confX);
        params.add(confY);
        params.add("0");

        // Level 40 and up, or branchAuth, sends ownerName (when multiBranch is set) or searchBrCode, each
        // followed by ",,"; everyone else sends an empty string.
        if (UserData.getInstance().userLevel >= 40 || UserData.getInstance().branchAuth) {
            if (UserData.getInstance().multiBranch) {
                params.add(UserData.getInstance().ownerName + ",," );
            } else {
                params.add(UserData.getInstance().searchBrCode + ",," );
            }
        } else {
            params.add("");
        }

        // Mode 2 runs off the UI thread, and its onPostExecute builds the driver list and starts
        // the first call-list load.
        Parser manParser = new Parser(2);
        manParser.execute(params);
    }

    @Override
    public void loadData() {

    }

    /**
     * Shared by all three action buttons. Each button runs the same two checks, an empty
     * workerCode or a blocked worker, each of which shows an alert, and then sends a different
     * OrderEvent for the selected driver.
     */
    public final View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Returns silently when no driver list has loaded yet or the list is empty, because
            // workers.get would otherwise throw.
            if (selectedIndex < 0 || selectedIndex >= workers.size()) {
                return;
            }
            switch (v.getId()) {
                // The request button sends WORKER_REQUEST.
                case R.id.r_bt_list: {
                    Worker worker = (Worker) workers.get(selectedIndex);
                    if (Util.isEmpty(worker.workerCode)) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "선택한 기사의 정보가 없습니다.");
                        startActivity(intent);
                    } else if ("Y".equals(worker.blockedYn)) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "상점에서 차단한 기사입니다.");
                        startActivity(intent);
                    } else {
                        requestOrderEvent(WorkerBaechaNew.this, OrderEvent.WORKER_REQUEST, worker.workerCode);
                    }
                    break;
                }
                // The allocate button sends ALLOCATE, which is only visible when ordStatus is "1",
                // "4" or "6".
                case R.id.ap_bt_cha: {
                    Worker worker = (Worker) workers.get(selectedIndex);
                    if (Util.isEmpty(worker.workerCode)) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "선택한 기사의 정보가 없습니다.");
                        startActivity(intent);
                    } else if ("Y".equals(worker.blockedYn)) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "상점에서 차단한 기사입니다.");
                        startActivity(intent);
                    } else {
                        requestOrderEvent(WorkerBaechaNew.this, OrderEvent.ALLOCATE, worker.workerCode);
                    }
                    break;
                }
                // The reallocate button sends REALLOCATE, which is only visible for the other
                // order statuses.
                case R.id.edit_btn: {
                    Worker worker = (Worker) workers.get(selectedIndex);
                    if (Util.isEmpty(worker.workerCode)) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "선택한 기사의 정보가 없습니다.");
                        startActivity(intent);
                    } else if ("Y".equals(worker.blockedYn)) {
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "상점에서 차단한 기사입니다.");
                        startActivity(intent);
                    } else {
                        requestOrderEvent(WorkerBaechaNew.this, OrderEvent.REALLOCATE, worker.workerCode);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Has no constructor, so inflater and calls must be assigned before the adapter is attached to
     * a ListView; Parser mode 3 does this right after creating it.
     */
    public class CallListMultiAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList calls;

        @Override
        public int getCount() {
            return calls.size();
        }

        @Override
        public Object getItem(int position) {
            return calls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when one is given and inflates a row only when the view is null; each
         * call rebinds every field so that recycled rows show no stale data.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.lists_limit_listrow, parent, false);
            }

            MapCall call = (MapCall) calls.get(position);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ver_bgd);
            ImageView star = (ImageView) view.findViewById(R.id.star_icon);
            TextView title = (TextView) view.findViewById(R.id.answer_title);
            TextView time = (TextView) view.findViewById(R.id.answer_time);
            TextView start = (TextView) view.findViewById(R.id.oc_addr1);
            TextView dest = (TextView) view.findViewById(R.id.tv_time);

            // Calls tagged "픽업" get the star icon and a pink background; every other tag,
            // including null, gets a white background with no star.
            if ("픽업".equals(call.tag)) {
                star.setVisibility(View.VISIBLE);
                layout.setBackgroundColor(Color.parseColor("#FFEAEA"));
            } else {
                star.setVisibility(View.GONE);
                layout.setBackgroundColor(Color.WHITE);
            }

            title.setText(call.callTitle);
            // The minute label is appended to pickupName as it stands.
            time.setText(call.pickupName + "분");
            start.setText(call.fromAddress);
            // orDefault leaves out a missing via address, so a call with no via shows only
            // toAddress.
            dest.setText(call.toAddress + Util.orDefault(call.viaAddress, ""));

            return view;
        }
    }

    /**
     * Keeps a reference to the list it is given; Parser mode 2 creates a new adapter each time it
     * assigns a new workers list.
     */
    public class WorkerMultiAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList workers;

        public WorkerMultiAdapter(Context context, ArrayList workers) {
            this.inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            this.workers = workers;
        }

        @Override
        public int getCount() {
            return workers.size();
        }

        @Override
        public Object getItem(int position) {
            return workers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.lists_taxi_box, parent, false);
            }
            Worker worker = (Worker) this.workers.get(position);
            // Paints the row at selectedIndex as selected and stores it in selectedView, so the
            // click listener can later reset the right view.
            if (selectedIndex == position) { // 선택된 기사 배경색 표시
                selectedView = view;
                view.setBackgroundResource(R.drawable.listrow_selected);
            } else {
                view.setBackgroundResource(R.drawable.colorf3f3f3);
            }
            LinearLayout layoutTeam = (LinearLayout) view.findViewById(R.id.ls_bucket);

            TextView teamName = (TextView) view.findViewById(R.id.ls_teamname);
            TextView name = (TextView) view.findViewById(R.id.ls_wrk_name);
            TextView workCount = (TextView) view.findViewById(R.id.ls_count_doring);
            TextView completeCount = (TextView) view.findViewById(R.id.ls_count_fin);
            TextView distance = (TextView) view.findViewById(R.id.dist);
            // A true flag marks the first row of a team, which shows the team header; rows that
            // follow in the same team hide it. Example: team ids A, A, B give flags true, false,
            // true.
            if ((Boolean) dividerFlags.get(position)) {
                layoutTeam.setVisibility(View.VISIBLE);
                teamName.setText(worker.teamName);
            } else {
                layoutTeam.setVisibility(View.GONE);
                teamName.setText("");
            }

            name.setText(worker.name);
            workCount.setText("운행 " + worker.progressCount);
            completeCount.setText("완료 " + worker.completeCount);

            // The view with id dist is shown only for drivers whose blockedYn is "Y".
            if ("Y".equals(worker.blockedYn)) {
                distance.setVisibility(View.VISIBLE);
            } else {
                distance.setVisibility(View.GONE);
            }

            return view;
        }
    }

    /**
     * Orders drivers by teamId as strings, so "10" sorts before "9". Collections.sort is stable,
     * so drivers with the same teamId keep their response order.
     */
    public class DisAscCompare implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Worker m1 = (Worker) o1;
            Worker m2 = (Worker) o2;

            return m1.teamId.compareTo(m2.teamId);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Runs one of three Maneger calls chosen by mCalc: 1 for general allocation, 2 for the driver
     * list and 3 for the call list of one driver. The result is applied on the UI thread in
     * onPostExecute.
     */
    public class Parser extends AsyncTask<List, Void, Void> {
        public final int mCalc;

        /**
         * Raw response lines in mode 2: ret[0] holds the row count and ret[1..count] hold one row
         * each.
         */
        public String[] ret;
        /**
         * A one-element array handed to the Maneger calls; onPostExecute treats resultCode[0] == 1
         * as success.
         */
        public final int[] resultCode = new int[1];
        public String errorMsg;
        /**
         * The worker code this mode 3 task was started for, kept so the result can be matched
         * against the driver selected when it finishes.
         */
        public String requestedCode;

        public Parser(int calc) {
            mCalc = calc;
        }

        @Override
        public Void doInBackground(List... arrays) {
            try {
                List param = arrays[0];
                switch (mCalc) {
                    case 1: // 일반배차
                        ret = Maneger.getInstance().WorkerBaecha(resultCode, (String) param.get(0), (String) param.get(1), (String) param.get(2), (String) param.get(3));
                        break;
                    case 2: // 기사 리스트
                        ret = Maneger.getInstance().WorkerBaechaListNew(resultCode, (String) param.get(0), (String) param.get(1), (String) param.get(2), (String) param.get(3), (String) param.get(4), (String) param.get(5), (String) param.get(6));
                        break;
                    case 3: // map정보 가져오기
                        requestedCode = (String) param.get(0);
                        Maneger.getInstance().MapCallList(resultCode, requestedCode);
                        break;
                }
            } catch (Exception e) {
                // Any exception cancels the task, so AsyncTask calls onCancelled rather than
                // onPostExecute and the user sees the generic err_msg01 alert.
                errorMsg = e.toString();
                cancel(true);
            }
            return null;
        }

        /**
         * Hides the progress indicator when it is showing, then opens AlertActivity with the
         * generic error string.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.err_msg01));
            startActivity(intent);
        }

        @Override
        public void onPreExecute() {
            // Shows the indicator before the background call; onPostExecute or onCancelled hides
            // it.
            if (!isCancelled()) {
                indicator.show();
            }
        }

        @Override
        public void onPostExecute(Void v) {
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            if (!isCancelled()) {
                switch (mCalc) {
                    case 1: // 일반배차
                        // Mode 1 shows the server message as a toast either way, and closes with
                        // RESULT_OK only when resultCode is 1.
                        if (resultCode[0] == 1) {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                        break;
                    case 2: // 기사 리스트
                        if (resultCode[0] == 1) {
                            // parseIntSafe turns the count line into an int, and Data.rowCount
                            // takes the same value. With a count of 0 the loop does not run and
                            // the list stays empty.
                            int iCount = Util.parseIntSafe(ret[0]);
                            Data.rowCount = iCount;
                            // Clears the old list, which the previous adapter still references,
                            // before the new list replaces it.
                            workers.clear();
                            int index = 1;

                            // worker1 collects drivers whose teamId equals the row's group id, in
                            // response order; worker2 collects the rest, which are then sorted by
                            // team and appended after them.
                            ArrayList worker1 = new ArrayList();
                            ArrayList worker2 = new ArrayList();
                            try {
                                for (int i = 0; i < iCount; ++i) {
                                    // Each row is split into fields by position: 2 team id, 3 team
                                    // name, 4 drive count, 5 worker code, 6 name, 7 location, 12
                                    // completed count, 13 and 14 in-progress and allocated counts,
                                    // 21 blocked flag, 22 group id.
                                    String[] arrJson = Util.splitBoxLines(ret[index++]);
                                    Worker worker = new Worker();
                                    worker.teamId = arrJson[2]; // 기사조 조번호
                                    worker.teamName = arrJson[3]; // 기사조 조이름
                                    worker.driveCount = arrJson[4]; // 기사 운행건수
                                    worker.workerCode = arrJson[5]; // 기사 idx
                                    worker.name = arrJson[6]; // 기사 이름
                                    worker.location = arrJson[7]; // 기사 현재좌표
                                    String status = arrJson[10];
                                    worker.completeCount = arrJson[12]; // 오늘완료건수
                                    String nProgress = Util.orDefault(arrJson[13], "0");
                                    String nAllocated = Util.orDefault(arrJson[14], "0");
                                    // The displayed running count is the sum of fields 13 and 14,
                                    // with missing values taken as 0. Example: "2" and "1" give
                                    // progressCount "3".
                                    worker.progressCount = "" + (Util.parseIntSafe(nProgress) + Util.parseIntSafe(nAllocated)); // 고객운행건수
                                    worker.blockedYn = arrJson[21];
                                    String groupId = arrJson[22];
                                    // A null teamId throws here. The catch below then stops
                                    // parsing, and the drivers already collected are still shown.
                                    if (worker.teamId.equals(groupId)) {
                                        worker1.add(worker);
                                    } else {
                                        worker2.add(worker);
                                    }
                                }
                            } catch (Exception ignore) {

                            }

                            // After sorting, the drivers of other teams follow the group's own
                            // drivers. Example: own team X, others with ids "B" and "A", gives X,
                            // A, B.
                            java.util.Collections.sort(worker2, new DisAscCompare());
                            for (int i = 0; i < worker2.size(); ++i) {
                                Worker mArr = (Worker) worker2.get(i);

                                worker1.add(mArr);
                            }
                            workers = worker1;
                            dividerFlags = new ArrayList();

                            // Compares each driver's teamId with the previous one, so a header
                            // appears at every team change. The first row always gets a header.
                            String beforTeamId = "";
                            if (workers != null && workers.size() > 0) {
                                for (int i = 0; i < workers.size(); ++i) {
                                    String teamId = ((Worker) workers.get(i)).teamId;
                                    if (i == 0) {
                                        dividerFlags.add(true);
                                    } else {
                                        if (beforTeamId.equals(teamId)) {
                                            dividerFlags.add(false);
                                        } else {
                                            dividerFlags.add(true);
                                        }
                                    }
                                    beforTeamId = teamId;
                                }
                            }

                            // A new adapter and the shared row click listener are attached each
                            // time the list loads, so the rows always match the new workers and
                            // dividerFlags.
                            workerAdapter = new WorkerMultiAdapter(currentActivity, workers);
                            ListView listView = (ListView) findViewById(R.id.ls_driverlist);
                            listView.setAdapter(workerAdapter);
                            listView.setOnItemClickListener(rowClickListener);

                            // Loads the call list for the first driver. selectedIndex is not reset
                            // here, so after a reload the highlighted row and the loaded calls can
                            // belong to different positions.
                            if (workers.size() > 0) {
                                Worker worker = (Worker) workers.get(0);

                                ArrayList taskParams = new ArrayList();
                                taskParams.add(worker.workerCode); // 기사 코드

                                Parser manParser = new Parser(3);
                                manParser.execute(taskParams);
                            }


                        } else {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }

                        break;
                    case 3: //map정보 가져오기
                        if (resultCode[0] == 1) {
                            // 목록 어뎁터
                            ArrayList list = UserData.getInstance().menuList;
                            callListAdapter = new CallListMultiAdapter();
                            callListAdapter.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                            callListAdapter.calls = list;
                            ((ListView) findViewById(R.id.limit_call_listView)).setAdapter(callListAdapter);
                            // workers.get throws if selectedIndex is out of range for the current
                            // list.
                            Worker worker = (Worker) workers.get(selectedIndex);
                            // Integer.parseInt is used here because progressCount is always
                            // written as a number, either by the sum above or by the assignment
                            // below.
                            int nProgess = Integer.parseInt(Util.orDefault(worker.progressCount, "0"));

                            // The loaded call count replaces the selected worker's in-progress
                            // count whenever the calls were loaded for that worker and the two
                            // differ, and the list is redrawn.
                            if (TextUtils.equals(requestedCode, worker.workerCode) && nProgess != UserData.getInstance().menuList.size()) {
                                worker.progressCount = "" + UserData.getInstance().menuList.size();
                                workerAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // On failure the server message is shown in an alert instead of a
                            // toast.
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            startActivity(intent);
                        }
                        break;
                }
            } else {
                // Shows the stored exception text when the task ended as cancelled.
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMsg);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Moves the selection to the tapped row and loads that driver's calls through Parser mode 3.
     * Tapping the selected row again only repaints it.
     */
    public final AdapterView.OnItemClickListener rowClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row is painted as selected before the index check, so a repeated tap
            // keeps its highlight.
            view.setBackgroundResource(R.drawable.listrow_selected);
            if (selectedIndex != position) {
                // 선택된 row 이외는 회색배경으로.
                if (selectedIndex != -1) {
                    selectedView.setBackgroundResource(R.drawable.colorf3f3f3);
                }

                // The index is updated before the task starts, so the mode 3 result compares
                // requestedCode with this driver.
                selectedIndex = position;
                selectedView = view;

                Worker worker = (Worker) workers.get(position);
                ArrayList params = new ArrayList();
                params.add(worker.workerCode);

                Parser manParser = new Parser(3);
                manParser.execute(params);
            } else {
                return;
            }
        }

    };

    /*****************************************************
     * Retrofit2ZooClientApi library
     *****************************************************/
    public static final int NO_ERROR_CODE = 0;

    /**
     * Builds the request body from the event and worker code, shows the indicator and enqueues the
     * call with ordNo as the order id. OrderEventCallback hides the indicator on every outcome.
     */
    public static void requestOrderEvent(final WorkerBaechaNew activity, final OrderEvent orderEvent, final String workerCode) {

        final OrderEventDto.Request requestDto = OrderEventDto.Request.builder().orderEvent(orderEvent).workerCode(workerCode).build();

        activity.indicator.show();

        Retrofit2ZooClientApi.getClient(activity.getApplicationContext()).requestOrderStatusEvent(activity.ordNo, requestDto).enqueue(new OrderEventCallback(activity, orderEvent));
    }

    /**
     * Uses the parsed error's code and message when a message is present; otherwise it builds a
     * fixed response error. Both go through showResult as an unsuccessful response.
     */
    public static void showRequestError(WorkerBaechaNew activity, OrderEvent orderEvent, ResponseError requestError) {
        if (requestError != null && !Util.isEmpty(requestError.getError().getMessage())) {
            activity.showResult(orderEvent, OrderEventDto.ResponseData.builder().isSuccess(false).isPossible(false).reason(requestError.getError().getErrorCode()).message(requestError.getError().getMessage()).build());
        } else {
            activity.showResult(orderEvent, OrderEventDto.ResponseData.builder().isSuccess(false).isPossible(false).reason("ERROR").message("요청이 실패하였습니다.[응답 에러]").build());
        }
    }

    /**
     * Wraps a local failure text in a failed ResponseData so that showResult can show it as a
     * toast.
     */
    public static void showFailure(WorkerBaechaNew activity, OrderEvent orderEvent, String message) {
        activity.showResult(orderEvent, OrderEventDto.ResponseData.builder().isSuccess(false).isPossible(false).reason("EORROR").message(message).build());
    }

    /**
     * Picks the success text for the event, shows it as a toast, then returns RESULT_OK to the
     * caller and closes the screen.
     */
    public static void finishAfterSuccess(WorkerBaechaNew activity, OrderEvent orderEvent) {
        try {
            String message = "";
            switch (orderEvent) {
                case WORKER_REQUEST: {
                    // The SLA wording is used only when partnerCode is "G010" and
                    // allocateLimitCount is positive: a limit of 1 gives the single-delivery text
                    // and anything larger the bundle text. Example: a limit of 1 and 30 minutes
                    // gives "단건 배달이 배차 요청되었습니다. 30분 내로 배달해주세요."
                    if ("G010".equals(activity.partnerCode) && activity.allocateLimitCount > 0) {
                        message = activity.allocateLimitCount == 1 ?
                                "단건 배달이 배차 요청되었습니다. " + activity.slaAchievedMinutes + "분 내로 배달해주세요."
                                : "묶음 배달이 배차 요청되었습니다. " + activity.slaAchievedMinutes + "분 내로 배달해주세요.";
                    } else {
                        message = "배차 요청하였습니다.";
                    }
                    break;
                }
                case ALLOCATE: {
                    if ("G010".equals(activity.partnerCode) && activity.allocateLimitCount > 0) {
                        message = activity.allocateLimitCount == 1 ?
                                "단건배달이 배차되었습니다. " + activity.slaAchievedMinutes + "분 내로 배달해주세요."
                                : "묶음배달이 배차되었습니다. " + activity.slaAchievedMinutes + "분 내로 배달해주세요.";
                    } else {
                        message = "배차되었습니다.";
                    }
                    break;
                }
                case REALLOCATE: {
                    // In the SLA case, REALLOCATE uses the same text as ALLOCATE; only the plain
                    // case says reallocated.
                    if ("G010".equals(activity.partnerCode) && activity.allocateLimitCount > 0) {
                        message = activity.allocateLimitCount == 1 ?
                                "단건배달이 배차되었습니다. " + activity.slaAchievedMinutes + "분 내로 배달해주세요."
                                : "묶음배달이 배차되었습니다. " + activity.slaAchievedMinutes + "분 내로 배달해주세요.";
                    } else {
                        message = "재배차되었습니다.";
                    }
                    break;
                }
            }

            // The toast is shown before finish, so it stays visible after the activity closes.
            ModelUtil.showToast(activity, message);

            activity.setResult(Activity.RESULT_OK, new Intent());
            activity.finish();
        } catch (Exception ignore) {

        }
    }

    // Response로 받은 에러내용을 Toast형태로 표시
    public final void showResult(OrderEvent orderEvent, OrderEventDto.ResponseData responseData) {
        // A null responseData throws on getReason, the catch keeps this default text, and that
        // text is shown.
        String message = "요청이 실패하였습니다.";

        try {
            // AUTHORIZATION_DENY gets a fixed message, whatever the server text is.
            if ("AUTHORIZATION_DENY".equals(responseData.getReason())) {
                message = "해당 주문의 라이더가 변경되어 요청할 수 없습니다.";
            } else if ("FULL_PROCESSING_ORDER_AGENCY".equals(responseData.getReason())) { // 대리점 배차 가능 건수를 초과하였습니다.
                // For FULL_PROCESSING_ORDER_AGENCY, two agency ids with a positive
                // allocateLimitCount get fixed texts; any other case falls back to the server
                // message or the default.
                if ("00001".equals(orderAgencyId) && allocateLimitCount > 0) {
                    message = "요기요 묶음 배차가능건수를 초과하여 배차 받을 수 없습니다.";
                } else if("00002".equals(orderAgencyId) && allocateLimitCount > 0) {
                    message = "배민 묶음 배차가능건수를 초과하여 배차 받을 수 없습니다.";
                } else {
                    message = Util.orDefault(responseData.getMessage(), "요청이 실패하였습니다.");
                }
            } else {
                message = Util.orDefault(responseData.getMessage(), "요청이 실패하였습니다.");
            }
        } catch (Exception ignore) {

        }

        ModelUtil.showToast(this, message);
    }

    static class IgnoredItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Turns the Retrofit result into one of three outcomes: finishAfterSuccess, showResult with
     * the server data, or showFailure. It always hides the indicator first.
     */
    static class OrderEventCallback implements Callback<OrderEventDto.Response> {
        public final WorkerBaechaNew activity;
        public final OrderEvent orderEvent;

        public OrderEventCallback(WorkerBaechaNew activity, OrderEvent orderEvent) {
            this.activity = activity;
            this.orderEvent = orderEvent;
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            this.activity.indicator.hide();
            WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다.");
        }

        @Override
        public void onResponse(Call call, Response response) {
            this.activity.indicator.hide();
            try {
                if (response == null) {
                    WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다.[응답 값 없음]");
                } else if (response.raw().isSuccessful()) {
                    OrderEventDto.Response res = (OrderEventDto.Response) response.body();
                    if (res.isSuccessful()) {
                        // Null data also goes to showResult, where getReason throws and the
                        // default failure text is shown. A null isSuccess counts as success.
                        if (res.getData() != null && (res.getData().getIsSuccess() == null || res.getData().getIsSuccess().booleanValue())) {
                            WorkerBaechaNew.finishAfterSuccess(this.activity, this.orderEvent);
                        } else {
                            this.activity.showResult(this.orderEvent, res.getData());
                        }
                    } else {
                        WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다. CODE : " + res.getStatusCode());
                    }
                } else {
                    // For HTTP errors the error body is parsed with ClientApiErrorUtil and passed
                    // on to showRequestError.
                    WorkerBaechaNew.showRequestError(this.activity, this.orderEvent, ClientApiErrorUtil.parseError(response, this.activity.getApplicationContext()));
                }
            } catch(Exception e) {
                // Any exception while reading the response, such as a null body, ends in this
                // failure toast.
                WorkerBaechaNew.showFailure(this.activity, this.orderEvent, "요청이 실패하였습니다.[예외발생]");
            }
        }
    }
}
