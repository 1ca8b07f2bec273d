/*
 * Shows a paged, searchable and sortable list of workers for the order held in
 * UserData.getInstance().orderDetail, and lets the user request, allocate or reallocate that order
 * to the chosen worker. initViews wires every button to one shared click listener and starts
 * loadWorkers. loadWorkers passes six positional string parameters to the inner Parser task, which
 * fetches rows through Maneger on a background thread and refills the workers list that
 * WorkerMultiAdapter draws. The fields page, keyword, sortIndex and selectedIndex are shared by
 * the listeners, the task and the adapter, and each search, sort or page change resets
 * selectedIndex to -1 before reloading. The three order buttons call requestOrder, whose Retrofit
 * callbacks end either in onOrderSucceeded, which closes the screen with RESULT_OK, or in
 * showResult, which only shows a toast.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Worker;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkerBaecha extends BaseActivity {
    /**
     * Worker objects for the page on screen, shared by reference with WorkerMultiAdapter. Parser
     * clears and refills this same list in place, so the adapter shows the new rows once
     * notifyDataSetChanged is called.
     */
    public final ArrayList workers;
    public EditText searchField;
    public WorkerMultiAdapter adapter;
    /**
     * Shows the current page number and is rewritten on every page change, search or sort.
     */
    public TextView pageText;
    public Button prevButton;
    public Button nextButton;
    public Button requestButton;
    public Button allocateButton;
    public Button reallocateButton;
    /**
     * Current page, counted from 1. It starts at 1, a new search or sort sets it back to 1, and it
     * is sent to the server as a string.
     */
    public int page;
    /**
     * Position of the chosen row in workers, or -1 when no row is chosen. The order buttons refuse
     * to act at -1, and the adapter compares it with each position to paint the highlight.
     */
    public int selectedIndex;
    /**
     * Row view last marked as selected, kept so it can be repainted as normal when a different row
     * is tapped.
     */
    public View selectedView;
    public static final int DEFAULT_CODE = 0;
    /**
     * Labels offered in the sort dialog. sortIndex is a position in this array, and that position
     * is what the server receives as the sort parameter.
     */
    public final String[] sortOptions;
    public int sortIndex;
    /**
     * Search text last committed by the search button or by a sort change. Typing in searchField
     * alone does not change it, so paging keeps the committed text.
     */
    public String keyword;
    public final View.OnClickListener clickListener;
    public final AdapterView.OnItemClickListener itemClickListener;

    /**
     * Converts an error body parsed from a non-2xx response into a failed ResponseData for
     * showResult. The server's error code becomes the reason and its message the text, but only
     * when that message is present and non-empty; otherwise a fixed reason and a generic text are
     * used.
     */
    private void showRequestError(final OrderEvent orderEvent, final ResponseError responseError) {
        
        // 응답단계에서 에러발생한 경우
        if (responseError != null && !Util.isEmpty(responseError.getError().getMessage())) {
            showResult(orderEvent, OrderEventDto.ResponseData.builder().isSuccess(false).isPossible(false).reason(responseError.getError().getErrorCode()).message(responseError.getError().getMessage()).build());
        } else {
            showResult(orderEvent, OrderEventDto.ResponseData.builder().isSuccess(false).isPossible(false).reason("ERROR").message("요청이 실패하였습니다.[응답 에러]").build());
        }
    }

    /**
     * Wraps a locally built failure text into a failed ResponseData, so every error path reaches
     * showResult in the same shape.
     */
    private void showErrorMessage(final OrderEvent orderEvent, final String errorMessage) {
        showResult(orderEvent, OrderEventDto.ResponseData.builder().isSuccess(false).isPossible(false).reason("EORROR").message(errorMessage).build());
    }

    /**
     * Builds the success toast for the confirmed event, then returns RESULT_OK to the calling
     * activity and closes this screen.
     */
    private void onOrderSucceeded(OrderEvent orderEvent) {
        String message = "";

        try {
            switch (orderEvent) {
                case ALLOCATE: {
                    // For G010 orders with bundleCount above zero, the message tells single from
                    // bundled delivery by bundleCount and adds bundleLimit as the minutes allowed. Other
                    // orders get a plain confirmation.
                    if ("G010".equals(UserData.getInstance().orderDetail.partnerCode) && UserData.getInstance().orderDetail.bundleCount > 0) {
                        if (UserData.getInstance().orderDetail.bundleCount == 1) {
                            message = "단건 배달이 배차되었습니다. " + UserData.getInstance().orderDetail.bundleLimit + "분 내로 배달해주세요.";
                        } else {
                            message = "묶음 배달이 배차되었습니다. " + UserData.getInstance().orderDetail.bundleLimit + "분 내로 배달해주세요.";
                        }
                    } else {
                        message = "배차되었습니다.";
                    }

                    break;
                }

                // Uses the same G010 and bundleCount rule as ALLOCATE, with reallocation wording;
                // orders outside that rule get a plain reallocation message.
                case REALLOCATE: {
                    if ("G010".equals(UserData.getInstance().orderDetail.partnerCode) && UserData.getInstance().orderDetail.bundleCount > 0) {
                        if (UserData.getInstance().orderDetail.bundleCount == 1) {
                            message = "단건배달이 배차되었습니다. " + UserData.getInstance().orderDetail.bundleLimit + "분 내로 배달해주세요.";
                        } else {
                            message = "묶음배달이 배차되었습니다. " + UserData.getInstance().orderDetail.bundleLimit + "분 내로 배달해주세요.";
                        }
                    } else {
                        message = "재배차되었습니다.";
                    }

                    break;
                }

                // Uses the same G010 and bundleCount rule again, with request wording; orders
                // outside that rule get a plain request message.
                case WORKER_REQUEST: {
                    if ("G010".equals(UserData.getInstance().orderDetail.partnerCode) && UserData.getInstance().orderDetail.bundleCount > 0) {
                        if (UserData.getInstance().orderDetail.bundleCount == 1) {
                            message = "단건 배달이 배차 요청되었습니다. " + UserData.getInstance().orderDetail.bundleLimit + "분 내로 배달해주세요.";
                        } else {
                            message = "묶음 배달이 배차 요청되었습니다. " + UserData.getInstance().orderDetail.bundleLimit + "분 내로 배달해주세요.";
                        }
                    } else {
                        message = "배차 요청하였습니다.";
                    }

                    break;
                }
            }

            ModelUtil.showToast(this, message);

            // setResult is called before finish so the caller receives RESULT_OK when this
            // activity closes.
            setResult(RESULT_OK, new Intent());
            finish();
        } catch (Exception e) {}
    }

    /**
     * Shows the indicator, builds a request from the event and the worker code, and sends it
     * asynchronously. The callback ends the flow in onOrderSucceeded on success and in showResult
     * otherwise.
     */
    private void requestOrder(final OrderEvent orderEvent, String workerCode) {
        indicator.show();

        final OrderEventDto.Request request = OrderEventDto.Request.builder().orderEvent(orderEvent).workerCode(workerCode).build();

        // The request carries orderDetail.orderNo with the event and worker code. The
        // indicator shown above is dismissed in both callbacks.
        Retrofit2ZooClientApi.getClient(WorkerBaecha.this.getApplicationContext()).requestOrderStatusEvent(UserData.getInstance().orderDetail.orderNo, request).enqueue(new Callback<OrderEventDto.Response>() {
            @Override
            public void onResponse(Call<OrderEventDto.Response> call, Response<OrderEventDto.Response> response) {
                indicator.hide();

                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            final OrderEventDto.Response body = response.body();

                            // A 2xx HTTP status can still carry a failed body. In that case the
                            // body's own status code is appended to the failure text.
                            if (body.isSuccessful()) {
                                // A null isSuccess counts as success, so only data with an
                                // explicit false goes to showResult, where its reason picks the
                                // message. Null data also reaches showResult, and the try block
                                // there then keeps the generic failure text.
                                if (body.getData() != null && (body.getData().getIsSuccess() == null || body.getData().getIsSuccess())) {
                                    onOrderSucceeded(orderEvent);
                                } else {
                                    showResult(orderEvent, body.getData());
                                }
                            } else {
                                showErrorMessage(orderEvent, "요청이 실패하였습니다. " + "CODE : " + body.getStatusCode());
                            }
                        } else {
                            // Non-2xx responses have their error body parsed by ClientApiErrorUtil
                            // before it is shown.
                            showRequestError(orderEvent, ClientApiErrorUtil.parseError(response, WorkerBaecha.this.getApplicationContext()));
                        }
                    } else {
                        showErrorMessage(orderEvent, "요청이 실패하였습니다.[응답 값 없음]");
                    }
                } catch (Exception ex) {
                    showErrorMessage(orderEvent, "요청이 실패하였습니다.[예외발생]");
                }
            }

            @Override
            public void onFailure(Call<OrderEventDto.Response> call, Throwable t) {
                indicator.hide();

                showErrorMessage(orderEvent, "요청이 실패하였습니다.");
            }
        });
    }

    /**
     * Sets the starting state (sort 0, page 1, no selection, empty keyword) and builds both
     * listeners, so initViews only has to attach them.
     */
    public WorkerBaecha() {
        sortIndex = DEFAULT_CODE;
        workers = new ArrayList();
        page = 1;
        selectedIndex = -1;
        sortOptions = new String[] {"거리순", "운행건수"};
        keyword = "";
        clickListener = new Button.OnClickListener() {
            
            public void onClick(View v) {
                switch (v.getId()) {
                    // Search button: commits the field text as keyword, clears the selection and
                    // restarts from page 1 before reloading.
                    case R.id.button1: {
                        keyword = searchField.getText().toString();
                        selectedIndex = -1;
                        page = 1;
                        pageText.setText(page + "");
                        loadWorkers();
                        break;
                    }
                    
                    // Request button. All three order buttons run the same checks in the same
                    // order: a row must be chosen, the worker must have a code, and it must not be
                    // blocked. Each failed check opens AlertActivity with a message and returns
                    // without sending anything.
                    case R.id.button2: {
                        if (selectedIndex == -1) {
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "기사를 선택하세요.");
                            startActivity(intent);
                            return;
                        }

                        // selectedIndex refers to the list now on screen, because every reload
                        // triggered here resets it to -1.
                        final Worker worker = (Worker) workers.get(selectedIndex);

                        if (Util.isEmpty(worker.code)) {
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "선택한 기사의 정보가 없습니다.");
                            startActivity(alertIntent);
                            return;
                        }

                        // 가맹점차단 기사
                        if ("Y".equals(worker.blockYn)){
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "가맹점에서 차단한 기사입니다.");
                            startActivity(alertIntent);
                            return;
                        }

                        requestOrder(OrderEvent.WORKER_REQUEST, worker.code);

                        break;
                    }
                    
                    // Allocate button: runs the same three checks as the request button, then
                    // sends ALLOCATE for the chosen worker.
                    case R.id.button3: {
                        if (selectedIndex == -1) {
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "기사를 선택하세요.");
                            startActivity(intent);
                            return;
                        }

                        final Worker worker = (Worker) workers.get(selectedIndex);

                        if (Util.isEmpty(worker.code)) {
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "선택한 기사의 정보가 없습니다.");
                            startActivity(alertIntent);
                            return;
                        }

                        // 가맹점차단 기사
                        if ("Y".equals(worker.blockYn)){
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "가맹점에서 차단한 기사입니다.");
                            startActivity(alertIntent);
                            return;
                        }

                        requestOrder(OrderEvent.ALLOCATE, worker.code);

                        break;
                    }
                    
                    // Reallocate button: runs the same three checks, then sends REALLOCATE.
                    // initViews shows this button only for order statuses other than 1, 4 and 6.
                    case R.id.button4: {
                        if (selectedIndex == -1) {
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "기사를 선택하세요.");
                            startActivity(intent);
                            return;
                        }

                        final Worker worker = (Worker)workers.get(selectedIndex);

                        if (Util.isEmpty(worker.code)) {
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "선택한 기사의 정보가 없습니다.");
                            startActivity(alertIntent);
                            return;
                        }

                        // 가맹점차단 기사
                        if ("Y".equals(worker.blockYn)){
                            Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                            alertIntent.putExtra("requestCode", 1);
                            alertIntent.putExtra("message", "가맹점에서 차단한 기사입니다.");
                            startActivity(alertIntent);
                            return;
                        }

                        requestOrder(OrderEvent.REALLOCATE, worker.code);

                        break;
                    }
                    
                    // Previous page. On page 1 it only dims the button and loads nothing. From
                    // page 3 it moves to page 2, clears the selection and reloads.
                    case R.id.button5: {
                        if (page > 1) {
                            --page;
                            selectedIndex = -1;
                            pageText.setText(page + "");
                            prevButton.setBackgroundResource(R.drawable.btn_prev_on);
                            loadWorkers();
                        } else {
                            prevButton.setBackgroundResource(R.drawable.btn_prev_off);
                        }
                        break;
                    }
                    
                    case R.id.button6: {
                        // Data.rowCount still holds the row count of the last loaded page, so
                        // paging forward only happens after a full page of 10.
                        if (Data.rowCount == 10) {
                            ++page;
                            selectedIndex = -1;
                            pageText.setText(page + "");
                            nextButton.setBackgroundResource(R.drawable.btn_next_on);
                            loadWorkers();
                        } else {
                            nextButton.setBackgroundResource(R.drawable.btn_next_off);
                        }
                        break;
                    }
                    
                    // Sort button: refills the shared UserData.listItems with one entry per
                    // sortOptions label, then opens AlertListActivity with request code 10. The
                    // chosen position comes back in onActivityResult.
                    case R.id.button7: {
                        UserData.getInstance().listItems.clear();
                        for (int i = 0; i < sortOptions.length; ++i) {
                            AlertList item = new AlertList(0);
                            item.type = 1;
                            item.title = sortOptions[i];
                            UserData.getInstance().listItems.add(item);
                        }
                        Intent intent2 = new Intent(currentActivity, AlertListActivity.class);
                        intent2.putExtra("requestCode", 1);
                        intent2.putExtra("title", "정렬방식 선택");
                        startActivityForResult(intent2, 10);
                        break;
                    }
                }
            }
        };
        itemClickListener = new AdapterView.OnItemClickListener() {
            
            public void onItemClick(android.widget.AdapterView<?> arg0, View v, int val2, long arg3) {
                // Tapping the row that is already selected first sets selectedIndex to -1, so that
                // view is not repainted as normal. The tapped row is then marked selected in every
                // case, so a second tap keeps it selected instead of clearing it.
                if (selectedIndex == val2) {
                    selectedIndex = -1;
                }
                // Repaints the previously chosen row as normal before the tapped row is
                // highlighted.
                if (selectedIndex != -1) {
                    selectedView.setBackgroundResource(R.color.rider_row_normal);
                }
                v.setBackgroundResource(R.drawable.rider_row_selected);
                selectedIndex = val2;
                selectedView = v;
            }
        };
    }
    
    @Override
    public final void initViews() {
        // initActivity has to run first, so that the findViewById calls below find the views of
        // the baecha layout.
        initActivity(this, R.layout.baecha);
        showBackButton();
        setTitleText("강제배차");
        ((Button)findViewById(R.id.button1)).setOnClickListener(clickListener);
        ((Button)findViewById(R.id.button7)).setOnClickListener(clickListener);
        requestButton = (Button)findViewById(R.id.button2);
        allocateButton = (Button)findViewById(R.id.button3);
        reallocateButton = (Button)findViewById(R.id.button4);
        requestButton.setOnClickListener(clickListener);
        allocateButton.setOnClickListener(clickListener);
        reallocateButton.setOnClickListener(clickListener);
        searchField = (EditText)findViewById(R.id.edittext1);
        pageText = (TextView)findViewById(R.id.textview2);
        // Shows the starting page number before the first load finishes.
        pageText.setText(page + "");
        prevButton = (Button)findViewById(R.id.button5);
        nextButton = (Button)findViewById(R.id.button6);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        // Only status values 1, 4 or 6 show the request and allocate buttons and hide
        // reallocate. Every other value shows only reallocate.
        if (!"1".equals(UserData.getInstance().orderDetail.status) && !"4".equals(UserData.getInstance().orderDetail.status) && !"6".equals(UserData.getInstance().orderDetail.status)) {
            requestButton.setVisibility(View.GONE);
            allocateButton.setVisibility(View.GONE);
        } else {
            reallocateButton.setVisibility(View.GONE);
        }

        // The adapter receives the same workers list that Parser refills. The first load starts
        // only after the list view and its listener are wired.
        adapter = new WorkerMultiAdapter(currentActivity, workers);
        ((ListView)findViewById(R.id.listWorkers)).setAdapter(adapter);
        ((ListView)findViewById(R.id.listWorkers)).setOnItemClickListener(itemClickListener);
        
        loadWorkers();
    }
    
    /**
     * Does nothing. Loading is started from initViews and from the listeners through loadWorkers.
     */
    @Override
    public final void loadData() {
    }
    
    /**
     * Builds the parameter list from orderDetail and the current page, keyword and sort, then
     * starts a new Parser. A fresh task is needed on every call because an AsyncTask instance can
     * run only once. The list is wrapped in a one-element array to fit the varargs parameter.
     */
    public final void loadWorkers() {
        final ArrayList params = new ArrayList();
        params.add(UserData.getInstance().orderDetail.orderNo);
        params.add(page + "");
        params.add(this.keyword);
        params.add(UserData.getInstance().orderDetail.startX);
        params.add(UserData.getInstance().orderDetail.startY);
        params.add(this.sortIndex + "");
        
        new WorkerBaecha.Parser().execute(new List[] {params});
    }

    /**
     * Picks a toast for a failed or refused event from data's reason: a fixed text for
     * AUTHORIZATION_DENY, an agency text for over-limit refusals, and otherwise the server message
     * with a generic fallback. If reading data throws, for example on null data, the generic text
     * set at the start is kept.
     */
    public final void showResult(final OrderEvent orderEvent, final OrderEventDto.ResponseData data) {
        String message = "요청이 실패하였습니다.";

        try {
            if ("AUTHORIZATION_DENY".equals(data.getReason())) {
                message = "해당 주문의 라이더가 변경되어 요청할 수 없습니다.";
            } else if ("FULL_PROCESSING_ORDER_AGENCY".equals(data.getReason())) {
                // Over-limit refusals get a specific message only for orderAgencyId 00001 or 00002 with
                // bundleCount above zero. Any other case uses the server message or the generic text.
                if ("00001".equals(UserData.getInstance().orderDetail.orderAgencyId) && UserData.getInstance().orderDetail.bundleCount > 0) {
                    message = "요기요 묶음 배차가능건수를 초과하여 배차 받을 수 없습니다.";
                } else if ("00002".equals(UserData.getInstance().orderDetail.orderAgencyId) && UserData.getInstance().orderDetail.bundleCount > 0) {
                    message = "배민 묶음 배차가능건수를 초과하여 배차 받을 수 없습니다.";
                } else {
                    message = Util.orDefault(data.getMessage(), "요청이 실패하였습니다.");
                }
            } else {
                message = Util.orDefault(data.getMessage(), "요청이 실패하였습니다.");
            }
        } catch (Exception e) {}

        ModelUtil.showToast(this, message);

        switch (orderEvent) {
            case ALLOCATE: {
                break;
            }

            case REALLOCATE: {
                break;
            }

            case WORKER_REQUEST: {
                break;
            }
        }
    }

    /**
     * Handles the sort dialog result for request code 10. The returned position becomes sortIndex,
     * the sort button shows its label, and the list reloads from page 1 with the current field
     * text. For example, position 1 selects the second label and sends sortIndex 1. The position
     * must be 0 or 1 to index sortOptions.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10 && resultCode == RESULT_OK) {
            sortIndex = data.getIntExtra("position", 0);
            ((Button)findViewById(R.id.button7)).setText(sortOptions[sortIndex]);
            keyword = searchField.getText().toString();
            selectedIndex = -1;
            page = 1;
            pageText.setText(page + "");
            loadWorkers();
        }
    }
    
    /**
     * Back closes the screen without setting a result, so the caller does not receive RESULT_OK.
     */
    @Override
    public final void onBackPressed()
    {
        finish();
    }
    
    /**
     * Background loader. doInBackground calls Maneger off the UI thread, which writes the result
     * code into resultCode[0] and returns the response fields as resultData. onPostExecute then
     * updates the list and paging buttons on the UI thread.
     */
    public class Parser extends AsyncTask<List<String>, Void, Object> {
        
        public final int mode;
        /**
         * One-element array so that the Maneger call can write its result code back. A value of 1
         * means success.
         */
        public final int[] resultCode;
        public String[] resultData;
        public String errorMessage;
        
        public Parser() {
            this.resultCode = new int[1];
            // mode is fixed at 2, so doInBackground and onPostExecute take the worker-list branch.
            mode = 2;
        }
        
        @Override
        public final Object doInBackground(final List<String>... list) {
            try {
                final List<String> list2 = list[0];
                final int mode = this.mode;
                if (mode != 1) {
                    if (mode == 2) {
                        // The six parameters are read by position and must stay in the order
                        // loadWorkers adds them: order, page, keyword, startX, startY,
                        // sortIndex.
                        this.resultData = Maneger.getInstance().WorkerBaechaList(this.resultCode, list2.get(0), list2.get(1), list2.get(2), list2.get(3), list2.get(4), list2.get(5));
                    }
                }
                else {
                    this.resultData = Maneger.getInstance().WorkerBaecha(this.resultCode, list2.get(0), list2.get(1), list2.get(2), list2.get(3));
                }
            }
            catch (Exception ex) {
                // A failure records the exception text and cancels the task. AsyncTask then calls
                // onCancelled instead of onPostExecute.
                this.errorMessage = ex.toString();
                this.cancel(true);
            }
            return null;
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            final Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.network_error));
            startActivity(intent);
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute((Object)result);
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            if (!isCancelled()) {
                final int[] resultCode = this.resultCode;
                final int mode = this.mode;
                if (mode != 1) {
                    if (mode == 2) {
                        // Any result code other than 1 shows the server text kept in
                        // Data.serverMessage and leaves the current list and buttons unchanged.
                        if (resultCode[0] == 1) {
                            // The first field is the row count, stored in Data.rowCount and
                            // read again by the next-page button. Each worker then takes five
                            // fields starting at index 1: code, name, an unread field, blockYn and
                            // a fifth skipped field. With a count of 2, the fields are 1–4 (slot 5
                            // skipped), then 6–9 (slot 10 skipped).
                            Data.rowCount = Util.parseIntSafe(this.resultData[0]);

                            // The list is cleared before refilling so rows from the previous page
                            // are not kept. A row count of 0 leaves it empty.
                            workers.clear();
                            // n2 is the read position in resultData. It starts at 1 because index
                            // 0 holds the row count.
                            int n2 = 1;
                            for (int i = 0; i < Data.rowCount; ++i) {
                                final Worker worker = new Worker();
                                worker.code = this.resultData[n2];
                                worker.name = this.resultData[n2 + 1];
                                String s = this.resultData[n2 + 2];
                                worker.blockYn = this.resultData[n2 + 3];
                                n2 += 5;
                                workers.add(worker);
                            }

                            adapter.notifyDataSetChanged();

                            // The button images follow the new page. Previous is dimmed on page 1,
                            // and next is lit only when exactly 10 rows came back, which matches
                            // the rule the next button checks.
                            if (page <= 1) {
                                prevButton.setBackgroundResource(R.drawable.btn_prev_off);
                            }
                            else {
                                prevButton.setBackgroundResource(R.drawable.btn_prev_on);
                            }
                            if (Data.rowCount == 10) {
                                nextButton.setBackgroundResource(R.drawable.btn_next_on);
                            }
                            else {
                                nextButton.setBackgroundResource(R.drawable.btn_next_off);
                            }
                        }
                        else {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                    }
                }
                else if (resultCode[0] == 1) {
                    ModelUtil.showToast(currentActivity, Data.serverMessage);

                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                else {
                    ModelUtil.showToast(currentActivity, Data.serverMessage);
                }
            }
            else {
                final Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
            }
        }

        @Override
        public final void onPreExecute() {
            if (!isCancelled()) {
                indicator.show();
            }
        }
    }

    /**
     * Adapter over the shared workers list. It draws one row layout per worker, highlights the row
     * at selectedIndex and shows a marker for blocked workers.
     */
    public class WorkerMultiAdapter extends BaseAdapter
    {
        public final LayoutInflater inflater;
        public final ArrayList items;
        
        public WorkerMultiAdapter(final Context context, final ArrayList items) {
            this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
            this.items = items;
        }
        
        public int getCount() {
            return this.items.size();
        }

        public Object getItem(final int position) {
            final Worker item = (Worker) this.items.get(position);
            return item;
        }
        
        /**
         * Row ids are plain list positions.
         */
        public long getItemId(final int n) {
            return n;
        }
        
        /**
         * Returns 0 for every row, so all rows share the same recycled layout.
         */
        public int getItemViewType(final int n) {
            final Worker worker = (Worker)this.items.get(n);
            worker.getClass();
            return 0;
        }
        
        public int getViewTypeCount() {
            return 3;
        }
        
        /**
         * Reuses the convert view when one is given and inflates the rider row layout only when
         * none is passed. The background is set on every call, because a recycled view may still
         * carry the highlight of another position.
         */
        public View getView(final int n, View inflate, final ViewGroup viewGroup) {
            final ArrayList items = this.items;
            if (inflate == null) {
                ((Worker)items.get(n)).getClass();
                inflate = this.inflater.inflate(R.layout.order_item_delivery_rider, viewGroup, false);
            }
            final Worker worker = (Worker)items.get(n);
            if (WorkerBaecha.this.selectedIndex == n) {
                inflate.setBackgroundResource(R.drawable.rider_row_selected);
            }
            else {
                inflate.setBackgroundResource(R.color.rider_row_normal);
            }
            worker.getClass();
            final TextView textView = (TextView)inflate.findViewById(R.id.worker_name);
            // The text size (in scaled pixels) and typeface style come from Data.fontSize and
            // Data.fontStyle.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontSize);
            textView.setTypeface(null, Data.fontStyle);
            textView.setText(worker.name);
            ((ImageView)inflate.findViewById(R.id.order_status_icon)).setVisibility(View.GONE);
            ((CheckBox)inflate.findViewById(R.id.worker_remove_check)).setVisibility(View.GONE);
            // worker_status is the marker view whose visibility follows blockYn below.
            View viewById = inflate.findViewById(R.id.worker_status);
            if ("Y".equals(worker.blockYn)) {
                viewById.setVisibility(View.VISIBLE);
            }
            else {
                // The blocked marker shows only when blockYn is Y.
                viewById.setVisibility(View.GONE);
            }
            return inflate;
        }
    }
}
