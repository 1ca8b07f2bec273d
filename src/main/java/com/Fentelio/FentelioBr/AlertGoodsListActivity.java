/*
 * Lets the user build a selection of goods from a grid and returns it, with its total, to the
 * calling screen. A grid tap either adds a copied good, raises its quantity, or adds a new
 * direct-input row. A tap on the selected list lowers a quantity, and direct-input rows have
 * editable name, quantity and price fields that write straight back into the shared selectedGoods
 * map. selectedKeys is the positional snapshot of that map's keys that the list listeners and
 * SelectedGoodsAdapter index by, so each change to the map is followed by updateTotal and
 * selectedAdapter.update. A map passed in as the goodsMap extra seeds the selection, and OK
 * returns the map with totalAmt.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.Goods;
import com.Fentelio.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class AlertGoodsListActivity extends BaseActivity {

	public int totalAmount = 0;
	public TextView totalText;

	/**
	 * A shallow copy of the history list: the list itself is separate but its Goods entries are
	 * shared, which is why grid taps store copies made by copyGoods.
	 */
	public final ArrayList goodsList = (ArrayList)UserData.getInstance().historyList.clone();

	// 선택 Item 임시 보관 리스트
	public HashMap selectedGoods = new HashMap();

	/**
	 * Keys of selectedGoods in the order the list shows them, rebuilt when SelectedGoodsAdapter is
	 * built and on each update, so a list position maps to the right key only until the map next
	 * changes.
	 */
	public String[] selectedKeys;
	/**
	 * Suffix for the next direct-input key, which takes the form goodsCode_N so several
	 * direct-input rows can sit in the map at once.
	 */
	public int nextTempIndex = 0;

	public MultiAdapter gridAdapter;						// 전체 상품 Adapter
	public SelectedGoodsAdapter selectedAdapter;	// 선택 상품 Adapter

	@Override
	public final void initViews() {

		initActivity(this, R.layout.activity_alert_goods_list);

		totalText = (TextView)findViewById(R.id.goods_list_activity_total_text);

		((Button)findViewById(R.id.goods_list_activity_ok)).setOnClickListener(buttonClickListener);
		((Button)findViewById(R.id.goods_list_activity_cancel)).setOnClickListener(buttonClickListener);


		// 이전 임시 저장 데이터가 있는 경우
		Intent intent = getIntent();
		// A map from an earlier visit restores the selection, and the loop below finds the highest
		// suffix among direct-input keys so that new rows don't reuse one. For keys X_0 and X_3,
		// nextTempIndex becomes 4; with no direct-input keys it becomes 1.
		HashMap<String, Goods> tempMemory = (HashMap<String, Goods>)intent.getSerializableExtra("goodsMap");

		if (tempMemory != null) {
			// 전달받은 Item 이 있을 경우
			selectedGoods = tempMemory;
			int idx = 0;

			for (String key: tempMemory.keySet()) {

				Goods item = (Goods)selectedGoods.get(key);

				if ("J000000000001".equals(item.menuId)) {

					String[] keys = key.split("_");
					if (keys.length == 2) {

						int tmpI = Integer.parseInt(keys[1]);

						if (tmpI > idx) {

							idx = tmpI;
						}
					}
				}
			}

			nextTempIndex = idx + 1;
		}

		// GridView Adapter
		gridAdapter = new MultiAdapter(currentActivity, goodsList);
		GridView gridV = (GridView)findViewById(R.id.gridview);
		gridV.setAdapter(gridAdapter);
		gridV.setOnItemClickListener(gridItemClickListener);

		// ListView Adapter
		selectedAdapter = new SelectedGoodsAdapter(currentActivity, selectedGoods);
		// The adapter created just above has already taken its key snapshot from the restored map,
		// so list taps can index selectedKeys from the first tap.
		ListView listV = (ListView)findViewById(R.id.listview);
		listV.setAdapter(selectedAdapter);
		listV.setOnItemClickListener(selectedItemClickListener);

		updateTotal();
	}

	@Override
	public final void loadData() {}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result for request code 1 closes this screen as well; any other result
		// leaves it open.
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {

				finish();
			}
		}
	}

	@Override
	public final void onBackPressed() {

		finish();
	}

	/**
	 * 전체 상품 선택 리스너
	 */
	public final AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			Goods goods = (Goods)goodsList.get(position);

			// 직접입력
			if ("J000000000001".equals(goods.menuId)) {
				// 임시 등록 혹은 직접 입력
				Goods tmpItem = new Goods();
				tmpItem.goodsName = "임시상품";
				tmpItem.price = "0";
				tmpItem.goodsCode = "1";
				tmpItem.menuId = "J000000000001";
				tmpItem.quantity = "1";
				tmpItem.optionText = "";

				// Each tap on the direct-input cell adds a new placeholder row under a fresh key
				// rather than raising a quantity, so two taps give two editable rows.
				selectedGoods.put(goods.goodsCode + "_" + nextTempIndex, tmpItem);
				nextTempIndex++;

			} else {
				// 임시 등록이 아닌 경우

				if (selectedGoods.containsKey(goods.goodsCode)) {

					Goods explicitItem = (Goods)selectedGoods.get(goods.goodsCode);
					// Quantities are held as strings, so the count is parsed, incremented and
					// turned back into text: "2" becomes "3".
					explicitItem.quantity = (Integer.parseInt(explicitItem.quantity) + 1) + "";

				} else {

					// Stores a copy so that later quantity changes don't alter the grid's Goods
					// object, which is shared with the history list.
					selectedGoods.put(goods.goodsCode, copyGoods(goods));
				}
			}

			updateTotal();
			selectedAdapter.update(selectedGoods);

		}
	};

	/**
	 * 아래 선택한 상품 리스트 선택 리스너
	 */
	public final AdapterView.OnItemClickListener selectedItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// Each tap removes one unit: a row at quantity "3" drops to "2", while a row at "1" is
			// removed from the map.
			Goods data = (Goods)selectedGoods.get(selectedKeys[position]);
			int cnt = Integer.parseInt(data.quantity) - 1;

			if (cnt > 0) {

				data.quantity = cnt + "";

			} else {

				selectedGoods.remove(selectedKeys[position]);
			}

			updateTotal();
			selectedAdapter.update(selectedGoods);
		}
	};

	public final View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.goods_list_activity_cancel: {

					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);
					finish();
					break;
				}

				case R.id.goods_list_activity_ok: {

					Intent intent = new Intent();
					// Returns the live map, including any direct-input edits, together with the
					// total as text, as last computed by updateTotal.
					intent.putExtra("goodsMap", selectedGoods);
					intent.putExtra("totalAmt", "" + totalAmount);

					setResult(RESULT_OK, intent);
					finish();
					break;
				}
			}
		}
	};

	/**
	 * Grid Adapter Class
	 */
	public class MultiAdapter extends BaseAdapter {

		public LayoutInflater inflater;	// xml 리소스를 view 객체로 변환

		public ArrayList items;

		public MultiAdapter(Context context, ArrayList items) {

			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = items;
		}

		@Override
		public final int getCount() {

			return items.size();
		}

		@Override
		public final Object getItem(int i) {

			return (Goods)items.get(i);
		}

		@Override
		public final long getItemId(int i) {

			return i;
		}

		@Override
		public final View getView(int i, View convertView, ViewGroup viewGroup) {

			// Row views are recycled, which works because only the label text differs between
			// items.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.list_item_goods, viewGroup, false);
			}

			Goods item = (Goods)items.get(i);

			TextView t = (TextView)convertView.findViewById(R.id.list_item_alert_column0);

			// 직접입력
			if ("J000000000001".equals(item.menuId)) {

				// The direct-input cell shows a fixed label instead of a name and price.
				t.setText("직접입력");

			} else {

				t.setText(item.goodsName + " : " + item.price );
			}

			return convertView;
		}
	}

	/**
	 * 선택한 상품 Adapter Class
	 */
	public class SelectedGoodsAdapter extends BaseAdapter {

		public final LayoutInflater inflater;
		public HashMap goodsMap;

		public SelectedGoodsAdapter(Context context, HashMap goodsMap) {

			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.goodsMap = goodsMap;
			selectedKeys = (String[])goodsMap.keySet().toArray(new String[(this.goodsMap.size())]);
		}

		public final void update(HashMap goodsMap) {

			this.goodsMap = goodsMap;
			selectedKeys = (String[])goodsMap.keySet().toArray(new String[(this.goodsMap.size())]);

			notifyDataSetChanged();
		}

		@Override
		public final int getCount() {

			return goodsMap.size();
		}

		@Override
		public final Object getItem(int i) {

			return (Goods)goodsMap.get(selectedKeys[i]);
		}

		@Override
		public final long getItemId(int i) {

			return i;
		}

		@Override
		public final View getView(final int i, View convertView, ViewGroup viewGroup) {

			// 직접입력
			View view;
			Goods item = ((Goods)goodsMap.get(selectedKeys[i]));

			if ("J000000000001".equals(item.menuId)) {

				// Direct-input rows inflate a fresh view on each call instead of reusing
				// convertView, so each row gets its own EditTexts and watchers bound to position
				// i.
				final ViewHolder holder = new ViewHolder();

				view = getLayoutInflater().inflate(R.layout.list_item_history_input, null);
				holder.nameInput = (EditText)view.findViewById(R.id.list_item_input_name);
				holder.qtyInput = (EditText)view.findViewById(R.id.list_item_input_qty);
				holder.priceInput = (EditText)view.findViewById(R.id.list_item_input_price);
				holder.deleteButton = (Button)view.findViewById(R.id.list_item_history_delete_button);

				view.setTag(holder);
				holder.position = i;

				// The placeholder name and a price of "0" are not copied in, so those fields start
				// empty.
				if (!"임시상품".equals(item.goodsName)) {

					holder.nameInput.setText(item.goodsName);
				}

				holder.qtyInput.setText(item.quantity);

				if (!"0".equals(item.price)) {

					holder.priceInput.setText(item.price);
				}

				// Watchers are attached after the initial setText calls, so filling the fields
				// doesn't fire them. After that, each edit writes into the Goods in selectedGoods,
				// looked up through selectedKeys at the captured position.
				holder.nameInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// 텍스트가 변경이 될때마다
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// 입력하기 전에
					}

					@Override
					public void afterTextChanged(Editable s) {
						// 입력이 끝났을 때

						Goods targetItem = (Goods)selectedGoods.get(selectedKeys[holder.position]);
						targetItem.goodsName = s.toString();
					}
				});

				holder.qtyInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// 텍스트가 변경이 될때마다
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// 입력하기 전에
					}

					@Override
					public void afterTextChanged(Editable s) {

						// 입력이 끝났을 때
						Goods targetItem = (Goods)selectedGoods.get(selectedKeys[holder.position]);
						// The text is stored exactly as typed; an empty field leaves quantity
						// empty, and updateTotal then skips the row.
						targetItem.quantity = s.toString();

						updateTotal();
					}
				});

				holder.priceInput.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// 텍스트가 변경이 될때마다
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						// 입력하기 전에
					}

					@Override
					public void afterTextChanged(Editable s) {

						//  입력이 끝났을 때
						Goods targetItem = (Goods)selectedGoods.get(selectedKeys[holder.position]);
						targetItem.price = s.toString();

						updateTotal();
					}
				});

				holder.deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						selectedGoods.remove(selectedKeys[holder.position]);

						updateTotal();
						// The list is rebuilt after a removal because selectedKeys and the row
						// positions shift; the keyboard is then hidden if a field had focus.
						selectedAdapter.update(selectedGoods);

						if (getCurrentFocus() != null) {

							InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

						}
					}
				});


			} else {

				view = inflater.inflate(R.layout.listview_item, viewGroup, false);

				TextView gName = (TextView)view.findViewById(R.id.goods_list_item_goods_name);
				TextView gCount = (TextView)view.findViewById(R.id.goods_list_item_sel_count);
				TextView gPrice = (TextView)view.findViewById(R.id.goods_list_item_price);

				gName.setText(item.goodsName);
				gCount.setText(item.quantity);
				// The price is shown with thousands separators through Util.formatThousands.
				gPrice.setText(Util.formatThousands(item.price));
			}

			return view;
		}

		/**
		 * Holds the row's inputs and the position that its watchers and delete button use to find
		 * their Goods.
		 */
		public class ViewHolder {

			public EditText nameInput;
			public EditText qtyInput;
			public EditText priceInput;
			public Button deleteButton;

			public int position;
		}
	}

	/**
	 * Deep-copies a Goods by writing it to an in-memory object stream and reading it back. This
	 * needs Goods to be serializable, and any stream failure is rethrown as an unchecked
	 * exception.
	 */
	private Goods copyGoods(Goods goods) {

		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(goods);
			out.close();
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
			return (Goods)in.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 총 합계 금액 출력 메서드
	 */
	public final void updateTotal() {

		int total = 0;

		if (selectedGoods.size() > 0) {

			for(String key: (Set<String>)selectedGoods.keySet()) {

				Goods data = (Goods)selectedGoods.get(key);

				// Rows with an empty price or quantity, as while a direct-input field is being
				// edited, add nothing; other rows add price times quantity, so "1500" by "2" adds
				// 3000.
				if (!Util.isEmpty(data.price) && !Util.isEmpty(data.quantity)) {

					int itemTotal = Integer.parseInt(data.price) * Integer.parseInt(data.quantity);
					total += itemTotal;
				}
			}

			// totalAmount is kept in step with the label, so OK returns the figure the user sees.
			totalAmount = total;
			totalText.setText(Util.formatThousands("" + total) + " 원");

		} else {

			totalAmount = 0;
			totalText.setText("0 원");
		}
	}
}
