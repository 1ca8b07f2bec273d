/*
 * Shows the stores of one branch in a list, fetched from the server through the inner Parser task,
 * with the server's row count deciding whether more rows exist. initViews binds the views and
 * listeners, loadData applies the user's rights and starts the first load, and loadStores or
 * requestPage build the page, branch and keyword arguments for a Parser of type 2. The parsed rows
 * land in the stores list, which the MultiAdapter shares, along with a parallel list of checkbox
 * flags that edit and notice posting read back. Branch picking, store editing and notice writing
 * go through other activities and come back through onActivityResult, where the request code picks
 * the follow-up.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Branch;
import com.Fentelio.data.templates.Store;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stores of one branch with search, checkbox selection for users with storeEditAuth, and notice
 * posting in notice mode. Rows load page by page when Data.listMode is 0, or by scrolling
 * when it is 1.
 */
@SuppressLint("NewApi")
public class StoreActivity extends BaseActivity
{
    /**
     * Set by loadStores before each store request; in scroll mode it is cleared when the response
     * or a failure is handled, and onScroll will not start another load while it is set.
     */
    public boolean loading;

    public LinearLayout actionBar, adminBar;
    public TextView branchLabel, pageText;
    public EditText searchInput;
    public Button prevButton, nextButton, selectAllButton, deselectAllButton, editButton, newStoreButton, noticeButton;
    public ListView storeList;

    /**
     * The adapter is built with this same list object as its items, so rows added or cleared here
     * are what the list shows and what item clicks index into.
     */
    public final ArrayList stores = new ArrayList();
    public MultiAdapter adapter;

    /**
     * page is the 1-based page last requested; totalCount is only set in scroll mode, as a row
     * threshold that lets onScroll ask for one more page.
     */
    public int page = 1, totalCount;

    /**
     * "all" is what goes to the server when no branch or search text is given; loadStores and
     * requestPage put it back whenever the search box is empty.
     */
    public String branchCode = "all", keyword = "all";
    public static final int DEFAULT_INDEX = 0;

    public boolean noticeMode = false;

