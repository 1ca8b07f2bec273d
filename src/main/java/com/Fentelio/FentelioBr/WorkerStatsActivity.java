/*
 * Shows one worker's statistics for the current day. initViews reads the worker's phone from the
 * launching intent and builds a date key. loadData then passes that key to an inner AsyncTask,
 * which fetches the stats off the main thread while a progress indicator is shown. On success the
 * counts fill thirteen text views. On failure, or on cancellation while the indicator is showing,
 * AlertActivity shows the server message, and a RESULT_OK from it closes this screen.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.util.MyCalendar;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class WorkerStatsActivity extends BaseActivity {

    /**
     * Set in initViews from the "wkPhone" extra and read by the background request. It is null if
     * the extra is absent.
     */
    public String workerPhone ;
    /**
     * The three parts returned by formatDate, joined with no separator. Apart from the phone, it
     * is the only argument the stats request receives.
     */
    public String dateKey ;

    @Override
    public final void initViews() {
        initActivity(WorkerStatsActivity.this,R.layout.activity_worker_stats);

        Intent fromPrevious = getIntent();

        Button backButton  = (Button) findViewById(R.id.back_button);
        // The shared listener reacts only to the back_button id, and for that id it finishes the
        // activity.
        backButton.setOnClickListener(backClickListener7);

        this.workerPhone = fromPrevious.getStringExtra("wkPhone");

        MyCalendar calendar = new MyCalendar();

        String[] rep = calendar.formatDate();
        dateKey = rep[0] + rep[1] + rep[2];

    }

    @Override
    public final void loadData() {
        ArrayList<String> work = new ArrayList<>();
        work.add(dateKey);

        // The key is wrapped in a list because the task takes List<String> arguments and reads
        // element 0.
        new Parser().execute(work);
    }

    public class Parser extends AsyncTask<List<String>, Void, Void> {

        public String[] result ;
        /**
         * The no-argument constructor always sets this to 1, which selects the daily-stats request
         * and its result handling.
         */
        public final int mode ;
        /**
         * A one-element array lets the request write back a status code. onPostExecute treats 1 as
         * success.
         */
        public final int [] status = new int[1];
        public Parser(){
            mode = 1;
        }

        @Override
        public final void onPreExecute() {
            if(!isCancelled()){
                indicator.show();
            }
        }

        @Override
        public final Void doInBackground(List<String>... lists) {

            try {
                List<String> argu = lists[0];

                if(mode ==1){
                    //  Requesting about worker's daily stats.
                    result = Maneger.getInstance().Stat1(status,workerPhone,argu.get(0));
                }

            }catch (Exception e){}
            return null;
        }

        @Override
        public final void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // The indicator is hidden first, whatever the status turns out to be.
            if (indicator != null) {
                if (indicator.showing) {
                    indicator.hide();
                }
            }

            if(isCancelled()) return;

            if(mode ==1){

                if(status[0] == 1) {


                    TextView taxi = (TextView)findViewById(R.id.today_taxi_count);
                    taxi.setOnClickListener(backClickListener7);

                    TextView deli = (TextView)findViewById(R.id.today_deli_count);
                    TextView onds = (TextView)findViewById(R.id.today_ondemand_count);
                    TextView cmpt = (TextView)findViewById(R.id.today_compete_count);
                    TextView cpbs = (TextView)findViewById(R.id.today_cancel_bosco_count);
                    TextView cust = (TextView)findViewById(R.id.today_cancel_customer_count);
                    TextView canc = (TextView)findViewById(R.id.today_cancel_count);
                    TextView qt   = (TextView)findViewById(R.id.today_qt_count);
                    TextView mnth = (TextView)findViewById(R.id.today_month_count);
                    TextView onmt = (TextView)findViewById(R.id.today_ondemand_month_count);
                    TextView mnrp = (TextView)findViewById(R.id.today_month_compete_rate);
                    TextView tyrp = (TextView)findViewById(R.id.today_year_compete_rate);
                    TextView year = (TextView)findViewById(R.id.today_year_count);

                    // Element 1 of the response holds the counts, one per line. Indexes 0 to 12
                    // are read, so at least 13 lines are needed, and they are assigned in this
                    // fixed order rather than the order in which the views were looked up.
                    String[] list = Util.splitBoxLines(result[1]);

                    taxi.setText(Util.formatThousands(list[0]));
                    onds.setText(Util.formatThousands(list[1]));
                    cmpt.setText(Util.formatThousands(list[2]));
                    cpbs.setText(Util.formatThousands(list[3]));

                    qt.setText(Util.formatThousands(list[4]));
                    mnth.setText(Util.formatThousands(list[5]));
                    cust.setText(Util.formatThousands(list[6]));
                    onmt.setText(Util.formatThousands(list[7]));

                    mnrp.setText(Util.formatThousands(list[8]));
                    year.setText(Util.formatThousands(list[9]));
                    tyrp.setText(Util.formatThousands(list[10]));
                    canc.setText(Util.formatThousands(list[11]));
                    deli.setText(Util.formatThousands(list[12]));

                }else{

                    // Any status other than 1 shows the server message. Request code 0 lets
                    // onActivityResult close this screen when the alert returns RESULT_OK.
                    Intent intent = new Intent(currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode",1);
                    intent.putExtra("message", Data.serverMessage);
                    startActivityForResult(intent,0);
                }
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if(indicator != null) {
                if(indicator.showing) {
                    // The alert is raised only if the indicator was still showing when the task
                    // was cancelled.
                    indicator.hide();
                    Intent intent = new Intent(currentActivity,AlertActivity.class);
                    intent.putExtra("requestCode",1);
                    intent.putExtra("message", Data.serverMessage);
                    startActivityForResult(intent,0);
                }
            }
        }
    }
    public final View.OnClickListener backClickListener7=new View.OnClickListener(){
        @Override
        public final void onClick(View view) {

            int id=view.getId();
            if(id== R.id.back_button){
                finish();
            }
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the alert started with request code 0 can finish the activity. Other results are
        // ignored.
        if(requestCode==0){
            if(resultCode==RESULT_OK){
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed(){
        // Back finishes this activity directly.
        finish();
    }
}
