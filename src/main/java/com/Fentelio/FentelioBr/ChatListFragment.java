/*
 * Shows the chat room list. Each load starts a Parser AsyncTask that shows a progress indicator
 * and asks Maneger for the chat list in the background. On success it fills the ListView from
 * UserData's notificationList, or shows the empty message if that list is empty. Loads run when
 * the view is created and again when the activity selects this page; each load replaces the parser
 * field, which the activity cancels on destroy. Tapping a row opens ChatActivity with that room's
 * id and title.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Fentelio.comunity.Maneger;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.ChatRoom;
import com.Fentelio.util.Indicator;
import com.Fentelio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChatListFragment extends Fragment
{
	/*-**************************************************************************************************
	 * Fragment Members
    /****************************************************************************************************/
	public Indicator progressIndicator;

	public TextView emptyView;
	
	public ListView listView;
	
	public ChatroomListAdapter adapter;
	
	/**
	 * Holds the most recent loader and is replaced on every loadChatList call.
	 */
	public Parser parser;

	/*-**************************************************************************************************
	 * Fragment Overridings
    /****************************************************************************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.progressIndicator = new Indicator(getActivity());
		
		View view = inflater.inflate(R.layout.fragment_chatlist, container, false);
		this.listView = (ListView) view.findViewById(R.id.chatlist_list);
		this.listView.setOnItemClickListener(this.itemClickListener);
		
		this.emptyView = (TextView) view.findViewById(R.id.chatlist_empty_message);
		
		return view;
	}
	
	public final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id)
		{
			Intent chattingRoomActivity = new Intent(getActivity(), ChatActivity.class);
			// position indexes adapter.rooms, the same list the adapter renders, so each row maps
			// straight to its room.
			chattingRoomActivity.putExtra("IN_MSG_NO", adapter.rooms.get(position).roomId);
			chattingRoomActivity.putExtra("IN_MSG_TITLE", adapter.rooms.get(position).title);
			startActivity(chattingRoomActivity);
		}
	};
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Loads on every view creation, so a recreated view fetches the list again.
		loadChatList();
	}
	
	public void loadChatList()
	{
		// The strings "1" and "100" are passed unchanged as the second and third arguments of
		// getChatList.
		List<String> list = new ArrayList<String>();
		list.add("1");
		list.add("100");
		this.parser = new Parser();
		this.parser.execute(list);
	}
	
    public class Parser extends AsyncTask<List<String>, Void, Void>
	{
		/**
		 * A one-element array that getChatList writes its status into; onPostExecute treats 1 as
		 * success.
		 */
		public final int[] result = new int[1];

		public final int mode;

		public Parser()
		{
			// Every Parser is built with mode 1, the only mode that the background and post steps
			// handle.
			this.mode = 1;
		}
		
		@Override
		protected void onPreExecute()
		{
			if (!isCancelled())
			{
				progressIndicator.show();
			}
		}

		@Override
		protected Void doInBackground(List<String>... values)
		{
			try
			{
				List<String> params = values[0];

				if (mode == 1)
				{
					Maneger.getInstance().getChatList(result, params.get(0), params.get(1));
				}
			}
			catch (Exception e)
			{
				e.toString();
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, which
				// hides the indicator and leaves the list as it was.
				cancel(true);
			}
			return null;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			if (progressIndicator != null && progressIndicator.showing)
			{
				progressIndicator.hide();
			}
		}

		@Override
		protected void onPostExecute(Void param)
		{
			super.onPostExecute(param);

			if (progressIndicator != null && progressIndicator.showing)
			{
				progressIndicator.hide();
			}
			
			if (isCancelled())
			{
				return;
			}
			
			if (mode == 1)
			{
				// Any status other than 1 leaves both the list and the empty view unchanged.
				if (result[0] == 1)
				{
					if (UserData.getInstance().notificationList.size() > 0)
					{
						// getActivity returns null once the fragment is detached, and the adapter
						// needs a context.
						if (getActivity() != null)
						{
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);

							// A new adapter is built on every successful load, directly over
							// UserData's notificationList.
							adapter = new ChatroomListAdapter(getActivity(), R.layout.chat_list, UserData.getInstance().notificationList);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}
					else
					{
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
    public class ChatroomListAdapter extends ArrayAdapter<ChatRoom>
	{
    	public int layoutResId;
    	
		public LayoutInflater inflater;

		public ArrayList<ChatRoom> rooms;
		
		/**
		 * Points at the holder of the row being bound and is reassigned on every getView call;
		 * each row view keeps its own holder in its tag.
		 */
		public ChatroomViewHolder holder;
		
		public ChatroomListAdapter(Context context, int resource, List<ChatRoom> objects)
		{
			super(context, resource, objects);

			// The cast requires the passed list to be an ArrayList; any other List type throws
			// ClassCastException here.
			this.rooms = (ArrayList<ChatRoom>) objects;
			this.layoutResId = resource;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			return this.rooms.size(); // 전체 데이터 갯수
		}
		
		@Override
		public ChatRoom getItem(int position)
		{
			return this.rooms.get(position);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			if (convertView == null)
			{
				view = this.inflater.inflate(this.layoutResId, parent, false);
				this.holder = new ChatroomViewHolder();

				this.holder.titleView = (TextView) view.findViewById(R.id.chatlist_item_title);
				this.holder.infoView = (TextView) view.findViewById(R.id.chatlist_item_unread_count);
				this.holder.typeView = (TextView) view.findViewById(R.id.chatlist_item_last_message);
				
				view.setTag(this.holder);
			}
			else
			{
				this.holder = (ChatroomViewHolder) view.getTag();
			}

			final ChatRoom room = this.rooms.get(position);
			this.holder.titleView.setText(room.title);
			this.holder.infoView.setText(Util.orDefault(room.unreadCount, ""));

			// A lastMessage of "0" shows the fixed label. Any other value is shown below a label
			// line: for example, "1234" renders as the label, a newline, then 1234.
			if ("0".equals(room.lastMessage))
			{
				this.holder.typeView.setText("일반");
			}
			else
			{
				this.holder.typeView.setText("[접수번호]\n" + room.lastMessage);
			}
			
			return view;
		}
	}
    
    /**
     * Caches a row's three TextViews so that recycled rows skip findViewById.
     */
    public static class ChatroomViewHolder
	{
		public TextView titleView;
		public TextView typeView;
		public TextView infoView;
	}
}
