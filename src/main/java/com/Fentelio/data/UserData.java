package com.Fentelio.data;

import com.Fentelio.data.templates.OrderDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared per-user state, held in one lazily created instance.
 */
public class UserData {

	public static UserData instance;

	/**
	 * Creates the instance on the first call and returns that same one afterwards, unless instance
	 * is reassigned.
	 */
	public static UserData getInstance() {
		if (instance == null)
			instance = new UserData();
		return instance;
	}

	/**
	 * The block below sets memoK and memoL to empty strings, so they start non-null.
	 */
	public final OrderDetail orderDetail = new OrderDetail();
	{ orderDetail.memoK = ""; orderDetail.memoL = ""; }

	public int userLevel = 0;
	public String versionName = "";

	public String token;
	public String userId;
	public boolean saveLoginId;
	public String userName;
	/**
	 * These start as "0" instead of null, like the other string defaults here.
	 */
	public String storeCode = "0";
	public String deviceToken = "0";
	public String zoneCode;
	public String distributorId = "";
	public int versionCode;

	/**
	 * The branch picked for the lists: searchBrCode/searchBrName (settings SELECTED_BR_NO_NEW and
	 * SELECTED_BR_NAME_NEW), or with multiBranch ownerName/multiBrName (SELECTED_BR_NO_MULIT and
	 * SELECTED_BR_NAME_MULIT). ownerName also takes the login reply's T13.
	 */
	public String searchBrCode;
	public String searchBrName;
	public String ownerName;
	public String loginId;
	public String password;
	public String userIdHeader;
	public String multiBrName;
	public String openTime;
	public String closeTime;
	public boolean autoAccept;
	public String refreshToken;
	public String cardTmType;
	/**
	 * Boxed but starts at 0, so unboxing before any assignment does not throw.
	 */
	public Long lastUpdateTime = 0L;
	public String googleMapKey;

	public final String[] notices = {"가맹점 공지", "기사 공지"};

	/**
	 * These references are final: contents change, but the collections are never replaced, so a
	 * held reference stays valid.
	 */
	public final ArrayList pendingOrders = new ArrayList();
	public final ArrayList listItems = new ArrayList();
	public final ArrayList cancelledOrders = new ArrayList();
	public final ArrayList completedOrders = new ArrayList();
	public final ArrayList riderList = new ArrayList();
	public final ArrayList menuList = new ArrayList();
	public final HashMap extraSettings = new HashMap();
	public final ArrayList menuGroups = new ArrayList();
	public final ArrayList couponList = new ArrayList();
	public final ArrayList reviewList = new ArrayList();
	public final ArrayList notificationList = new ArrayList();
	public final ArrayList historyList = new ArrayList();
	public final HashMap settingsMap = new HashMap();

	public int minOrderAmount;
	/**
	 * The row count that the store, worker and order lists show in front of the page number.
	 */
	public int totalCount;

	/**
	 * The order detail's map points, copied when its map opens: the allocated rider (riderX/Y),
	 * the pickup (startX/Y) and the destination (destX/Y). X is the longitude, Y the latitude.
	 */
	public double riderY;
	public double riderX;
	public double surchargeRate;
	public double feeRate;
	public double startX;
	public double startY;
	public double destX;
	public double destY;

	/**
	 * Ordered by the leading minute count: 3, 5, 7, 10, 15, 20.
	 */
	public final String[] delayOptions = {"3분지연","5분지연","7분지연", "10분지연", "15분지연", "20분지연"};

	/**
	 * branchName and branchCode are the user's branch (login reply T9 and T10). On the new order
	 * screen extraCookTime is added to the store's cookTime (nothing sets it) and orderCookTime is
	 * the cook time the order is sent with.
	 */
	public String branchName;
	public double rateA, rateB;
	public int countA, extraCookTime, orderCookTime;
	public String branchCode;
	/**
	 * cancelTime is the cancel time the new order screen sends ("0" = not used; read before its
	 * picker sets it), cardPayYn "Y" when its pay picker offers card (nothing sets it, so card is not
	 * offered) and agentCode the payment agent it starts with. The store detail screen keeps the
	 * store's mobile number (its ST_HP extra) and, from reply 226, its reply number and bank.
	 */
	public String cancelTime = "0", cardPayYn = "N", textC, agentCode, storeMobile, storeReplyPhone,
			storeBankName;

	/**
	 * Set by the login reply (cmd 250, Maneger.Login / fnSetUserAuthorityInfo). Authority entries
	 * (T12): 130101 goodsAmountEditable, 130102 deliveryFeeEditable, 130103 storeCashSendAuth,
	 * 130104 dispatchAuth, 130201 showWorkerCounts, 130301 workerEditAuth, 130302 newWorkerAuth (on
	 * when absent), 130401 workerCashAuth, 130402 workerStatsAuth, 130501 storeEditAuth, 130502
	 * sendCashListAuth, 130601 branchAuth, 130701 multiBranch, 040102 showBalance, 090202
	 * branchMenu, 020108 autoPrintEnabled. Option string (T22): char 1 workerSupportEnabled, char 14
	 * shareAuth. Receive-alarm string (T14): char 0 hasUnpaid. T20 withdrawalAuth.
	 */
	public boolean goodsAmountEditable, deliveryFeeEditable, storeCashSendAuth, dispatchAuth,
			showWorkerCounts, workerEditAuth, newWorkerAuth;
	public boolean workerCashAuth, workerStatsAuth;
	public boolean storeEditAuth, sendCashListAuth, flagJ;

	public boolean autoPrintEnabled = true;

	public boolean branchAuth, multiBranch, withdrawalAuth, flagN, flagO;

	/**
	 * OAuth access token (prefs "oauth_login"), sent as the Bearer token; refreshToken holds the
	 * refresh token.
	 */
	public String accessToken;

	/**
	 * Login reply (cmd 250): base work amount and process percentage (tokens 5 and 6).
	 */
	public double bascWkAmt, procPctg;

	/**
	 * Store detail reply (cmd 226); its closing time is closeTime. openTime is the login's in-use
	 * flag, so the opening time has a field of its own.
	 */
	public String storeOpenTime;
	public String storeCategory, storePhone, storeAddress, storeAddressDetail, storeMemo, storeOption;
	public int deliveryCharge, currentDeliveryCharge, cookTime;
	public double storeLatitude, storeLongitude;

	// Members used by the main screen (TabControll)
	public boolean showBalance, branchMenu, shareAuth, hasUnpaid, workerSupportEnabled;
	public String deviceId;
	public String deviceInfo;
	/**
	 * The balance shown with the panel menu on; balanceText is the other one. Both come as text from
	 * the received-orders reply.
	 */
	public String panelBalance, balanceText;
	public double posX, posY;
	/**
	 * Milliseconds until a list tab may poll again.
	 */
	public int refreshDelay;

	/** The si/do, gu/gun and dong the address search starts from (AddressActivity). */
	public static class Location {
		public String siName, guName, dongName;
	}

	public final Location location = new Location();
	// Members used by the new order screen: the memo it starts with
	public String defaultMemo = "";
}
