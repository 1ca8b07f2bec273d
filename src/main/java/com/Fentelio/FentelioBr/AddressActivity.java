/*
 * Lets the user narrow an address search by choosing a si/do region and a gu/gun district from
 * pick lists, typing a dong/road plus optional detail and phrase, and then paging through matching
 * areas 20 at a time. The pick buttons fill the shared UserData listItems and open
 * AlertListActivity; onActivityResult maps the chosen position back into searchParams and the
 * button texts. Every server call runs in a Parser task whose taskType selects a district list, an
 * address search or an area detail lookup. On the UI thread the task reads Data.listRowCount rows
 * from UserData cancelledOrders into guNames or areas. loadData restores a saved location by
 * loading districts and, once the saved district appears, starting a search; tapping a row fetches
 * its detail and can hand the choice to StoreNewActivity before finishing.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Area;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AddressActivity extends BaseActivity {
    public static final int DEFAULT_SEARCH_FLAG;
    public Button guButton;
    public EditText addr_address3;
    public EditText phraseEdit;
    public EditText detailEdit;
    /**
     * Comes from the starting intent and decides, after a detail lookup, whether the chosen area
     * is written into StoreNewActivity.
     */
    public String prevScreen;
    public AddrMultiAdapter adapter;
    /**
     * True while a search request is in flight, or before any search has finished; while it is
     * true, scrolling cannot start another page load.
     */
    public boolean loading;
    /**
     * Index into areas of the tapped row, read again when its detail lookup returns.
     */
    public int selectedPosition;
    public Button siButton;
    /**
     * Stays null until a district list loads, and the gu/gun button refuses to open its list while
     * it is null or empty.
     */
    public String[] guNames = null;
    // si/do code, gu/gun, dong/road, detail, phrase
    public final String[] searchParams = {"", "", "", "", ""};
    /**
     * Holds the parameters of the last successful search for repeat detection. Clearing slot 0
     * forces the next search to differ, because search rejects an empty searchParams[0] before it
     * compares.
     */
    public final String[] lastSearchParams = {"1", "", "", "", ""};
    /**
     * True while a saved location is still being applied; the district result uses it to decide
     * whether to auto-select the saved gu/gun and search.
     */
    public boolean restoreSaved = true;
    /**
     * The same list instance is handed to the adapter as items, so clearing it and calling
     * notifyDataSetChanged empties the list on screen.
     */
    public final ArrayList<Area> areas = new ArrayList<>();
    /**
     * One-based page number sent with each search. It goes up for a load-more and back down when
     * that request fails.
     */
    public int page = 1;
    // more results are requested while the list holds fewer items than this
    public int loadLimit = 0;
    /**
     * "0" when the dong radio button is checked, otherwise "1"; sent as the sixth search
     * parameter.
     */
    public String sortType = "0";

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.title_back_btn) {
                finish();
            }
        }
    };

    /**
     * Dispatches by view id. Each list button refills the shared UserData listItems before opening
     * AlertListActivity, and the request code it passes (4, 1 or 2) tells onActivityResult which
     * array the returned position indexes.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            int id = v.getId();
            Intent intent;
            if (id == R.id.addr_category_btn) {
                // listItems is shared, so it is cleared first to keep entries from an earlier list
                // out.
                UserData.getInstance().listItems.clear();
                for (int i = 0; i < Data.categoryNames.length; i++) {
                    AlertList alertList = new AlertList(0);
                    alertList.type = 1;
                    alertList.title = Data.categoryNames[i];
                    UserData.getInstance().listItems.add(alertList);
                }
                intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "상용구 리스트");
                startActivityForResult(intent, 4);
                return;
            }
            if (id == R.id.addr_address1_btn) {
                UserData.getInstance().listItems.clear();
                for (int i = 0; i < Data.regionNames.length; i++) {
                    AlertList alertList2 = new AlertList(0);
                    alertList2.type = 1;
                    alertList2.title = Data.regionNames[i];
                    UserData.getInstance().listItems.add(alertList2);
                }
                intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "시/도 리스트");
                startActivityForResult(intent, 1);
                return;
            }
            if (id == R.id.addr_address2_btn) {
                // guNames is filled only after a district list loads successfully, so with no
                // region chosen an alert is shown instead.
                if (guNames == null || guNames.length == 0) {
                    intent = new Intent(currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "시/도를 선택하십시오.");
                    startActivity(intent);
                    return;
                }
                UserData.getInstance().listItems.clear();
                for (int i = 0; i < guNames.length; i++) {
                    AlertList alertList3 = new AlertList(0);
                    alertList3.type = 1;
                    alertList3.title = guNames[i];
                    UserData.getInstance().listItems.add(alertList3);
                }
                intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "구/군 리스트");
                startActivityForResult(intent, 2);
                return;
            }
            if (id == R.id.addr_search_btn) {
                // false marks a fresh search, which is refused if every field matches the last
                // successful search.
                search(false);
            }
        }
    };

    /**
     * Sends the region code and the tapped area's code as a detail lookup. Parser task 3 reads the
     * matching Area back through selectedPosition.
     */
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
            selectedPosition = i;
            Area area = areas.get(i);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(searchParams[0]);
            arrayList.add(area.code);
            new Parser(3).execute(new List[]{arrayList});
        }
    };

    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
            // The arguments are first visible index, visible count and total count, so this holds
            // once the last row is on screen; with total 20 and 8 visible, first index 12 passes.
            // A total of 0 is excluded so an empty list never triggers loading.
            if (i >= i3 - i2 && i3 != 0) {
                // loadLimit is one more than the rows a full set of pages would hold: after a full
                // first page it is 21, so 20 rows request page 2, and after a full second page it
                // is 41. A short page sets it to 0, which stops further loads.
                if (!loading && i3 < loadLimit) {
                    search(true);
                }
            }
        }

        @Override
        public final void onScrollStateChanged(AbsListView absListView, int i) {
        }
    };

    public final RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(RadioGroup radioGroup, int i) {
            // A sort change resets paging and clears slot 0 of lastSearchParams so that the same
            // query can be sent again in the new order; the search itself waits for the user.
            if (radioGroup.getId() == R.id.addr_sort_radiogroup) {
                String str = i == R.id.addr_sort_dong ? "0" : "1";
                sortType = str;
                lastSearchParams[0] = "";
                loadLimit = 0;
                page = 1;
                areas.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    static {
        DEFAULT_SEARCH_FLAG = 0;
    }

    @Override
    public final void initViews() {
        initActivity(this, R.layout.activity_address);
        this.prevScreen = intent.getStringExtra("prevScreen");
        ((Button) findViewById(R.id.title_back_btn)).setOnClickListener(backClickListener);
        this.siButton = (Button) findViewById(R.id.addr_address1_btn);
        this.guButton = (Button) findViewById(R.id.addr_address2_btn);
        this.addr_address3 = (EditText) findViewById(R.id.addr_address3);
        this.phraseEdit = (EditText) findViewById(R.id.phraseEdit);
        this.detailEdit = (EditText) findViewById(R.id.detailEdit);
        this.siButton.setOnClickListener(clickListener);
        this.guButton.setOnClickListener(clickListener);
        ((Button) findViewById(R.id.addr_search_btn)).setOnClickListener(clickListener);
        ((RadioGroup) findViewById(R.id.addr_sort_radiogroup)).setOnCheckedChangeListener(checkedChangeListener);
        ((Button) findViewById(R.id.addr_address4_btn)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.addr_category_btn)).setOnClickListener(clickListener);
        // Blocks scroll-triggered loading until the first search result arrives.
        this.loading = true;
        AddrMultiAdapter addrAdapter = new AddrMultiAdapter();
        // The adapter's fields are set directly, and items points at areas, so the two stay in
        // step without copying.
        addrAdapter.inflater = (LayoutInflater) currentActivity.getSystemService("layout_inflater");
        addrAdapter.items = this.areas;
        this.adapter = addrAdapter;
        ListView addrListView = (ListView) findViewById(R.id.addr_list);
        addrListView.setAdapter(this.adapter);
        addrListView.setOnScrollListener(scrollListener);
        addrListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Shows any saved si/gu/dong names, then looks up the saved si name in regionNames and takes
     * the code at the same index of regionCodes. restoreSaved is left true so the district result
     * can finish the restore; when no name matches, no request is sent.
     */
    @Override
    public final void loadData() {
        if (!Util.isEmpty(UserData.getInstance().location.siName)) {
            this.siButton.setText(UserData.getInstance().location.siName);
        }
        if (!Util.isEmpty(UserData.getInstance().location.guName)) {
            this.guButton.setText(UserData.getInstance().location.guName);
        }
        if (!Util.isEmpty(UserData.getInstance().location.dongName)) {
            this.addr_address3.setText(UserData.getInstance().location.dongName);
        }
        this.restoreSaved = false;
        if (!Util.isEmpty(UserData.getInstance().location.siName)) {
            this.restoreSaved = true;
            int i = 0;
            while (i < Data.regionNames.length) {
                if (Data.regionNames[i].equals(UserData.getInstance().location.siName)) {
                    this.searchParams[0] = Data.regionCodes[i];
                    loadDistricts();
                    return;
                }
                i += 1;
            }
        }
    }

    /**
     * Builds the seven parameters of a district-list request, with the region code first and "0"
     * fourth. searchParams[0] must already hold a region code.
     */
    public final void loadDistricts() {
        Parser parser = new Parser(1);
        List<String> arrayList = new ArrayList<>();
        arrayList.add(searchParams[0]);
        arrayList.add("");
        arrayList.add("");
        arrayList.add("0");
        arrayList.add("");
        arrayList.add("");
        arrayList.add("");
        parser.execute(new List[]{arrayList});
    }

    /**
     * Copies the current inputs into searchParams and checks region, district and dong in that
     * order, stopping at the first alert. Then it chooses between a fresh search and the next page
     * before sending the request.
     */
    public final void search(boolean isLoadMore) {
        this.searchParams[1] = this.guButton.getText().toString();
        this.searchParams[2] = this.addr_address3.getText().toString();
        this.searchParams[3] = this.detailEdit.getText().toString();
        this.searchParams[4] = this.phraseEdit.getText().toString();
        Intent intent1;
        if (Util.isEmpty(this.searchParams[0])) {
            intent1 = new Intent(currentActivity, AlertActivity.class);
            intent1.putExtra("requestCode", 1);
            intent1.putExtra("message", "시/도를 선택하십시오.");
            startActivity(intent1);
            return;
        }
        // "구/군 선택" is the placeholder text set after a region change, so it counts as no district
        // chosen.
        if (Util.isEmpty(this.searchParams[1]) || this.searchParams[1].equals("구/군 선택")) {
            intent1 = new Intent(currentActivity, AlertActivity.class);
            intent1.putExtra("requestCode", 1);
            intent1.putExtra("message", "구/군을 선택하십시오.");
            startActivity(intent1);
            return;
        }
        if (Util.isEmpty(this.searchParams[2])) {
            intent1 = new Intent(currentActivity, AlertActivity.class);
            intent1.putExtra("requestCode", 1);
            intent1.putExtra("message", "동/도로를 입력하십시오.");
            startActivity(intent1);
            return;
        }
        // Finds the first slot that differs from the last successful search and resets the list
        // and paging. If all five slots match, the loop reaches the end and shows a toast without
        // sending anything.
        if (!isLoadMore) {
            int i2 = 0;
            while (true) {
                if (i2 >= this.searchParams.length) {
                    ModelUtil.showToast(currentActivity, "같은 내용을 재검색할 수 없습니다.");
                    return;
                }
                if (!this.lastSearchParams[i2].equals(this.searchParams[i2])) {
                    this.loadLimit = 0;
                    this.page = 1;
                    this.areas.clear();
                    this.adapter.notifyDataSetChanged();
                    break;
                }
                i2++;
            }
        } else {
            // The page is raised before the request; both failure paths in Parser lower it again
            // so the same page can be retried.
            this.page++;
        }
        // loading is set only once the request is sure to be sent.
        this.loading = true;
        // Eight parameters: the five search fields, sort type, page number and a page size of
        // "20". That page size matches the 20 used when loadLimit is computed.
        Parser parser = new Parser(2);
        List<String> arrayList = new ArrayList<>();
        arrayList.add(this.searchParams[0]);
        arrayList.add(this.searchParams[1]);
        arrayList.add(this.searchParams[2]);
        arrayList.add(this.searchParams[3]);
        arrayList.add(this.searchParams[4]);
        arrayList.add(this.sortType);
        arrayList.add("" + this.page);
        arrayList.add("20");
        parser.execute(new List[]{arrayList});
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        int intExtra;
        // Request codes: 1 si/do list, 2 gu/gun list, 3 saved location, 4 phrase list.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                intExtra = data.getIntExtra("position", 0);
                // A new region clears the district, restores the placeholder text and the
                // dong/detail fields, and reloads guNames, so a district from another region
                // cannot be searched.
                this.searchParams[0] = Data.regionCodes[intExtra];
                this.searchParams[1] = "";
                this.siButton.setText(Data.regionNames[intExtra]);
                this.guButton.setText("구/군 선택");
                this.areas.clear();
                this.adapter.notifyDataSetChanged();
                this.addr_address3.setText("");
                this.detailEdit.setText("");
                loadDistricts();
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                intExtra = data.getIntExtra("position", 0);
                // The gu/gun list was built from guNames in order, so the returned position
                // indexes it directly.
                this.guButton.setText(this.guNames[intExtra]);
                this.areas.clear();
                this.adapter.notifyDataSetChanged();
                this.addr_address3.setText("");
                this.detailEdit.setText("");
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                UserData.getInstance().location.siName = data.getStringExtra("si");
                UserData.getInstance().location.guName = data.getStringExtra("gu");
                UserData.getInstance().location.dongName = data.getStringExtra("dong");
                this.addr_address3.setText("");
                this.detailEdit.setText("");
                // The new saved location is applied through the same restore path used at start.
                loadData();
            }
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            intExtra = data.getIntExtra("position", 0);
            this.phraseEdit.setText(Data.categoryNames[intExtra]);
            // Picking a phrase starts a fresh search right away with the current fields.
            search(false);
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    /**
     * Shows each Area's name in one row type, reusing a recycled row view when the list supplies
     * one.
     */
    public class AddrMultiAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<Area> items;

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int i) {
            return (Area) this.items.get(i);
        }

        @Override
        public final int getItemViewType(int i) {
            return 0;
        }

        @Override
        public final View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = this.inflater.inflate(R.layout.item_addr_address, viewGroup, false);
            }
            Area area = (Area) this.items.get(i);
            ((TextView) view.findViewById(R.id.addr_address)).setText(area.name);
            return view;
        }

        @Override
        public final long getItemId(int i) {
            return (long) i;
        }

        @Override
        public final int getViewTypeCount() {
            return 1;
        }
    }

    /**
     * A one-shot background task. taskType selects the server call, and result[0] is read on the
     * UI thread after it finishes.
     */
    public class Parser extends AsyncTask<List<String>, Void, Void> {
        public String errorMessage;
        /**
         * Output slot filled by the Maneger calls. 1 means success. Counts and rows come back
         * through Data.listRowCount and UserData cancelledOrders.
         */
        public final int[] result = new int[1];
        // 1: district list, 2: address search, 3: address detail
        public final int taskType;

        public Parser(int taskType) {
            this.taskType = taskType;
        }

        /**
         * Unpacks the parameter list in the order its caller built it. Any exception stores its
         * text and cancels the task, which routes completion to onCancelled instead of
         * onPostExecute.
         */
        @Override
        public final Void doInBackground(List<String>... params) {
            try {
                List<String> list = params[0];
                if (this.taskType == 1) {
                    Maneger.getInstance().AddressList(this.result, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3), (String) list.get(4), (String) list.get(5), (String) list.get(6));
                } else if (this.taskType == 2) {
                    Maneger.getInstance().AddressList2(this.result, (String) list.get(0), (String) list.get(1), (String) list.get(2), (String) list.get(3), (String) list.get(4), (String) list.get(5), (String) list.get(6), (String) list.get(7));
                } else if (this.taskType == 3) {
                    Maneger.getInstance().AddressDetail(this.result, (String) list.get(0), (String) list.get(1));
                }
            } catch (Exception e) {
                this.errorMessage = e.toString();
                cancel(true);
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            // The progress indicator appears only if the task was not cancelled before it started.
            if (!isCancelled()) {
                indicator.show();
            }
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            // A failed search undoes the loading flag and the page increment, so the next scroll
            // can request that page again.
            if (this.taskType == 2) {
                loading = false;
                if (page > 1) page--;
            }
            Indicator ind = indicator;
            if (ind != null && ind.showing) {
                ind.hide();
            }
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.dialog_network_msg));
            startActivity(intent);
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            Indicator ind = indicator;
            if (ind != null && ind.showing) {
                ind.hide();
            }
            if (isCancelled()) {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
                return;
            }
            if (this.taskType == 1) {
                if (this.result[0] != 1) {
                    ModelUtil.showToast(currentActivity, Data.serverMessage);
                    return;
                }
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(addr_address3.getWindowToken(), 0);
                // guNames is rebuilt from the shared result rows. Its length is Data.listRowCount.
                guNames = new String[Data.listRowCount];
                for (int i = 0; i < Data.listRowCount; i++) {
                    guNames[i] = ((Area) UserData.getInstance().cancelledOrders.get(i)).name;
                }
                // When the saved gu/gun appears in the new list, it and the saved dong are filled
                // in and a search starts. Clearing restoreSaved keeps later district loads from
                // repeating this; with no match it stays true.
                if (restoreSaved) {
                    for (int i2 = 0; i2 < Data.listRowCount; i2++) {
                        if (guNames[i2].equals(UserData.getInstance().location.guName)) {
                            guButton.setText(UserData.getInstance().location.guName);
                            addr_address3.setText(UserData.getInstance().location.dongName);
                            restoreSaved = false;
                            search(false);
                            return;
                        }
                    }
                }
            } else if (this.taskType == 2) {
                if (this.result[0] != 1) {
                    loading = false;
                    if (page > 1) page--;
                    ModelUtil.showToast(currentActivity, Data.serverMessage);
                    return;
                }
                // Recorded only after success, so a failed query can be sent again without being
                // treated as a repeat.
                for (int i3 = 0; i3 < searchParams.length; i3++) {
                    lastSearchParams[i3] = searchParams[i3];
                }
                // a full page of 20 means more results may follow
                loadLimit = 20 == Data.listRowCount ? page * 20 + 1 : 0;
                // Rows are appended, so load-more pages build up after the earlier ones.
                for (int i4 = 0; i4 < Data.listRowCount; i4++) {
                    areas.add((Area) UserData.getInstance().cancelledOrders.get(i4));
                }
                adapter.notifyDataSetChanged();
                loading = false;
            } else if (this.taskType == 3) {
                if (this.result[0] != 1) {
                    Intent intent = new Intent(currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", Data.serverMessage);
                    startActivity(intent);
                    return;
                }
                Area area = areas.get(selectedPosition);
                // Only when prevScreen is StoreNewActivity are the region code, area code and area
                // name written into the open StoreNewActivity instance; in every success case the
                // screen then closes.
                if (!prevScreen.equals("OrderNewActivity") && prevScreen.equals("StoreNewActivity")) {
                    StoreNewActivity storeActivity = StoreNewActivity.instance;
                    storeActivity.storeCategory = searchParams[0];
                    storeActivity.address = area.code;
                    storeActivity.receiveTitleText.setText(area.name);
                }
                finish();
            }
        }
    }
}
