/*
 * Shows statistics for the phone and code passed in the launching intent across four panels: a
 * daily summary with a searchable row list, a category- or title-filtered list, a month view of
 * per-day rows, and a detail list for a date range. setMode switches the visible panel and, for
 * modes 0, 1 and 3, calls loadData2. loadData2 packs the current dates, month or filters into a
 * Parser task, which runs the matching Maneger query off the main thread. On status 1 the task
 * parses the reply rows into CashLog lists that three MultiAdapter instances display by reference.
 * Dates, filters, month parts and the Back history are activity fields shared by the listeners,
 * adapters and task, so callers set them before calling setMode or loadData2. loadData relies on
 * the views and adapters that initViews binds.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.templates.CashLog;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.MyCalendar;
import com.Fentelio.util.ToastManager;
import com.Fentelio.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps all of its state in public fields. The inner Parser, the MultiAdapter and the listener
 * fields read and write those fields directly, so they only work inside a live instance.
 */
public class StatsActivity extends BaseActivity
{
    /**
     * Daily-summary mode. onBackPressed finishes the activity from it and uses it as the return
     * target for detail mode opened from the daily view.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Year, month and day strings from MyCalendar.formatDate for the month view; index 0 and 1
     * build the month label and the month query. Stays null until mode 2 first opens, which fills
     * it from the current calendar.
     */
    public String[] monthParts;

    /**
     * filteredLogs backs the daily list and is rebuilt by the search watcher from allLogs.
     * detailLogs backs the detail list filled by request type 4.
     */
    public ArrayList<CashLog> filteredLogs, detailLogs;
    /**
     * Month cursor moved by the previous and next month buttons; its year and month fields are
     * changed in place.
     */
    public MyCalendar calendar;

    /**
     * Read once from the launching intent and sent with every Maneger query.
     */
    public String workerPhone, workerCode;
    public MultiAdapter listAdapter;

    /**
     * Current panel: -1 before the first setMode, 0 daily, 1 filtered list, 2 month, 3 detail.
     * loadData2 and the item click listener branch on it.
     */
    public int mode;
    /**
     * Mode that Back returns to; -1 means Back finishes. setMode records it and onBackPressed
     * rewrites it after each step back.
     */
    public int previousMode;
    // The view (0 or 2) the detail list was first opened from, so Back can return there.
    private int detailReturnMode = DEFAULT_MODE;

    public TextView balanceText;
    public Button startDateButton;
    public Button endDateButton;
    public Button weekButton;
    public Button expandButton;
    public Button collapseButton;
    public Button monthButton;
    public Button profitButton;
    public EditText searchInput;

    /**
     * Sent as the third and fourth parameters of the mode 1 query. Category buttons set filterType
     * to a fixed label; a detail row click sets filterValue to the row title instead. Type 0 rows
     * also display filterType.
     */
    public String filterType, filterValue;
    /**
     * Read by toggleExtraFilters as the state to apply next: true shows the extra rows, false
     * hides them, and the method then flips it. After loadData it is true while the rows are
     * hidden.
     */
    public boolean expanded;

    /**
     * The four panels setMode shows one at a time; the others are set INVISIBLE, not GONE.
     */
    public View dailyPanel, rangePanel, monthPanel, detailPanel;
    public Button dailyTab, monthTab;
    /**
     * Full result of the last mode 1 query. The same CashLog objects are also in filteredLogs, so
     * the search narrows the list without a new request.
     */
    public ArrayList<CashLog> allLogs;
    /**
     * Per-day rows of the month view, filled by request type 3 and shown through monthAdapter.
     */
    public ArrayList<CashLog> monthLogs;
    public MultiAdapter monthAdapter;
    public MultiAdapter detailAdapter;
    public TextView monthLabel;
    public TextView balanceSummary;
    public TextView monthCountText;
    public TextView monthProfitText;
    /**
     * Sums over the month rows, rebuilt by request type 3 and zeroed by every setMode; the labels
     * keep the text from the last load.
     */
    public int monthCount;
    public int totalProfit;
    public TextView rangeText, countText, netProfitText;

    /**
     * Year, month and day parts joined by hyphens. loadData2 strips the hyphens before sending,
     * and the 7-day check parses these strings with yyyy-MM-dd.
     */
    public String startDate, endDate;

    /**
     * mode and previousMode start at -1, so the first setMode(0) always proceeds and leaves no
     * Back target.
     */
    public StatsActivity()
    {
        this.mode = -1;
        this.previousMode = -1;
        this.filteredLogs = new ArrayList();
        this.allLogs = new ArrayList();
        this.filterType = "";
        this.filterValue = "";
        this.expanded = false;
        this.monthLogs = new ArrayList();
        this.detailLogs = new ArrayList();
    }

