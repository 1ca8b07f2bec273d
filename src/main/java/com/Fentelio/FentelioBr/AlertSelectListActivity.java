/*
 * Lets the user tick entries from UserData's listItems, with some already ticked from the "brCode"
 * extra. The pipe-separated codes are split into selectedCodes first, because the MultiAdapter
 * constructor reads them to fill checkedStates. After that, the checkbox listeners in getView and
 * the yes button share checkedStates, reading and writing it by list position. On yes, the ticked
 * entries become a "|"-joined code string and a space-joined name string.
 */
package com.Fentelio.FentelioBr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.AlertList;
import com.Fentelio.util.LocationIO;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Multi-select list over listItems, where entry 0 acts as "select all". The chosen codes and
 * names either go back as a result or, when opened from the panel, go straight into UserData.
 */
@SuppressLint("ResourceAsColor")
public class AlertSelectListActivity extends BaseActivity {

    /**
     * The checkbox listeners call this adapter's notifyDataSetChanged after changing more than one
     * state, so the rows redraw.
     */
    public MultiAdapter adapter;
    /**
     * Holds one Boolean per listItems entry, in the same order. getView indexes it by
     * position, so its size must match the list.
     */
    public final ArrayList checkedStates = new ArrayList();
    /**
     * Same as the select-all position 0, which the listeners compare with a literal 0.
     */
    public static final int defaultIndex = 0;
    /**
     * Chooses between writing the choice into UserData and returning it as an activity result.
     */
    public boolean isPanelCaller = false;
    /**
     * For example, "A|B" gives {"A","B"}.
     */
    public String[] selectedCodes;

    @Override
    public final void initViews() {
        initActivity(this, R.layout.activity_alert_list_multi);
        // The extra must be present, since split is called on it directly.
        String selectedCode = getIntent().getStringExtra("brCode");
        isPanelCaller = getIntent().getBooleanExtra("isCalledPanel", false);
        // The pipe is escaped because split takes a regex, and a bare "|" would split between
        // every character.
        selectedCodes = selectedCode.split("\\|");
        
        Button yesBtn = (Button) findViewById(R.id.btn_yes);
        yesBtn.setOnClickListener(clickListener);
        Button noBtn = (Button) findViewById(R.id.btn_no);
        noBtn.setOnClickListener(clickListener);
        
        // Must come after the split above, since the constructor reads selectedCodes.
        adapter = new MultiAdapter(this.currentActivity, UserData.getInstance().listItems);
        ListView listView = (ListView) findViewById(R.id.list_select);
        listView.setAdapter(adapter);
    }
    
