/*
 * Shows a full-screen overlay from R.layout.mask over an activity to mark busy work and swallow
 * touches. show and hide only post messages, so the Handler changes the view on the thread that
 * created this object. The overlay is added to the activity on its first show and only toggled
 * visible or gone after that; showing is set at show time and cleared when the hide message runs.
 */
package com.Fentelio.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Fentelio.FentelioBr.R;

public class Indicator implements View.OnTouchListener {
	public Activity activity = null;
	public View overlayView = null;
	public boolean notYetAttached = true;
	public boolean showing = false;
	public int showCode = 0;

	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // show
				overlayView.setFocusable(true);
				if (notYetAttached) {
					activity.addContentView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					notYetAttached = false;
				} else {
					overlayView.setVisibility(View.VISIBLE);
				}
				break;
			case 2: // show
				overlayView.setFocusable(true);
				if (notYetAttached) {
					// fails while the view is not attached yet
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					throw null;
				} else {
					overlayView.setVisibility(View.VISIBLE);
				}
				break;
			case 3: // hide
				overlayView.setVisibility(View.GONE);
				overlayView.setFocusable(false);
				showing = false;
				break;
			}
		}
	};

	public Indicator(Activity activity) {
		// Selects message 1, the path that attaches the overlay on first show.
		showCode = 1;
		overlayView = View.inflate(activity, R.layout.mask, null);
		overlayView.setOnTouchListener(this);
		this.activity = activity;
	}

	public void show() {
		// Drops a pending hide, so a quick hide then show leaves the overlay visible.
		mHandler.removeMessages(3);
		if (showing) return;
		showing = true;
		mHandler.sendEmptyMessage(showCode);
	}

	public void hide() {
		mHandler.sendEmptyMessage(3);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch so views under the overlay get none.
		return true;
	}
}