    /**
     * Binds the panels, tabs, buttons and the three lists, and sets both dates to today. No
     * request is sent here; loadData starts the first load.
     */
    @Override
    public final void initViews()
    {
        initActivity(this, R.layout.layout_fgstat);
        // Each Parser request reads these fields on its background thread.
        this.workerPhone = getIntent().getStringExtra("wkPhone");
        this.workerCode = getIntent().getStringExtra("wkCode");
        this.calendar = new MyCalendar();

        // 컨텐츠 패널 매핑
        this.dailyPanel = findViewById(R.id.make_stat_screen);
        this.rangePanel = findViewById(R.id.day_stat_screen);
        this.monthPanel = findViewById(R.id.month_stat_screen);
        this.detailPanel = findViewById(R.id.delivery_stat_screen);

        // 상단 탭
        this.dailyTab = findViewById(R.id.stat_screen_day);
        this.monthTab = findViewById(R.id.stat_screen_month);
        this.dailyTab.setOnClickListener(this.navClickListener);
        this.monthTab.setOnClickListener(this.navClickListener);
        findViewById(R.id.back_stat).setOnClickListener(this.navClickListener);

        // 날짜 초기화
        String[] todayParts = new MyCalendar().formatDate();
        this.endDate = todayParts[0] + "-" + todayParts[1] + "-" + todayParts[2];
        this.startDate = todayParts[0] + "-" + todayParts[1] + "-" + todayParts[2];

        // 날짜 버튼
        this.startDateButton = findViewById(R.id.from_date_make_stat);
        this.endDateButton = findViewById(R.id.to_date_make_stat);
        this.weekButton = findViewById(R.id.input_and_delivery_stat);
        this.expandButton = findViewById(R.id.delivery_stat);
        this.collapseButton = findViewById(R.id.delivery_stat_reset);
        this.monthButton = findViewById(R.id.delivery_time_stat);
        this.profitButton = findViewById(R.id.profit_stat);
        // These buttons share buttonClickListener, which dispatches by view id.
        this.weekButton.setOnClickListener(this.buttonClickListener);
        this.startDateButton.setText(this.startDate);
        this.endDateButton.setText(this.endDate);
        this.expandButton.setOnClickListener(this.buttonClickListener);
        this.collapseButton.setOnClickListener(this.buttonClickListener);
        this.monthButton.setOnClickListener(this.buttonClickListener);
        this.profitButton.setOnClickListener(this.buttonClickListener);

        // 일일 탭
        this.balanceText = findViewById(R.id.balance_amount);
        // Filtering runs in afterTextChanged over allLogs, with no request sent.
        this.searchInput = findViewById(R.id.search_query);
        this.searchInput.addTextChangedListener(this.searchWatcher);
        // Each adapter holds the activity's list by reference, so the task only clears and refills
        // that list and then calls notifyDataSetChanged.
        this.listAdapter = new MultiAdapter(this.currentActivity, this.filteredLogs);
        ListView dailyList = findViewById(R.id.stat_list);
        dailyList.setAdapter(this.listAdapter);
        dailyList.setOnItemClickListener(this.itemClickListener);

        // 월간 탭
        this.monthLabel = findViewById(R.id.selected_month_text);
        this.balanceSummary = findViewById(R.id.selected_month_total_balance);
        this.monthCountText = findViewById(R.id.selected_month_ride_total_count);
        this.monthProfitText = findViewById(R.id.selected_month_total_profit);
        this.monthAdapter = new MultiAdapter(this.currentActivity, this.monthLogs);
        ListView monthList = findViewById(R.id.selected_month_list);
        monthList.setAdapter(this.monthAdapter);
        // The previous and next month buttons only move the calendar and relabel; month_ride_view
        // is what sends the month query.
        findViewById(R.id.calendar_toggle_button).setOnClickListener(this.buttonClickListener);
        findViewById(R.id.calendar_apply_button).setOnClickListener(this.buttonClickListener);
        findViewById(R.id.month_ride_view).setOnClickListener(this.buttonClickListener);
        // The start and end date buttons open CalendarActivity with request codes 2 and 3.
        findViewById(R.id.from_date_make_stat).setOnClickListener(this.buttonClickListener);
        findViewById(R.id.to_date_make_stat).setOnClickListener(this.buttonClickListener);

        // 상세 탭
        this.detailAdapter = new MultiAdapter(this.currentActivity, this.detailLogs);
        ListView detailList = findViewById(R.id.selected_month_list2);
        detailList.setAdapter(this.detailAdapter);
        // The daily and detail lists share itemClickListener, which acts on the current mode
        // rather than on which list was clicked.
        detailList.setOnItemClickListener(this.itemClickListener);
        this.rangeText = findViewById(R.id.day_stat_title);
        this.countText = findViewById(R.id.count_ride);
        this.netProfitText = findViewById(R.id.profit_count);
    }

    /**
     * Collapses the extra rows and opens the daily panel, which sends the first request. expanded
     * is forced to false first so the toggle hides the rows whatever its earlier value.
     */
    @Override
    public final void loadData()
    {
        this.expanded = false;
        toggleExtraFilters();
        setMode(0);
    }

    /**
     * Callers set dates or filters before calling, since the reload reads them from fields. Mode 2
     * only shows the month panel and label; its list keeps the rows from the last month query
     * until month_ride_view is pressed.
     */
    public final void setMode(int newMode)
    {
        // Re-selecting the current mode does nothing, including no reload. The day tab therefore
        // reloads on its own while the daily panel is already shown.
        if(this.mode == newMode)
        {
            return;
        }

        // Entering 0, 1 or 3 records the mode being left, including 2. Entering mode 2 leaves
        // previousMode as it was.
        if(newMode == 0 || newMode == 1 || newMode == 3)
        {
            this.previousMode = this.mode;
        }

        // Entries from mode 1 are ignored, so returning to detail from a filtered list keeps the
        // first origin. Example: daily to detail sets it to 0; detail to filtered list and Back to
        // detail leaves it 0.
        if(newMode == 3 && this.mode != 1)
        {
            this.detailReturnMode = this.mode;
        }

        this.mode = newMode;
        this.dailyPanel.setVisibility(View.INVISIBLE);
        this.rangePanel.setVisibility(View.INVISIBLE);
        this.monthPanel.setVisibility(View.INVISIBLE);
        this.detailPanel.setVisibility(View.INVISIBLE);
        this.dailyTab.setBackgroundResource(R.drawable.bottom_navi_unselect);
        this.monthTab.setBackgroundResource(R.drawable.bottom_navi_unselect2);
        // Totals are zeroed on every switch; only request type 3 fills them again.
        this.monthCount = 0;
        this.totalProfit = 0;

        switch(newMode)
        {
            case 0:
                // Daily and month modes clear both filters, so a later mode 1 entry starts with
                // only what its caller sets.
                this.filterType = "";
                this.filterValue = "";
                this.dailyPanel.setVisibility(View.VISIBLE);
                this.dailyTab.setBackgroundResource(R.drawable.bottom_navi_selected);
                loadData2();
                break;
            case 1:
                this.rangePanel.setVisibility(View.VISIBLE);
                this.monthTab.setBackgroundResource(R.drawable.bottom_navi_selected2);
                // Mode 1 keeps filterType and filterValue as the caller set them just before.
                loadData2();
                break;
            case 2:
                this.filterType = "";
                this.filterValue = "";
                this.monthPanel.setVisibility(View.VISIBLE);
                this.monthTab.setBackgroundResource(R.drawable.bottom_navi_selected2);
                // The first visit takes year, month and day from the MyCalendar's Calendar and
                // formats them. Later visits keep the month last chosen with the arrows.
                if(this.monthParts == null)
                {
                    MyCalendar calendarHelper = this.calendar;
                    Calendar base = calendarHelper.calendar;
                    calendarHelper.year = base.get(Calendar.YEAR);
                    calendarHelper.month = base.get(Calendar.MONTH) + 1;
                    calendarHelper.day = base.get(Calendar.DAY_OF_MONTH);
                    this.monthParts = this.calendar.formatDate();
                }

                this.monthLabel.setText(this.monthParts[0] + "." + this.monthParts[1]);
                break;
            case 3:
                // Only filterType is cleared here; filterValue keeps any earlier value.
                this.filterType = "";
                this.detailPanel.setVisibility(View.VISIBLE);
                loadData2();
                break;
        }
    }