    @Override
    public final void loadData() {
    }
    
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_yes:
                	String brcode = "";
                	String brname = "";
                	// When select-all is ticked, only entry 0's code and title are sent, not each
                	// code. The isEmpty check keeps get(0) from running on an empty list.
                	if (!checkedStates.isEmpty() && (Boolean) checkedStates.get(0)) {
                		brcode = ((AlertList) UserData.getInstance().listItems.get(0)).code;
                		brname = ((AlertList) UserData.getInstance().listItems.get(0)).title;
                	}
                	else {
	                	for (int i=0; i<checkedStates.size(); i++) {
	                		if ((Boolean) checkedStates.get(i)) {
	                			// For example, ticked entries with codes X and Z build "X|Z|",
	                			// which is trimmed to "X|Z". The names keep their trailing space.
	                			brcode = brcode+((AlertList) UserData.getInstance().listItems.get(i)).code+"|";
	                			brname = brname+((AlertList) UserData.getInstance().listItems.get(i)).title+" ";
	                		}
	                	}
	                	// drop the trailing separator
	                	if (!Util.isEmpty(brcode))
	                		brcode = brcode.substring(0, brcode.length() - 1);
                	}
                	// With nothing ticked, an alert opens with requestCode 1 and this screen stays
                	// open.
                	if (Util.isEmpty(brcode)) {
        				Intent inAlert = new Intent(currentActivity, AlertActivity.class);
        				inAlert.putExtra("requestCode", 1);
        				inAlert.putExtra("message", "\uc120\ud0dd\ud55c \uc815\ubcf4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
        				startActivity(inAlert);
            		}
                	else {
	                	// Compares against ownerName, which is the same field the panel path below
	                	// overwrites with the code string.
	                	boolean isChangeBr = !brcode.equals(UserData.getInstance().ownerName);
	                	if(isPanelCaller) {
                            if (isChangeBr) {
                                // When the selection differs, the cached orders are cleared and
                                // lastRequestTime is emptied before the new codes are stored.
                                TabControll.instance.orderMap.clear();
                                TabControll.instance.lastRequestTime = "";
                            }
	                		UserData.getInstance().ownerName = brcode;
	                		UserData.getInstance().multiBrName = brname;
                            // The new codes are saved under "setup" before finishing; no result is
                            // set on this path.
                            LocationIO.getInstance().saveSettings(currentActivity, "setup");
	                		finish();
	                	}
	                	else {
	                		Intent in = new Intent();
		                    // Uses the same "|" format as the incoming brCode extra, so the caller
		                    // can pass it back in to reopen the list with the same ticks.
		                    in.putExtra("brCode", brcode);
		            		in.putExtra("brName", brname);
		                    setResult(RESULT_OK, in);
		                    finish();
	                	}
            		}
                    break;
                case R.id.btn_no:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
            }
        };
    };
    
    @Override
    public final void onBackPressed() {
        // Finishing without setResult gives the caller RESULT_CANCELED, the same as the no button.
        finish();
    }

    /**
     * An inner class, because it writes the outer checkedStates and reads selectedCodes.
     */
    public class MultiAdapter extends BaseAdapter {
        public final LayoutInflater inflater;
        public final ArrayList<AlertList> items;

        public MultiAdapter(Context ctx, ArrayList<AlertList> items) {
            this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
            // An empty list leaves checkedStates untouched.
            if (items.size() > 0) {
            	checkedStates.clear();
            	for (int i=0; i<items.size(); i++) {
            		// Matches codes with equals; -1 means the entry was not preselected.
            		int idx = Arrays.asList(selectedCodes).indexOf(items.get(i).code);
                	if (idx > -1) {
                		// the first entry selects every entry
                		if (i == 0) {
                			// Ticks every entry and stops, so the state list still has one value
                			// per item. For example, 5 items give five trues.
                			for (int j=0; j<items.size(); j++) {
                				checkedStates.add(true);
                			}
                			break;
                		}
                		checkedStates.add(true);
                	}
                	else
                		checkedStates.add(false);
            	}
            }
        }
        
        @Override
        public final int getViewTypeCount() {
            // Two view types, so each item's type must be 0 or 1.
            return 2;
        }
        
        @Override
        public final int getItemViewType(int position) {
            return items.get(position).type;
        }
        
        @Override
        public final int getCount() {
            return items.size();
        }
        
        @Override
        public final long getItemId(int position) {
            return position;
        }
        
        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final View getView(final int position, View v, ViewGroup parent) {
            // Recycled rows keep their checkbox, so the listener below is replaced on each bind to
            // carry this row's position.
            if (v == null) {
                v = inflater.inflate(R.layout.multi_item, parent, false);
            }
            
            final CheckBox check = (CheckBox)v.findViewById(R.id.chk_item);
            if (position == defaultIndex) {

            }
            
            // Set before setChecked below. A change made by code has isPressed false, so it lands
            // in the last branch and stores the value already held.
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@SuppressWarnings("unchecked")
				@Override
				public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// isPressed tells a real tap on select-all apart from changes made by code.
					// Ticking it sets every state true, unticking sets every state false, and then
					// all rows redraw.
					if(buttonView.isPressed() && position == 0 && isChecked == true) {
						for (int i=0; i<checkedStates.size(); i++) {
    						checkedStates.set(i, true);
    					}
						adapter.notifyDataSetChanged();
					}
					else if (buttonView.isPressed() && position == 0 && isChecked == false) {
						for (int i=0; i<checkedStates.size(); i++) {
    						checkedStates.set(i, false);
    					}
						adapter.notifyDataSetChanged();
					}
					else {
						// Stores a single row's change. Unticking any other row also clears
						// select-all and redraws, so that box shows as unticked.
						checkedStates.set(position, isChecked);
						if(isChecked == false && position != 0) {
	    					if ((Boolean) checkedStates.get(0)) {
	    						checkedStates.set(0, false);
	    						adapter.notifyDataSetChanged();
	    					}
	    				}
					}
				}
			});
            // The box always shows the stored state, not what a recycled view last held.
            check.setChecked((Boolean) checkedStates.get(position));
            AlertList cellData = items.get(position);
            TextView print = (TextView) v.findViewById(R.id.text_item);
            print.setText(cellData.title);
            return v;
        }
    }
}
