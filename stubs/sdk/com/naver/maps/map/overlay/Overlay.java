package com.naver.maps.map.overlay;

import androidx.annotation.NonNull;

import com.naver.maps.map.NaverMap;

/**
 * Stand-in for the Naver map SDK's overlay base class (not served; native): the map it is on, its
 * tag and its click listener, which performClick calls as a tap on the overlay would.
 */
public abstract class Overlay {
    public interface OnClickListener {
        boolean onClick(@NonNull Overlay overlay);
    }

    private NaverMap map;
    private Object tag;
    private OnClickListener onClickListener;

    public void setMap(NaverMap map) {
        if (this.map != null) this.map.overlays.remove(this);
        this.map = map;
        if (map != null) map.overlays.add(this);
    }

    public NaverMap getMap() {
        return map;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setZIndex(int zIndex) {
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public boolean performClick() {
        return onClickListener != null && onClickListener.onClick(this);
    }
}