    /**
     * Sends the query for the current mode; mode -1 sends nothing. Mode maps to Parser type as 0
     * to 1, 1 to 2, 2 to 3 and 3 to 4, and each list's order must match the get calls in
     * doInBackground.
     */
    public final void loadData2()
    {
        switch(this.mode)
        {
            case 0:
                List daySearchParams = new ArrayList();
                // Hyphens are removed, so year-month-day is sent as the three parts joined with
                // nothing between.
                daySearchParams.add(this.startDate.replaceAll("-", ""));
                daySearchParams.add(this.endDate.replaceAll("-", ""));
                // A new task is created per load, since an AsyncTask instance can execute only
                // once.
                new Parser(1).execute(new List[]{daySearchParams});
                break;
            case 1:
                List rangeSearchParams = new ArrayList();
                rangeSearchParams.add(this.startDate.replaceAll("-", ""));
                rangeSearchParams.add(this.endDate.replaceAll("-", ""));
                rangeSearchParams.add(this.filterType);
                rangeSearchParams.add(this.filterValue);
                new Parser(2).execute(new List[]{rangeSearchParams});
                break;
            case 2:
                List monthSearchParams = new ArrayList();
                // Year and month parts concatenated with no separator.
                monthSearchParams.add(this.monthParts[0] + this.monthParts[1]);
                new Parser(3).execute(new List[]{monthSearchParams});
                break;
            case 3:
                List detailSearchParams = new ArrayList();
                String safeStartDate = this.startDate.replaceAll("-", "");
                String safeEndDate = this.endDate.replaceAll("-", "");
                detailSearchParams.add(safeStartDate);
                detailSearchParams.add(safeEndDate);
                new Parser(4).execute(new List[]{detailSearchParams});
                break;
        }
    }

    /**
     * Shows or hides the nine extra summary rows and nine divider lines and swaps the expand
     * button for the collapse button. The branch comes from the current value of expanded, which
     * is flipped at the end.
     */
    public final void toggleExtraFilters()
    {
        if(this.expanded)
        {
            findViewById(R.id.all_input_layout_on).setVisibility(View.VISIBLE);
            findViewById(R.id.cashcall_input_layout_on).setVisibility(View.VISIBLE);
            findViewById(R.id.total_commission_layout_on).setVisibility(View.VISIBLE);

            findViewById(R.id.total_delivery_layout_on).setVisibility(View.VISIBLE);
            findViewById(R.id.cop_out_layout_on).setVisibility(View.VISIBLE);
            findViewById(R.id.over_time_layout_on).setVisibility(View.VISIBLE);

            findViewById(R.id.etc_input_layout_on).setVisibility(View.VISIBLE);
            findViewById(R.id.complate_amount_layout_on).setVisibility(View.VISIBLE);
            findViewById(R.id.day_commission_layout_on).setVisibility(View.VISIBLE);

            findViewById(R.id.etc_withdraw_layout_on).setVisibility(View.VISIBLE);

            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            findViewById(R.id.line2).setVisibility(View.VISIBLE);
            findViewById(R.id.line3).setVisibility(View.VISIBLE);
            findViewById(R.id.line4).setVisibility(View.VISIBLE);
            findViewById(R.id.line5).setVisibility(View.VISIBLE);
            findViewById(R.id.line6).setVisibility(View.VISIBLE);
            findViewById(R.id.line7).setVisibility(View.VISIBLE);
            findViewById(R.id.line8).setVisibility(View.VISIBLE);
            findViewById(R.id.line9).setVisibility(View.VISIBLE);

            // While shown, the expand button is GONE and collapse is visible; the else branch
            // reverses this.
            findViewById(R.id.delivery_stat).setVisibility(View.GONE);
            findViewById(R.id.delivery_stat_reset).setVisibility(View.VISIBLE);

        }
        else
        {
            findViewById(R.id.all_input_layout_on).setVisibility(View.GONE);
            findViewById(R.id.cashcall_input_layout_on).setVisibility(View.GONE);
            findViewById(R.id.total_commission_layout_on).setVisibility(View.GONE);
            findViewById(R.id.total_delivery_layout_on).setVisibility(View.GONE);
            findViewById(R.id.cop_out_layout_on).setVisibility(View.GONE);
            findViewById(R.id.over_time_layout_on).setVisibility(View.GONE);

            findViewById(R.id.etc_input_layout_on).setVisibility(View.GONE);
            findViewById(R.id.complate_amount_layout_on).setVisibility(View.GONE);
            findViewById(R.id.day_commission_layout_on).setVisibility(View.GONE);
            findViewById(R.id.etc_withdraw_layout_on).setVisibility(View.GONE);

            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.line2).setVisibility(View.GONE);
            findViewById(R.id.line3).setVisibility(View.GONE);
            findViewById(R.id.line4).setVisibility(View.GONE);
            findViewById(R.id.line5).setVisibility(View.GONE);
            findViewById(R.id.line6).setVisibility(View.GONE);
            findViewById(R.id.line7).setVisibility(View.GONE);
            findViewById(R.id.line8).setVisibility(View.GONE);
            findViewById(R.id.line9).setVisibility(View.GONE);

            findViewById(R.id.delivery_stat).setVisibility(View.VISIBLE);
            findViewById(R.id.delivery_stat_reset).setVisibility(View.GONE);
        }

