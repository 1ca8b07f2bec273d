/*
 * Lets the user pick a delivery address and writes the choice into the shared UserData order
 * detail before finishing with RESULT_OK. On load, a Parser task fetches the deliverable dong list
 * and puts a synthetic "전체" row in front of it. switchMode then shows either that list (mode 0) or
 * the address search panel (mode 1). Picking a dong row that carries its own area code finishes at
 * once; otherwise its sido, gugun and dong become filters for requestAddressSearch, which runs a
 * second Parser task that fills the areas list. The dong list and the search spinner share the
 * orders list, so a list position and a spinner position name the same row.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.data.templates.Area;
import com.Fentelio.data.templates.Order;
import com.Fentelio.util.CLog;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.OrderUtil;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AddressNewActivity extends BaseActivity {
    /**
     * Screen state: -1 before the first switchMode call, 0 while the dong list is shown and 1
     * while the address search panel is shown. Starting at -1 lets switchMode's changed-mode check
     * pass for either first target.
     */
    public int mode = -1;
    public Button templateButton;
    public EditText addressInput;
    public EditText dongInput;
    public Spinner dongSpinner;
    public LinearLayout listLayout;
    public LinearLayout searchLayout;
    public MultiAdapter orderAdapter;
    public AddrMultiAdapter addrAdapter;
    /**
     * Address search results shown by addrAdapter. They are filled only from a successful type 101
     * Parser result and emptied before each new search.
     */
    public final ArrayList areas = new ArrayList();
    /**
     * Dong rows behind both the mode 0 list and the mode 1 spinner: the synthetic "전체" row at
     * index 0, then the server rows. allOrders receives the same rows in the same order.
     */
    public final ArrayList orders = new ArrayList();
    public final ArrayList allOrders = new ArrayList();
    /**
     * Region filters sent as the second to fourth search arguments when the dong field is empty.
     * They are empty strings for the "전체" row or spinner position 0, and the row's sido, gugun and
     * dong otherwise.
     */
    public String selectedRegion1;
    public String selectedRegion2;
    public String selectedRegion3;
    /**
     * Text appended to the typed address before searching: either empty, or a space followed by
     * the chosen template category name.
     */
    public String detailSuffix = "";
    /**
     * Position tapped in the dong list. The spinner uses the same orders list, so this becomes the
     * spinner's starting selection when mode 1 opens.
     */
    public int selectedIndex = 0;
    /**
     * Shared by the cancel, template and search buttons; it dispatches on the view id.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_cancel) {
                finish();
                return;
            }
            if (id == R.id.btn_address_template) {
                // The template picker reads its rows from UserData listItems, so that list is
                // rebuilt from Data.categoryNames before each launch. Position i in the result
                // maps back to categoryNames[i] in onActivityResult.
                UserData.getInstance().listItems.clear();
                for (int i = 0; i < Data.categoryNames.length; ++i) {
                    AlertList list = new AlertList(0);
                    list.type = 1;
                    list.title = Data.categoryNames[i];
                    UserData.getInstance().listItems.add(list);
                }
                Intent intent = new Intent(currentActivity, AlertListActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("title", "상용구 리스트");
                // Request code 11 is handled in onActivityResult, which applies the chosen
                // template and reruns the search.
                startActivityForResult(intent, 11);
                return;
            }
            if (id == R.id.btn_search_address) {
                // Old rows are emptied first, so they disappear even if requestAddressSearch then
                // rejects the input with an alert.
                areas.clear();
                addrAdapter.notifyDataSetChanged();
                requestAddressSearch();
            }
        }
    };
    public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
            // In mode 0 the position indexes orders directly, because MultiAdapter is backed by
            // that same list.
            if (mode == 0) {
                Order order = (Order) orders.get(position);
                selectedIndex = position;
                // A row whose areaCode is not "0" is a complete destination on its own. Its road
                // and lot fields are cleared, its charge and memo are copied, its areaCode is kept
                // as regionCode, and the screen ends with RESULT_OK. Rows with "0", including the
                // synthetic first row, open the search panel instead.
                if (!"0".equals(order.areaCode)) {
                    UserData.getInstance().orderDetail.cityName = order.sido;
                    UserData.getInstance().orderDetail.districtName = order.gugun;
                    UserData.getInstance().orderDetail.dongName = order.dong;
                    UserData.getInstance().orderDetail.region4 = "";
                    UserData.getInstance().orderDetail.lotNumber = "";
                    UserData.getInstance().orderDetail.roadAddress = "";
                    UserData.getInstance().orderDetail.buildingNo = "";
                    UserData.getInstance().orderDetail.custAddrDetail = order.areaName;
                    UserData.getInstance().orderDetail.pickupName = order.deliveryCharge;
                    UserData.getInstance().orderDetail.dropName = order.memo;
                    UserData.getInstance().orderDetail.regionCode = order.areaCode;
                    setResult(RESULT_OK, new Intent());
                    finish();
                    return;
                }
                UserData.getInstance().orderDetail.cityName = order.sido;
                UserData.getInstance().orderDetail.districtName = order.gugun;
                UserData.getInstance().orderDetail.dongName = order.dong;
                UserData.getInstance().orderDetail.custAddrDetail = order.areaName;
                // The "전체" row clears the filters so the next search is not limited to one region.
                if ("전체".equals(order.dong)) {
                    selectedRegion1 = "";
                    selectedRegion2 = "";
                    selectedRegion3 = "";
                } else {
                    selectedRegion1 = order.sido;
                    selectedRegion2 = order.gugun;
                    selectedRegion3 = order.dong;
                }
                // switchMode reuses selectedIndex to preselect the same row in the spinner.
                switchMode(AddressNewActivity.this, 1);
                return;
            }
            // In mode 1 the position indexes areas, the list behind addrAdapter.
            if (mode == 1) {
                Area area = (Area) areas.get(position);
                UserData.getInstance().orderDetail.cityName = area.placeName;
                UserData.getInstance().orderDetail.districtName = area.address;
                UserData.getInstance().orderDetail.dongName = area.location;
                UserData.getInstance().orderDetail.region4 = null;
                UserData.getInstance().orderDetail.lotNumber = area.regionCode;
                UserData.getInstance().orderDetail.roadAddress = area.regionName;
                UserData.getInstance().orderDetail.buildingNo = area.dongName;
                UserData.getInstance().orderDetail.custAddrDetail = area.pickupLocation;
                UserData.getInstance().orderDetail.addressExtra = "";
                UserData.getInstance().orderDetail.pickupName = area.buildingName;
                UserData.getInstance().orderDetail.dropName = area.destination;
                UserData.getInstance().orderDetail.areaCode = area.code;
                UserData.getInstance().orderDetail.areaId = area.name;
                // customerAddress is built from the orderDetail fields assigned just above, so it must
                // come after them.
                UserData.getInstance().orderDetail.customerAddress = OrderUtil.buildAddress(UserData.getInstance().orderDetail.districtName, UserData.getInstance().orderDetail.dongName, UserData.getInstance().orderDetail.lotNumber, UserData.getInstance().orderDetail.roadAddress, UserData.getInstance().orderDetail.buildingNo, UserData.getInstance().orderDetail.custAddrDetail, UserData.getInstance().orderDetail.addressExtra);
                // regionCode "0" marks a result picked from the address search. The dong path
                // stores the row's own areaCode here instead.
                UserData.getInstance().orderDetail.regionCode = "0";
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    };

    /**
     * Single-layout adapter for address search results. switchMode sets its items to the
     * activity's areas list.
     */
    public static class AddrMultiAdapter extends BaseAdapter {
        public ArrayList items;
        public LayoutInflater inflater;

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final int getItemViewType(int position) {
            items.get(position);
            return 0;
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
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                items.get(position);
                view = inflater.inflate(R.layout.list_address_template, parent, false);
            }
            Area area = (Area) items.get(position);
            items.get(position);
            TextView item = view.findViewById(R.id.item);
            // Rows whose postalCode is "NEW" show regionName and dongName after address and
            // location; other rows show regionCode and pickupLocation. The mode 1 click stores
            // these same fields as roadAddress and buildingNo, or as lotNumber and custAddrDetail.
            if ("NEW".equals(area.postalCode)) {
                item.setText(area.address + " " + area.location + " " + area.regionName + " " + area.dongName);
            } else {
                item.setText(area.address + " " + area.location + " " + area.regionCode + " " + area.pickupLocation);
            }
            return view;
        }
    }

    /**
     * Adapter for the dong list. It chooses between two row layouts by the Order statusCode.
     */
    public static class MultiAdapter extends BaseAdapter {
        public ArrayList items;
        public LayoutInflater inflater;

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return (Order)items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getViewTypeCount() {
            return 2;
        }

        @Override
        public final int getItemViewType(int position) {
            // The statusCode doubles as the view type, so Android requires it to be 0 or 1, within
            // getViewTypeCount.
            return ((Order) items.get(position)).statusCode;
        }

        @Override
        public final View getView(int pos, View view, ViewGroup parent) {
            View v = view;

            // A row view is inflated only when none is recycled: statusCode 0 uses the dong layout
            // and 1 the alert layout. Server rows loaded in onPostExecute are given statusCode 0.
            if (v == null) {
                int status = ((Order) items.get(pos)).statusCode;
                int idx = 0;
                if (status != 0) {
                    if (status == 1) {
                        idx = R.layout.list_alert;
                    }
                } else {
                    idx = R.layout.list_address_dong;
                }

                v = inflater.inflate(idx, parent, false);
            }

            Order order = (Order) items.get(pos);
            switch (order.statusCode) {
                case 0:
                    TextView item;
                    item = v.findViewById(R.id.item_text);
                    // Rows with regionCode "0" show dong and the others show areaName. The
                    // synthetic first row has an empty gugun, so it renders as a space
                    // followed by "전체".
                    if (order.areaCode.equals("0")) {
                        item.setText(order.gugun + " " + order.dong);
                    } else {
                        item.setText(order.gugun + " " + order.areaName);
                    }
                    break;
                case 1:
                    ((TextView)v.findViewById(R.id.item_text)).setText(order.areaName);
                    break;
            }
            return v;
        }
    }

    /**
     * Spinner adapter over the same orders list. Its labels follow the same rule as the dong list,
     * so both show matching text for each position.
     */
    public static class SpinnerMultiAdapter extends BaseAdapter {
        public ArrayList items;
        public LayoutInflater inflater;

        @Override
        public final int getViewTypeCount() {
            return 1;
        }

        @Override
        public final int getItemViewType(int position) {
            return ((Order) items.get(position)).statusCode;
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
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.list_address_template, parent, false);
            }
            TextView item = view.findViewById(R.id.item);
            Order order = (Order) items.get(position);
            if (order.areaCode.equals("0")) {
                item.setText(order.gugun + " " + order.dong);
            } else {
                item.setText(order.gugun + " " + order.areaName);
            }
            return view;
        }
    }

    /**
     * Does nothing when targetMode equals the current mode, so adapters and listeners are set up
     * once per change. Both panels are hidden first; then only the panel for the new mode is shown
     * and wired.
     */
    public static void switchMode(AddressNewActivity activity, int targetMode) {
        if (activity.mode != targetMode) {
            activity.mode = targetMode;
            activity.listLayout.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.GONE);
            ArrayList orders = activity.orders;
            AdapterView.OnItemClickListener onItemClickListener = activity.itemClickListener;
            // Mode 1 builds the search panel: the results list over areas, the input fields, the
            // dong spinner over orders, and the template button. A targetMode other than 0 or 1
            // only hides both panels.
            if (targetMode != 0) {
                if (targetMode == 1) {
                    activity.searchLayout.setVisibility(View.VISIBLE);
                    Button button = activity.findViewById(R.id.btn_search_address);
                    View.OnClickListener onClickListener = activity.clickListener;
                    button.setOnClickListener(onClickListener);
                    Context context = activity.currentActivity;
                    ArrayList areas = activity.areas;
                    AddrMultiAdapter adapter = new AddrMultiAdapter();
                    adapter.inflater = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    adapter.items = areas;
                    activity.addrAdapter = adapter;
                    ListView listView = activity.findViewById(R.id.lv_addresses);
                    listView.setAdapter(activity.addrAdapter);
                    listView.setOnItemClickListener(onItemClickListener);
                    // requestAddressSearch reads addressInput and dongInput, and they are looked
                    // up only here, when the search panel opens.
                    activity.addressInput = activity.findViewById(R.id.et_address);
                    activity.dongInput = activity.findViewById(R.id.et_dong);
                    activity.dongSpinner = activity.findViewById(R.id.sp_dong);
                    Context context1 = activity.currentActivity;
                    SpinnerMultiAdapter spinnerMultiAdapter = new SpinnerMultiAdapter();
                    spinnerMultiAdapter.inflater = (LayoutInflater)context1.getSystemService(LAYOUT_INFLATER_SERVICE);
                    spinnerMultiAdapter.items = orders;
                    activity.dongSpinner.setAdapter(spinnerMultiAdapter);
                    activity.dongSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public final void onItemSelected(AdapterView adapterView1, View view1, int position1, long id1) {
                            Order order = (Order) orders.get(position1);
                            activity.dongInput.setText("");
                            if (position1 == 0) {
                                activity.selectedRegion1 = "";
                                activity.selectedRegion2 = "";
                                activity.selectedRegion3 = "";
                                activity.requestAddressSearch();
                                return;
                            }
                            // As with the list click, a row with its own areaCode completes the
                            // choice and finishes the screen.
                            if (!"0".equals(order.areaCode)) {
                                UserData.getInstance().orderDetail.cityName = order.sido;
                                UserData.getInstance().orderDetail.districtName = order.gugun;
                                UserData.getInstance().orderDetail.dongName = order.dong;
                                UserData.getInstance().orderDetail.region4 = "";
                                UserData.getInstance().orderDetail.lotNumber = "";
                                UserData.getInstance().orderDetail.roadAddress = "";
                                UserData.getInstance().orderDetail.buildingNo = "";
                                UserData.getInstance().orderDetail.custAddrDetail = order.areaName;
                                UserData.getInstance().orderDetail.pickupName = order.deliveryCharge;
                                UserData.getInstance().orderDetail.dropName = order.memo;
                                UserData.getInstance().orderDetail.regionCode = order.areaCode;
                                activity.setResult(RESULT_OK, new Intent());
                                activity.finish();
                                return;
                            }
                            activity.selectedRegion1 = Util.orDefault(order.sido, "");
                            activity.selectedRegion2 = Util.orDefault(order.gugun, "");
                            activity.selectedRegion3 = Util.orDefault(order.dong, "");
                            activity.requestAddressSearch();
                        }

                        @Override
                        public final void onNothingSelected(AdapterView adapterView) {
                        }
                    });
                    // Selecting the row tapped in the dong list makes the spinner show it. Android
                    // normally reports this selection to the listener above, which then runs the
                    // first search.
                    activity.dongSpinner.setSelection(activity.selectedIndex);
                    Button templateButton = activity.findViewById(R.id.btn_address_template);
                    activity.templateButton = templateButton;
                    templateButton.setOnClickListener(onClickListener);
                }
            } else {
                // Mode 0 shows the dong list backed by orders. Taps go to itemClickListener, which
                // reads mode to interpret the position.
                activity.listLayout.setVisibility(View.VISIBLE);
                Context context2 = activity.currentActivity;
                MultiAdapter multiAdapter = new MultiAdapter();
                multiAdapter.inflater = (LayoutInflater)context2.getSystemService(LAYOUT_INFLATER_SERVICE);
                multiAdapter.items = orders;
                activity.orderAdapter = multiAdapter;
                ListView listView1 = activity.findViewById(R.id.lv_orders);
                listView1.setVisibility(View.VISIBLE);
                listView1.setAdapter(activity.orderAdapter);
                listView1.setOnItemClickListener(onItemClickListener);
            }
        }
    }

    /**
     * Sets the layout and looks up the two panels that switchMode toggles. Only the cancel button
     * is wired here; the rest are wired when mode 1 opens.
     */
    @Override
    public final void initViews() {
        initActivity(this, R.layout.activity_address_new);
        listLayout = findViewById(R.id.ll_orders_list);
        searchLayout = findViewById(R.id.ll_address_search);
        ((Button)findViewById(R.id.btn_cancel)).setOnClickListener(clickListener);
    }

    @Override
    public final void loadData() {
        ArrayList list = new ArrayList();
        list.add("동");
        new Parser(100).execute(new List[]{list});
    }

    /**
     * Validates the typed text, then builds the five arguments for the type 101 search in the
     * order DetailAddressList receives them. Example: "a b c d e" splits into 5 words and is
     * accepted, while "a b c d e f" gives 6 and shows the alert about four spaces.
     */
    public final void requestAddressSearch() {
        String dongText = dongInput.getText().toString();
        String addressText = addressInput.getText().toString();
        int wordCount = addressText.split(" ").length;
        if (wordCount > 5) {
            Intent intent = new Intent(this, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", "공백은 4개까지 허용됩니다.");
            startActivity(intent);
            return;
        }
        // Example: address "abc" with template suffix " X" is sent as "abc X".
        String fullAddr = new StringBuilder(addressText).append(detailSuffix).toString();
        areas.clear();
        addrAdapter.notifyDataSetChanged();
        ArrayList params = new ArrayList();
        // With no dong typed, the search sends the zone code and the three region filters. With a
        // dong typed, the dong must have at least 2 characters, and the search sends a fixed first
        // argument, two empty strings and the dong text in place of the filters.
        if (Util.isEmpty(dongText)) {
            params.add(UserData.getInstance().zoneCode);
            params.add(selectedRegion1);
            params.add(selectedRegion2);
            params.add(selectedRegion3);
        } else {
            if (dongText.length() < 2) {
                Intent alertIntent = new Intent(currentActivity, AlertActivity.class);
                alertIntent.putExtra("requestCode", 1);
                alertIntent.putExtra("message", "동 이름은 2자 이상 입력해 주세요.");
                startActivity(alertIntent);
                return;
            }
            java.util.Collections.addAll(params, "S000000", "", "", dongText);
        }
        // The full address is always the fifth argument, read as args.get(4) in doInBackground.
        params.add(fullAddr);
        new Parser(101).execute(new List[]{params});
    }

    /**
     * Runs one of two server calls off the main thread, chosen by taskType: 100 loads the dong
     * list and 101 runs an address search. Results come back through resultHolder and the shared
     * lists in UserData and Data. The handlers treat 1 in slot 0 as success and anything else as a
     * reason to show Data.serverMessage.
     */
    public class Parser extends AsyncTask {

        public String errorMessage;
        /**
         * Filled by the Maneger call; onPostExecute reads slot 0 after the task ends.
         */
        public final int[] resultHolder = new int[1];
        public final int taskType;

        public Parser(int taskType) {
            this.taskType = taskType;
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            List[] params = (List[])objects;
            // Any exception, including one from a missing argument, is kept as errorMessage and
            // cancels the task. AsyncTask then calls onCancelled instead of onPostExecute.
            try {
                List args = params[0];
                int type = this.taskType;
                // A taskType other than 100 or 101 does no work.
                if (type != 100) {
                    if (type != 101) {
                        return null;
                    }

                    Maneger.getInstance().DetailAddressList(this.resultHolder, (String)args.get(0), (String)args.get(1), (String)args.get(2), (String)args.get(3), (String)args.get(4));
                    return null;
                }
                Maneger.getInstance().StDongV01(this.resultHolder, (String)args.get(0));
            } catch (Exception e) {
                this.errorMessage = e.toString();
                this.cancel(true);
            }

            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            super.onPostExecute((Void) o);
            Indicator indicator = AddressNewActivity.this.indicator;
            // The progress indicator is hidden before any result is handled, so it is not left
            // showing on any path through this method.
            if (indicator != null && indicator.showing) {
                indicator.hide(); //hide progress bar
            }
            if (!this.isCancelled()) {
                int[] resultHolder = this.resultHolder;
                int type = this.taskType;
                if (type != 100) {
                    if (type != 101) {
                        return;
                    }
                    // Type 101 on success closes the keyboard, appends the search rows to areas
                    // and refreshes the list. On failure it shows the server message as a toast.
                    if (resultHolder[0] == 1) {
                        if (AddressNewActivity.this.getCurrentFocus() != null) {
                            ((InputMethodManager)AddressNewActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddressNewActivity.this.getCurrentFocus().getWindowToken(), 0);
                        }

                        // Data.listRowCount is taken as the number of results in UserData
                        // cancelledOrders. A value larger than that list's size throws
                        // IndexOutOfBoundsException.
                        for (int index = 0; index < Data.listRowCount; ++index) {
                            Area area = (Area)UserData.getInstance().cancelledOrders.get(index);
                            AddressNewActivity.this.areas.add(area);
                        }

                        AddressNewActivity.this.addrAdapter.notifyDataSetChanged();
                    } else {
                        ModelUtil.showToast(AddressNewActivity.this.currentActivity, Data.serverMessage);
                    }
                } else if (resultHolder[0] == 1) {
                    CLog.logMemoryUsage();
                    // An empty dong list opens an alert with request code 10; onActivityResult
                    // closes this screen when that alert returns RESULT_OK.
                    if (Data.listRowCount == 0) {
                        Intent intent = new Intent(AddressNewActivity.this.currentActivity, AlertActivity.class);
                        intent.putExtra("requestCode", 1);
                        intent.putExtra("message", "배달가능동이 없습니다.");
                        AddressNewActivity.this.startActivityForResult(intent, 10);
                        return;
                    }
                    // This synthetic row is always added first, so it sits at index 0. The spinner
                    // treats position 0 as "no region filter", and list mode treats dong "전체"
                    // the same way. Its regionCode "0" keeps a tap from finishing directly.
                    Order order = new Order();
                    order.areaName = "전체";
                    order.gugun = "";
                    order.dong = "전체";
                    order.areaCode = "0";
                    AddressNewActivity.this.orders.add(order);
                    AddressNewActivity.this.allOrders.add(order);

                    for (int index = 0; index < Data.listRowCount; ++index) {
                        Order pendingOrder = (Order) UserData.getInstance().pendingOrders.get(index);
                        // statusCode 0 makes MultiAdapter use the dong row layout for each server
                        // row.
                        pendingOrder.statusCode = 0;
                        AddressNewActivity.this.orders.add(pendingOrder);
                        AddressNewActivity.this.allOrders.add(pendingOrder);
                    }

                    // Only with the address search setting SHOW_DEST_ADDRESS off and
                    // SEARCH_NOT_SHOW_DONG_AREA on does the screen skip the dong list and open
                    // search directly.
                    if (!Data.addrSearchB && Data.addrSearchA) {
                        AddressNewActivity.this.switchMode(AddressNewActivity.this, 1);
                    } else {
                        AddressNewActivity.this.switchMode(AddressNewActivity.this, 0);
                    }
                } else {
                    // A failed dong load also uses request code 10, so dismissing the alert with
                    // RESULT_OK closes the screen.
                    Intent intent =new Intent(AddressNewActivity.this.currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 1);
                    intent.putExtra("message", Data.serverMessage);
                    AddressNewActivity.this.startActivityForResult(intent, 10);
                }
            } else {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", this.errorMessage);
                startActivity(intent);
            }
        }

        @Override
        public final void onPreExecute() {
            if (!this.isCancelled()) {
                indicator.show(); // show progress bar
            }

        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            Indicator indicator = AddressNewActivity.this.indicator;
            if (indicator != null && indicator.showing) {
                indicator.hide(); //hide progress bar
            }
            Intent intent = new Intent(AddressNewActivity.this.currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", AddressNewActivity.this.currentActivity.getText(R.string.cannotConnectServer));
            AddressNewActivity.this.startActivity(intent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    // A result with no position falls back to 0, which selects the first category
                    // and clears the suffix. Any other position appends a space and that category
                    // name; for example, position 2 gives " " + categoryNames[2]. The search is
                    // then rerun with the new suffix.
                    int position = data.getIntExtra("position", 0);
                    templateButton.setText(Data.categoryNames[position]);
                    if (position == 0) {
                        detailSuffix = "";
                    } else {
                        detailSuffix = " " + Data.categoryNames[position];
                    }
                    requestAddressSearch();
                }
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
    }
}
