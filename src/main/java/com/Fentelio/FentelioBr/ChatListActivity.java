/*
 * Hosts a two-page screen where a TabHost and a ViewPager stay in step. A tab change moves the
 * pager, and a page selection selects the matching tab and refreshes that page's list. Position 0
 * is the user list and position 1 is the chat list. That order is set by the fragment list built
 * in onCreate, and the casts in onDestroy and onPageSelected rely on it. The selected tab tag is
 * saved across recreation, and on destroy each page's running background loader is cancelled.
 */
package com.Fentelio.FentelioBr;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ChatListActivity extends FragmentActivity implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener
{
	/**
	 * Maps each tab tag, "Tab1" and "Tab2", to its TabInfo entry; both entries are added in
	 * onCreate.
	 */
	public final HashMap tabInfoMap = new HashMap();
	public TabHost		tabHost;
	public PagerAdapter pagerAdapter;
	public ViewPager	viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_chatlist);

        ((Button) findViewById(R.id.btn_back))
			.setOnClickListener(new View.OnClickListener()
            {
				public final void onClick(View v)
				{
					finish();
				}
			}
		);
        
        // tab
        this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup must run before any tab is added when the TabHost is found by id rather than
        // through a TabActivity.
        this.tabHost.setup();

        TabInfo tabInfo = null;

        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Tab1").setIndicator("사용자");
        tabInfo = new TabInfo();
        // Each tab gets an empty content view from TabFactory, because the visible page content
        // comes from the ViewPager below.
        tabSpec.setContent(new TabFactory(this));
        tabHost.addTab(tabSpec);
        tabInfoMap.put("Tab1", tabInfo);

        tabSpec = tabHost.newTabSpec("Tab2").setIndicator("채팅");
        tabInfo = new TabInfo();
        tabSpec.setContent(new TabFactory(this));
        tabHost.addTab(tabSpec);
        tabInfoMap.put("Tab2", tabInfo);

        // The listener is attached before the saved tab is restored, so the restore fires
        // onTabChanged while viewPager is still null; that is why onTabChanged returns early in
        // that case.
        tabHost.setOnTabChangedListener(this);

        if (savedInstanceState != null)
        {
        	tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
        }
        
        // view pager
        List fragments = new Vector();
        // The add order fixes the page positions: UserListFragment at 0 and ChatListFragment at 1.
        fragments.add(Fragment.instantiate(this, UserListFragment.class.getName()));
        fragments.add(Fragment.instantiate(this, ChatListFragment.class.getName()));

        this.pagerAdapter = new PagerAdapter(super.getSupportFragmentManager(), fragments);
        this.viewPager = (ViewPager) super.findViewById(R.id.chatlist_viewpager);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy()
    {
    	// Cancels each page's loader so that no AsyncTask keeps running after the activity is
    	// gone; only positions 0 and 1 are handled.
    	int count = this.pagerAdapter.getCount();
		
		for (int i = 0; i < count; i++)
		{
			if (i == 0)
			{
            	Log.e("ChatListActivity", "!!!!!onDestroy cancelParser UserListFragment");
            	
            	// findPage returns the instance the pager actually shows, falling back to the one
            	// held in the adapter's list.
            	UserListFragment frag = (UserListFragment) findPage(i);
            	
            	// parser stays null until the fragment has started a load, and a task that is
            	// already cancelled is skipped.
            	if (frag.parser != null && !frag.parser.isCancelled())
            		frag.parser.cancel(true);
        	}
			else if (i == 1)
			{
            	Log.e("ChatListActivity", "!!!!!onDestroy cancelParser ChatListFragment");
            	
            	ChatListFragment frag = (ChatListFragment) findPage(i);
            	
            	if (frag.parser != null && !frag.parser.isCancelled())
            		frag.parser.cancel(true);
			}
		}
    	
    	super.onDestroy();
    }
    
    @Override public final void onSaveInstanceState(Bundle outState)
    {
        // Stored under the same "tab" key that onCreate reads back.
        outState.putString("tab", tabHost.getCurrentTabTag());
        super.onSaveInstanceState(outState);
    }

	private Fragment findPage(int position)
	{
		// FragmentPagerAdapter tags each fragment it adds as "android:switcher:<pager
		// id>:<position>". After recreation the manager restores those instances, which are not
		// the ones newly placed in the adapter's list.
		Fragment frag = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.chatlist_viewpager + ":" + position);
		return frag != null ? frag : this.pagerAdapter.getItem(position);
	}

	@Override
	public void onTabChanged(String tabId)
	{
		if (this.viewPager == null)
			return;
    	// Tab indexes and page indexes match one to one, so the current tab index is used directly
    	// as the page index.
    	final int position = this.tabHost.getCurrentTab();
		this.viewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		if (position == 0)
    	{
			/*-******************************************************************************************
			 * 사용자 탭을 클릭 시 친구 목록을 최신화하고, 검색 필터링을 초기화함.
			/********************************************************************************************/
			UserListFragment frag = (UserListFragment) findPage(position);
			frag.requestUserList();
			frag.searchEdit.getText().clear();
    	}
		else if (position == 1)
		{
			/*-******************************************************************************************
			 * 채팅 탭을 클릭 시 대화 목록을 최신화함.
			/********************************************************************************************/
			ChatListFragment frag = (ChatListFragment) findPage(position);
			frag.loadChatList();
		}
		
		// Keeps the tab in step when the page was changed by swiping; when the change came from a
		// tab, that tab is already current.
		this.tabHost.setCurrentTab(position);
	}
	
	/*-**************************************************************************************************
	 * Tab Info Class
    /****************************************************************************************************/
	public class TabInfo
	{
		// 탭마다 저장하는 빈 정보 클래스.
	}
	
	/*-**************************************************************************************************
	 * Tab Factory for TabHost
    /****************************************************************************************************/
	public class TabFactory implements TabHost.TabContentFactory
	{
		public final Context context;
		
		public TabFactory(Context context)
		{
			this.context = context;
		}

		@Override
		public View createTabContent(String tag)
		{
			// A plain zero-size View, so the tab acts only as an indicator.
			View v = new View(this.context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}
	
	/*-**************************************************************************************************
	 * Pager Adapter for ViewPager
    /****************************************************************************************************/
	public class PagerAdapter extends FragmentPagerAdapter
	{
		public List fragments;

		public PagerAdapter(FragmentManager fm, List fragments)
		{
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public final Fragment getItem(int position)
		{
			// Returns the instances created in onCreate; FragmentPagerAdapter asks for one only
			// when the manager holds no fragment with that position's tag.
			return (Fragment) this.fragments.get(position);
		}

		@Override
		public final int getCount()
		{
			return this.fragments.size();
		}
	}
}