        this.expanded = !this.expanded;
    }

    /**
     * One-shot background request: the constructor picks the query, doInBackground runs it with
     * params[0] as arguments, and onPostExecute parses the reply into views or lists on the main
     * thread.
     */
    public class Parser extends AsyncTask<List<String>, Void, Void>
    {
        /**
         * One-element array passed to Maneger as an out-parameter; only status[0] == 1 is treated
         * as success.
         */
        public final int status[] = new int[1];
        public final int requestType;
        public String errorMessage;
        /**
         * Reply lines from Maneger. For the list types element 0 is the row count and rows follow
         * from index 1; for type 1 the summary is at index 1.
         */
        public String[] result;

        public Parser(int type)
        {
            this.requestType = type;
        }

        /**
         * Shows the loading indicator; onPostExecute and onCancelled both hide it.
         */
        @Override
        public final void onPreExecute()
        {
            if(!isCancelled())
            {
                StatsActivity.this.indicator.show();
            }
        }

        /**
         * Runs the Maneger call for requestType using workerPhone and workerCode. An exception is
         * kept as text and the task is cancelled, so AsyncTask calls onCancelled in place of
         * onPostExecute.
         */
        @Override
        public final Void doInBackground(List<String>[] params)
        {
            try
            {
                List<String> parameters = params[0];
                Maneger manager = Maneger.getInstance();

                switch(this.requestType)
                {
                    case 1:
                        this.result = manager.dayStat(this.status,
                                parameters.get(0),
                                parameters.get(1),
                                StatsActivity.this.workerPhone,
                                StatsActivity.this.workerCode);
                        break;
                    case 2:
                        this.result = manager.CashLog(this.status,
                                parameters.get(0),
                                parameters.get(1),
                                parameters.get(2),
                                parameters.get(3),
                                StatsActivity.this.workerPhone);
                        break;
                    case 3:
                        this.result = manager.MthStat(this.status,
                                parameters.get(0),
                                StatsActivity.this.workerPhone,
                                StatsActivity.this.workerCode);
                        break;
                    case 4:
                        this.result = manager.Stat4(this.status,
                                parameters.get(0),
                                parameters.get(1),
                                StatsActivity.this.workerPhone);
                        break;
                }
            }
            catch(Exception error)
            {
                // toString keeps both the exception class name and its message.
                this.errorMessage = error.toString();
                cancel(true);
            }

            return null;
        }

        /**
         * Hides the indicator, then on status 1 fills the views for requestType and returns. Any
         * other status opens AlertActivity with Data.serverMessage under request code 1, whose OK
         * result finishes this activity.
         */
        @Override
        public final void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            StatsActivity activity = StatsActivity.this;

            if(activity.indicator != null && activity.indicator.showing)
                activity.indicator.hide();

            if(!isCancelled())
            {
                Intent intent;

                if(this.status[0] == 1)
                {
                    switch(this.requestType)
                    {
                        // result[1] holds 13 fields in fixed order, each formatted with thousands
                        // separators into its view. A missing field or view throws and opens the
                        // failure alert, leaving any labels already set.
                        case 1:
                            try
                            {
                                TextView rideText = activity.findViewById(R.id.term_ride);
                                // The count, amount and category controls get the shared click
                                // listener only after a successful summary load.
                                rideText.setOnClickListener(activity.buttonClickListener);

                                TextView personCount = activity.findViewById(R.id.term_person);
                                TextView totalLoad = activity.findViewById(R.id.term_load);
                                TextView totalIncome = activity.findViewById(R.id.term_total);
                                TextView netIncome = activity.findViewById(R.id.term_commission);
                                TextView bonusIncome = activity.findViewById(R.id.term_bonus);
                                Button depositButton = activity.findViewById(R.id.input_all_stat);
                                TextView commissionAmount = activity.findViewById(R.id.commission_amount);
                                TextView userFeeAmount = activity.findViewById(R.id.user_fee);
                                TextView boxFeeAmount = activity.findViewById(R.id.box_fee);
                                TextView dispatchFeeAmount = activity.findViewById(R.id.dispatch_fee);
                                Button serviceButton = activity.findViewById(R.id.total_commission_stat);
                                TextView extraCollection = activity.findViewById(R.id.extra_collection);
                                Button holdButton = activity.findViewById(R.id.day_commission_stat);
                                TextView etcWithdraw = activity.findViewById(R.id.etc_withdraw);
                                TextView amountMonth = activity.findViewById(R.id.amount_month);
                                Button withdrawButton = activity.findViewById(R.id.total_delivery_stat);

                                // These index positions follow the order of the Maneger reply;
                                // reordering them changes which value lands in which label.
                                String[] values = Util.splitBoxItems(this.result[1]);

                                rideText.setText(Util.formatThousands(values[0]));
                                totalLoad.setText(Util.formatThousands(values[1]));
                                totalIncome.setText(Util.formatThousands(values[2]));
                                netIncome.setText(Util.formatThousands(values[3]));
                                userFeeAmount.setText(Util.formatThousands(values[4]));

                                boxFeeAmount.setText(Util.formatThousands(values[5]));
                                boxFeeAmount.setOnClickListener(activity.buttonClickListener);

                                bonusIncome.setText(Util.formatThousands(values[6]));
                                depositButton.setOnClickListener(activity.buttonClickListener);

                                dispatchFeeAmount.setText(Util.formatThousands(values[7]));
                                serviceButton.setOnClickListener(activity.buttonClickListener);

                                extraCollection.setText(Util.formatThousands(values[8]));
                                holdButton.setOnClickListener(activity.buttonClickListener);

                                amountMonth.setText(Util.formatThousands(values[9]));
                                withdrawButton.setOnClickListener(activity.buttonClickListener);

                                etcWithdraw.setText(Util.formatThousands(values[10]));
                                // Field 11 is formatted once and reused for the commission amount,
                                // the daily balance label and the month summary.
                                String balance = Util.formatThousands(values[11]);
                                commissionAmount.setText(balance);
                                personCount.setText(Util.formatThousands(values[12]));
                                activity.balanceText.setText("잔액 " + balance + "원");
                                activity.balanceSummary.setText("잔액 " + balance + "원");
                            }
                            catch(Exception error)
                            {
                                intent = new Intent(activity.currentActivity, AlertActivity.class);
                                intent.putExtra("requestCode", 1);
                                intent.putExtra("message", "데이터 수신 실패, 재 실행 해주세요");
                                activity.startActivityForResult(intent, 1);
                            }

                            break;
                        // result[0] is the row count and rows are result[1] to result[count]. Each
                        // row becomes a type 0 CashLog added to both lists, so the daily list
                        // shows every row until the search text changes again.
                        case 2:
                            int availableReturnUrlCount = Util.parseIntSafe(this.result[0]);
                            // The count is also kept in Data.rowCount. The month and detail
                            // branches later read it back for the empty-data toast and the count
                            // label.
                            Data.rowCount = availableReturnUrlCount;
                            StatsActivity.this.filteredLogs.clear();
                            StatsActivity.this.allLogs.clear();

                            for(int availableReturnUrlIndex = 0; availableReturnUrlIndex < availableReturnUrlCount; availableReturnUrlIndex++)
                            {
                                try
                                {
                                    String[] itemParts;
                                    itemParts = Util.splitBoxItems(this.result[availableReturnUrlIndex + 1]);

                                    CashLog logItem = new CashLog();
                                    logItem.type = 0;
                                    // Only the first 10 characters of field 0 are kept as the
                                    // date; a shorter field throws and stops the loop.
                                    logItem.date = itemParts[0].substring(0, 10);
                                    logItem.amount = itemParts[2];
                                    logItem.title = itemParts[3];
                                    logItem.content = Util.orDefault(itemParts[4], "");

                                    // The same object goes into both lists; the search watcher
                                    // later copies references from allLogs into filteredLogs.
                                    StatsActivity.this.filteredLogs.add(logItem);
                                    StatsActivity.this.allLogs.add(logItem);
                                }
                                catch(Exception error)
                                {
                                    // A bad row shows a toast and stops parsing; rows already
                                    // added stay in the lists and the adapter is still refreshed.
                                    ToastManager
                                            .getInstance()
                                            .showToast(StatsActivity.this.currentActivity, "데이터 처리 중 오류 발생! 재실행하여 주세요");

                                    break;
                                }
                            }

                            StatsActivity.this.listAdapter.notifyDataSetChanged();
                            break;
                        // Each row is a type 1 CashLog read with a cursor starting at 1. Its count
                        // and profit are added to the totals shown in the two labels.
                        case 3:
                            int monthRecordCount = Util.parseIntSafe(this.result[0]);
                            Data.rowCount = monthRecordCount;
                            StatsActivity.this.monthLogs.clear();
                            StatsActivity.this.monthCount = 0;
                            StatsActivity.this.totalProfit = 0;
                            int monthCursor = 1;

                            for(int monthIndex = 0; monthIndex < monthRecordCount; monthIndex++)
                            {
                                try
                                {
                                    String[] monthValues = Util.splitBoxItems(this.result[monthCursor++]);
                                    CashLog monthLog = new CashLog();
                                    monthLog.type = 1;
                                    monthLog.date = monthValues[0];
                                    monthLog.count = monthValues[1];
                                    monthLog.profit = monthValues[2];
                                    monthLog.cashMove = monthValues[3];
                                    monthLog.summary = monthValues[4];
                                    StatsActivity.this.monthCount = StatsActivity.this.monthCount + Util.parseIntSafe(monthLog.count);
                                    // Profit is parsed as a double and the running sum is cut to
                                    // int after each row, so fractions drop per step: 1000 plus
                                    // 250.7 gives 1250, then plus 0.6 stays 1250.
                                    StatsActivity.this.totalProfit = (int) (StatsActivity.this.totalProfit + Util.parseDoubleSafe(
                                            monthLog.profit));
                                    StatsActivity.this.monthLogs.add(monthLog);
                                }
                                catch(Exception error)
                                {
                                    ToastManager
                                            .getInstance()
                                            .showToast(StatsActivity.this.currentActivity, "데이터 처리 중 오류 발생! 재실행하여 주세요");

                                    break;
                                }
                            }

                            StatsActivity.this.monthCountText
                                    .setText(StatsActivity.this.monthParts[1] + "월 총 건수 : " + String.valueOf(
                                            StatsActivity.this.monthCount) + "건");
                            StatsActivity.this.monthProfitText
                                    .setText(StatsActivity.this.monthParts[1] + "월 총 수행수익 : " + Util.formatThousands(String.valueOf(
                                            StatsActivity.this.totalProfit)) + "원");

                            // rowCount was just set to this response's record count, so the
                            // toast means the server reported zero rows. It does not fire when
                            // rows failed to parse.
                            if(Data.rowCount == 0)
                            {
                                ModelUtil.showToast(StatsActivity.this.currentActivity,
                                        StatsActivity.this.monthParts[1] + "월 데이터 없음");
                            }

                            StatsActivity.this.monthAdapter.notifyDataSetChanged();
                            break;
                        // Rows become type 2 CashLog entries. The count label shows Data.rowCount
                        // as the reply reported it, not the number of rows parsed, and the range
                        // label is set to the current dates.
                        case 4:
                            int detailBoxCount = Util.parseIntSafe(this.result[0]);
                            Data.rowCount = detailBoxCount;
                            StatsActivity.this.detailLogs.clear();
                            int detailCursor = 1;

                            for(int detailIndex = 0; detailIndex < detailBoxCount; detailIndex++)
                            {
                                try
                                {
                                    String[] detailValues = Util.splitBoxItems(this.result[detailCursor++]);
                                    CashLog detailLog = new CashLog();
                                    detailLog.type = 2;
                                    detailLog.date = detailValues[0];
                                    detailLog.dateTime = detailValues[1];
                                    detailLog.title = detailValues[2];
                                    detailLog.pickupPlace = detailValues[3];
                                    detailLog.dropPlace = detailValues[4];
                                    detailLog.fee = Util.orDefault(detailValues[5], "");

                                    StatsActivity.this.detailLogs.add(detailLog);
                                }
                                catch(Exception error)
                                {
                                    ToastManager
                                            .getInstance()
                                            .showToast(StatsActivity.this.currentActivity, "데이터 처리 중 오류 발생! 재실행하여 주세요");

                                    break;
                                }
                            }

                            StatsActivity.this.detailAdapter.notifyDataSetChanged();
                            StatsActivity.this.countText
                                    .setText("건수 : " + String.valueOf(Data.rowCount));
                            // This replaces the single date that a month-row count click wrote
                            // before switching to mode 3.
                            StatsActivity.this.rangeText
                                    .setText(StatsActivity.this.startDate + " ~ " + StatsActivity.this.endDate);
                            break;
                    }

                    return;
                }

                // Reached for any status other than 1. Request code 1 lets onActivityResult finish
                // this activity on OK.
                intent = new Intent(activity.currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", Data.serverMessage);
                activity.startActivityForResult(intent, 1);
            }
            else
            {
                activity
                        .startActivity(new Intent(activity.currentActivity, AlertActivity.class)
                                .putExtra("requestCode", 1)
                                .putExtra("message", this.errorMessage));
            }
        }

        /**
         * Hides the indicator and shows the network error toast; errorMessage is not displayed on
         * this path.
         */
        @Override
        public final void onCancelled()
        {
            super.onCancelled();

            StatsActivity activity = StatsActivity.this;
            if(activity.indicator != null && activity.indicator.showing)
                activity.indicator.hide();

            CharSequence errorText = activity.currentActivity.getText(R.string.network_error);
            ToastManager.getInstance().showToast(activity, errorText.toString());
        }
    }

    /**
     * Renders three row layouts chosen by CashLog.type: 0 for filtered-list rows, 1 for month
     * rows, 2 for detail rows.
     */
    public class MultiAdapter extends BaseAdapter
    {
        public final LayoutInflater inflater;
        /**
         * The activity's own list, held by reference; changes to it appear after
         * notifyDataSetChanged.
         */
        public final ArrayList<CashLog> items;

        public MultiAdapter(Context context, ArrayList<CashLog> data)
        {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = data;
        }

        public int getCount()
        {
            return this.items.size();
        }

        public Object getItem(int position)
        {
            return this.items.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Must cover every type value, since getItemViewType returns type directly; types have to
         * stay within 0 to 2.
         */
        public int getViewTypeCount()
        {
            return 3;
        }

        public int getItemViewType(int position)
        {
            return this.items.get(position).type;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rootView = convertView;

            // Inflates only when no view is recycled. The list recycles by view type, so a
            // convertView already has the layout for this row's type.
            if(convertView == null)
            {
                int layoutResId = 0;
                switch(this.items.get(position).type)
                {
                    case 0:
                        layoutResId = R.layout.stat_list_item_1;
                        break;
                    case 1:
                        layoutResId = R.layout.stat_list_item_2;
                        break;
                    case 2:
                        layoutResId = R.layout.stat_list_item_3;
                        break;
                }

                rootView = this.inflater.inflate(layoutResId, parent, false);
            }

            // Fields are bound on every call, recycled views included, so nothing from an earlier
            // row remains.
            switch(this.items.get(position).type)
            {
                // Month row: count, profit and cash move are underlined and clickable, and each
                // click sets the date range to that single day before switching mode.
                case 1:

                    TextView dateText = rootView.findViewById(R.id.day);
                    TextView rideCountText = rootView.findViewById(R.id.ride_screen_list_item_ride);
                    TextView profitText = rootView.findViewById(R.id.profit_ride);
                    final TextView depositText = rootView.findViewById(R.id.deposit_ride);
                    TextView delayText = rootView.findViewById(R.id.day2);

                    dateText.setText(this.items.get(position).date);

                    SpannableString rideCountSpan = new SpannableString(
                            this.items.get(position).count);

                    rideCountSpan.setSpan(new UnderlineSpan(), 0, rideCountSpan.length(), 0);

                    rideCountText.setText(rideCountSpan);

                    // Listeners are set again on each bind and read items.get(position) at click
                    // time, so they act on whatever row is at that position.
                    rideCountText.setOnClickListener(new View.OnClickListener() {

                        public final void onClick(View param1View)
                        {
                            // Month dates use dots; replacing them with hyphens gives the start
                            // and end dates the form used elsewhere, so parts a.b.c become a-b-c.
                            StatsActivity.this.startDate = items.get(position)
                                    .date
                                    .replaceAll("\\.", "-");

                            StatsActivity.this.endDate = items.get(position)
                                    .date
                                    .replaceAll("\\.", "-");

                            StatsActivity.this.rangeText
                                    .setText(items.get(position).date);

                            // Shown as an integer via parseIntSafe, without thousands separators.
                            StatsActivity.this.netProfitText.setText(
                                    "순수익 : " + Util.parseIntSafe(
                                            items.get(position).profit));

                            // Coming from the month view, this records mode 2 both as the Back
                            // target and as the detail origin.
                            StatsActivity.this.setMode(3);
                        }
                    });

                    SpannableString profitSpan = new SpannableString(
                            this.items.get(position).profit);
                    profitSpan.setSpan(new UnderlineSpan(), 0, profitSpan.length(), 0);
                    profitText.setText(profitSpan);
                    profitText.setOnClickListener(new View.OnClickListener() {

                        public final void onClick(View param1View)
                        {
                            StatsActivity.this.startDate = items.get(position)
                                    .date
                                    .replaceAll("\\.", "-");

                            StatsActivity.this.endDate = items.get(position)
                                    .date
                                    .replaceAll("\\.", "-");

                            StatsActivity statsActivity = StatsActivity.this;
                            // Same single-day range as the count click, but opens the filtered
                            // list for the profit category.
                            statsActivity.filterType = "수행수익";
                            StatsActivity.this.filterValue = "";
                            StatsActivity.this.setMode(1);
                        }
                    });

                    SpannableString depositSpan = new SpannableString(
                            this.items.get(position).cashMove);

                    depositSpan.setSpan(new UnderlineSpan(), 0, depositSpan.length(), 0);
                    depositText.setText(depositSpan);
                    // Same single-day range, opening the filtered list for the cash move category.
                    depositText.setOnClickListener(new View.OnClickListener() {

                        public final void onClick(View param1View)
                        {
                            StatsActivity.this.startDate = items.get(position)
                                    .date
                                    .replaceAll("\\.", "-");

                            StatsActivity.this.endDate = items.get(position)
                                    .date
                                    .replaceAll("\\.", "-");

                            StatsActivity statsActivity = StatsActivity.this;
                            statsActivity.filterType = "캐쉬이동";
                            StatsActivity.this.filterValue = "";
                            StatsActivity.this.setMode(1);
                        }
                    });

                    delayText.setText(this.items.get(position).summary);
                    break;
                case 2:

                    TextView dateTimeExText = rootView.findViewById(R.id.date_time_ex);
                    TextView delayExText = rootView.findViewById(R.id.delay_ex);
                    TextView takePlaceText = rootView.findViewById(R.id.take_place_ex);
                    TextView givePlaceText = rootView.findViewById(R.id.give_place_ex);
                    TextView amountExText = rootView.findViewById(R.id.amount_ex);

                    dateTimeExText.setText(this.items.get(position).dateTime);
                    delayExText.setText(this.items.get(position).title);
                    takePlaceText.setText(this.items.get(position).pickupPlace);
                    givePlaceText.setText(this.items.get(position).dropPlace);
                    amountExText.setText(this.items.get(position).fee);
                    break;
                case 0:

                    TextView delayTimeText = rootView.findViewById(R.id.day_delivery);
                    TextView priceText = rootView.findViewById(R.id.delivery_price);
                    TextView dateTimeText = rootView.findViewById(R.id.date_time);
                    TextView contentText = rootView.findViewById(R.id.content);
                    TextView dispatchTypeText = rootView.findViewById(R.id.item_day_delivery_type);

                    delayTimeText.setText(this.items.get(position).title);
                    dateTimeText.setText(this.items.get(position).date);
                    // Amounts get thousands separators; date and title are shown as received.
                    priceText.setText(Util.formatThousands(this.items.get(position).amount));

                    // Content longer than 30 characters is cut to its first 30.
                    if(this.items.get(position).content.length() > 30)
                        contentText.setText(this.items.get(position).content.substring(0, 30));
                    else
                        contentText.setText(this.items.get(position).content);

                    // Every type 0 row shows the current filterType rather than a value stored on
                    // the row, so all rows carry the same label.
                    dispatchTypeText.setText(StatsActivity.this.filterType);
                    break;
            }

            return rootView;
        }
    }

    public final View.OnClickListener navClickListener = new View.OnClickListener()
    {

        public final void onClick(View view)
        {
            int clickedViewId = view.getId();

            // The on-screen back button follows the same path as the system Back key.
            if(clickedViewId == R.id.back_stat)
            {
                StatsActivity.this.onBackPressed();
            }
            else if(clickedViewId == R.id.stat_screen_day)
            {
                // A fresh MyCalendar is used, so this.calendar, which drives the month view, is
                // left unchanged.
                String[] todayParts = new MyCalendar().formatDate();

                StatsActivity.this.endDate = todayParts[0] + "-" + todayParts[1] + "-" + todayParts[2];
                StatsActivity.this.startDate = todayParts[0] + "-" + todayParts[1] + "-" + todayParts[2];

                StatsActivity.this.startDateButton.setText(StatsActivity.this.startDate);
                StatsActivity.this.endDateButton.setText(StatsActivity.this.endDate);

                // Resets the dates to today and collapses the extra rows. The daily view reloads
                // even when it is already showing.
                StatsActivity.this.expanded = false;
                StatsActivity.this.toggleExtraFilters();
                if(StatsActivity.this.mode == 0)
                    StatsActivity.this.loadData2();
                else
                    StatsActivity.this.setMode(0);
            }
            else if(clickedViewId == R.id.stat_screen_month)
            {
                // The month tab shows the month panel without sending a query.
                StatsActivity.this.setMode(2);
            }
        }
    };

    /**
     * Category buttons set filterType and then call setMode(1), which loads with the current start
     * and end dates.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener()
    {

        public final void onClick(View view)
        {
            int clickedViewId = view.getId();

            if(clickedViewId == R.id.calendar_toggle_button)
            {
                MyCalendar calendarHelper = StatsActivity.this.calendar;

                // Previous month with rollover: month 1 of year Y becomes month 12 of year Y-1.
                // The day field is left as it is.
                if(calendarHelper.month == 1)
                {
                    calendarHelper.year--;
                    calendarHelper.month = 12;
                }
                else
                {
                    calendarHelper.month--;
                }

                // monthParts is refreshed so the next month_ride_view query uses the new month.
                StatsActivity.this.monthParts = calendarHelper.formatDate();
                StatsActivity.this.monthLabel.setText(StatsActivity.this.monthParts[0] + "."  + StatsActivity.this.monthParts[1]);
            }
            else if(clickedViewId == R.id.calendar_apply_button)
            {
                MyCalendar calendarHelper = StatsActivity.this.calendar;

                // Next month with rollover: month 12 of year Y becomes month 1 of year Y+1.
                if(calendarHelper.month == 12)
                {
                    calendarHelper.year++;
                    calendarHelper.month = 1;
                }
                else
                {
                    calendarHelper.month++;
                }

                StatsActivity.this.monthParts = calendarHelper.formatDate();
                StatsActivity.this.monthLabel.setText(StatsActivity.this.monthParts[0] + "." + StatsActivity.this.monthParts[1]);
            }
            else if(clickedViewId == R.id.month_ride_view)
            {
                // Reloads for the current mode; on the month panel that is mode 2, the month
                // query.
                StatsActivity.this.loadData2();
            }
            else if(clickedViewId == R.id.from_date_make_stat)
            {
                Intent datePickerIntent = new Intent(StatsActivity.this,
                        CalendarActivity.class);

                datePickerIntent.putExtra("date",
                        StatsActivity.this.startDate);

                // CalendarActivity gets the current date under "date" and returns the picked date
                // under the same key.
                StatsActivity.this.startActivityForResult(datePickerIntent, 2);
            }
            else if(clickedViewId == R.id.to_date_make_stat)
            {
                Intent datePickerIntent = new Intent(StatsActivity.this,
                        CalendarActivity.class);

                datePickerIntent.putExtra("date",
                        StatsActivity.this.endDate);

                StatsActivity.this.startActivityForResult(datePickerIntent, 3);
            }
            else if(clickedViewId == R.id.input_and_delivery_stat)
            {
                // Allows at most 7 days between start and end before reloading. Start on the 1st
                // and end on the 9th gives 8 and shows the toast; the 1st to the 8th gives 7 and
                // loads. An end before the start gives a negative difference and also loads.
                // Unparseable dates show the same toast.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String startDateStr = StatsActivity.this.startDate;
                String endDateStr = StatsActivity.this.endDate;
                Date startDate = null;
                Date endDate = null;

                try
                {
                    startDate = dateFormat.parse(startDateStr);
                    endDate = dateFormat.parse(endDateStr);

                    long diffInMillis = endDate.getTime() - startDate.getTime();
                    // Integer division by 86,400,000 milliseconds per day drops partial days.
                    long diffInDays = diffInMillis / (1000 * 60 * 60 * 24);

                    if(diffInDays > 7L)
                    {
                        Toast.makeText(StatsActivity.this.currentActivity, "일별매출 검색범위는 최대 7일 입니다", Toast.LENGTH_SHORT)
                                .show();

                        return;
                    }
                }
                catch(ParseException error)
                {
                    Toast.makeText(StatsActivity.this.currentActivity, "일별매출 검색범위는 최대 7일 입니다", Toast.LENGTH_SHORT)
                            .show();

                    return;
                }

                StatsActivity.this.loadData2();
            }
            else if(clickedViewId == R.id.input_all_stat)
            {
                StatsActivity statsActivity = StatsActivity.this;
                statsActivity.filterType = "입출금액";
                // From mode 0 this records 0 as the Back target. If mode is already 1, setMode
                // returns early and nothing reloads.
                StatsActivity.this.setMode(1);
            }
            else if(clickedViewId == R.id.total_commission_stat)
            {
                StatsActivity statsActivity = StatsActivity.this;
                statsActivity.filterType = "송금액";
                StatsActivity.this.setMode(1);
            }
            else if(clickedViewId == R.id.total_delivery_stat)
            {
                StatsActivity statsActivity = StatsActivity.this;
                statsActivity.filterType = "캐쉬이동";
                StatsActivity.this.setMode(1);
            }
            else if(clickedViewId == R.id.day_commission_stat)
            {
                StatsActivity statsActivity = StatsActivity.this;
                statsActivity.filterType = "기타금액";
                StatsActivity.this.setMode(1);
            }
            else if(clickedViewId == R.id.delivery_stat)
            {
                // Both buttons call the same toggle, which picks show or hide from expanded.
                boolean current = StatsActivity.this.expanded;
                StatsActivity.this.toggleExtraFilters();
            }
            else if(clickedViewId == R.id.delivery_stat_reset)
            {
                boolean current = StatsActivity.this.expanded;
                StatsActivity.this.toggleExtraFilters();
            }
            else if(clickedViewId == R.id.delivery_time_stat)
            {
                // Opens the detail list for the current start and end dates; from mode 0 this
                // records 0 as both the Back target and the detail origin.
                StatsActivity.this.setMode(3);
            }
            else if(clickedViewId == R.id.profit_stat)
            {
                StatsActivity statsActivity = StatsActivity.this;
                statsActivity.filterType = "수행수익";
                StatsActivity.this.setMode(1);
            }
        }
    };

    /**
     * Local search over allLogs, run after each edit of the search box.
     */
    public final TextWatcher searchWatcher = new TextWatcher()
    {

        public final void afterTextChanged(Editable editable)
        {
            String query = editable.toString();
            StatsActivity.this.filteredLogs.clear();

            // A log matches if its title, date, amount or content contains the query as a
            // case-sensitive substring. The else-if chain adds it only once when several fields
            // match, and allLogs order is kept.
            for(int index = 0; index < StatsActivity.this.allLogs.size(); index++)
            {
                if(StatsActivity.this.allLogs.get(index).title.contains(query))
                {
                    StatsActivity.this.filteredLogs.add(StatsActivity.this.allLogs.get(index));
                }
                else if(StatsActivity.this.allLogs.get(index).date.contains(query))
                {
                    StatsActivity.this.filteredLogs.add(StatsActivity.this.allLogs.get(index));
                }
                else if(StatsActivity.this.allLogs.get(index).amount.contains(query))
                {
                    StatsActivity.this.filteredLogs.add(StatsActivity.this.allLogs.get(index));
                }
                else if(StatsActivity.this.allLogs.get(index).content.contains(query))
                {
                    StatsActivity.this.filteredLogs.add(StatsActivity.this.allLogs.get(index));
                }
            }

            StatsActivity.this.listAdapter.notifyDataSetChanged();
        }

        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
        {
        }

        public final void onTextChanged(CharSequence charSequence, int start, int before, int count)
        {
        }
    };

    /**
     * Item clicks for the daily and detail lists. The branch is chosen from the current mode, so
     * clicks in mode 0 do nothing.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {

        public final void onItemClick(AdapterView parent, View view, int position, long id)
        {
            int viewType = StatsActivity.this.mode;

            if(viewType == 2)
            {
                StatsActivity.this.monthParts = StatsActivity.this.monthAdapter.items.get(position).date.split("\\.");
                StatsActivity.this.searchInput.setText("");
                StatsActivity.this.setMode(1);
            }
            else if(viewType == 3)
            {
                // A detail row opens the filtered list with filterType cleared and filterValue set
                // to that row's title, over the current dates.
                StatsActivity.this.filterType = "";
                StatsActivity.this.filterValue = StatsActivity.this.detailAdapter.items.get(position).title;
                StatsActivity.this.setMode(1);
            }
        }
    };

    /**
     * Handles the alert (1), start date picker (2), end date picker (3) and quick-range chooser
     * (4). New dates are only stored and shown; nothing reloads until a search or mode change.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case 1:
                if(resultCode == RESULT_OK)
                {
                    finish();
                }
                break;

            case 2:
                if(resultCode == RESULT_OK)
                {
                    this.startDate = data.getStringExtra("date");
                    this.startDateButton.setText(this.startDate);
                    break;
                }

                break;

            case 3:
                if(resultCode == RESULT_OK)
                {
                    this.endDate = data.getStringExtra("date");
                    this.endDateButton.setText(this.endDate);
                }

                break;

            // position 0 picks today, 1 yesterday, and 2 a range ending today and starting 7 days
            // earlier. Other values leave the dates unchanged but still relabel the buttons.
            case 4:
                if(resultCode == RESULT_OK)
                {
                    int position = data.getIntExtra("position", 0);
                    MyCalendar calendarHelper = new MyCalendar();

                    switch(position)
                    {
                        case 0:
                            String[] todayParts = calendarHelper.formatDate();

                            this.endDate = todayParts[0] + "-" + todayParts[1] + "-" + todayParts[2];
                            this.startDate = todayParts[0] + "-" + todayParts[1] + "-" + todayParts[2];
                            break;
                        case 1:
                            calendarHelper.moveToPreviousDay();

                            String[] yesterdayParts = calendarHelper.formatDate();

                            this.endDate = yesterdayParts[0] + "-" + yesterdayParts[1] + "-" + yesterdayParts[2];
                            this.startDate = yesterdayParts[0] + "-" + yesterdayParts[1] + "-" + yesterdayParts[2];
                            break;
                        case 2:

                            String[] weekTodayParts = calendarHelper.formatDate();

                            this.endDate = weekTodayParts[0] + "-" + weekTodayParts[1] + "-" + weekTodayParts[2];

                            // Seven single-day steps back give a 7-day span, which passes the
                            // range check's limit.
                            for(int index = 0; index < 7; index++)
                            {
                                calendarHelper.moveToPreviousDay();
                            }

                            String[] weekStartParts = calendarHelper.formatDate();

                            this.startDate = weekStartParts[0] + "-" + weekStartParts[1] + "-" + weekStartParts[2];
                            break;
                    }

                    this.startDateButton.setText(this.startDate);
                    this.endDateButton.setText(this.endDate);
                }

                break;
        }
    }

    @Override
    public final void onBackPressed()
    {
        // The month view finishes even when a target is recorded, so Back from it never returns to
        // the daily view.
        if(this.previousMode == -1 || this.mode == DEFAULT_MODE || this.mode == 2)
        {
            finish();
            return;
        }

        // setMode also rewrites previousMode, so the lines below replace it. Example: daily, then
        // detail, then a detail row. Back shows detail with target 0, the next Back shows daily
        // with target -1, and Back from daily finishes.
        setMode(this.previousMode);

        // After going back, detail mode (3) opened from a month row returns to the month view (2)
        // on its next Back. Opened from the daily view, mode 3 returns to the daily view. Any
        // other mode gets -1, so the next Back finishes.
        if(this.detailReturnMode == 2)
        {
            this.previousMode = -1;

            if(this.mode == 3)
            {
                this.previousMode = 2;
            }
        }
        else
        {
            this.previousMode = -1;

            if(this.mode == 3)
            {
                this.previousMode = DEFAULT_MODE;
            }
        }
    }
}
