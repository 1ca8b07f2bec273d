package com.Fentelio.data;

import android.content.Context;
import android.util.Log;

import com.Fentelio.utilImg.MemoryCache;

import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * Process-wide settings and shared objects, all public and static, so any class can read or
 * replace them.
 */
public class Data {

	public static Context appContext;

	public static Boolean loggedIn = true;

	public static String serverMessage;
	public static String pushToken;
	public static String channelPushToken;

	public static boolean channelTalkDisagreed;
	public static boolean channelTalkAgreed;
	public static int carrierSortType;
	public static int carrierSort;

	public static int listMode;
	public static int tab1Filter;
	public static int tab2Filter;
	public static int swipeMode;
	public static int timeMode;
	public static int pageSize;
	public static int listRowCount;
	public static int soundChoice;
	public static int rowCount;

	/**
	 * Boxed flags start non-null, so unboxing them before any assignment does not throw.
	 */
	public static Boolean addrSearchA = false;
	public static Boolean panelMode = false;
	public static Boolean popupMode = false;

	public static boolean debugMode = false;

	public static int fontStyle;

	public static int orderLayout;
	public static int mapType;
	public static int fontSize;

	public static int viewWidth;
	public static int viewHeight;

	public static boolean initialized = false;

	public static final MemoryCache memoryCache;

	static {
		// access-ordered map so the least recently used entries come first
		MemoryCache cache = new MemoryCache();
		// The synchronized wrapper guards single calls; iterating the map still needs a lock on
		// it.
		cache.cacheMap = Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5F, true));
		cache.size = 0L;
		cache.limit = 1000000L;
		// The cap is a quarter of the largest heap the runtime allows; for example, a 256 MB
		// maximum gives 64 MB.
		cache.limit = Runtime.getRuntime().maxMemory() / 4L;
		Log.i("MemoryCache", "MemoryCache will use up to " + cache.limit / 1024.0 / 1024.0 + "MB");
		memoryCache = cache;
	}

	/**
	 * Parallel to regionCodes: entry i names the region whose code is regionCodes[i]. Both hold 17
	 * entries and must be reordered together.
	 */
	public static final String[] regionNames = {
			"서울특별시", "인천광역시", "경기도",
			"세종특별자치시", "대전광역시", "광주광역시", "대구광역시",
			"울산광역시", "부산광역시", "강원도", "경상남도", "경상북도",
			"전라남도", "전라북도", "충청남도", "충청북도", "제주도"
	};
	public static final String[] regionCodes = {
			"01", "03", "02",
			"17", "04", "14", "08",
			"11", "10", "07", "12", "09",
			"15", "13", "05", "06", "16"
	};

	public static final String[] categoryNames = {
			"상용구없음", "아파트", "모텔",
			"호텔", "오피스텔", "빌딩",
			"원룸", "학교", "병원",
			"빌라", "노래방", "당구장"
	};

	// Members used by the main screen (TabControll)
	/**
	 * Settings of the main screen's settings tab that LocationIO keeps under "setup": alertType
	 * (order_Effect: 0 sound, 1 vibrate, 2 none), voiceMode (TTS_ALARM: 0 speaks) and addrSearchB
	 * (SHOW_DEST_ADDRESS, read by the address search too).
	 */
	public static int alertType;
	public static int voiceMode;
	public static boolean addrSearchB = true;

	/**
	 * Rows in the last carrier list reply (212 T0).
	 */
	public static int carInfoCount;
	// Members used by the order detail (OrderResult): the newer dispatch screen, and the row count
	// of the remittance list.
	public static boolean useNewBaecha;
	public static int listCount;
}
