/*
 * Shows a searchable list of chat users kept in the UserData singleton and opens ChatActivity for
 * the tapped user. After the view is built, onViewCreated starts a Parser background task that
 * calls Maneger.getUserList, and on success the list is rebuilt from UserData.menuGroups through
 * refreshList. Typing in the search box refills menuGroups from couponList and calls refreshList
 * again. menuGroups is therefore the shared list that both paths fill and the adapter shows. The
 * progress Indicator is shown before the task runs and hidden when it ends or is cancelled, and a
 * failure opens AlertActivity.
 */
package com.Fentelio.FentelioBr;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.ChatUser;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.Util;
import text.TextFormat;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends Fragment {
   public EditText searchEdit;
   public final String tag = "UserListFragment";
   public UserListFragment.UserListAdapter adapter;
   public Indicator indicator;
   public ListView listView;
   public UserListFragment.Parser parser;
   public TextView emptyView;
   /**
    * Only afterTextChanged does any work, so filtering runs once per edit, after the text has
    * changed.
    */
   public final TextWatcher searchWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
         String keyword = editable.toString();
         // menuGroups is cleared first, so each edit filters the full couponList again instead of
         // narrowing the previous result. Clearing the box matches every user, because
         // String.contains is true for an empty argument.
         UserData.getInstance().menuGroups.clear();

         // keep only users whose name or nickname contains the search text
         for(int i = 0; i < UserData.getInstance().couponList.size(); ++i) {
            // The match is case-sensitive and tests the onlineState and nickname fields.
            if (((ChatUser)UserData.getInstance().couponList.get(i)).onlineState.contains(keyword) || ((ChatUser)UserData.getInstance().couponList.get(i)).nickname.contains(keyword)) {
               UserData.getInstance().menuGroups.add((ChatUser)UserData.getInstance().couponList.get(i));
            }
         }

         // refreshList builds a new adapter over menuGroups, so the filtered rows replace the old
         // ones or the empty view is shown.
         UserListFragment.this.refreshList();
      }
   };
   public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         String logTag = UserListFragment.this.tag;
         Intent intent = new Intent(UserListFragment.this.getActivity(), ChatActivity.class);
         // position indexes adapter.users, the menuGroups list the current adapter was built on.
         // The tapped user's userId and onlineState travel as the IN_USER_ID and IN_USER_NAME
         // extras.
         intent.putExtra("IN_USER_ID", ((ChatUser)UserListFragment.this.adapter.users.get(position)).userId);
         intent.putExtra("IN_USER_NAME", ((ChatUser)UserListFragment.this.adapter.users.get(position)).onlineState);
         UserListFragment.this.startActivity(intent);
      }
   };

   /**
    * A new Parser is made on every call, because an AsyncTask instance can be executed only once.
    * The one-element list carries an empty string that reaches getUserList as its second argument.
    */
   public void requestUserList() {
      Log.d(this.tag, "requestUserList()");
      ArrayList params = new ArrayList();
      params.add("");
      UserListFragment.Parser task = new UserListFragment.Parser();
      parser = task;
      task.execute(new List[]{params});
   }

   /**
    * A fresh adapter is made on each call over the same menuGroups list. The list and the
    * empty-state view are toggled so exactly one of them is visible.
    */
   public void refreshList() {
      if (UserData.getInstance().menuGroups.size() > 0) {
         emptyView.setVisibility(View.GONE);
         listView.setVisibility(View.VISIBLE);
         UserListFragment.UserListAdapter newAdapter = new UserListFragment.UserListAdapter(getActivity(), UserData.getInstance().menuGroups);
         this.adapter = newAdapter;
         listView.setAdapter(newAdapter);
         this.adapter.notifyDataSetChanged();
         return;
      } else {
         listView.setVisibility(View.GONE);
         emptyView.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      String logTag = this.tag;
      Log.d(logTag, "onCreateView()");
      // The indicator must exist before the task starts, because Parser.onPreExecute calls show on
      // it without a null check.
      Indicator newIndicator = new Indicator(this.getActivity());
      this.indicator = newIndicator;
      View view = inflater.inflate(R.layout.fragment_user_list, container, false);
      this.listView = view.findViewById(R.id.listView);
      this.searchEdit = view.findViewById(R.id.etSearch);
      this.emptyView = view.findViewById(R.id.tvEmptyView);
      this.listView.setOnItemClickListener(this.itemClickListener);
      this.searchEdit.addTextChangedListener(this.searchWatcher);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Log.d(this.tag, "onViewCreated()");
      // The request starts here, after onCreateView has assigned listView, emptyView and
      // searchEdit, which refreshList and onPostExecute use.
      requestUserList();
   }

   /**
    * getCount and getItem read the users list passed in, not ArrayAdapter's own storage, which the
    * super constructor leaves empty.
    */
   public class UserListAdapter extends ArrayAdapter {
      public final int layoutResId;
      public final LayoutInflater inflater;
      public UserListFragment.UserViewHolder viewHolder;
      public final ArrayList users;

      public UserListAdapter(FragmentActivity activity, ArrayList users) {
         super(activity, R.layout.list_item_user);
         this.layoutResId = R.layout.list_item_user;
         this.inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
         this.users = users;
      }

      @Override
      public int getCount() {
         return this.users.size();
      }

      @Override
      public Object getItem(int position) {
         return (ChatUser)this.users.get(position);
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         View itemView;
         if (convertView == null) {
            itemView = this.inflater.inflate(this.layoutResId, parent, false);
            UserListFragment.UserViewHolder holder = new UserListFragment.UserViewHolder();
            // The holder is stored as the row's tag so recycled rows skip findViewById. The
            // viewHolder field always points at the holder of the row being bound.
            this.viewHolder = holder;
            holder.name = itemView.findViewById(R.id.tvClassName);
            this.viewHolder.role = itemView.findViewById(R.id.tvItem);
            itemView.setTag(this.viewHolder);
         } else {
            itemView = convertView;
            this.viewHolder = (UserListFragment.UserViewHolder)convertView.getTag();
         }

         ChatUser user = (ChatUser)this.users.get(position);
         TextView roleView = this.viewHolder.role;
         String userType = user.memberCode;
         // memberCode must hold a decimal integer, because parseInt throws NumberFormatException
         // otherwise.
         int type = Integer.parseInt(userType);
         String roleText;
         // Codes 1 to 5 and 7 map to fixed labels. Any other code, such as 6, falls to the
         // default, which builds the label from the number with TextFormat.concat.
         switch(type) {
         case 1:
            roleText = "\uc0c1\ub2f4\uc6d0";
            break;
         case 2:
            roleText = "\uac00\ub9f9\uc810";
            break;
         case 3:
            roleText = "\uc9c0\uc0ac";
            break;
         case 4:
            roleText = "\ucd1d\ud310";
            break;
         case 5:
            roleText = "\uae30\uc0ac";
            break;
         case 7:
            roleText = "\uc2dc\uc2a4\ud15c";
            break;
         default:
            roleText = TextFormat.concat(type, "");
         }

         roleView.setText(roleText);
         this.viewHolder.name.setText(user.nickname);
         // When Util.isEmpty reports onlineState as not empty, it is appended in parentheses. For
         // example, nickname "abc" and onlineState "on" show "abc (on)".
         if (!Util.isEmpty(user.onlineState)) {
            TextView nameView = this.viewHolder.name;
            StringBuilder builder = new StringBuilder();
            nameView.setText(builder.append(user.nickname).append(" (").append(user.onlineState).append(")").toString());
         }

         return itemView;
      }
   }

   public class Parser extends AsyncTask<List<String>, Void, Void> {
      /**
       * taskType is always set to 1 in the constructor, so the user-list branch is the only one
       * that runs. result is a one-element array handed to getUserList, and its first slot decides
       * success in onPostExecute.
       */
      public final int taskType;
      public final int[] result;
      public String errorMessage;

      public Parser() {
         this.result = new int[1];
         this.taskType = 1;
      }

      @Override
      public Void doInBackground(List<String>... lists) {
         try {
            List params = lists[0];
            if(this.taskType == 1) {
               Log.d(UserListFragment.this.tag, "PARSER _ PARSE_GET_USER_LIST");
               Maneger.getInstance().getUserList(this.result, (String)params.get(0));
            }
         } catch (Exception e) {
            this.errorMessage = e.toString();
            this.cancel(true);
         }

         return null;
      }

      @Override
      public void onCancelled() {
         super.onCancelled();
         if (UserListFragment.this.indicator != null && UserListFragment.this.indicator.showing) {
            UserListFragment.this.indicator.hide();
         }

         Intent intent = new Intent(UserListFragment.this.getActivity(), AlertActivity.class);
         intent.putExtra("requestCode", 1);
         // The alert shows the generic communication-error string from resources, not the saved
         // errorMessage.
         intent.putExtra("message", UserListFragment.this.getActivity().getText(R.string.error_communication));
         UserListFragment.this.startActivity(intent);
      }

      @Override
      public void onPostExecute(Void unused) {
         super.onPostExecute(unused);
         if (UserListFragment.this.indicator != null && UserListFragment.this.indicator.showing) {
            UserListFragment.this.indicator.hide();
         }

         if (!this.isCancelled()) {
            if(this.taskType == 1) {
               // The list is redrawn only when getUserList leaves 1 in result[0]. Otherwise the
               // views keep their state from onCreateView.
               if(this.result[0] == 1) {
                  UserListFragment.this.refreshList();
               }

               // This check reads menuGroups even when result[0] was not 1. An empty list hides
               // the search box, since there is nothing to filter.
               if(UserData.getInstance().menuGroups.isEmpty()) {
                  UserListFragment.this.searchEdit.setVisibility(View.GONE);
               }
            }
         } else {
            Intent intent = new Intent(UserListFragment.this.getActivity(), AlertActivity.class);
            intent.putExtra("requestCode", 1);
            intent.putExtra("message", this.errorMessage);
            UserListFragment.this.startActivity(intent);
         }

      }

      @Override
      public void onPreExecute() {
         if (!this.isCancelled()) {
            UserListFragment.this.indicator.show();
         }

      }
   }

   public static class UserViewHolder {
      public TextView name;
      public TextView role;
   }
}
