/*
 * Lists notices one page at a time, fetched by the Parser background task and shown through
 * MultiAdapter. loadList chooses the request by boardType: the value "notice" sends boardTypeCode
 * and page, and any other value sends only page. Parser refills items from the flat response
 * array, updates Data.rowCount and the page buttons, and opens one detail screen for a detail_seq
 * extra. Two pickers run through AlertListActivity and the shared UserData.listItems, and request
 * codes 10 and 11 tell them apart in onActivityResult.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Order;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged notice list. A page holds up to 10 entries. Data.rowCount holds the count from the
 * latest response and gates the next-page button.
 */
public class NoticeActivity extends BaseActivity {
    /**
     * The row last tapped; its memo1 goes to the detail screen as seq.
     */
    public Order selectedOrder;
    public TextView boardTypeText;
    /**
     * Shared by reference with the adapter, so Parser clears and refills it in place and then
     * notifies the adapter.
     */
    public final ArrayList items = new ArrayList();
    public MultiAdapter adapter;
    public ListView listView;
    public Button prevButton;
    public Button nextButton;
    public TextView pageText;
    /**
     * From the boardType extra; only the exact string "notice" uses the board-list request.
     */
    public String boardType;
    /**
     * Board code sent with board-list requests; it stays 1 until the board picker sets 1, 5 or 6.
     */
    public int boardTypeCode = 1;
    /**
     * Page number starting at 1; it is reset to 1 whenever the board code changes.
     */
    public int page;
    public static final int defaultValue = 0;

    @Override
    public final void initViews() {
        initActivity(this, R.layout.notice_activity);
        showBackButton();
        setTitleText("공지사항");
        Button finishBtn = (Button) findViewById(R.id.finishbtn);
        // Shares its listener with the board title, and the listener tells them apart by view id.
        finishBtn.setOnClickListener(boardSelectListener);
        ((Button) findViewById(R.id.finishbtn)).setVisibility(View.VISIBLE);
        page = 1;
        this.listView = (ListView) findViewById(R.id.notice_list);
        MultiAdapter multiAdapter = new MultiAdapter();
        // The adapter gets its inflater and a reference to items through fields rather than a
        // constructor.
        multiAdapter.inflater = (LayoutInflater) this.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        multiAdapter.items = this.items;
        this.adapter = multiAdapter;
        this.pageText = (TextView) findViewById(R.id.noticepage_text);
        this.pageText.setText("" + this.page);
        this.boardTypeText = (TextView) findViewById(R.id.roundlist_btnjijoor);
        this.boardTypeText.setOnClickListener(boardSelectListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.itemClickListener);
        // loadList reads boardType to pick the request, so it must be set before any load.
        this.boardType = intent.getStringExtra("boardType");
    }

    @Override
    public final void loadData() {
        // Parser.onPostExecute restyles these buttons, so they must be found before the first
        // response arrives.
        this.prevButton = (Button) findViewById(R.id.notice_previousepage_btn);
        this.nextButton = (Button) findViewById(R.id.notice_Nextpage_btn);
        this.prevButton.setOnClickListener(this.pageButtonListener);
        this.nextButton.setOnClickListener(this.pageButtonListener);
        loadList();
    }

