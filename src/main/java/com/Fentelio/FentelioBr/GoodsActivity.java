/*
 * Shows a paged list of goods, each row with a server image, name, description and price, and lets
 * the user replace a row's image. initViews attaches MultiAdapter, built over the shared
 * goodsList, to the list view. loadData requests page one, and the scroll listener asks for the
 * next page once the last row is on screen. Each page is fetched by a Parser AsyncTask. Its result
 * handler appends parsed Goods rows, updates pageLimit and clears the loading flag that gates
 * further requests. A row's button records the selection and opens a photo selector through
 * imageUtil2, whose outcome comes back through onActivityResult; tapping the image opens a preview
 * screen.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.Data;
import com.Fentelio.data.templates.Goods;
import com.Fentelio.util.ImageUtil;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;
import com.Fentelio.utilImg.ImageLoader;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.signature.StringSignature;

import java.util.ArrayList;
import java.util.List;

// ---------------------------------------------------------------------------
// 상품 이미지 등록
// ---------------------------------------------------------------------------
@SuppressLint("NewApi")
public class GoodsActivity extends BaseActivity {
    /**
     * Created on the first row-button tap and then reused. It is cleared when an activity result
     * is not RESULT_OK, so the next tap builds a new instance. While it is non-null,
     * onActivityResult hands every result to it.
     */
    public ImageUtil imageUtil2;
    /**
     * The adapter keeps this same list object, so rows appended or cleared here show up after
     * notifyDataSetChanged without giving the adapter a new list.
     */
    public final ArrayList<Goods> goodsList = new ArrayList<>();
    public MultiAdapter adapter;
    public ImageLoader imageLoader;
    /**
     * 1-based number of the last page requested. It is bumped before a next-page request and
     * stepped back when that request fails.
     */
    public int pageNumber;
    /**
     * Upper bound on row count for scrolling: 0 stops further page loads, while a full page of 10
     * sets it to 10 * pageNumber + 1.
     */
    public int pageLimit;
    /**
     * Starts true so scroll callbacks that fire before the first page arrives cannot request page
     * 2.
     */
    public boolean loading = true;
    public int selectedIndex; // 현재 선택(수정 대상) 상품 index
    public String selectedGoodsId; // 현재 선택(수정 대상) 상품 이미지 id

    @Override
    public final void initViews() {
        this.initActivity(this, R.layout.activity_goods);

        imageLoader = new ImageLoader(getApplicationContext());
        Button button = findViewById(R.id.btn_back);
        button.setOnClickListener(backClickListener3);

        adapter = new MultiAdapter(currentActivity, goodsList);
        ListView listView = findViewById(R.id.common_listview);

        listView.setAdapter(adapter);

        // ScrollListener
        listView.setOnScrollListener(scrollListener);

    }

    @Override
    public final void loadData() {
        this.loadPage(false);
    }

    /**
     * Marks a request as in flight so onScroll cannot start a second page load until the list
     * result clears the flag. A failed or cancelled request clears it and steps the page back.
     */
    public final void loadPage(boolean isNextPage) {
        loading = true;
        // Data page set.
        if (isNextPage) {
            // Appends: the list keeps its rows, and the next page is added after them.
            pageNumber++;
        } else {
            // A fresh load restarts at page one and empties the list. pageLimit 0 keeps onScroll
            // from requesting more until the first result sets it.
            pageNumber = 1;
            pageLimit = 0;
            goodsList.clear();
        }

        // Arguments for GoodsList in order: two empty strings, then the page number as text.
        List<String> p = new ArrayList<>();
        p.add("");
        p.add("");
        p.add("" + pageNumber);
        // A new task is created each time, since an AsyncTask instance can be executed only once.
        new Parser().execute(p);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick drops the helper, so the result is not forwarded below.
        if (resultCode != RESULT_OK) {
            this.imageUtil2 = null;
        }
        if (this.imageUtil2 != null) {
            this.imageUtil2.handleActivityResult(currentActivity, requestCode, resultCode, data);
        }
    }

    // ---------------------------------------------------------------------------
    // BackPress()
    // ---------------------------------------------------------------------------
    @Override
    public final void onBackPressed() {
        this.finish();
    }

    // ---------------------------------------------------------------------------
    // ClickListener() : Back
    // ---------------------------------------------------------------------------
    public final View.OnClickListener backClickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
            }
        }
    };

    // ---------------------------------------------------------------------------
    // ScrollListener
    // ---------------------------------------------------------------------------
    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Marks the image loader busy during touch scrolling and flinging, and idle once
            // scrolling stops.
            switch (scrollState) {
                case SCROLL_STATE_TOUCH_SCROLL:
                case SCROLL_STATE_FLING:
                    imageLoader.busy = true;
                    break;
                default:
                    imageLoader.busy = false;
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the last row is on screen: with 10 rows and 6 visible, this fires once the
            // first visible index reaches 4.
            if (firstVisibleItem >= totalItemCount - visibleItemCount) {
                // Needs a non-empty list, no request in flight, and totalItemCount <= pageLimit.
                // After a full first page pageLimit is 11, so 10 rows qualify; after a short page
                // pageLimit is 0 and no further load starts.
                if ((0 != totalItemCount) && (!loading) && (totalItemCount < pageLimit + 1)) {
                    loadPage(true);
                }
            }
        }
    };

    // ---------------------------------------------------------------------------
    // MultiAdapter
    // ---------------------------------------------------------------------------
    public class MultiAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<Goods> goodsList;

        public MultiAdapter(Context context, ArrayList<Goods> list) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.goodsList = list;
        }

        @Override
        public final int getViewTypeCount() {
            // There is only one row layout, so every recycled view can be reused at any position.
            return 1;
        }

        @Override
        public final int getItemViewType(int position) {
            return 0;
        }

        @Override
        public final int getCount() {
            return goodsList.size();
        }

        @Override
        public final Object getItem(int position) {
            return goodsList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses the recycled row view when the list offers one, inflating only when there is
            // none.
            if (view == null) {
                view = inflater.inflate(R.layout.list_goods_row, parent, false);
            }

            final Goods goods = goodsList.get(position);

            ImageView goodsImg = view.findViewById(R.id.img_goods);
            String imageUrl = ImageUtil.getGoodsImageUrl(goods.imgId, true);

            // 매번 새 signature 를 주어 캐시된 이미지를 쓰지 않는다
            DrawableTypeRequest<String> request = RequestManagerRetriever.get().get(GoodsActivity.this).load(imageUrl);
            request.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
            request.into(goodsImg);

            TextView name = view.findViewById(R.id.txtv_goods_name);
            TextView descrip = view.findViewById(R.id.txtv_goods_descrip);
            TextView price = view.findViewById(R.id.txtv_goods_price);

            name.setText(goods.goodsName);
            descrip.setText(goods.description);
            price.setText(Util.formatThousands(goods.price));

            LinearLayout ed = view.findViewById(R.id.linear_bt);
            ed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The index and image id are stored on the activity, not in the listener, so
                    // they outlive this click.
                    selectedIndex = position;
                    selectedGoodsId = goods.imgId;

                    // The helper is created once and kept, so the same instance receives the
                    // result in onActivityResult.
                    if (imageUtil2 == null) {
                        imageUtil2 = new ImageUtil();
                    }
                    imageUtil2.showPhotoSelector(currentActivity, 2, selectedGoodsId);
                }
            });

            goodsImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the preview with this row's image id and indate. The click only starts
                    // the screen and does not wait for a result.
                    Intent intent = new Intent(currentActivity, AlertPreViewActivity.class);
                    intent.putExtra("type", 3);
                    intent.putExtra("url", goods.imgId);
                    intent.putExtra("indate", goods.indate);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    // ---------------------------------------------------------------------------
    // GoodsList Parser
    // ---------------------------------------------------------------------------
    public class Parser extends AsyncTask<List<String>, Void, Void> {
        public String[] results;
        public String errorMessage;
        /**
         * One-slot array passed to the server call; onPostExecute treats status[0] == 1 as
         * success.
         */
        public final int[] status = new int[1];
        public final int type;

        public Parser() {
            // This task only ever fetches the goods list, so type is fixed at 1.
            type = 1;
        }

        @Override
        public final void onPreExecute() {
            if (!isCancelled()) {
                indicator.show();
            }
        }

        @SafeVarargs
        @Override
        public final Void doInBackground(List<String>... p) {
            try {
                List<String> p0 = p[0];
                switch (type) {
                    case 1:
                        results = Maneger.getInstance().GoodsList(status, p0.get(0), p0.get(1), p0.get(2));
                        break;
                }
            } catch (Exception e) {
                // Any failure stores its text and cancels the task. AsyncTask then calls
                // onCancelled instead of onPostExecute, and onCancelled shows the generic
                // request-error alert.
                errorMessage = e.toString();
                this.cancel(true);
            }
            return null;
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            if ((indicator != null) && indicator.showing) {
                indicator.hide();
            }
            // Clears the in-flight flag so scrolling can retry, and undoes the page bump made by a
            // next-page load; page 1 is never decremented.
            loading = false;
            if (pageNumber > 1) pageNumber--;
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", currentActivity.getText(R.string.alert_request_error));
            startActivity(intent);
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            if ((indicator != null) && indicator.showing) {
                indicator.hide();
            }
            if (!isCancelled()) {
                switch (type) {
                    case 1: // GoodsList
                        if (status[0] == 1) {
                            // results[0] holds the row count for this page.
                            Data.rowCount = Util.parseIntSafe(results[0]);
                            // A full page of 10 means more may follow: on page 2 this gives 21, so
                            // onScroll keeps loading while the list holds at most 21 rows. Any
                            // other count sets 0 and ends paging.
                            pageLimit = (10 == Data.rowCount) ? (10 * pageNumber) + 1 : 0;
                            // Rows start at index 1 and each takes 8 slots: imgId, price,
                            // description, indate, one skipped slot, goodsName and two skipped
                            // slots. Row 0 spans r[1]..r[8], and row 1 starts at r[9].
                            int index = 1;
                            Goods row;
                            String[] r = results;
                            for (int i = 0; i < Data.rowCount; i++) {
                                row = new Goods();
                                row.imgId = r[index++];
                                row.price = r[index++];
                                row.description = r[index++];
                                row.indate = r[index++];
                                index++;
                                row.goodsName = r[index++];
                                index += 2;
                                goodsList.add(row);
                            }
                            adapter.notifyDataSetChanged();
                            loading = false;
                        } else {
                            // On a non-success status the server message in Data.serverMessage is shown.
                            loading = false;
                            // Undoes the next-page bump, so the next scroll asks for the same page
                            // again.
                            if (pageNumber > 1) pageNumber--;
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                        break;
                }
            } else {
                Intent intent = new Intent(currentActivity, AlertActivity.class);
                intent.putExtra("requestCode", 1);
                intent.putExtra("message", errorMessage);
                startActivity(intent);
            }
        }
    }

}
