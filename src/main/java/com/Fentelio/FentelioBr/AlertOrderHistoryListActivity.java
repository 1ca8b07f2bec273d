/*
 * Fetches the history of one order and shows it as a list. initViews reads the order number from
 * the "ordNo" extra, wires the back button and starts Parser with that number. Parser calls
 * Maneger.getOrderHistory off the main thread, which fills results and the result code.
 * onPostExecute turns each row into an OrderHistory in historyList and binds a MultiAdapter over
 * that list to the ListView. If an exception cancels the task, onCancelled shows a
 * connection-failed alert. A non-success code opens the server-message alert for result, and
 * onActivityResult closes the screen when it returns.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.templates.OrderHistory;
import com.Fentelio.util.OrderUtil;
import com.Fentelio.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class AlertOrderHistoryListActivity extends BaseActivity {
    /**
     * Order number from the launching intent; it is the only parameter passed to Parser.
     */
    public String ordNo;
    public MultiAdapter adapter;

    @Override
    public void initViews() {
        initActivity(this, R.layout.activity_alert_order_history_list);

        Intent intent = this.getIntent();
        this.ordNo = intent.getStringExtra("ordNo");

        Button btnBack = (Button) this.findViewById(R.id.btnBack);

        btnBack.setOnClickListener(this.cancelListener);

        // The task list holds exactly one element because doInBackground reads only data.get(0).
        List<String> data = new ArrayList<>();
        data.add(this.ordNo);

        Parser task = new Parser();
        task.execute(data);
    }

    @Override
    public void loadData() {
    }

    /**
     * Request code 1 is the one used for the server-message alert in Parser.onPostExecute, so
     * closing that alert also closes this screen; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1)
            finish();
    }

    public void onBackPressed() {
        this.finish();
    }

    /**
     * The id check means only btnBack ends the screen, with RESULT_CANCELED so any caller waiting
     * on a result sees a cancel.
     */
    public final View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    /**
     * Both inflater and items must be assigned before the adapter reaches a ListView, since
     * getCount and getView use them without null checks.
     */
    public class MultiAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList items;

        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Row views are reused when the ListView passes one in, so every field and the background
         * is set again on each call. Colors alternate by position: rows 0, 2, 4 get #FFC19E, and
         * rows 1, 3 get #FAED7D.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view2;
            if (view == null) {
                view2 = inflater.inflate(R.layout.list_order_history_item, viewGroup, false);
            } else
                view2 = view;

            OrderHistory data = (OrderHistory) items.get(i);

            LinearLayout layItem = (LinearLayout) view2.findViewById(R.id.item_parent);

            if ((i % 2) == 0) {
                layItem.setBackgroundColor(Color.parseColor("#FFC19E"));
            } else
                layItem.setBackgroundColor(Color.parseColor("#FAED7D"));

            TextView txtHistoryId = (TextView) view2.findViewById(R.id.dv_history_id);
            TextView txtOrderDate = (TextView) view2.findViewById(R.id.dv_order_date);
            TextView txtOrderTitle = (TextView) view2.findViewById(R.id.dv_order_title);
            TextView txtOrderAmount = (TextView) view2.findViewById(R.id.dv_order_amount);
            TextView txtOrderStatus = (TextView) view2.findViewById(R.id.dv_order_status);
            TextView txtOrderMemo = (TextView) view2.findViewById(R.id.dv_order_memo);

            // Each field goes through Util.orDefault with an empty default before it reaches its
            // TextView.
            txtHistoryId.setText(Util.orDefault(data.historyId, ""));
            txtOrderDate.setText(Util.orDefault(data.orderDate, ""));
            txtOrderTitle.setText(Util.orDefault(data.orderTitle, ""));
            txtOrderAmount.setText(Util.orDefault(data.orderAmount, ""));
            txtOrderStatus.setText(Util.orDefault(data.orderStatus, ""));
            txtOrderMemo.setText(Util.orDefault(data.orderMemo, ""));

            return view2;
        }
    }

    public class Parser extends AsyncTask<List<String>, Void, Void> {
        public String[] results;
        /**
         * One-element array so Maneger.getOrderHistory can hand back a result code beside the
         * returned strings; onPostExecute treats 1 as success.
         */
        public final int[] code = new int[1];
        public String errorMessage;
        public final int taskType;

        public Parser() {
            this.taskType = 1;
        }

        /**
         * An exception stores its text in errorMessage and cancels the task, so onCancelled runs
         * on the main thread in place of onPostExecute.
         */
        public Void doInBackground(List<String>[] params) {
            try {
                List<String> data = params[0];
                if (this.taskType == 1) {
                    results = Maneger.getInstance().getOrderHistory(this.code, data.get(0));
                }
            } catch (Exception e) {
                errorMessage = e.toString();
                this.cancel(true);
            }

            return null;
        }

        /**
         * The shared indicator shown here is hidden again in onCancelled or onPostExecute, in each
         * case only if it is still showing.
         */
        protected void onPreExecute() {
            if (!this.isCancelled()) {
                indicator.show();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            if (indicator != null && indicator.showing)
                indicator.hide();

            // The connection-failed alert is started without a result request, so this screen
            // stays open behind it.
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.btn_connection_failed_msg));
            startActivity(intent);

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (indicator != null && indicator.showing)
                indicator.hide();

            if (!this.isCancelled()) {
                if (this.taskType == 1) {
                    if (this.code[0] == 1) {
                        int offset = 0;
                        // results[0] holds the row count.
                        // Rows follow from results[1], so results must hold count + 1 entries.
                        int rowCount = Util.parseIntSafe(results[offset++]);

                        // Each row is one results entry split into columns by Util.splitBoxLines,
                        // and it needs at least 13 columns because temp[12] is read. With rowCount
                        // 2 the loop reads results[1] and then results[2].
                        for (int i = 0; i < rowCount; i++) {
                            String[] temp = Util.splitBoxLines(results[offset++]);

                            OrderHistory data = new OrderHistory();
                            // Column 0 is read with the pattern yyyy-MM-dd HH:mm:ss.S and shown as
                            // MM-dd HH:mm; empty or unparsable text leaves historyId empty.
                            String historyDate = Util.orDefault(temp[0], "");
                            if (historyDate.isEmpty()) {
                                data.historyId = "";
                            } else {
                                try {
                                    SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
                                    Date d = dtFormat.parse(historyDate);

                                    SimpleDateFormat toFormat = new SimpleDateFormat("MM-dd HH:mm");
                                    data.historyId = toFormat.format(d);
                                } catch (Exception e) {
                                    data.historyId = "";
                                }
                            }

                            // Column mapping kept for display: 1 is the order date, 3 the title, 6
                            // the amount, 7 the memo and 12 the status.
                            data.orderDate = Util.orDefault(temp[1], "");
                            OrderUtil.getStatusText(Util.orDefault(temp[2], ""));

                            data.orderTitle = Util.orDefault(temp[3], "");
                            // columns 4, 5 and 9 are read but not kept
                            Util.orDefault(temp[4], "");
                            Util.orDefault(temp[5], "");
                            data.orderAmount = Util.orDefault(temp[6], "");
                            data.orderMemo = Util.orDefault(temp[7], "");
                            Util.orDefault(temp[9], "");
                            data.orderStatus = Util.orDefault(temp[12], "");

                            // Rows are appended in the order the server sent them; this order
                            // decides the alternating row colors.
                            historyList.add(data);
                        }

                        // The adapter is created only after parsing and shares historyList itself
                        // as its items.
                        adapter = new MultiAdapter();
                        adapter.inflater = (LayoutInflater) currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        adapter.items = historyList;

                        ListView listView = (ListView) findViewById(R.id.alertOrderHistoryListView1);
                        listView.setAdapter(adapter);

                    } else {
                        // A non-success code shows Data.serverMessage as the message. The result request
                        // ties closing that alert to finishing this screen.
                        Intent intent = new Intent(currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", Data.serverMessage);
                        startActivityForResult(intent, 1);
                    }
                }
            } else {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
            }
        }
    }

    /**
     * Filled by Parser and read by MultiAdapter through its items field.
     */
    public final ArrayList historyList = new ArrayList<OrderHistory>();

    static class IgnoredItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }
}
