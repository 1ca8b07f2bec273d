/*
 * Lists a carrier's cars fetched from the server and lets the user search and sort them.
 * loadCarInfo starts Parser, which calls Maneger.CarInfo on a background thread, splits the
 * returned records into CarInfo objects in allItems and then calls filterList. filterList copies
 * matching entries from allItems into filteredItems, sorts them with CarInfoSortCompare and binds
 * a fresh MultiAdapter to the list view. The sort settings live in the shared Data.carrierSort and
 * Data.carrierSortType, which are loaded and saved under the "carrier" key and read by both the
 * radio groups and the comparator. A RESULT_OK return from the photo registration screen reloads
 * everything.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.templates.CarInfo;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CarrierInfoActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_SORT = 0;
    /**
     * Holds every record from the last successful load. Parser clears and refills it, and
     * filterList only reads it.
     */
    public final ArrayList allItems = new ArrayList();
    public Button brBt;
    public RadioGroup carrierRadioGroup;
    /**
     * Both radio groups share this listener. The view-size group sets Data.carrierSort and the
     * printer group sets Data.carrierSortType, and together these pick the sort key and direction in
     * CarInfoSortCompare. Each change is saved under "carrier" and then filterList re-sorts with
     * the new values.
     */
    public final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override // android.widget.RadioGroup.OnCheckedChangeListener
        public final void onCheckedChanged(RadioGroup radioGroup, int i2) {
            CarrierInfoActivity carrierInfoActivity = CarrierInfoActivity.this;
            if (radioGroup.getId() == R.id.rg_viewSize) {
                if (i2 == R.id.rb_ViewSize_b) {
                    Data.carrierSort = 0;
                } else if (i2 == R.id.rb_ViewSize_M) {
                    Data.carrierSort = 1;
                } else {
                    Data.carrierSort = 2;
                }
                LocationIO.getInstance().saveSettings(carrierInfoActivity, "carrier");
                carrierInfoActivity.filterList();
                return;
            }
            if (radioGroup.getId() == R.id.rg_printerType) {
                if (i2 == R.id.rb_PrinterType_Simple) {
                    Data.carrierSortType = 0;
                } else {
                    Data.carrierSortType = 1;
                }
                LocationIO.getInstance().saveSettings(carrierInfoActivity, "carrier");
                carrierInfoActivity.filterList();
            }
        }
    };
    public Indicator indicator;
    /**
     * Set in onCreate when the day of the month is from 20 to 30 inclusive. getView shows each
     * row's second button only while it is true.
     */
    public boolean isEndOfMonth = false;
    public ListView listView;
    public EditText searchField;
    public Button tt2;
    /**
     * Holds the rows currently shown. filterList either clears and refills it or replaces it with
     * a clone of allItems, so an adapter built earlier may hold a list that is no longer this
     * field.
     */
    public ArrayList filteredItems = new ArrayList();

    /**
     * Starts the fetch with four empty strings, one for each string argument Parser passes to
     * Maneger.CarInfo. The list changes only later, when Parser's onPostExecute calls filterList
     * on the UI thread.
     */
    public final void loadCarInfo() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        new Parser().execute(new List[]{arrayList});
    }

    /**
     * Rebuilds the shown list from allItems and the search text. A non-empty text keeps an entry
     * when its wkCode, wkName or carNum contains the text as a case-sensitive substring, so "12"
     * keeps a car whose carNum contains "12". An empty text keeps everything. If allItems is
     * empty, the list gets an empty adapter and an alert activity opens.
     */
    public final void filterList() {
        String text = this.searchField.getText().toString();
        this.filteredItems.clear();
        ArrayList arrayList = this.allItems;
        if (arrayList.size() > 0) {
            if (!Util.isEmpty(text)) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    CarInfo carInfo = (CarInfo) it.next();
                    if (carInfo.wkCode.contains(text) || carInfo.wkName.contains(text) || carInfo.carNum.contains(text)) {
                        this.filteredItems.add(carInfo);
                    }
                }
            } else {
                // The clone is shallow, so sorting filteredItems leaves the order of allItems
                // unchanged.
                this.filteredItems = (ArrayList) arrayList.clone();
            }
            // Sorting happens after filtering so the shown order follows the current carrierSort and
            // carrierSortType.
            Collections.sort(this.filteredItems, new CarInfoSortCompare());
            // A new adapter is built each time instead of notifying the old one, because
            // filteredItems may now be a different list object.
            MultiAdapter multiAdapter = new MultiAdapter(this, this.filteredItems);
            ListView listView = this.listView;
            listView.setAdapter(multiAdapter);
            return;
        }
        MultiAdapter multiAdapter2 = new MultiAdapter(this, this.filteredItems);
        ListView listView2 = this.listView;
        listView2.setAdapter(multiAdapter2);
        Intent intent = new Intent(this, AlertActivity.class);
        intent.putExtra("requestCode", 1);
        intent.putExtra("message", "조회된 내용이 없습니다.");
        startActivity(intent);
    }

    @Override // android.app.Activity
    public final void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Request code 1 returning RESULT_OK triggers a reload. Any other result leaves the
        // data as it is.
        if (i2 == 1 && i3 == RESULT_OK) {
            loadCarInfo();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // signOffButton closes the screen, inquiryButton2 reapplies the search, and brButton
        // clears the search text and shows every loaded car. Other ids are ignored.
        int id = view.getId();
        if (id == R.id.signOffButton) {
            finish();
            return;
        }
        if (id != R.id.inquiryButton2) {
            if (id == R.id.brButton) {
                this.searchField.setText("");
                filterList();
                return;
            }
            return;
        }
        ArrayList arrayList = this.allItems;
        // Searching before any data has loaded shows an alert instead of filtering.
        if (arrayList != null && arrayList.size() != 0) {
            filterList();
            return;
        }
        Intent intent = new Intent(this, AlertActivity.class);
        intent.putExtra("requestCode", 1);
        intent.putExtra("message", "검색 내용이 없습니다.");
        startActivity(intent);
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_biz_assistant);
        this.indicator = new Indicator(this);
        // Settings are loaded before the radio buttons are checked, so the buttons reflect the
        // saved carrierSort and carrierSortType.
        LocationIO.getInstance().loadSettings(this, "carrier");
        Date date = new Date();
        // Reads the day of the month as a two-digit string and parses it. For example "25" gives
        // 25, which falls in the 20 to 30 window and sets isEndOfMonth.
        int day = Util.parseIntSafe(new SimpleDateFormat("dd").format(date));
        if (day >= 20 && day <= 30) {
            this.isEndOfMonth = true;
        }
        Button signOffBt = (Button) findViewById(R.id.signOffButton);
        this.searchField = (EditText) findViewById(R.id.searchField);
        this.brBt = (Button) findViewById(R.id.brButton);
        this.tt2 = (Button) findViewById(R.id.inquiryButton2);
        this.carrierRadioGroup = (RadioGroup) findViewById(R.id.rg_viewSize);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_printerType);
        RadioButton radioButton = (RadioButton) findViewById(R.id.rb_ViewSize_b);
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.rb_ViewSize_M);
        RadioButton radioButton3 = (RadioButton) findViewById(R.id.rb_ViewSize_S);
        // Any carrierSort value other than 0 or 1 checks the third button. This matches the
        // comparator, which uses the upload-date key for such values.
        int i2 = Data.carrierSort;
        if (i2 == 0) {
            radioButton.setChecked(true);
        } else if (i2 == 1) {
            radioButton2.setChecked(true);
        } else {
            radioButton3.setChecked(true);
        }
        RadioButton radioButton4 = (RadioButton) findViewById(R.id.rb_PrinterType_Simple);
        RadioButton radioButton5 = (RadioButton) findViewById(R.id.rb_PrinterType_Complex);
        // A carrierSortType other than 0 or 1 leaves neither printer button checked.
        int i3 = Data.carrierSortType;
        if (i3 == 0) {
            radioButton4.setChecked(true);
        } else if (i3 == 1) {
            radioButton5.setChecked(true);
        }
        // Listeners are attached only after the saved state is checked. Because of this, the
        // setChecked calls above neither save settings nor run filterList on an empty list.
        signOffBt.setOnClickListener(this);
        this.tt2.setOnClickListener(this);
        this.brBt.setOnClickListener(this);
        this.carrierRadioGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        radioGroup.setOnCheckedChangeListener(this.checkedChangeListener);
        this.listView = (ListView) findViewById(R.id.listView);
        // Binds an empty adapter so the list view has one before the first load finishes.
        MultiAdapter multiAdapter = new MultiAdapter(this, this.filteredItems);
        ListView listView = this.listView;
        listView.setAdapter(multiAdapter);
        loadCarInfo();
    }

    /**
     * carrierSortType 0 sorts ascending and any other value sorts descending by swapping the operands.
     * carrierSort picks the key: 0 is wkName, 1 is wkCode, anything else is lastUploadDate. That last
     * key is a 14-digit yyyyMMddHHmmss string, so plain string order is chronological order.
     */
    public class CarInfoSortCompare implements Comparator {
        @Override // java.util.Comparator
        public final int compare(Object carInfo, Object carInfo2) {
            int result;
            CarInfo carInfo3 = (CarInfo) carInfo;
            CarInfo carInfo4 = (CarInfo) carInfo2;
            if (Data.carrierSortType == 0) {
                int i2 = Data.carrierSort;
                if (i2 == 0) {
                    result = carInfo3.wkName.compareTo(carInfo4.wkName);
                } else if (i2 == 1) {
                    result = carInfo3.wkCode.compareTo(carInfo4.wkCode);
                } else {
                    result = carInfo3.lastUploadDate.compareTo(carInfo4.lastUploadDate);
                }
            } else {
                int i3 = Data.carrierSort;
                if (i3 == 0) {
                    result = carInfo4.wkName.compareTo(carInfo3.wkName);
                } else if (i3 == 1) {
                    result = carInfo4.wkCode.compareTo(carInfo3.wkCode);
                } else {
                    result = carInfo4.lastUploadDate.compareTo(carInfo3.lastUploadDate);
                }
            }
            return result;
        }
    }

    public class MultiAdapter extends BaseAdapter {
        public static final int DEFAULT_TYPE = 0;
        public final LayoutInflater inflater;
        /**
         * Holds the list handed in by filterList or onCreate. The adapter reads it directly and
         * keeps no copy of its own.
         */
        public final ArrayList items;

        public MultiAdapter(Context context, ArrayList arrayList) {
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            this.items = arrayList;
        }

        @Override // android.widget.Adapter
        public final int getCount() {
            return this.items.size();
        }

        /**
         * Shows the car's front and rear photos (AlertPreViewActivity type 4).
         */
        public final void previewAdv(CarInfo carInfo) {
            Intent intent = new Intent(CarrierInfoActivity.this, AlertPreViewActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("carInfo", carInfo);
            startActivity(intent);
        }

        /**
         * Opens the car's photo registration; its RESULT_OK under request 1 reloads the list.
         */
        public final void setAdvertisement(CarInfo carInfo) {
            Intent intent = new Intent(CarrierInfoActivity.this, CarrierAdActivity.class);
            intent.putExtra("carInfo", carInfo);
            startActivityForResult(intent, 1);
        }

        @Override // android.widget.Adapter
        public final Object getItem(int i2) {
            return (CarInfo) this.items.get(i2);
        }

        @Override // android.widget.Adapter
        public final long getItemId(int i2) {
            // Every row reports id 0, so the list view gets no stable row identities from this
            // adapter.
            return 0L;
        }

        @Override // android.widget.Adapter
        public final View getView(int i2, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.listitem_carinfo, viewGroup, false);
            }
            TextView textView = (TextView) view.findViewById(R.id.textView0);
            TextView textView2 = (TextView) view.findViewById(R.id.textView1);
            TextView textView3 = (TextView) view.findViewById(R.id.textView2);
            TextView textView4 = (TextView) view.findViewById(R.id.textView3);
            Button button = (Button) view.findViewById(R.id.button);
            Button button2 = (Button) view.findViewById(R.id.buttonDetail);
            CarInfo carInfo = (CarInfo) this.items.get(i2);
            textView.setText(Util.orDefault(carInfo.wkName, ""));
            textView2.setText(Util.orDefault(carInfo.wkCode, ""));
            textView3.setText(Util.orDefault(carInfo.carNum, ""));
            String uploadDate = Util.orDefault(carInfo.lastUploadDate, "");
            // A 14-digit lastUploadDate is reparsed and shown with dashes and colons, and only
            // then is the detail button shown and given a listener with mode 0. An empty or
            // unparsable value blanks the field and hides the button.
            if (!Util.isEmpty(uploadDate)) {
                try {
                    Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(uploadDate);
                    textView4.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                    button2.setVisibility(View.VISIBLE);
                    button2.setOnClickListener(new CarInfoClickListener(this, carInfo, 0));
                } catch (ParseException e2) {
                    e2.printStackTrace();
                    textView4.setText("");
                    button2.setVisibility(View.GONE);
                }
            } else {
                textView4.setText("");
                button2.setVisibility(View.GONE);
            }
            // Outside the end-of-month window the second button is hidden. Inside it, the button
            // gets a listener with mode 1.
            if (!CarrierInfoActivity.this.isEndOfMonth) {
                button.setVisibility(View.GONE);
            } else {
                button.setOnClickListener(new CarInfoClickListener(this, carInfo, 1));
            }
            return view;
        }
    }

    public class Parser extends AsyncTask {
        /**
         * Holds the text of the exception caught in doInBackground.
         */
        public String errorMessage;
        public final int mode;
        /**
         * A one-element array that Maneger.CarInfo writes its status into. onPostExecute treats 1
         * as success.
         */
        public final int[] resultCode = new int[1];
        /**
         * Holds the server reply: entry 0 is the record count and the later entries are the
         * records.
         */
        public String[] result_array;

        public Parser() {
            // The only constructor fixes mode at 1, the car-info request.
            this.mode = 1;
        }

        @Override // android.os.AsyncTask
        public final Object doInBackground(Object[] objArr) {
            List[] listArr = (List[]) objArr;
            try {
                List list = listArr[0];
                if (this.mode == 1) {
                    this.result_array = Maneger.getInstance().CarInfo(this.resultCode, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                this.errorMessage = e2.toString();
                cancel(true);
            }
            return null;
        }

        @Override // android.os.AsyncTask
        public final void onCancelled() {
            super.onCancelled();
            CarrierInfoActivity activity = CarrierInfoActivity.this;
            Indicator indicator = activity.indicator;
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            Intent intent = new Intent(activity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", activity.getText(R.string.networkError) + "(" + this.errorMessage + ")");
            activity.startActivity(intent);
        }

        @Override // android.os.AsyncTask
        public final void onPostExecute(Object obj) {
            super.onPostExecute((Void) obj);
            CarrierInfoActivity activity = CarrierInfoActivity.this;
            Indicator indicator = activity.indicator;
            if (indicator != null && indicator.showing) {
                indicator.hide();
            }
            if (isCancelled()) {
                Intent intent = new Intent(activity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", this.errorMessage);
                activity.startActivity(intent);
                return;
            }
            // Any status other than 1 leaves allItems and the list untouched, and no alert is
            // shown.
            if (this.mode != 1 || this.resultCode[0] != 1) {
                return;
            }
            // The loop is driven by this parsed count, not by the length of result_array.
            Data.carInfoCount = Util.parseIntSafe(this.result_array[0]);
            ArrayList arrayList = activity.allItems;
            arrayList.clear();
            try {
                // The first entry holds the count, each following entry is one "\u2502"-separated record
                int index = 1;
                for (int i2 = 0; i2 < Data.carInfoCount; i2++) {
                    try {
                        // Each record needs at least 13 fields, because indexes 2 to 12 go into
                        // the builder and fields 0 and 1 are skipped. A short record, or a count
                        // larger than the number of records, throws here, and the break keeps the
                        // cars parsed so far. For example, a count of 3 with only two records
                        // gives two cars.
                        String[] split = this.result_array[index].split("\u2502");
                        CarInfo.CarInfoBuilder builder = new CarInfo.CarInfoBuilder();
                        builder.wkCode = split[2];
                        builder.wkName = split[3];
                        builder.brCode = split[4];
                        builder.hdCode = split[5];
                        builder.carNum = split[6];
                        builder.carUseYn = split[7];
                        builder.memo = split[8];
                        builder.updateDate = split[9];
                        builder.updateUsrId = split[10];
                        builder.adComp = split[11];
                        builder.lastUploadDate = split[12];
                        arrayList.add(builder.build());
                        index++;
                    } catch (Exception e2) {
                        break;
                    }
                }
                // Runs even when the loop stopped early, so a partial list is still sorted and
                // shown.
                activity.filterList();
            } catch (Exception e2) {
                // Reached when filterList throws. The alert asks the user to reconnect.
                Intent intent = new Intent(activity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", "데이터 수신 중 오류가 발생하였습니다. 재 접속 부탁드립니다.");
                activity.startActivity(intent);
            }
        }

        @Override // android.os.AsyncTask
        public final void onPreExecute() {
            if (!isCancelled()) {
                CarrierInfoActivity.this.indicator.show();
            }
        }
    }
}
