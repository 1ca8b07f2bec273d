/*
 * Lists background images page by page and lets the user add a new image, edit a row's memo,
 * delete a row or open a preview. One Parser AsyncTask class runs one of three server calls,
 * chosen by its type: 1 fetches a page, 2 deletes an image, 3 updates a memo. Row buttons store
 * selectedIndex and open a dialog for a result. onActivityResult then starts the delete or memo
 * request for that row, unless imageUtil3 has already consumed the result of the insert flow.
 * Paging uses pageNumber, pageLimit and the loading flag to fetch the next page on scroll, and a
 * successful delete reloads from page one.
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
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.Goods;
import com.Fentelio.util.CLog;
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
// 배경 이미지 등록
// ---------------------------------------------------------------------------
@SuppressLint("NewApi")
public class ImgPaperActivity extends BaseActivity {
    /**
     * Created when the insert button is first tapped. loadPage and any non-OK activity result set
     * it back to null, and while it exists onActivityResult offers each result to it first.
     */
    public ImageUtil imageUtil3;
    public final ArrayList<Goods> goodsList = new ArrayList<>();
    public MultiAdapter adapter;
    public int pageNumber;
    public int pageLimit;
    /**
     * Starts true so the scroll listener cannot ask for page 2 before the first page arrives.
     */
    public boolean loading = true;
    /**
     * Set by a row's memo or delete button before its dialog opens; onActivityResult reads it to
     * pick the row.
     */
    public int selectedIndex; // 현재 선택(수정/삭제 대상) 상품 index
    public ImageLoader imageLoader;

    @Override
    public final void initViews() {
        this.initActivity(this, R.layout.activity_img_paper);

        imageLoader = new ImageLoader(getApplicationContext());

        Button button = findViewById(R.id.btn_back);
        button.setOnClickListener(clickListener);
        // registration
        button = findViewById(R.id.btn_insert);
        button.setOnClickListener(clickListener);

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

    public final void loadPage(boolean isNextPage) {
        // Drops the photo helper on every reload, including the reload after a delete, so a later
        // insert tap creates a new one.
        imageUtil3 = null;
        loading = true;
        // Data page set.
        if (isNextPage) {
            pageNumber++;
        } else {
            pageNumber = 1;
            pageLimit = 0;
            goodsList.clear();
            // The null check covers a call made before initViews has created the adapter.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        List<String> p = new ArrayList<>();
        // The list call takes only the page number, as text.
        p.add("" + pageNumber);
        new Parser(1).execute(p);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        CLog.logMemoryUsage();
        if (resultCode != RESULT_OK) { // 오류 or 취소
            this.imageUtil3 = null;
        }
        // A true return means the helper consumed the result, so the request codes below are not
        // checked.
        if ((this.imageUtil3 != null) && this.imageUtil3.handleActivityResult(currentActivity, requestCode, resultCode, data)) {
            return;
        }

        switch (requestCode) {
            // Request code 0 comes back from the delete confirmation dialog, and the image id of
            // the selected row is sent for deletion.
            case 0: {
                if (resultCode == RESULT_OK) { // 삭제 확인
                    Goods row = goodsList.get(selectedIndex);
                    List<String> p = new ArrayList<>();
                    p.add(row.imgId);
                    new Parser(2).execute(p);
                }
                break;
            }

            case 1: {
                if (resultCode == RESULT_OK) { // 메모 입력
                    // The memo is written into the row before the request goes out, so the success
                    // path only needs notifyDataSetChanged to show it.
                    String memo = data.getStringExtra("message");
                    CLog.logMemoryUsage();
                    Goods row = goodsList.get(selectedIndex);
                    row.description = memo;
                    List<String> p = new ArrayList<>();
                    p.add(row.imgId);
                    p.add(memo);
                    new Parser(3).execute(p);
                }
                break;
            }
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
    // ClickListener() : Back / Insert
    // ---------------------------------------------------------------------------
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_insert:
                    if (imageUtil3 == null) {
                        imageUtil3 = new ImageUtil();
                    }
                    // The constant 7 and the login id are passed to the selector; its outcome
                    // returns through onActivityResult.
                    imageUtil3.showPhotoSelector(currentActivity, 7, UserData.getInstance().loginId);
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
            // Flags the image loader busy while the list is being dragged or flung.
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
            // Fires once the last row is visible: with 20 rows and 5 on screen, it fires from
            // first visible index 15.
            if (firstVisibleItem >= totalItemCount - visibleItemCount) {
                // After a full page pageLimit is 10 * pageNumber + 1, so with 10 rows after page 1
                // the check 10 < 12 passes. A short page sets pageLimit to 0 and stops further
                // loads.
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
            // Inflates a row only when the list has no recycled view to reuse.
            if (view == null) {
                view = inflater.inflate(R.layout.list_paper_row, parent, false);
            }

            final Goods goods = goodsList.get(position);

            ImageView goodsImg = view.findViewById(R.id.goodsImg);
            // The URL needs both imgId and imgMonth, and imgMonth is only filled when regDate had
            // the full 19-character form.
            String imageUrl = ImageUtil.getPaperImageUrl(goods.imgId, goods.imgMonth, true);
            // 매번 새 signature 를 주어 캐시된 이미지를 쓰지 않는다
            DrawableTypeRequest<String> request = RequestManagerRetriever.get().get(ImgPaperActivity.this).load(imageUrl);
            request.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
            request.into(goodsImg);

            TextView descrip = view.findViewById(R.id.descrip);
            // Rows without a memo show a placeholder text instead of an empty line.
            if (Util.isEmpty(goods.description)) {
                descrip.setText("메모 없음");
            } else {
                descrip.setText(goods.description);
            }

            // Shows regDate as received from the server.
            TextView price = view.findViewById(R.id.textNoticeDate);
            price.setText(goods.regDate);


            goodsImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(currentActivity, AlertPreViewActivity.class);
                    // indate is sent empty; the preview gets the image id and image month.
                    intent.putExtra("type", 0);
                    intent.putExtra("url", goods.imgId);
                    intent.putExtra("img_month", goods.imgMonth);
                    intent.putExtra("indate", "");
                    startActivity(intent);
                }
            });

            LinearLayout ed = view.findViewById(R.id.linear_bt);
            ed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both row buttons store the position first, since the dialog result arrives
                    // later in onActivityResult without any row reference.
                    selectedIndex = position;

                    Intent intent = new Intent(currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 4);
                    intent.putExtra("message", "메모를 입력하십시오.");
                    // Request code 1 routes the dialog's result to the memo branch of
                    // onActivityResult.
                    startActivityForResult(intent, 1);
                }
            });

            Button deleteBt = view.findViewById(R.id.revision);
            deleteBt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectedIndex = position;

                    Intent intent = new Intent(currentActivity, AlertActivity.class);
                    intent.putExtra("requestCode", 2);
                    intent.putExtra("message", "삭제하시겠습니까?");
                    // Request code 0 routes the confirmation to the delete branch.
                    startActivityForResult(intent, 0);
                }
            });

            return view;
        }
    }

    // ---------------------------------------------------------------------------
    // ImgPaper Parser (1: 목록, 2: 삭제, 3: 메모 수정)
    // ---------------------------------------------------------------------------
    public class Parser extends AsyncTask<List<String>, Void, Void> {
        public String[] results;
        public String errorMessage;
        /**
         * One-slot array handed to each server call; status[0] == 1 counts as success in
         * onPostExecute.
         */
        public final int[] status = new int[1];
        public final int type;

        public Parser(int type) {
            this.type = type;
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
                // Each type reads its own arguments from the first list: the page number for 1,
                // the image id for 2, and the image id and memo for 3.
                switch (type) {
                    case 1:
                        results = Maneger.getInstance().ImgPaperList(status, p0.get(0));
                        break;

                    case 2:
                        results = Maneger.getInstance().ImgPaperDel(status, p0.get(0));
                        break;

                    case 3:
                        results = Maneger.getInstance().ImgPaperMemoUpdate(status, p0.get(0), p0.get(1));
                        break;
                }
            } catch (Exception e) {
                // Failures record the exception text and cancel, which makes AsyncTask call
                // onCancelled rather than onPostExecute.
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
            // Only the list request touches paging state, so delete and memo failures leave
            // pageNumber and loading alone.
            if (type == 1) {
                loading = false;
                if (pageNumber > 1) pageNumber--;
            }
            Intent intent = new Intent(currentActivity, AlertActivity.class);
            intent.putExtra("requestCode", 1);
            // The alert shows the generic request-error string, not the stored exception text.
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
                    case 1: // ImgPaperList
                        if (status[0] == 1) {
                            // results[0] is the row count. Only exactly 10 rows keep paging open;
                            // for example, a full page 3 gives pageLimit 31.
                            Data.rowCount = Util.parseIntSafe(results[0]);
                            pageLimit = (10 == Data.rowCount) ? (10 * pageNumber) + 1 : 0;
                            // Rows start at index 1 with 4 slots each: imgId, regDate, description
                            // and one skipped slot. Row 2 therefore begins at r[9].
                            int index = 1;
                            Goods row;
                            String[] r = results;
                            for (int i = 0; i < Data.rowCount; i++) {
                                row = new Goods();
                                row.imgId = r[index++];
                                row.regDate = r[index++];
                                row.description = r[index++];
                                index++;
                                String delivery;
                                // "yyyy-MM-dd HH:mm:ss" 형식일 때만 월/일시 부분을 나눈다
                                if (row.regDate.length() == 19) {
                                    // Removing spaces, dashes and colons turns yyyy-MM-dd HH:mm:ss
                                    // into the 14 characters yyyyMMddHHmmss. The first 6 become
                                    // imgMonth and characters 6 to 13 (ddHHmmss) become indate;
                                    // other lengths leave both unset.
                                    delivery = row.regDate.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
                                    row.imgMonth = delivery.substring(0, 6);
                                    row.indate = delivery.substring(6, 14);
                                }
                                goodsList.add(row);
                            }
                            adapter.notifyDataSetChanged();
                            loading = false;
                        } else {
                            loading = false;
                            // Undoes the next-page bump, so the next scroll asks for the same page
                            // again.
                            if (pageNumber > 1) pageNumber--;
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                        break;
                    case 2: // ImgPaperDel
                        if (status[0] == 1) {
                            // A successful delete reloads from page one, clearing the whole list
                            // rather than removing one row.
                            loadPage(false);
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        } else {
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        }
                        break;
                    case 3: // ImgPaperMemoUpdate
                        if (status[0] == 1) {
                            // The new memo is already in the row, so a redraw is enough.
                            adapter.notifyDataSetChanged();
                            ModelUtil.showToast(currentActivity, Data.serverMessage);
                        } else {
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