    public final View.OnClickListener backListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View v)
        {
            if(v.getId() == R.id.btnBack)
            {
                finish();
            }
        }
    };

    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
    {
        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState)
        {
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // Fires when the last visible row reaches the end of the list, e.g. 10 rows, 6
            // visible, first visible 4 gives 4 >= 4; it loads only if the list is non-empty, no
            // load is running and fewer rows are held than the threshold Parser set.
            if(firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0 && !loading && totalItemCount < totalCount)
                loadStores(true);
        }
    };

    /**
     * One listener serves every toolbar button and the branch label and branches on the clicked
     * view's id.
     */
    public final View.OnClickListener buttonListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View view)
        {
            int targetId = view.getId();
            if(targetId == R.id.tvBranchLabel)
            {
                // A Parser of type 1 fetches the branch list, and its result opens the branch
                // picker.
                ArrayList data = new ArrayList();
                data.add("0");
                new StoreActivity.Parser(1).execute(new List[]{data});
            } else if(targetId == R.id.btnPageReload)
            {
                // A reload always restarts at page 1 and drops the current rows through
                // loadStores(false).
                page = 1;
                pageText.setText(UserData.getInstance().totalCount + "/" + page);
                if(Data.listMode == 0)
                    prevButton.setBackgroundResource(R.drawable.prev_enable);
                loadStores(false);
            } else if(targetId == R.id.btnPrev)
            {
                // Prev goes back only above page 1; requestPage then fetches that page without
                // clearing first, since a page-mode response replaces the rows itself.
                if(page > 1)
                {
                    page--;
                    pageText.setText(UserData.getInstance().totalCount + "/" + page);
                    prevButton.setBackgroundResource(R.drawable.prev_enable);
                    requestPage(StoreActivity.this);
                } else
                {
                    prevButton.setBackgroundResource(R.drawable.prev_disable);
                }
            } else if(targetId == R.id.btnNext)
            {
                // Next advances only when the last response held a full page of 10 rows; a shorter
                // page means there is nothing after it.
                if (Data.rowCount == 10) {
                    page++;
                    pageText.setText(UserData.getInstance().totalCount + "/" + page);
                    nextButton.setBackgroundResource(R.drawable.next_enable);
                    requestPage(StoreActivity.this);
                } else {
                    nextButton.setBackgroundResource(R.drawable.next_disable);
                }
            } else if(targetId == R.id.btnAdd)
            {
                Intent intent = new Intent(currentActivity, StoreNewActivity.class);
                startActivity(intent);
            } else if(targetId == R.id.btnSelectAll)
            {
                // Resetting the flags alone does not touch the checkboxes on screen, so the list
                // is redrawn to show them.
                StoreActivity.this.adapter.setAllChecked(true);
                StoreActivity.this.adapter.notifyDataSetChanged();
            } else if(targetId == R.id.btnDeselectAll)
            {
                StoreActivity.this.adapter.setAllChecked(false);
                StoreActivity.this.adapter.notifyDataSetChanged();
            } else if(targetId == R.id.btnEdit)
            {
                // checked and items line up by index, so each true flag picks the Store at the
                // same position.
                ArrayList checkedItems = new ArrayList();
                ArrayList stateList = adapter.checked;
                for (int idx = 0; idx < stateList.size(); idx++) {
                    if ((Boolean) stateList.get(idx)) {
                        checkedItems.add((Store) adapter.items.get(idx));
                    }
                }
                // With nothing ticked no editor opens; request code 3 makes onActivityResult
                // reload the list when the editor returns RESULT_OK.
                if (!checkedItems.isEmpty()) {
                    Intent intent = new Intent(StoreActivity.this, StoreEdit.class);
                    intent.putExtra("brCode", branchCode);
                    intent.putExtra("stores", checkedItems);
                    startActivityForResult(intent, 3);
                }
            } else if (targetId == R.id.btnNotice)
            {
                // A notice needs at least one ticked store, so with an empty code string an alert
                // is shown and the composer is not opened.
                if (Util.isEmpty(getCheckedStoreCodes())) {
                    Intent intent = new Intent(StoreActivity.this, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", "가맹점을 선택해 주세요.");
                    startActivity(intent);
                    return;
                }
                // The composer's RESULT_OK comes back as request code 2, where title, text and
                // importance are sent with the ticked store codes.
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 11);
                intent.putExtra("isNeedImportant", true);
                intent.putExtra("message", "공지사항 작성");
                startActivityForResult(intent, 2);
            }
        }
    };

    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(currentActivity, StoreDetail.class);
            // position indexes stores directly, which works because the adapter shows that same
            // list in order.
            intent.putExtra("ST_CODE", ((Store) stores.get(position)).storeCode);
            intent.putExtra("ST_HP", ((Store) stores.get(position)).phone);
            startActivity(intent);
        }
    };

    /**
     * Adapter over the shared store list that also keeps one Boolean per row in checked, so ticks
     * survive row recycling and can be read back by index.
     */
    public class MultiAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList items, checked = new ArrayList();

        public MultiAdapter(Context c, ArrayList aData) {
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            items = aData;
            // Builds the initial flags, one false per item the list already holds.
            setAllChecked(false);
        }

        /**
         * Rebuilds one flag per item so checked lines up by index with items. With no items,
         * checked is left empty.
         */
        public void setAllChecked(boolean isAll) {
            int size = items.size();
            checked.clear();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    checked.add(isAll);
                }
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.store_list_item,
                        parent, false);
            }

            CheckBox cbSelected = (CheckBox) convertView
                    .findViewById(R.id.cbSelected);

            // Only users with storeEditAuth see checkboxes; for others the flags stay as set by
            // setAllChecked.
            if (UserData.getInstance().storeEditAuth) {
                cbSelected.setVisibility(View.VISIBLE);
                // The listener is replaced before setChecked, so a recycled checkbox no longer
                // writes into the flag of the row it showed before, and the call below only writes
                // back the same value.
                cbSelected
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView, boolean isChecked) {
                                checked.set(position, isChecked);
                            }
                        });
                cbSelected.setChecked((Boolean) checked.get(position));
            } else
                cbSelected.setVisibility(View.GONE);
            Store store = (Store) items.get(position);
            TextView txName = (TextView) convertView
                    .findViewById(R.id.tvStoreName);
            TextView txDetail = (TextView) convertView
                    .findViewById(R.id.tvDetail);

            txName.setText(((Store) items.get(position)).name);
            final ImageView ivPhone = (ImageView) convertView.findViewById(R.id.ivPhone);

            // In notice mode the detail line and phone icon are hidden, leaving just the name and
            // checkbox.
            if (!noticeMode) {
                txDetail.setVisibility(View.VISIBLE);
                txDetail.setText(((Store) items.get(position)).detail1 + "     " + ((Store) items.get(position)).detail2 + "     " + ((Store) items.get(position)).detail3 + "     " + ((Store) items.get(position)).detail4 + "     " + ((Store) items.get(position)).detail5);
                ivPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList ar1 = new ArrayList();
                        ar1.add(store.storeCode);
                        // The tapped store's code is saved as zoneCode before a type 3 request
                        // fetches that store's detail, and a success opens the order screen.
                        UserData.getInstance().zoneCode = store.storeCode;
                        new Parser(3).execute(new List[]{ar1});
                    }
                });
            } else {
                ivPhone.setVisibility(View.GONE);
                txDetail.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Runs one server call off the main thread; type picks the call: 1 branch list, 2 store page,
     * 3 store detail, 4 notice post. ret[0] == 1 marks success, and on failure the alert shows
     * Data.serverMessage as its message.
     */
    public class Parser extends AsyncTask<List<String>, Void, Void> {
        /**
         * data holds the raw response array from Maneger and is read by onPostExecute according to
         * type.
         */
        public String[] data;
        /**
         * A one-element array lets the Maneger call write the status back; 1 means success.
         */
        public final int[] ret = new int[1];
        public final int type;
        public String str_error;

        public Parser(int process) {
            type = process;
        }

        /**
         * In scroll mode a failed store request clears loading and steps page back, so the next
         * scroll asks for the same page again; e.g. a failed load of page 3 leaves page at 2.
         */
        private void resetScrollLoad() {
            if (type == 2 && Data.listMode == 1) {
                loading = false;
                if (page > 1) page--;
            }
        }

        @Override
        public void onPreExecute() {
            // The indicator is shown before the request and hidden in onPostExecute or
            // onCancelled.
            if (!isCancelled())
                indicator.show();
        }

        @Override
        public Void doInBackground(List<String>... params) {
            try {
                String list[];

                switch (type) {

                    case 1:
                        String bCode = params[0].get(0);
                        // The first parameter is read but not passed on; the branch list call
                        // takes only the status holder.
                        list = Maneger.getInstance().BranchList(ret);
                        data = list;
                        break;
                    case 2:
                        String filter =  params[0].get(0);
                        String category = params[0].get(1);
                        String search =  params[0].get(2);
                        // The three parameters are sent in order: page number, branch code, then
                        // search keyword.
                        list = Maneger.getInstance().StoreListV2(ret, filter, category, search);
                        data = list;
                        break;
                    case 3:
                        String storeCode =  params[0].get(0);
                        list = Maneger.getInstance().StoreDetail(ret, storeCode);
                        data = list;
                        break;

                    case 4:
                        String kind = params[0].get(0);
                        String gubun = params[0].get(1);
                        String list_st_cd = params[0].get(2);
                        String list_title = params[0].get(3);
                        String list_contents = params[0].get(4);
                        String isImportant = params[0].get(5);
                        // The six parameters are sent in order: kind, gubun, the "^"-joined store
                        // codes, title, contents and the importance flag.
                        list = Maneger.getInstance().PutNoticeBoard(ret, kind, gubun, list_st_cd, list_title, list_contents, isImportant);
                        data = list;
                        break;


                }
            } catch (Exception e) {
                // Any exception keeps its text and cancels the task, so onCancelled runs on the
                // main thread instead of onPostExecute.
                str_error = e.toString();
                cancel(true);
            }

            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // A failed request still has to release the scroll guard and restore the page number.
            resetScrollLoad();
            if (indicator != null && indicator.showing)
                indicator.hide();
            // After a thrown error the alert always shows the retry message, not the server
            // message.
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.error_retry));
            startActivity(intent);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (indicator != null && indicator.showing)
                indicator.hide();
            if (!isCancelled()) {
                switch (type) {

                    case 1:

                        if (ret[0] == 1) {
                            // data[0] is the branch count and each branch then takes five entries,
                            // of which only code and name are used; e.g. with 2 branches the codes
                            // are data[1] and data[6].
                            int branchCount = Util.parseIntSafe(data[0]);
                            // The shared list is refilled from scratch, so the picker's returned
                            // position matches this order.
                            UserData.getInstance().listItems.clear();

                            int k = 1;
                            try {
                                int idx = 0;

                                while (idx < branchCount) {
                                    Branch br = new Branch(0);

                                    br.code = data[k++];
                                    br.name = data[k++];
                                    // Skips the three unused entries of each branch record.
                                    k += 3;

                                    AlertList alert = new AlertList(0);
                                    alert.type = 1;
                                    alert.title = br.name;
                                    alert.code = br.code;
                                    UserData.getInstance().listItems.add(alert);

                                    idx++;
                                }
                            } catch (Exception localException) {

                            }

                            // The picker returns its choice as request code 1, which
                            // onActivityResult turns into a new branchCode and a reload.
                            Intent list = new Intent(currentActivity, AlertListActivity.class);
                            list.putExtra("requestCode", 1);
                            list.putExtra("title", "지사 목록");
                            startActivityForResult(list, 1);
                        } else {
                            Intent toast = new Intent(currentActivity,
                                    AlertActivity.class);
                            toast.putExtra("requestCode", 1);
                            toast.putExtra("message", Data.serverMessage);
                            startActivity(toast);
                        }

                        break;
                    case 2:
                        if (ret[0] == 1) {
                            // data[0] is the row count and data[1..count] are the rows.
                            // Data.rowCount keeps that count, and the Next button and
                            // totalCount read it below.
                            Data.rowCount = Util.parseIntSafe(data[0]);

                            // In page mode (listMode 0) a response replaces the list. In
                            // scroll mode it appends to the rows loadStores kept.
                            if(Data.listMode == 0) stores.clear();
                            int k = 1;
                            int idx = 0;

                            // A row that throws while parsing, such as one with too few fields,
                            // stops the loop; rows parsed before it stay in the list.
                            while (idx < Data.rowCount) {
                                try {
                                    Store item = new Store();
                                    // Each row is one string of fields split on a separator; only
                                    // fields 0, 2, 4 and 6 to 16 are used.
                                    String[] store = data[k++].split("│");

                                    item.storeCode = store[0];
                                    item.name = store[2];
                                    item.phone = store[4];
                                    item.dvryYn = Util.orDefault(store[6], "N");
                                    item.detail1 = store[7];
                                    item.detail2 = store[8];
                                    item.detail3 = store[9];
                                    item.detail4 = store[10];
                                    item.detail5 = store[11];

                                    // Field 12 is written into UserData.totalCount on every row,
                                    // so the value of the last row parsed is what the page text
                                    // shows.
                                    UserData.getInstance().totalCount = Integer.parseInt(store[12]);

                                    // The fallback values "N", "0", "0" and "5" are passed to
                                    // Util.orDefault for these four fields.
                                    item.workType = Util.orDefault(store[13], "N");
                                    item.charge = Util.orDefault(store[14], "0");
                                    item.workTime = Util.orDefault(store[15], "0");
                                    item.cookTime = Util.orDefault(store[16], "5");

                                    stores.add(item);

                                    idx++;
                                } catch (Exception localException) {
                                    localException.toString();
                                    break;
                                }
                            }

                            // The flags are rebuilt after the list changes so checked again holds
                            // one false per row, which clears any ticks from before.
                            adapter.notifyDataSetChanged();
                            adapter.setAllChecked(false);
                            if(Data.listMode == 1) {
                                loading = false;
                                // A full page of 10 sets the threshold one row beyond what the
                                // list can hold, e.g. page 2 gives 21 while 20 rows are held, so
                                // the next scroll to the end loads page 3; a short page sets 0 and
                                // scrolling stops loading.
                                totalCount = (10 == Data.rowCount) ? page * 10 + 1 : 0;
                            }
                            // The page text is the total from the last row over the current page
                            // number, e.g. 57/2.
                            pageText.setText(UserData.getInstance().totalCount + "/" + page);
                            if(Data.listMode == 0) {
                                // Page mode greys out Prev on page 1 and Next after a short page,
                                // matching the checks in the Prev and Next handlers.
                                if (page <= 1) {
                                    prevButton.setBackgroundResource(R.drawable.prev_disable);
                                } else {
                                    prevButton.setBackgroundResource(R.drawable.prev_enable);
                                }
                                if (Data.rowCount == 10) {
                                    nextButton.setBackgroundResource(R.drawable.next_enable);
                                } else {
                                    nextButton.setBackgroundResource(R.drawable.next_disable);
                                }
                            }

                        } else {
                            resetScrollLoad();
                            ModelUtil.showToast(currentActivity,
                                    Data.serverMessage);
                        }

                        break;

                    case 3:
                        // On success no detail fields are read here; the order screen is opened
                        // directly.
                        if (ret[0] == 1) {

                            Intent intent = new Intent(currentActivity, OrderNewActivity.class);
                            startActivity(intent);

                        } else {
                            Intent toast = new Intent(currentActivity,
                                    AlertActivity.class);
                            toast.putExtra("requestCode", 1);
                            toast.putExtra("message", Data.serverMessage);
                            startActivity(toast);
                        }

                        break;

                    case 4:

                        // The notice result is reported in an alert either way: a fixed success
                        // text or the server's message.
                        if (ret[0] == 1) {
                            Intent toast = new Intent(currentActivity,
                                    AlertActivity.class);
                            toast.putExtra("requestCode", 1);
                            toast.putExtra("message", "등록 완료");
                            startActivity(toast);
                        } else {
                            Intent toast = new Intent(currentActivity,
                                    AlertActivity.class);
                            toast.putExtra("requestCode", 1);
                            toast.putExtra("message", Data.serverMessage);
                            startActivity(toast);
                        }

                        break;

                }
            } else {
                Intent toast = new Intent(currentActivity,
                        AlertActivity.class);
                toast.putExtra("requestCode", 1);
                toast.putExtra("message", str_error);
                startActivity(toast);
            }
        }
    }

    @Override
    public final void initViews() {
        // Inflates the layout through the base class before any findViewById below.
        initActivity(this, R.layout.store_activity);

        ((Button)findViewById(R.id.btnBack)).setOnClickListener(backListener);
        (branchLabel = (TextView)findViewById(R.id.tvBranchLabel)).setSelected(true);
        searchInput = (EditText) findViewById(R.id.txStoreName);
        branchLabel.setOnClickListener(buttonListener);
        pageText = (TextView) findViewById(R.id.tvPage);
        adapter = new MultiAdapter(currentActivity, stores);
        (storeList = (ListView)findViewById(R.id.store_list)).setAdapter(adapter);
        // Scroll mode (listMode 1) loads by scrolling. Page mode uses Prev/Next instead, and
        // loadData removes their listeners in scroll mode.
        if (Data.listMode == 1) {
            storeList.setOnScrollListener(scrollListener);
        }
        // page and the page text are set before the first load so the label reads total/1.
        page = 1;
        actionBar = (LinearLayout) findViewById(R.id.action_bar);
        pageText.setText(UserData.getInstance().totalCount + "/" + page);
        prevButton = (Button) findViewById(R.id.btnPrev);
        nextButton = (Button) findViewById(R.id.btnNext);
        adminBar = (LinearLayout) findViewById(R.id.admin_bar);
        selectAllButton = (Button) findViewById(R.id.btnSelectAll);
        deselectAllButton = (Button) findViewById(R.id.btnDeselectAll);
        editButton = (Button) findViewById(R.id.btnEdit);
        noticeButton = (Button) findViewById(R.id.btnNotice);
        (newStoreButton = (Button) findViewById(R.id.btnAdd)).setOnClickListener(buttonListener);
        prevButton.setOnClickListener(buttonListener);
        nextButton.setOnClickListener(buttonListener);
        selectAllButton.setOnClickListener(buttonListener);
        deselectAllButton.setOnClickListener(buttonListener);
        editButton.setOnClickListener(buttonListener);
        noticeButton.setOnClickListener(buttonListener);
        ((Button) findViewById(R.id.btnPageReload)).setOnClickListener(buttonListener);
        // The NOTICE extra switches the screen to notice mode: editing, adding and the action bar
        // are hidden, the notice button is shown, and rows get no click listener, so tapping a row
        // does not open store details.
        noticeMode = getIntent().getBooleanExtra("NOTICE", false);
        if (noticeMode) {
            editButton.setVisibility(View.GONE);
            newStoreButton.setVisibility(View.GONE);
            actionBar.setVisibility(View.GONE);
            noticeButton.setVisibility(View.VISIBLE);
        } else
            storeList.setOnItemClickListener(itemClickListener);
    }

    @Override
    public final void loadData() {
        // The edit button and admin bar start hidden and are shown below only for users with
        // storeEditAuth.
        editButton.setVisibility(View.GONE);
        adminBar.setVisibility(View.GONE);
        branchCode = UserData.getInstance().branchCode;
        branchLabel.setText(UserData.getInstance().branchName);
        keyword = "all";

        // Users below level 40 cannot tap the branch label, so they stay on their own branch from
        // UserData.
        if (UserData.getInstance().userLevel < 40) {
            branchLabel.setEnabled(false);
        }

        // Scroll mode greys out both page buttons and removes their listeners, so only scrolling
        // loads more rows.
        if (Data.listMode == 0) {
            prevButton.setBackgroundResource(R.drawable.prev_enable);
        } else {
            nextButton.setBackgroundResource(R.drawable.next_disable);
            prevButton.setBackgroundResource(R.drawable.prev_disable);
            nextButton.setOnClickListener(null);
            prevButton.setOnClickListener(null);
        }

        // In notice mode the admin bar still shows so stores can be ticked, but the edit button
        // stays hidden.
        if (UserData.getInstance().storeEditAuth) {
            if (!noticeMode)
                editButton.setVisibility(View.VISIBLE);
            adminBar.setVisibility(View.VISIBLE);
        }

        // The first load starts at page 1 with the user's branch and keyword "all".
        loadStores(false);
    }

    /**
     * Joins the codes of the ticked stores, each followed by "^", e.g. codes A and C give "A^C^";
     * it returns an empty string when nothing is ticked.
     */
    public final String getCheckedStoreCodes() {
        String codes = "";
        ArrayList checkedList = new ArrayList();
        ArrayList storeList = adapter.checked;
        for (int idx = 0; idx < storeList.size(); idx++) {
            if ((Boolean) storeList.get(idx)) {
                codes = codes + ((Store) adapter.items.get(idx)).storeCode + "^";
            }
        }
        return codes;
    }

    /**
     * Requests the current page for Prev and Next without resetting page or the list and without
     * setting loading; the page-mode response replaces the rows itself.
     */
    public static void requestPage(StoreActivity activity)
    {
        // An empty search box is sent as "all", the same as in loadStores.
        activity.keyword = activity.searchInput.getText().toString();
        if (Util.isEmpty(activity.keyword)) activity.keyword = "all";
        ArrayList data = new ArrayList();
        data.add("" + activity.page);
        data.add(activity.branchCode);
        data.add(activity.keyword);
        (activity.new Parser(2)).execute(new List[]{data});
    }

    /**
     * With nextPage the page number goes up and new rows are appended in scroll mode; without it
     * the page, threshold and list are reset and the cleared list is shown at once before the
     * request goes out.
     */
    public final void loadStores(boolean nextPage) {
        keyword = searchInput.getText().toString();
        if (Util.isEmpty(keyword)) keyword = "all";
        // Set before the request so onScroll cannot start a second load while this one runs.
        loading = true;
        if (nextPage) {
            page++;
        } else {
            page = 1;
            totalCount = 0;
            stores.clear();
            adapter.notifyDataSetChanged();
        }
        ArrayList list = new ArrayList();
        list.add("" + page);
        list.add(branchCode);
        list.add(keyword);
        (new Parser(2)).execute(new List[]{list});
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 branch picker, 2 notice composer, 3 store editor.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // position indexes listItems as filled by Parser type 1.
                    int pos = data.getIntExtra("position", 0);
                    // position indexes the listItems that the type 1 Parser filled for the picker.
                    AlertList branch = (AlertList) UserData.getInstance().listItems.get(pos);
                    branchCode = branch.code;
                    branchLabel.setText(branch.title);
                    // The old branch's total is cleared before the reload so the page text does
                    // not keep it.
                    UserData.getInstance().totalCount = 0;
                    loadStores(false);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String title = data.getStringExtra("title");
                    String contents = data.getStringExtra("message");
                    // The importance checkbox is sent as "2" when set and "1" otherwise.
                    String sIsImportant = data.getBooleanExtra("isImportant", false) ? "2" : "1";
                    ArrayList list = new ArrayList();
                    // These two fixed values go out as the kind and gubun arguments of the notice
                    // post.
                    list.add("5");
                    list.add("3");
                    // The codes are read again now, so the stores ticked when the composer returns
                    // are the ones sent.
                    list.add(getCheckedStoreCodes());
                    list.add(title);
                    list.add(contents);
                    list.add(sIsImportant);
                    (new Parser(4)).execute(new List[]{list});
                }
                break;
            case 3:
                // A successful edit reloads from page 1 so the list shows the updated stores.
                if (resultCode == RESULT_OK) {
                    loadStores(false);
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Logs the change and passes it on to the base class.
        Log.e("onConfigurationChanged", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

}
