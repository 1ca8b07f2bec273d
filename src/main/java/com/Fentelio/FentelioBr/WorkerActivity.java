/*
 * Shows the worker management screen. It loads workers from the server a page at a time, lists
 * them with optional checkboxes, and lets the user change branch, search, page, open detail, edit
 * and new-worker screens, or send a notice to checked workers. All server calls go through the
 * inner Parser task: type 1 fetches branches for a picker, type 2 fetches a worker page into the
 * shared workers list that MultiAdapter displays, and type 3 posts a notice. Data.listMode picks
 * the browsing style: 0 uses prev/next buttons that replace the list, and 1 appends pages as the
 * list scrolls. loadData relies on the views and adapter that initViews sets up.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Branch;
import com.Fentelio.data.templates.Worker;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WorkerActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;
    public Button addButton;
    public Button deselectButton;
    public Button editButton;

    public Button newWorkerButton;
    public Button noticeButton;
    public ImageView filterImage;
    public MultiAdapter mAdapter;
    public ListView mList;
    public EditText searchBox;
    public TextView titleText;
    public TextView pageText;
    public Button prevButton;
    public Button nextButton;

    
    /**
     * Read from the "NOTICE" intent extra in initViews. When true, every row shows a checkbox and
     * hides its phone icon, row clicks are not wired, and the notice send button is shown instead
     * of the edit button.
     */
    public boolean noticeMode = false;
    
    /**
     * The same list object is handed to MultiAdapter as its items, so clearing or adding here
     * changes what the list shows once notifyDataSetChanged runs. ListListener also indexes it by
     * row position.
     */
    public final ArrayList workers = new ArrayList();
    /**
     * 1-based page number sent as the first request parameter. Scroll loads raise it before the
     * request, and resetScrollLoad lowers it again if that request fails.
     */
    public int page = 1;
    /**
     * Scroll-mode limit: ScrollListener only loads more while the list holds fewer items than
     * this. It is 0 after a reset or a short page, which stops further scroll loads.
     */
    public int totalCount;
    /**
     * Set when a worker load starts, so ScrollListener does not start a second load while one is
     * running.
     */
    public boolean loading;
    /**
     * Running total of worker rows received, shown in scroll mode as the page text numerator. It
     * is reset only when a new branch is picked.
     */
    public int accumulatedCount = 0;
    
    /**
     * Second request parameter for worker loads. "all" covers every branch, and lower user levels
     * get their own code in loadData.
     */
    public String branchCode = "all";
    public String keyword = "all";
    public final View.OnClickListener clickListener = new Listener();
    public final AdapterView.OnItemClickListener itemClickListener = new ListListener();
    public final AbsListView.OnScrollListener scrollListener = new ScrollListener();

    /**
     * Handles every button and the title click by comparing the clicked view's id.
     */
    private class Listener
            implements View.OnClickListener {
        public void onClick(View v) {
            int vi = v.getId();
            if (vi == R.id.worker_title_text) {
                // The single "0" is stored as Parser.branchName. The type 1 result handler checks
                // it and puts an all-branches entry first in the picker.
                ArrayList<String> params = new ArrayList<>();
                params.add("0"); // 지사전체 항목 포함
                new Parser(1).execute(params);
            } else if (vi == R.id.worker_search_button) {
                page = 1;
                pageText.setText(UserData.getInstance().totalCount + "/" + page);
                // In paging mode a new search starts at page 1, so the prev button is first given
                // its normal look here and then set again from the response.
                if (Data.listMode == 0) {
                    prevButton.setBackgroundResource(R.drawable.prev_button);
                }
                loadPage(false);
            } else if (vi == R.id.worker_page_prev_button) {
                // Prev only moves while above page 1. requestWorkers keeps the list as it is, and
                // the paging-mode response clears and refills it.
                if (page > 1) {
                    page -= 1;
                    pageText.setText(UserData.getInstance().totalCount + "/" + page);
                    prevButton.setBackgroundResource(R.drawable.prev_button);
                    requestWorkers(WorkerActivity.this);
                } else {
                    prevButton.setBackgroundResource(R.drawable.prev_button_disabled);
                }
            } else if (vi == R.id.worker_page_next_button) {
                // Next is allowed only when the last response filled a whole page, taken as a sign
                // that more rows may follow. For example, with a page size of 20, a 20-row page
                // enables next and a 13-row page disables it.
                if (UserData.getInstance().totalCount == Data.pageSize) {
                    page += 1;
                    pageText.setText(UserData.getInstance().totalCount + "/" + page);
                    nextButton.setBackgroundResource(R.drawable.next_button);
                    requestWorkers(WorkerActivity.this);
                } else {
                    nextButton.setBackgroundResource(R.drawable.next_button_disabled);
                }
            } else if (vi == R.id.worker_new_button) {
                Intent intent = new Intent(currentActivity, WorkerNewActivity.class);
                startActivity(intent);
            } else if (vi == R.id.worker_all_select_button) {
                // Rebuilds every checkbox flag, then redraws the rows so the checkboxes show the
                // new state.
                mAdapter.setAllChecked(true);
                mAdapter.notifyDataSetChanged();
            } else if (vi == R.id.worker_all_deselect_button) {
                mAdapter.setAllChecked(false);
                mAdapter.notifyDataSetChanged();
            } else if (vi == R.id.worker_modify_button) {
                // 선택한 기사 수정
                ArrayList arr = new ArrayList();
                // Collects the checked workers. The checked flags and items line up by index
                // because setAllChecked rebuilds the flags after every load.
                ArrayList selectedWorkerList = new ArrayList();
                ArrayList selectedItems = mAdapter.checked;

                for (int i = 0; i < selectedItems.size(); i++) {
                    if (((Boolean) selectedItems.get(i)).booleanValue()) {
                        selectedWorkerList.add((Worker) mAdapter.items.get(i));
                    }
                }

                // With nothing checked, the edit button does nothing.
                if (selectedWorkerList.isEmpty()) {

                } else {
                    Intent next = new Intent(WorkerActivity.this, WorkerEditActivity.class);

                    // The first selected worker supplies the reference values that every other
                    // selection is compared with.
                    String standard_locktime = ((Worker) selectedWorkerList.get(0)).lockTime;
                    String standard_ordercnt = ((Worker) selectedWorkerList.get(0)).orderLimit;
                    String standard_bhcnt = ((Worker) selectedWorkerList.get(0)).baechaAble;

                    // Each flag stays true only if every selected worker has the same value. The
                    // loop sets it false and stops at the first mismatch. For example, lock times
                    // "10","10","15" fail at the third worker, so no locktime extra is sent.
                    boolean locktime_diff = true;
                    boolean startcnt_diff = true;
                    boolean baesachacnt_diff = true;

                    // 잠금시간 체크 
                    for (int i = 0; i < selectedWorkerList.size(); i++) {
                        if (((Worker) selectedWorkerList.get(i)).lockTime.equals(standard_locktime)) {
                            if (i == selectedWorkerList.size() - 1) {
                                locktime_diff = true;
                            }

                        } else {
                            locktime_diff = false;
                            break;
                        }
                    }

                    // 주문제한수 체크
                    for (int i = 0; i < selectedWorkerList.size(); i++) {
                        if (((Worker) selectedWorkerList.get(i)).orderLimit.equals(standard_ordercnt)) {
                            if (i == selectedWorkerList.size() - 1) {
                                startcnt_diff = true;
                            }

                        } else {
                            startcnt_diff = false;
                            break;
                        }
                    }

                    // 배차가능수 체크
                    for (int i = 0; i < selectedWorkerList.size(); i++) {
                        if (((Worker) selectedWorkerList.get(i)).baechaAble.equals(standard_bhcnt)) {
                            if (i == selectedWorkerList.size() - 1) {
                                baesachacnt_diff = true;
                            }

                        } else {
                            baesachacnt_diff = false;
                            break;
                        }
                    }

                    // Only the values shared by every selected worker are passed, and a differing
                    // field gets no extra at all.
                    if (locktime_diff) {
                        next.putExtra("locktime", standard_locktime);
                    }
                    if (startcnt_diff) {
                        next.putExtra("cntOrderLimit", standard_ordercnt);
                    }
                    if (baesachacnt_diff) {
                        next.putExtra("cntBaechaAble", standard_bhcnt);

                    }
                    // The full selection is always passed under "workers", whatever the
                    // shared-value checks found.
                    next.putExtra("workers", selectedWorkerList);
                    startActivity(next);
                }
            } else if (vi == R.id.worker_notice_send) {
            	// An empty code string means no worker is checked, so an alert is shown and no
            	// notice dialog opens.
            	String codes = getSelectedCodes();
                if (Util.isEmpty(codes)) {
                    Intent intent = new Intent(WorkerActivity.this, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "기사를 선택해 주세요.");
                    startActivity(intent);
                    return;
                }
                // Request code 11 asks the alert screen for notice input. The result comes back to
                // onActivityResult under request 1, which sends the notice.
                Intent noticeInputIntent = new Intent(currentActivity, AlertActivity.class);
                noticeInputIntent.putExtra("requestCode", 11);
                noticeInputIntent.putExtra("message", "공지사항 작성");
                startActivityForResult(noticeInputIntent, 1);
            }
        }
    }

    /**
     * Opens the detail screen for the tapped row, passing that worker's code and phone. It is
     * registered only outside notice mode.
     */
    private class ListListener
            implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(currentActivity, WorkerDetail.class);
            intent.putExtra("WK_CODE", ((Worker) workers.get(position)).code);
            intent.putExtra("WK_HP", ((Worker) workers.get(position)).phone);
            startActivity(intent);
        }
    }

    private class ScrollListener
            implements AbsListView.OnScrollListener {
        /**
         * Fires when the last visible row reaches the end of the list. For example, with 20 items,
         * 8 visible and the first at 12, 12 >= 12 holds, so another page loads if none is loading
         * and 20 is below totalCount (such as 21). It is registered only in scroll mode.
         */
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if ((firstVisibleItem >= totalItemCount - visibleItemCount) && (totalItemCount != 0) && (!loading) && (totalItemCount < totalCount)) {
                loadPage(true);
            }
        }

        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }
    }

    /**
     * Adapter over the activity's workers list with a parallel list of Boolean check flags. Both
     * must be the same size before getView reads a flag by position.
     */
    public class MultiAdapter
            extends BaseAdapter {
        public final ArrayList items;
        public final LayoutInflater inflater;
        public final ArrayList checked = new ArrayList();

        public MultiAdapter(Context context, ArrayList items) {
            inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            this.items = items;
            setAllChecked(false);
        }

        /**
         * Lets the static nested listeners reach the outer activity for starting screens and
         * dialing.
         */
        public final WorkerActivity getActivity() {
            return WorkerActivity.this;
        }

        /**
         * The list is rebuilt with one flag per item, and left empty when there are no items.
         */
        public final void setAllChecked(boolean checked) {
            this.checked.clear();
            if (items.size() > 0) {
                for (int i = 0, l = items.size(); i < l; i++) {
                    this.checked.add(Boolean.valueOf(checked));
                }
            }
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final int getItemViewType(int position) {
            return 0;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every listener and visibility below is set again on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_worker, parent, false);
            }

            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.list_worker_checkbox);

            if ((UserData.getInstance().workerEditAuth) || (noticeMode)) {
                // The new listener is set before setChecked. On a recycled row, setChecked then
                // writes this row's own flag back to its own position. Attached the other way
                // round, the previous row's listener would receive this row's value.
                checkBox.setOnCheckedChangeListener(new RowCheckListener(this, position));
                checkBox.setChecked(((Boolean) checked.get(position)).booleanValue());
            } else {
                // Checkboxes appear only when workerEditAuth is set or in notice mode.
                checkBox.setVisibility(View.GONE);
            }

            Worker item = (Worker) items.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.list_worker_text);

            // showWorkerCounts adds the three counts, each suffixed with 건.
            if (UserData.getInstance().showWorkerCounts) {
                textView.setText(item.name + " / " + item.info + " / " + item.status + " / " + item.firstCount + "건 / " + item.secondCount + "건 / " + item.thirdCount + "건");
            } else {
                textView.setText(item.name + " / " + item.info + " / " + item.status);
            }

            ImageView phoneImageView = (ImageView) convertView.findViewById(R.id.list_worker_ic_phone);

            final Worker worker = (Worker) items.get(position);

            // In notice mode the phone icon is hidden. Otherwise each bind attaches a listener for
            // this row's worker, replacing any left on a recycled row.
            if (noticeMode) {
                phoneImageView.setVisibility(View.GONE);
            } else {
                phoneImageView.setOnClickListener(new PhoneClickListener(this, worker));
            }

            return convertView;
        }

        // 목록 항목의 체크 상태 저장
        static class RowCheckListener implements CompoundButton.OnCheckedChangeListener {
            /**
             * Position is captured when the row is bound, and the flag at that index is updated
             * whenever the box changes.
             */
            public final WorkerActivity.MultiAdapter adapter;
            public final int position;

            public RowCheckListener(WorkerActivity.MultiAdapter paramMultiAdapter, int paramInt) {
                adapter = paramMultiAdapter;
                position = paramInt;
            }

            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                adapter.checked.set(position, Boolean.valueOf(isChecked));
            }
        }

        // 기사 전화 버튼 처리
        static class PhoneClickListener implements View.OnClickListener {
            public final WorkerActivity.MultiAdapter adapter;
            public final Worker worker;

            public PhoneClickListener(WorkerActivity.MultiAdapter paramMultiAdapter, Worker paramWorker) {
                adapter = paramMultiAdapter;
                worker = paramWorker;
            }

            @Override
            public final void onClick(View v) {
                // A worker with no phone number gets an alert instead of a call attempt.
                if (Util.isEmpty(worker.phone)) {
                    Intent intent = new Intent(adapter.getActivity().currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "전화번호가 없습니다.");
                    adapter.getActivity().startActivity(intent);
                    return;
                }
                ModelUtil.callPhone(adapter.getActivity().currentActivity, worker.phone);
            }
        }
    }

    /**
     * Background server call whose type picks the request: 1 branch list, 2 worker page, 3 notice
     * post. Its result is read as an array of strings, and status[0] == 1 is treated as success.
     */
    public class Parser
            extends AsyncTask<List<String>, Void, Void> {
        public final int type;
        /**
         * One-element array passed into the server call so that call can write back a status that
         * onPostExecute reads.
         */
        public final int[] status = new int[1];

        public String error;
        public String[] result;
        /**
         * Holds the first parameter for type 1. The value "0" puts an all-branches entry at the
         * top of the picker.
         */
        public String branchName;

        public Parser(int type) {
            this.type = type;
        }

        /**
         * Only worker loads in scroll mode are affected. It clears loading and undoes the page
         * increment made by loadPage(true), so the next scroll asks for the same page again. For
         * example, a failed page 3 leaves page at 2.
         */
        private void resetScrollLoad() {
            if (type == 2 && Data.listMode == 1) {
                loading = false;
                if (page > 1) page--;
            }
        }

        @Override
        public final Void doInBackground(List<String>[] params) {
            // Runs off the UI thread. Any exception keeps its text in error and cancels the task,
            // so onCancelled runs on the UI thread instead of onPostExecute.
            try {
                List<String> p = params[0];
                switch (type) {
                    case 1:
                        branchName = p.get(0);
                        result = Maneger.getInstance().BranchList(status);
                        break;
                    case 2:
                        // Type 2 parameters are, in order, page, branchCode and keyword, as built
                        // by loadPage and requestWorkers.
                        result = Maneger.getInstance().WorkerList(status, p.get(0), p.get(1), p.get(2));
                        break;
                    case 3: //공지사항
                        // Six strings, passed through in the order onActivityResult adds them.
                        result = Maneger.getInstance().PutNoticeBoard(status, p.get(0), p.get(1), p.get(2), p.get(3), p.get(4), p.get(5));
                        break;
                }
            } catch (Exception e) {
                error = e.toString();
                cancel(true);
            }

            return null;
        }

        @Override
        public final void onPreExecute() {
            if (!isCancelled()) {
                indicator.show();
            }
        }

        @Override
        public final void onPostExecute(Void results) {
            super.onPostExecute(results);
            // The loading indicator is hidden only if it is present and showing.
            Indicator indicator = WorkerActivity.this.indicator;
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            if (!isCancelled()) {
                switch (type) {
                    case 1:
                        if (status[0] == 1) {
                            // Branch response: result[0] holds the row count, and each branch then
                            // takes five slots, code and name followed by three that are skipped.
                            // For example, with 2 rows the names come from result[2] and
                            // result[7]. An exception such as running past the array ends the loop
                            // and keeps the entries already added.
                            Data.rowCount = Util.parseIntSafe(result[0]);
                            UserData data = UserData.getInstance();
                            // listItems is refilled here and read by position in
                            // onActivityResult, so its order must match the picker rows.
                            data.listItems.clear();
                            if (branchName.equals("0")) {
                                AlertList item = new AlertList(0);
                                item.type = 1;
                                item.title = "지사전체";
                                item.code = "all";

                                UserData.getInstance().listItems.add(item);
                            }
                            for (int i = 0, idx = 1, l = Data.rowCount; i < l; i++) {
                                try {
                                    Branch branch = new Branch(0);

                                    branch.code = result[idx++];
                                    branch.name = result[idx++];

                                    AlertList item = new AlertList(0);

                                    item.type = 1;
                                    item.title = branch.name;
                                    item.code = branch.code;

                                    UserData.getInstance().listItems.add(item);

                                    idx += 3;
                                } catch (Exception e) {
                                    break;
                                }
                            }

                            // Request code 0 routes the picked position to onActivityResult case
                            // 0.
                            Intent intent = new Intent(currentActivity, AlertListActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("title", "지사 목록");
                            startActivityForResult(intent, 0);
                            return;
                        }
                        Intent errorIntent = new Intent(currentActivity, AlertActivity.class);
                        errorIntent.putExtra("requestCode", 1);
                        errorIntent.putExtra("message", Data.serverMessage);
                        startActivity(errorIntent);
                        break;
                    case 2:
                        if (status[0] == 1) {
                            // Worker response: result[0] holds the row count and result[1..count]
                            // hold one row each, split into fields. Only fields 0–7, 9, 10 and 14
                            // are read. An exception such as a row with too few fields stops
                            // parsing and keeps the workers already added.
                            Data.rowCount = Util.parseIntSafe(result[0]);
                            UserData.getInstance().totalCount = Data.rowCount;
                            accumulatedCount += Data.rowCount;
                            // Paging mode replaces the list with this page, and scroll mode
                            // appends to it.
                            if (Data.listMode == 0) workers.clear();
                            for (int i = 1, l = Data.rowCount; i <= l; i++) {
                                try {
                                    String[] values = Util.splitBoxLines(result[i]);
                                    Worker worker = new Worker();

                                    worker.code = Util.orDefault(values[0], "");
                                    worker.name = Util.orDefault(values[1], "");
                                    worker.info = Util.orDefault(values[2], "");
                                    worker.firstCount = Util.orDefault(values[3], "");
                                    worker.phone = Util.orDefault(values[4], "");
                                    worker.lockTime = Util.orDefault(values[5], "");
                                    worker.orderLimit = Util.orDefault(values[6], "");
                                    worker.status = Util.orDefault(values[7], "");
                                    worker.secondCount = Util.orDefault(values[9], "");
                                    worker.thirdCount = Util.orDefault(values[10], "");
                                    worker.baechaAble = Util.orDefault(values[14], "");

                                    workers.add(worker);



                                } catch (Exception e) {
                                    break;
                                }
                            }
                            if (Data.listMode == 0) {
                                mAdapter.notifyDataSetChanged();
                                // totalCount holds the last page's row count, so the text
                                // reads rows/page.
                                pageText.setText(UserData.getInstance().totalCount + "/" + page);
                            } else {
                                loading = false;
                                // For example, page 2 with 20 rows gives totalCount 41, so a list
                                // of 40 items can scroll-load again. Page 3 with 7 rows gives 0,
                                // which stops further scroll loads.
                                totalCount = (20 == Data.rowCount ? page * 20 + 1 : 0);
                                pageText.setText(accumulatedCount + "/" + page);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Flags are rebuilt after every load so their count matches the new
                            // items, which clears any earlier selection.
                            mAdapter.setAllChecked(false);

                            // Prev is disabled on page 1, and next is enabled only after a full
                            // page.
                            if (Data.listMode == 0) {
                                if (page <= 1) {
                                    prevButton.setBackgroundResource(R.drawable.prev_button_disabled);
                                } else {
                                    prevButton.setBackgroundResource(R.drawable.prev_button);
                                }
                                if (Data.rowCount == Data.pageSize) {
                                    nextButton.setBackgroundResource(R.drawable.next_button);
                                } else {
                                    nextButton.setBackgroundResource(R.drawable.next_button_disabled);
                                }
                            }
                            return;
                        }
                        // On a server failure, the scroll state is rolled back and the server
                        // message is shown as a toast.
                        resetScrollLoad();
                        ModelUtil.showToast(currentActivity, Data.serverMessage);
                        break;
                    case 3:
                        // Success shows a completion alert, and failure shows the server message.
                        if (status[0] == 1) {
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", "등록 완료");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(currentActivity, AlertActivity.class);
                            intent.putExtra("requestCode", 1);
                            intent.putExtra("message", Data.serverMessage);
                            startActivity(intent);
                        }
                        break;
                }
            } else {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", error);
                startActivity(intent);
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            resetScrollLoad();
            Indicator indicator = WorkerActivity.this.indicator;
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.wrong_response));
            startActivity(intent);
        }
    }

    @Override
    public final void initViews() {
        // Binds the views, wires the listeners and applies notice-mode and permission visibility.
        // loadData uses the views set here.
        initActivity(this, R.layout.activity_worker);
        showBackButton();
        setTitleText("기사관리");

        Intent intent = getIntent();
        // Defaults to the normal management mode when the extra is absent.
        noticeMode = intent.getBooleanExtra("NOTICE", false);

        titleText = (TextView) findViewById(R.id.worker_title_text);
        searchBox = (EditText) findViewById(R.id.worker_search_key);

        findViewById(R.id.worker_title_text).setOnClickListener(clickListener);

        // The adapter keeps the workers list itself, so later loads only need
        // notifyDataSetChanged.
        mAdapter = new MultiAdapter(currentActivity, workers);
        mList = (ListView) findViewById(R.id.worker_list);
        mList.setAdapter(mAdapter);

        pageText = (TextView) findViewById(R.id.worker_page_text);
        page = 1;
        // Shows the row count stored by an earlier load until the first response arrives.
        pageText.setText(UserData.getInstance().totalCount + "/" + page);

        filterImage = (ImageView) findViewById(R.id.worker_filter_image);

        prevButton = (Button) findViewById(R.id.worker_page_prev_button);
        nextButton = (Button) findViewById(R.id.worker_page_next_button);
        newWorkerButton = (Button) findViewById(R.id.worker_new_button);
        noticeButton = (Button) findViewById(R.id.worker_notice_send);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        findViewById(R.id.worker_search_button).setOnClickListener(clickListener);
        newWorkerButton.setOnClickListener(clickListener);
        noticeButton.setOnClickListener(clickListener);

        addButton = (Button) findViewById(R.id.worker_all_select_button);
        deselectButton = (Button) findViewById(R.id.worker_all_deselect_button);
        editButton = (Button) findViewById(R.id.worker_modify_button);
        addButton.setOnClickListener(clickListener);
        deselectButton.setOnClickListener(clickListener);
        editButton.setOnClickListener(clickListener);

        // Notice mode hides the filter and edit controls, shows the send button and leaves row
        // clicks unwired.
        if (noticeMode) {
            filterImage.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            noticeButton.setVisibility(View.VISIBLE);
        } else {
            mList.setOnItemClickListener(itemClickListener);

            // newWorkerAuth shows the new-worker button. Without workerEditAuth, the edit and select buttons are
            // hidden.
            if (UserData.getInstance().newWorkerAuth) {
                newWorkerButton.setVisibility(View.VISIBLE);
            }
            if (!UserData.getInstance().workerEditAuth) {
                editButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                deselectButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void loadData() {
        // Level 40 and above start on all branches and may pick any. Lower levels stay on their
        // own branchCode, and the title is disabled so the picker cannot open.
        if (UserData.getInstance().userLevel >= 40) {
            branchCode = "all";
            keyword = "all";
            titleText.setText("지사전체");
        } else {
            branchCode = UserData.getInstance().branchCode;
            keyword = "all";
            titleText.setText(UserData.getInstance().branchName);
            titleText.setEnabled(false);
        }

        // In paging mode the prev button starts with its normal look.
        if (Data.listMode == 0) {
            prevButton.setBackgroundResource(R.drawable.prev_button);
        } else {
            // 스크롤 모드에서는 페이지 버튼을 쓰지 않음
            prevButton.setBackgroundResource(R.drawable.prev_button_disabled);
            nextButton.setBackgroundResource(R.drawable.next_button_disabled);
            // With these listeners removed, the page buttons do nothing and scrolling alone drives
            // loading.
            prevButton.setOnClickListener(null);
            nextButton.setOnClickListener(null);
            mList.setOnScrollListener(scrollListener);
        }
        // Starts the first worker load from page 1.
        loadPage(false);
    }

    /**
     * Joins the codes of the checked workers, each followed by "^". For example, checked codes A1
     * and B2 give "A1^B2^". The result is an empty string when nothing is checked.
     */
    public final String getSelectedCodes() {
        String codes = "";
        ArrayList arr = new ArrayList();
        ArrayList selectedItems = mAdapter.checked;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (((Boolean) selectedItems.get(i)).booleanValue()) {
                codes = codes + ((Worker) mAdapter.items.get(i)).code + "^";
            }
        }

        return codes;
    }

    /**
     * With scroll true it requests the next page and appends it. Otherwise it resets to page 1,
     * clears totalCount and the list, and redraws at once so old rows disappear before the
     * response. An empty search box is sent as "all".
     */
    public final void loadPage(boolean scroll) {
        keyword = searchBox.getText().toString();
        if (Util.isEmpty(keyword)) {
            keyword = "all";
        }
        // Cleared in the scroll-mode branch of onPostExecute, or when the request fails.
        loading = true;

        if (scroll) {
            // Raised before the request, and resetScrollLoad lowers it again if the request fails.
            page += 1;
        } else {
            page = 1;
            totalCount = 0;
            workers.clear();
            mAdapter.notifyDataSetChanged();
        }

        ArrayList params = new ArrayList();
        // The order must match the indexes Parser type 2 reads: page, branch, keyword.
        params.add(page + "");
        params.add(branchCode);
        params.add(keyword);

        new Parser(2).execute(params);
    }

    /**
     * Requests the current page again without touching page, the list or loading. Prev/next use
     * it, and the paging-mode response then replaces the list. The keyword is read again so the
     * current search text applies.
     */
    public static void requestWorkers(WorkerActivity activity) {
        activity.keyword = activity.searchBox.getText().toString();

        if (Util.isEmpty(activity.keyword)) {
            activity.keyword = "all";
        }

        ArrayList params = new ArrayList();
        params.add(activity.page + "");
        params.add(activity.branchCode);
        params.add(activity.keyword);

        // The activity.new form is needed because Parser is an inner class and this method is
        // static.
        activity.new Parser(2).execute(params);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // A cancelled picker or notice dialog changes nothing.
                if (resultCode == RESULT_OK) {
                    // Indexes the listItems filled by Parser type 1 in picker order. When the
                    // all-branches entry was added it sits at position 0, which is also the
                    // default.
                    int position = data.getIntExtra("position", 0);
                    AlertList item = (AlertList) UserData.getInstance().listItems.get(position);
                    branchCode = item.code;
                    titleText.setText(item.title);
                    // A new branch restarts the running count and reloads from page 1.
                    accumulatedCount = 0;
                    loadPage(false);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    String title = data.getStringExtra("title");
                    String message = data.getStringExtra("message");
                    ArrayList params = new ArrayList();
                    // The codes are read again from the current checks when the dialog returns.
                    // The six values are in the order Parser type 3 passes them on.
                    params.add("6");
                    params.add("3");
                    params.add(getSelectedCodes());
                    params.add(title);
                    params.add(message);
                    params.add("1");
                    new Parser(3).execute(params);
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back closes the screen directly.
        finish();
    }
}