    public final void loadList() {
        if ("notice".equals(this.boardType)) {
            new ArrayList();
            ArrayList params = new ArrayList();
            // Example: board 5 on page 2 sends "5" then "2", the order doInBackground reads them
            // in.
            params.add("" + boardTypeCode);
            params.add("" + page);
            // Task type 1 asks for the board list; type 2 in the else branch asks for the update
            // list with the page only.
            new NoticeActivity.Parser(1).execute(new List[]{params});
        } else {
            new ArrayList();
            ArrayList params = new ArrayList();
            params.add("" + page);
            new NoticeActivity.Parser(2).execute(new List[]{params});
        }

    }

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView parent, View view, int position, long id) {
            // Guards a position past the end of items and shows a toast instead of opening a
            // detail.
            if (items.size() <= position) {
                ModelUtil.showToast(currentActivity, "데이터가 없습니다. 다시 시도하십시오.");
            } else {
                selectedOrder = (Order) items.get(position);
                Intent detailIntent = new Intent(NoticeActivity.this, NoticeDetail.class);
                // memo1 holds the first field of each response entry.
                detailIntent.putExtra("seq", selectedOrder.memo1);
                detailIntent.putExtra("type", "other");
                detailIntent.putExtra("NOTICE_BD_TYPE_CD", boardTypeCode);
                startActivity(detailIntent);
            }

        }
    };

    public final View.OnClickListener pageButtonListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            // Previous stops at page 1. Next moves on only when the last response reported exactly
            // 10 rows, so a count of 9 or 11 keeps the current page.
            if (id == R.id.notice_previousepage_btn && page > 1) {
                page = page - 1;
                loadList();
            } else if (id == R.id.notice_Nextpage_btn && Data.rowCount == 10) {
                page = page + 1;
                loadList();
            }
        }
    };

    public final View.OnClickListener boardSelectListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            int id = view.getId();
            if (id == R.id.finishbtn) {
                // Picker entries pass through UserData.listItems, so it is rebuilt before each
                // picker opens and onActivityResult reads the choice back from it by position.
                UserData.getInstance().listItems.clear();
                int i = 0;
                // One entry for each string in UserData.notices, with no code set.
                while (i < UserData.getInstance().notices.length) {
                    AlertList data = new AlertList(0);
                    data.type = 1;
                    data.title = UserData.getInstance().notices[i];
                    UserData.getInstance().listItems.add(data);
                    ++i;
                }
                Intent intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "전송 대상 선택");
                startActivityForResult(intent, 10);
            } else if (id == R.id.roundlist_btnjijoor) {
                // Three fixed board choices with codes 1, 5 and 6, which onActivityResult turns
                // into boardTypeCode.
                UserData.getInstance().listItems.clear();
                AlertList data = new AlertList(0);
                data.type = 1;
                data.title = "공지사항";
                data.code = "1";
                UserData.getInstance().listItems.add(data);
                data = new AlertList(0);
                data.type = 1;
                data.title = "가맹점 공지";
                data.code = "5";
                UserData.getInstance().listItems.add(data);
                data = new AlertList(0);
                data.type = 1;
                data.title = "기사 공지";
                data.code = "6";
                UserData.getInstance().listItems.add(data);
                Intent intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "공지사항 선택");
                startActivityForResult(intent, 11);
            }

        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 10 is the send-target picker and 11 the board picker; any result other than RESULT_OK is
        // ignored.
        if (requestCode != 10) {
            if (requestCode == 11 && resultCode == RESULT_OK) {
                // A missing position gives 0, the first entry.
                int position = data.getIntExtra("position", 0);
                AlertList alertType = (AlertList) UserData.getInstance().listItems.get(position);
                // Example: picking the third board gives position 2 and code "6", so boardTypeCode
                // becomes 6 and page returns to 1 before the reload.
                boardTypeCode = Util.parseIntSafe(alertType.code);
                page = 1;
                boardTypeText.setText(alertType.title);
                loadList();
            }
        } else if (resultCode == RESULT_OK) {
            int position = data.getIntExtra("position", 0);
            Intent intent;
            // Position 0 opens StoreActivity and 1 opens WorkerActivity, both with NOTICE true;
            // any other position opens nothing.
            if (position != 0) {
                if (position != 1) {
                    intent = null;
                } else {
                    intent = new Intent(this, WorkerActivity.class);
                    intent.putExtra("NOTICE", true);
                }
            } else {
                intent = new Intent(this, StoreActivity.class);
                intent.putExtra("NOTICE", true);
            }

            if (intent != null) {
                startActivity(intent);
            }
        }

    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    /**
     * Adapter over the Order rows in items, showing each row's distanceText and startTime.
     */
    public class MultiAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList items;

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return (Order) this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final int getViewTypeCount() {
            // getItemViewType returns statusCode, which Parser sets to 2 for every row, inside the
            // range 0 to 2 that this count allows.
            return 3;
        }

        @Override
        public final int getItemViewType(int position) {
            return ((Order)this.items.get(position)).statusCode;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when one is given, otherwise inflates a new one.
            if (convertView == null) {
                view = this.inflater.inflate(R.layout.org_distance_item, parent, false);
            } else {
                view = convertView;
            }

            Order data = (Order)this.items.get(position);
            // Dark grey text, rgb 69, 69, 69, for both fields.
            int textColor = Color.rgb(69, 69, 69);
            TextView distanceView = ModelUtil.setupTextView(view, R.id.distance_text, textColor);
            TextView timeView = ModelUtil.setupTextView(view, R.id.time_text, textColor);
            distanceView.setText(data.distanceText);
            timeView.setText(data.startTime);
            return view;
        }
    }

    /**
     * Background fetch. taskType 1 or 2 chooses the request, and the one-slot resultCode array
     * goes to the request call and is read back as resultCode[0] in onPostExecute.
     */
    public class Parser extends AsyncTask {
        public final int[] resultCode;
        public final int taskType;
        public String errorMessage;
        public String[] resultData;

        public Parser(int taskType) {
            this.resultCode = new int[1];
            this.taskType = taskType;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            List[] lists = (List[]) params;

            try {
                // Only the first list is used, and its strings are read in the order loadList
                // added them.
                List list = lists[0];
                if (this.taskType == 1) {
                    this.resultData = Maneger.getInstance().BoardList(this.resultCode, (String) list.get(0), (String) list.get(1));
                } else if (this.taskType == 2) {
                    this.resultData = Maneger.getInstance().ProgramUpdateList(this.resultCode, (String) list.get(0));
                }
            } catch (Exception e) {
                // Any exception cancels the task with this text, and onCancelled then shows it
                // after the network-error string. The method returns null either way; results are
                // kept in fields.
                this.errorMessage = e.toString();
                this.cancel(true);
            }
            return null;
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            // Hides the indicator only when it exists and is showing.
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            StringBuilder message = new StringBuilder();
            message.append(NoticeActivity.this.currentActivity.getText(R.string.network_error));
            message.append("(");
            message.append(errorMessage);
            message.append(")");
            intent.putExtra("message", message.toString());
            startActivity(intent);
        }

        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }

            if (!this.isCancelled()) {
                if (this.resultCode[0] == 1) {
                    // Element 0 is the count, and entries start at index 1.
                    Data.rowCount = Util.parseIntSafe(this.resultData[0]);
                    ArrayList orderList = items;
                    orderList.clear();
                    // entries follow the count, five fields each
                    int index = 1;
                    int count = 0;

                    while (count < Data.rowCount) {
                        try {
                            Order order = new Order();
                            // Status 2 is the view type the adapter reports for every row.
                            order.statusCode = 2;
                            order.memo1 = this.resultData[index];
                            order.startTime = this.resultData[index + 1];
                            order.distanceText = this.resultData[index + 2];
                            // Only the first three of each entry's five fields are read. Example:
                            // rowCount 2 reads indices 1 to 3 and then 6 to 8.
                            index += 5;
                            orderList.add(order);
                            ++count;
                            continue;
                        } catch (Exception e) {
                            // stop at the first incomplete entry
                        }

                        // A short array ends the loop early, so fewer rows than rowCount can
                        // appear while the next-page check still sees the declared count.
                        break;
                    }

                    adapter.notifyDataSetChanged();
                    pageText.setText("" + page);
                    // Previous gets a plain round shape on page 1 and an arrow icon after it; next
                    // shows its icon only when 10 rows came back, matching pageButtonListener.
                    if (page <= 1) {
                        prevButton.setBackgroundResource(R.drawable.button_shape_round);
                    } else {
                        prevButton.setBackgroundResource(R.drawable.footer_previousepage_icon);
                    }

                    if (Data.rowCount == 10) {
                        nextButton.setBackgroundResource(R.drawable.footer_nextpage_icon);
                    } else {
                        nextButton.setBackgroundResource(R.drawable.button_shape_round_nogray);
                    }

                    // A detail_seq extra opens that notice after a successful load; removing it
                    // from the intent stops later page loads from opening it again.
                    String pushCon = intent.getStringExtra("detail_seq");
                    if (!Util.isEmpty(pushCon)) {
                        intent.removeExtra("detail_seq");
                        Intent intent1 = new Intent(NoticeActivity.this, NoticeDetail.class);
                        intent1.putExtra("seq", pushCon);
                        intent1.putExtra("type", "other");
                        startActivity(intent1);
                    }
                } else {
                    Intent intentx = new Intent(currentActivity, AlertActivity.class);
                    intentx.putExtra("requestCode", 1);
                    // Any result code other than 1 shows Data.serverMessage as the alert text.
                    intentx.putExtra("message", Data.serverMessage);
                    startActivity(intentx);
                }
            } else {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
            }

        }

        @Override
        public final void onPreExecute() {
            // Shows the indicator before the request; onPostExecute and onCancelled hide it.
            if (!this.isCancelled()) {
                indicator.show();
            }

        }
    }
}
