/*
 * Builds request packets for a remote server, sends them through the DataIO singleton and turns
 * the replies into fields and lists on the shared UserData and Data objects. Most public methods
 * join their arguments with the box-drawing separator and pass them to CProc, or to CProcMsg for
 * chat. Those wrap the text in a 22-byte header from makePacket and hand the bytes to CProcSend,
 * while CardRequest and CardCancel build raw byte payloads and call CProcSend directly. Each
 * public method copies io.result into manResult[0]; 1 means the returned tokens are valid, and on
 * failure the array is null and Data.serverMessage holds the server's error text. Later calls read
 * state that earlier ones stored: OrderDetail fills orderDetail and zoneCode, and the OrderUpdate
 * methods and the goods and area requests then send those values.
 */
package com.Fentelio.comunity;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.Fentelio.FentelioBr.TabControll;
import com.Fentelio.chat.ChatMessage;
import com.Fentelio.data.Data;
import com.Fentelio.data.UserData;
import com.Fentelio.data.templates.Area;
import com.Fentelio.data.templates.ChatRoom;
import com.Fentelio.data.templates.ChatUser;
import com.Fentelio.data.templates.Goods;
import com.Fentelio.data.templates.MapCall;
import com.Fentelio.data.templates.MapWorker;
import com.Fentelio.data.templates.Order;
import com.Fentelio.data.templates.OrderDetail;
import com.Fentelio.util.CLog;
import com.Fentelio.util.GpsUtil;
import com.Fentelio.util.ModelUtil;
import com.Fentelio.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * Singleton reached only through getInstance; the private constructor binds the shared UserData
 * and DataIO instances once, and every request method then reuses them.
 */
public class Maneger {

	private static Maneger _instance=null;
	/**
	 * Separator byte written after each text body field by the String[] makePacket overload, and
	 * between the text fields of CardRequest and CardCancel.
	 */
	private static final byte GB = 0x03;

	private DataIO io;
	private UserData userData ;
	private Util util ;

	/**
	 * Header phone number read by makePacket only in worker mode (devDis "wk"); CashLog, PushProc,
	 * Stat1, Stat4, dayStat and MthStat set it just before calling CProc, and it keeps that value
	 * until the next of them runs.
	 */
	private String PhoneNumber;

	/**
	 * Mode selectors passed to CProc: they choose the four-character group code in the header and,
	 * for worker mode only, make the header carry PhoneNumber instead of the device's number.
	 */
	private final int WK_MANEGER = 0;
	private final int BR_MANEGER = 1;
	private final int ST_MANEGER = 2;

	private final int HEALTH_CHECK = 10;

	/**
	 * Holds the most recently built header; each makePacket(String, String) call allocates a fresh
	 * 22-byte array, stores it here and returns that same array, which the body-building overloads
	 * then stamp with the body length.
	 */
	private byte[] _paketHeader ;

	/**
	 * Runs once, from getInstance; util is a private Util instance used for the big-endian writes,
	 * while UserData and DataIO come from their own getInstance calls.
	 */
	private Maneger(){
		userData = UserData.getInstance();
		util = new Util();
		io = DataIO.getInstance();
	}

	/**
	 * Synchronized so two threads calling this first at the same moment still end up sharing one
	 * instance.
	 */
	public static synchronized Maneger getInstance(){
		if(_instance == null){
			_instance = new Maneger();
		}
		return _instance;
	}

	// Authority string: groups separated by "/", the "13" group holds comma separated "13GGSSv" entries
	private void fnSetUserAuthorityInfo(String cAuthInfo){
		// Every flag is written in place on UserData. Any exception, such as a group shorter than
		// two characters, an entry shorter than six, or a code at the very end of a group with no
		// value character after it, jumps to the catch, which logs and skips the rest while
		// keeping the flags set so far.
		try{
			String[] cAuthInfo2 = null;

		    String[] cAuthGrp = cAuthInfo.split("/");

		    // Checked on the whole string before the loop: when no 130302 appears anywhere, no
		    // entry can reach the group 03 sub 02 branch, so newWorkerAuth ends true; when it is
		    // present, that entry's value decides.
		    if(!cAuthInfo.contains("130302"))userData.newWorkerAuth = true;

		    // Groups are tested in order; a group starting with 13 becomes the entry list, and a
		    // later 13 group replaces an earlier one. Only groups that do not start with 13 are
		    // searched for the three single codes.
		    for(int i=0; i<cAuthGrp.length; i++){
		    	if(cAuthGrp[i].substring(0,2).equals("13"))cAuthInfo2 = cAuthGrp[i].split(",");
		    	else if(cAuthGrp[i].contains("020108")){
		    		// The value is the single character right after the six-character code: a
		    		// group "0201081" sets autoPrintEnabled, while "0201080" or any other
		    		// character clears it.
		    		if(cAuthGrp[i].substring(cAuthGrp[i].indexOf("020108") + 6, cAuthGrp[i].indexOf("020108") + 7).equals("1"))userData.autoPrintEnabled = true;
		    		else userData.autoPrintEnabled = false;
		    	}
		    	else if(cAuthGrp[i].contains("040102")){
		    		// Same rule for showBalance; a group holding both 020108 and 040102 only
		    		// reaches the first matching branch, since the else-if chain stops there.
		    		if(cAuthGrp[i].substring(cAuthGrp[i].indexOf("040102") + 6, cAuthGrp[i].indexOf("040102") + 7).equals("1"))userData.showBalance = true;
		    		else userData.showBalance = false;
		    	}
		    	else if(cAuthGrp[i].contains("090202")){
		    		// Same rule again, here for branchMenu.
		    		if(cAuthGrp[i].substring(cAuthGrp[i].indexOf("090202") + 6, cAuthGrp[i].indexOf("090202") + 7).equals("1"))userData.branchMenu = true;
		    		else userData.branchMenu = false;
		    	}
		    }

		    // Stays null when no group starts with 13, in which case only the three single-code
		    // flags and the newWorkerAuth default can have changed.
		    if(cAuthInfo2 != null){
			    for(int i=0; i<cAuthInfo2.length; i++){
			    	// Each entry is "13", a 2-char group, a 2-char sub, then a value. "1301021"
			    	// gives group "01", sub "02" and value "1", so entry 130102 (deliveryFeeEditable) becomes true; any
			    	// value other than "1" clears the flag. Unknown group or sub codes are
			    	// ignored.
			    	String tGrp = cAuthInfo2[i].substring(2,4);

			    	// Group 01 carries four subs. Any group or sub code not listed falls through
			    	// with no change, so an unknown entry leaves every flag untouched.
			    	if(tGrp.equals("01")){
			    		String tSub = cAuthInfo2[i].substring(4,6);
			    		String tAuth = cAuthInfo2[i].substring(6);

			    		if(tSub.equals("01")){
			    			if(tAuth.equals("1"))userData.goodsAmountEditable = true;
			    			else userData.goodsAmountEditable = false;
			    		}
			    		else if(tSub.equals("02")){
			    			if(tAuth.equals("1"))userData.deliveryFeeEditable = true;
			    			else userData.deliveryFeeEditable = false;
			    		}
			    		else if(tSub.equals("03")){
			    			if(tAuth.equals("1"))userData.storeCashSendAuth = true;
			    			else userData.storeCashSendAuth = false;
			    		}
			    		else if(tSub.equals("04")){
			    			if(tAuth.equals("1"))userData.dispatchAuth = true;
			    			else userData.dispatchAuth = false;
			    		}
			    	}
			    	else if(tGrp.equals("02")){
			    		String tSub = cAuthInfo2[i].substring(4,6);
			    		String tAuth = cAuthInfo2[i].substring(6);

			    		if(tSub.equals("01")){
			    			if(tAuth.equals("1"))userData.showWorkerCounts = true;
			    			else userData.showWorkerCounts = false;
			    		}
			    	}
			    	else if(tGrp.equals("03")){
			    		String tSub = cAuthInfo2[i].substring(4,6);
			    		String tAuth = cAuthInfo2[i].substring(6);

			    		if(tSub.equals("01")){
			    			if(tAuth.equals("1"))userData.workerEditAuth = true;
			    			else userData.workerEditAuth = false;
			    		}
			    		else if(tSub.equals("02")){
			    			// This entry overrides the value that the 130302 check set before the
			    			// loop, so "1303020" clears newWorkerAuth again.
			    			if(tAuth.equals("1"))userData.newWorkerAuth = true;
			    			else userData.newWorkerAuth = false;
			    		}
			    	}
			    	else if(tGrp.equals("04")){
			    		String tSub = cAuthInfo2[i].substring(4,6);
			    		String tAuth = cAuthInfo2[i].substring(6);

			    		if(tSub.equals("01")){
			    			if(tAuth.equals("1"))userData.workerCashAuth = true;
			    			else userData.workerCashAuth = false;
			    		}
			    		else if(tSub.equals("02")){
			    			if(tAuth.equals("1"))userData.workerStatsAuth = true;
			    			else userData.workerStatsAuth = false;
			    		}
			    	}
			    	else if(tGrp.equals("05")){
			    		String tSub = cAuthInfo2[i].substring(4,6);
			    		String tAuth = cAuthInfo2[i].substring(6);

			    		if(tSub.equals("01")){
			    			if(tAuth.equals("1"))userData.storeEditAuth = true;
			    			else userData.storeEditAuth = false;
			    		}
			    		else if(tSub.equals("02")){
			    			if(tAuth.equals("1"))userData.sendCashListAuth = true;
			    			else userData.sendCashListAuth = false;
			    		}
			    	}
			    	else if(tGrp.equals("06")){
			    		String tSub = cAuthInfo2[i].substring(4,6);
			    		String tAuth = cAuthInfo2[i].substring(6);

			    		if(tSub.equals("01")){
			    			if(tAuth.equals("1"))userData.branchAuth = true;
			    			else userData.branchAuth = false;
			    		}
			    	}
			    	else if(tGrp.equals("07")){
			    		String tSub = cAuthInfo2[i].substring(4,6);
			    		String tAuth = cAuthInfo2[i].substring(6);

			    		if(tSub.equals("01")){
			    			if(tAuth.equals("1"))userData.multiBranch = true;
			    			else userData.multiBranch = false;
			    		}
			    	}
			    }
		    }
		}
		catch(Exception e){
			// Only logs; Login carries on normally and its caller gets no sign that the authority
			// flags are partial.
			Log.e("Manager","사용자 권한정보 획득 실패");
		}
	}


	/**
	 * 네트워크 행동 핵심메서드
	 * mode selects the message group code; worker mode sends the stored phone number in the header
	 */
	private String[] CProc(int mode, String msgCd,String bArr) {
		String[] retCharArr;
		byte[] sendFullByte;

		// Default group. Every case below either keeps 1000 or overwrites it, and only worker mode
		// sets devDis, so every other mode puts the device's own number in the header.
		String msgGrpCode = "1000" ;// System msg Code
		String devDis = "";

		switch(mode){
			case WK_MANEGER:
			{
				// Worker mode keeps group 1000 and makes makePacket read the PhoneNumber field
				// instead of calling ModelUtil.getPhoneNumber.
				devDis = "wk";
				break ;
			}
			case BR_MANEGER:
			{//BR Manager
				msgGrpCode = "1001";
				break ;
			}
			case ST_MANEGER:
			{
				msgGrpCode = "1002";
				break ;
			}
			// HEALTH_CHECK also yields group 1000 but with the device number; HealthCheck below
			// passes BR_MANEGER rather than this mode.
			case HEALTH_CHECK:
			{//ECHO Manager
				msgGrpCode = "1000";
				break ;
			}
			// Any other mode value falls back to the branch group 1001.
			default:
			{//BR Manager
				msgGrpCode = "1001";
			}
		}

		Vector<String> tmpVec = new Vector<String>();

		// The body is the command code, then the joined argument string, each encoded as UTF-8 and
		// followed by GB; for Login with code 250 the body starts with the bytes of "250", then
		// GB, then the login fields.
		tmpVec.addElement(msgCd);
		tmpVec.addElement(bArr);
		sendFullByte = makePacket(msgGrpCode, tmpVec, devDis);

		// Returns null when the send fails, so callers must check io.result before indexing the
		// array.
		retCharArr  = CProcSend(sendFullByte);

		return retCharArr;
	}

	private String[] CProcMsg(String msgCd,String bArr) {
		byte[] sendFullByte;

		// Chat requests always go out under group "1004" with the device's own number in the
		// header. The body is msgCd, loginId and bArr, each followed by GB.
		Vector<String> tmpVec = new Vector<String>();
		tmpVec.addElement(msgCd);

		// 1004(채팅관련 그룹코드)에서는 상점명(사용자Key)을 한번 더 보내야 함
		tmpVec.addElement(UserData.getInstance().loginId);

		tmpVec.addElement(bArr);

		// An empty devDis makes makePacket call ModelUtil.getPhoneNumber for the header, the same
		// source the branch and store modes use.
		sendFullByte = makePacket("1004", tmpVec,"");

		return CProcSend(sendFullByte);
	}

	/**
	 * 메시지 발송 메인코드.
	 * On failure the error message is stored in Data.serverMessage and null is returned.
	 */
	private synchronized String[] CProcSend(byte[] sendFullByte)
	{
		// Synchronized on the singleton, so sends through this method run one after another; flag
		// 0 is passed straight through to DataIO.sendData.
		byte[] recvData = io.sendData(sendFullByte, 0);
		String[] retStr = null;

		// With result 1, recvData is the reply body, which Util.splitBytes turns into the token
		// array that callers index from 0.
		if(io.result == 1) // 성공 recvData는 정상 데이터
		{
			retStr = Util.splitBytes((int)recvData.length, recvData);
		}
		else // 실패 recvData는 에러메시지
		{
			// Either result code ends in a UTF-8 decode. The default-charset decode above only
			// survives if UTF-8 were unsupported. Many callers also store the first reply token in
			// Data.serverMessage on success, so it holds the latest server message either way.
			String retString = new String(recvData, 0, recvData.length);

			try {
				if(DataIO.getInstance().result == 8) retString = new String(recvData, 0, recvData.length, "UTF-8");
				else retString = new String(recvData, 0, recvData.length, "UTF-8");
			} catch (UnsupportedEncodingException e) {}
			// retStr stays null on this path, so the caller's array is null whenever io.result is
			// not 1.
			Data.serverMessage = retString;
		}

		return retStr ;
	}


	/**
	 * 22 byte header: length(2), phone number(11), app type(2), version code(2), command(4), terminator(1)
	 */
	private byte[] makePacket(String cmdh, String devDis){

		// Two-byte scratch buffer for the version code, which is then copied into header bytes 15
		// and 16.
		byte[] msgLeng = new byte[2];

		_paketHeader = new byte[22];
		byte[] header = _paketHeader;

		// The version name and code are looked up only while versionCode is still 0; after the
		// first lookup the cached values are reused. Data.appContext is preferred, and the current
		// activity is only the fallback.
		if((TabControll.instance != null || Data.appContext != null) && userData.versionCode == 0){
			Context appContext = Data.appContext;
			if(appContext == null)
				appContext = TabControll.instance.currentActivity;
			UserData.getInstance().versionName = ModelUtil.getVersionName(appContext);
			UserData.getInstance().versionCode =	ModelUtil.getVersionCode(appContext);
		}

		// Any devDis other than "" or "wk" leaves the number empty, which the padding below turns
		// into eleven spaces.
		String phoneNumber="";
		if(devDis.equals("")) {
			phoneNumber = ModelUtil.getPhoneNumber();
		}else if(devDis.equals("wk")){
			phoneNumber = PhoneNumber;
		}

		//자리수 맞추기. 11자리 전화번호 보장하기
		int pNumLeng = phoneNumber.length();
		// Left-pads with spaces to 11 characters: "12345" gains six spaces in front. A number of
		// 11 or more characters passes through unchanged.
		if(pNumLeng < 11) {
			for (int i = pNumLeng; i < 11; i++)
				phoneNumber = " " + phoneNumber;
		}

		// getBytes uses the platform default charset; for digits and spaces that is one byte per
		// character, so an 11-character number fills header bytes 2 to 12.
		byte[] tPhoneNumByteArr = phoneNumber.getBytes();
		int tcnt = 2;
		for (int i = 0; i < tPhoneNumByteArr.length; i++, tcnt++) {
				header[tcnt] = tPhoneNumByteArr[i];
		}

		// Bytes 13 and 14 hold "B2", the same app code that Login and PushID_Update also send
		// inside their bodies.
		String tAppName = "B2"; // app type code
		byte[] tDeviceTypeArr = tAppName.getBytes();
		for (int i = 0; i < tDeviceTypeArr.length; i++, tcnt++) {
			header[tcnt] = tDeviceTypeArr[i];
		}

        // Writes versionCode as two big-endian bytes into msgLeng; a versionCode of 300 gives 0x01
        // then 0x2C in header bytes 15 and 16.
        util.writeShortBigEndian(userData.versionCode, msgLeng);
		header[tcnt] = msgLeng[0];
		header[tcnt+1] = msgLeng[1];

		// The group code occupies fixed bytes 17 to 20, so cmdh must be at least four bytes long;
		// every caller in this class passes a four-digit group such as "1001" or "2000".
		byte[] tcmdhArr = cmdh.getBytes();
		header[17] = tcmdhArr[0];
		header[18] = tcmdhArr[1];
		header[19] = tcmdhArr[2];
		header[20] = tcmdhArr[3];
		// Byte 21 is a zero terminator; bytes 0 and 1 are zeroed here and later overwritten with
		// the body length by the body-building overloads.
		header[21] = 0;
		header[0] = 0;
		header[1] = 0;
		return header;
	}

	/**
	 * 일반 전송데이터 생성 펑션. Each element is written as UTF-8 followed by the separator byte;
	 * the body length goes into the first two header bytes.
	 */
	private byte[] makePacket(String cmdh, String[] tArr, String devDis) {
		//오퍼 헤더 생성
		byte[] header = makePacket(cmdh, devDis);

		//전송할 데이터 부분 생성.
		byte[] databody = null;
		// The stream is closed in the finally block whether or not encoding succeeds; closing an
		// in-memory stream releases nothing else.
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try {
			// Every element, an empty one included, contributes its bytes plus one GB, so the
			// HealthCheck body of "999" and "" becomes the bytes of "999", GB, GB: five bytes.
			for (int i = 0; i < tArr.length; i++) {
				bout.write(tArr[i].getBytes("UTF-8"));
				bout.write(GB);
			}
			databody = bout.toByteArray();
		} catch (IOException e) {
		} finally {
			try {
				bout.close();
			} catch (Exception e) {
			}
		}
		//데이터 부분의 길이값을 헤더에 기입
		util.writeShortBigEndian(databody.length, header);

		// The packet is the 22-byte header followed by the body; the length in bytes 0 and 1
		// counts only the body, so the HealthCheck packet is 27 bytes long with length 5.
		byte[] temp = new byte[header.length + databody.length];
		System.arraycopy(header, 0, temp, 0, header.length);
		System.arraycopy(databody, 0, temp, header.length, databody.length);

		return temp;
	}

	private byte[] makePacket(String cmdh, Vector<String> tVec, String devDis) {
		// Adapter for CProc and CProcMsg, which collect their fields in a Vector before encoding.
		return makePacket(cmdh, Util.toStringArray(tVec), devDis);
	}

	/**
	 * 바이트 데이터(이미지 포함) 전송데이터 생성 메서드.
	 */
	private byte[] makePacket(String cmdh, byte[] tByteArr) {
		// Raw payloads use the device's own number in the header, since devDis is passed as empty.
		byte[] header = makePacket(cmdh,"");

		//데이터 부분의 길이값을 헤더에 기입
		util.writeShortBigEndian(tByteArr.length, header);

		// The length written above counts every payload byte, image bytes appended by CardRequest
		// or CardCancel included; the header is copied first and the payload follows unchanged.
		byte[] temp = new byte[header.length+tByteArr.length];
		System.arraycopy(header, 0, temp, 0, header.length);
		System.arraycopy(tByteArr, 0, temp, header.length, tByteArr.length);

		return temp;
	}

	public void endConnection() {
		// Delegates to DataIO.endCon; Maneger keeps no connection state of its own, so later
		// requests still go through io.
		io.endCon();
	}

	/**
	 * 로그인 계정 처리 메시지.
	 */
	public synchronized String[] Login(int[] manResult, Context RcvCxt)
	{
		String[] token_parts;

		// OS release and device model come from android.os.Build and are sent as plain fields of
		// the login body.
		String nowVer = Build.VERSION.RELEASE;
		String nowModel = Build.MODEL;
		// Read before CProc runs makePacket, so this is whatever versionCode held on entry, not the
		// value makePacket may look up.
		int nowVerCode = UserData.getInstance().versionCode;
		// The body is loginId, password, "B2", OS release, versionCode, model, device id, push
		// token and an empty ninth field, each followed by the separator.
		String deviceId = ModelUtil.getDeviceId(RcvCxt);

		token_parts = CProc(BR_MANEGER,"250",
				UserData.getInstance().loginId + "│" +
				UserData.getInstance().password + "│" +
				"B2" + "│" +
				nowVer + "│" +
				nowVerCode + "│" +
				nowModel + "│" +
		        deviceId + "│" +
				Data.pushToken + "│" +
				"│"
				);
		// manResult is an out parameter; index 0 receives io.result right after the send, and the
		// public request methods below repeat this pattern.
		manResult[0] = io.result;

		if(manResult[0] == 1)
		{
			// Reply tokens 0 and 1 are not read here; fields start at index 2, and the reply must
			// reach index 22 or an ArrayIndexOutOfBoundsException leaves this method.
			userData.token = token_parts[2];
			userData.userId = token_parts[3];
			userData.deviceToken = token_parts[4];
			userData.bascWkAmt = Util.parseDoubleSafe(token_parts[5]);
			userData.procPctg = Util.parseDoubleSafe(token_parts[6]);
			userData.userLevel = Util.parseIntSafe(token_parts[7]);
			userData.distributorId = token_parts[8];
			userData.branchName = token_parts[9];
			userData.branchCode = token_parts[10];
			userData.userName = token_parts[11];
			String tAuth = token_parts[12];
			userData.ownerName = token_parts[13];
			// Only the first character of this flag string is used, to set hasUnpaid further down.
			String tRcvAlaArr = Util.orDefault(token_parts[14], "NNNNNNNNNN");

			userData.openTime = Util.orDefault(token_parts[15], "N");

			userData.withdrawalAuth = Util.orDefault(token_parts[20],"N").equals("Y");

			String allFlasStr = Util.orDefault(token_parts[22],"NNNNNNNNNNNNNNN");
			// Character 1 of the flag string gives workerSupportEnabled, so a reply "NY" sets it
			// to true.
			userData.workerSupportEnabled = allFlasStr.substring(1,2).equals("Y");

			try{
				// Character 14 is read inside a try because a flag string shorter than 15
				// characters throws; with "NY" shareAuth falls back to false.
				userData.shareAuth = allFlasStr.substring(14,15).equals("Y");
			}
			catch(Exception e){
				userData.shareAuth = false;
			}

			if("Y".equals(tRcvAlaArr.substring(0,1)))userData.hasUnpaid = true;
			else userData.hasUnpaid = false;

		    // Authority parsing runs only for a present, non-empty string, so flags set by an
		    // earlier login survive a reply that carries none.
		    if(tAuth != null){
			    if(!tAuth.isEmpty())fnSetUserAuthorityInfo(tAuth);
		    }
		}
		// Returned even on failure, when it is null and Data.serverMessage holds the error text.
		return token_parts;
	}

	/**
	 * 사용자 설정 메뉴관련 정보
	 */
	public String[] GoodsList(int[] manResult, String sGoodsCode, String sGoodsName, String sUnitPrce)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(UserData.getInstance().zoneCode + "│");
		sb.append(sGoodsCode + "│");
		sb.append(sGoodsName + "│");
		sb.append(sUnitPrce + "│");
		// Constant last field; NoticeList, Stat3, ProgramUpdateList, ImgPaperList and several list
		// calls below also send a fixed "10".
		sb.append("10" + "│");
		token_parts = CProc(BR_MANEGER,"242",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 사용자 음식 메뉴
	 */
	public String[] GetOrderGoodsList(int[] manResult, String sGoodsName)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(UserData.getInstance().zoneCode + "│");
		sb.append(sGoodsName + "│");
		sb.append("Y" + "│");

		token_parts = CProc(BR_MANEGER,"288",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			// Data.listRowCount is reused as the row count of whichever list was fetched last.
			// Each row is one token from index 1 on, split into fields.
			Data.listRowCount = Util.parseIntSafe(token_parts[0]);//size of request
			// settingsMap is emptied only on success, so a failed call leaves the previous goods
			// in place.
			userData.settingsMap.clear();
			int tArrIdx = 1;
			int tempIdx = 0;

			for (int i = 0; i < Data.listRowCount; i++,tArrIdx++) {

				String tListOneln = token_parts[tArrIdx];
				// Each row needs at least 13 fields from Util.splitBoxLines, since extraRate reads
				// index 12; field 0 is not read.
				String[] tMenuVec = Util.splitBoxLines(tListOneln);
				Goods goods = new Goods();

				goods.goodsCode = tMenuVec[1];
				goods.menuId = tMenuVec[2];
				String r1NoLeft = tMenuVec[3];
				goods.price = tMenuVec[4];
				goods.quantity = tMenuVec[5];
				goods.goodsName = tMenuVec[6];
				goods.extraRate = tMenuVec[12];

				if("J000000000001".equals(goods.menuId)) {
					// 임시상품인 경우 key를 유일키가 되도록 설정하기 위해서 index붙임
					userData.settingsMap.put(goods.goodsCode+"_"+tempIdx, goods);
					tempIdx++;
				}
				else {
					// Ordinary goods are keyed by goodsCode alone, so a repeated code keeps only
					// the last row received.
					userData.settingsMap.put(goods.goodsCode, goods);
				}

			}
		}

		return token_parts;
	}

	/**
	 * 오퍼 음식 목록 구성
	 */
	public String[] GetStoreGoodsList(int[] manResult)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(UserData.getInstance().zoneCode + "│");

		token_parts = CProc(BR_MANEGER,"286",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			Data.listRowCount = Util.parseIntSafe(token_parts[0]);//size of request

			// historyList is rebuilt from scratch, beginning with a placeholder temp item whose
			// menuId is the same one GetOrderGoodsList stores under indexed keys.
			userData.historyList.clear();
			// Add Empty Item for inserting extra product
			Goods newGoods = new Goods();
			newGoods.goodsName = "임시상품";
			newGoods.price = "0";
			newGoods.goodsCode = "1";
			newGoods.menuId = "J000000000001";
			newGoods.quantity = "1";
			newGoods.extraRate = "";
			userData.historyList.add(newGoods);

			int tArrIdx = 1;

			// Data.listRowCount keeps the server's row count, not the list size: with three rows
			// of which one is flagged N, historyList ends with three entries, the placeholder plus
			// two goods.
			for (int i = 0; i < Data.listRowCount; i++,tArrIdx++) {

				String tListOneln = token_parts[tArrIdx];

				String[] tListInfo = Util.splitBoxLines(tListOneln);

				Goods tGoods = new Goods();
				tGoods.goodsCode = tListInfo[2];
				tGoods.price = tListInfo[3];

				// Only rows flagged Y in field 4 are kept, and a row carrying the temp menuId is
				// skipped so the placeholder stays the only temp item; skipped rows still advance
				// tArrIdx.
				if("Y".equals(tListInfo[4])) {
					String tMenuId = tListInfo[5];
					if(!"J000000000001".equals(tMenuId)) {
						tGoods.menuId = tMenuId;
						tGoods.goodsName  = tListInfo[9];
						tGoods.quantity  = "1";

						userData.historyList.add(tGoods);
					}
				}
			}
		}
		return token_parts;
	}

	public String[] WorkerDetail(int[] manResult, String bArr)
	{
		String[] token_parts;

		// Plain pass-through: loginId and bArr go out under code 219, and the raw tokens return to
		// the caller without parsing.
		token_parts = CProc(BR_MANEGER,"219",
				UserData.getInstance().loginId + "│" +
				bArr + "│"
				);

		manResult[0] = io.result;
		return token_parts;
	}

	public String[] MapCallList(int[] manResult, String aArr)
	{
		String[] token_parts;

		token_parts = CProc(BR_MANEGER,"263",
				UserData.getInstance().loginId + "│" + 			//shop name.
				aArr + "│");

		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			Data.listRowCount = Util.parseIntSafe(token_parts[0]);
			// menuList is cleared on success only and then receives one MapCall per reply row.
			userData.menuList.clear();
			int tArrIdx = 1;
			for (int i = 0; i < Data.listRowCount; i++,tArrIdx++) {

				//여기서부터 받아서 벡터에 저장.
				String tListOneln = token_parts[tArrIdx];
				// Rows are split on the same box-drawing character the request fields use;
				// String.split drops trailing empty fields, so each row has to yield at least 22
				// elements for index 21.
				String[] tListInfo = tListOneln.split("│");

				MapCall tListItem = new MapCall();

				// Empty coordinates fall back to "0" before Double.parseDouble; any other
				// non-numeric text throws NumberFormatException out of this method.
				tListItem.startLatitude = Double.parseDouble(Util.orDefault(tListInfo[0], "0"));
				tListItem.startLongitude = Double.parseDouble(Util.orDefault(tListInfo[1], "0"));
				tListItem.latitude = Double.parseDouble(Util.orDefault(tListInfo[2], "0"));
				tListItem.longitude = Double.parseDouble(Util.orDefault(tListInfo[3], "0"));
				tListItem.pickupName = tListInfo[4];
				tListItem.phoneNumber = tListInfo[5];
				tListItem.fromAddress = tListInfo[6];

				tListItem.orderNo = tListInfo[7];
				tListItem.agencyFee = tListInfo[8];
				tListItem.price = tListInfo[9];
				tListItem.tag = tListInfo[10];
				tListItem.toAddress = tListInfo[11];

				tListItem.riderId = tListInfo[12];
				tListItem.riderName = tListInfo[13];
				tListItem.riderTypeCode = tListInfo[14];
				tListItem.riderTypeName = tListInfo[15];

				tListItem.settleType = tListInfo[16];
				tListItem.settleAmount = Util.parseIntSafe(tListInfo[17]);
				tListItem.settleTimer = Util.parseIntSafe(tListInfo[18]);

				int beschaType = Util.parseIntSafe(tListInfo[19]);

				tListItem.callTitle = Util.orDefault(tListInfo[20], "");

				tListItem.viaAddress = Util.orDefault(tListInfo[21], "");

				// settle type 2 adds the settle amount to the amount
				if("2".equals(tListItem.settleType)) {
					if(tListItem.settleAmount > 0){
						// With settle type "2" and a positive settle amount, the fee grows:
						// "5000" plus 1000 becomes "6000".
						tListItem.agencyFee = (Util.parseIntSafe(tListItem.agencyFee) + tListItem.settleAmount) + "";
					}
				}

				userData.menuList.add(tListItem);
			}
		}
		return token_parts;
	}

	public String[] MapWorkerList(int[] manResult, String aArr)
	{
		String[] token_parts;

		token_parts = CProc(BR_MANEGER,"282",
				UserData.getInstance().loginId + "│" + 			//shop name.
				aArr + "│");

		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			Data.listRowCount = Util.parseIntSafe(token_parts[0]);

			// All three collections are cleared together on success, so afterwards they hold only
			// rows from this reply.
			userData.completedOrders.clear();
			userData.extraSettings.clear();
			userData.riderList.clear();

			int tArrIdx = 1;
			for (int i = 0; i < Data.listRowCount; i++,tArrIdx++) {

				String tListOneln = token_parts[tArrIdx];
				String[] tListInfo = tListOneln.split("│");

				MapWorker tListwk = new MapWorker();
				MapCall tListExt = new MapCall();

				tListwk.title = tListInfo[0];
				tListwk.id = tListInfo[1];
				// Worker coordinates get no fallback, so an empty latitude or longitude throws
				// NumberFormatException, unlike the pickup coordinates below.
				tListwk.latitude = Double.parseDouble(tListInfo[2]);
				tListwk.longitude = Double.parseDouble(tListInfo[3]);
				tListwk.stateCode = tListInfo[4];
				tListwk.phone = tListInfo[5];
				tListwk.completedCount = tListInfo[6];
				tListwk.pendingCount = tListInfo[7];
				tListwk.name = tListInfo[8];
				Util.orDefault(tListInfo[9], "");
				tListExt.toAddress = Util.orDefault(tListInfo[10], "");

				tListExt.startLatitude = Double.parseDouble(Util.orDefault(tListInfo[11], "0"));
				tListExt.startLongitude = Double.parseDouble(Util.orDefault(tListInfo[12], "0"));
				tListExt.latitude = Double.parseDouble(Util.orDefault(tListInfo[13], "0"));
				tListExt.longitude = Double.parseDouble(Util.orDefault(tListInfo[14], "0"));
				tListExt.pickupName = Util.orDefault(tListInfo[15], "0");
				tListExt.tag = Util.orDefault(tListInfo[16], "");
				tListExt.riderId = Util.orDefault(tListInfo[17], "");
				tListExt.riderName = Util.orDefault(tListInfo[18], "");

				// Links the pickup entry to the worker row it came from through the worker id.
				tListExt.workerKey = tListwk.id;

				// An empty type defaults to WK_GROUP, so untyped rows count as workers; any type
				// other than WK_GROUP or PICKUP drops the row.
				String tRiderType = Util.orDefault(tListInfo[19], "WK_GROUP");

				//wk 리스트
				if(tRiderType.equals("WK_GROUP")){
					userData.completedOrders.add(tListwk);
					// extraSettings maps id to worker; a repeated id replaces the map entry but
					// leaves both rows in completedOrders.
					userData.extraSettings.put(tListwk.id, tListwk);
				}//pickup 리스트
				else if(tRiderType.equals("PICKUP")) {
					userData.riderList.add(tListExt);
				}
			}
			// Collator for the default locale orders titles by that locale's rules rather than by
			// raw character codes; only completedOrders is sorted, and riderList keeps reply
			// order.
			final Collator usCollator = Collator.getInstance();
			Collections.sort(userData.completedOrders, new Comparator<MapWorker>() {
				@Override
				public int compare(MapWorker lhs, MapWorker rhs) {
					return usCollator.compare(lhs.title, rhs.title);
				}
			});
		}
		return token_parts;
	}

	public String[] AddressDetail(int[] manResult, String class_state, String stateCode) {
		String[] token_parts;

		// Sends stateCode before class_state, the reverse of the parameter order.
		token_parts = CProc(BR_MANEGER, "230", stateCode + "│" + class_state + "│");
		manResult[0] = io.result;

		if(manResult[0] == 1) {
			UserData.getInstance().orderDetail.custAddr1 = token_parts[0];
			UserData.getInstance().orderDetail.custAddr2 = token_parts[1];
			UserData.getInstance().orderDetail.custAddr3 = token_parts[2];
			UserData.getInstance().orderDetail.custAddr4 = token_parts[3];
			UserData.getInstance().orderDetail.custAddr5 = token_parts[4];
			UserData.getInstance().orderDetail.custAddr6 = token_parts[5];
			UserData.getInstance().orderDetail.custAddr7 = token_parts[6];
			UserData.getInstance().orderDetail.custAddr8 = token_parts[7];
			// custAddrDetail is reset to empty here, whereas CustInfo fills it from its reply.
			UserData.getInstance().orderDetail.custAddrDetail = "";
			// These custAddr fields and coordinates are what OrderInsert later reads from
			// orderDetail and sends.
			UserData.getInstance().orderDetail.custLatitude = token_parts[8];
			UserData.getInstance().orderDetail.custLongitude = token_parts[9];
		}
		return token_parts;
	}

	public String[] AddressList(int[] manResult, String si, String gu, String dong, String class_state, String detailDestinationName, String detailDestinationPhoneNumber, String searchWord)
	{
		String[] token_parts;

		token_parts = CProc(BR_MANEGER,"229",
				class_state + "│" +
				si + "│" +
				gu + "│" +
				dong + "│" +
				searchWord + "│" +
				detailDestinationName + "│" +
				detailDestinationPhoneNumber + "│");

		manResult[0] = io.result;
		if(manResult[0] == 1) {

			Data.listRowCount = Util.parseIntSafe(token_parts[0]);
			// cancelledOrders serves as the area result list for AddressList, AddressList2 and
			// DetailAddressList; each call clears it first on success.
			userData.cancelledOrders.clear();

			int tArrIdx = 1;
			for (int i = 0; i < Data.listRowCount; i++) {

				Area tListItem = new Area();

				// class_state decides how many tokens a row uses: "0" reads a name only, "2" reads
				// name and code, so two rows under "2" read tokens 1 to 4 as name, code, name,
				// code; any other value reads nothing and adds empty Area objects.
				if (class_state.equals("0")) {
					tListItem.name = token_parts[tArrIdx];
					tArrIdx++;
				}
				else if(class_state.equals("2")){
					tListItem.name = token_parts[tArrIdx];
					tListItem.code = token_parts[tArrIdx + 1];
					tArrIdx += 2;
				}
				userData.cancelledOrders.add(tListItem);
			}
		}
		return token_parts;
	}


	public String[] AddressList2(int[] manResult, String si, String gu, String dong, String detailDestinationName, String detailDestinationPhoneNumber,String dlevRange, String bizType, String searchWord) {
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(si+"│");
		sb.append(gu+"│");
		sb.append(dong+"│");
		sb.append(detailDestinationName+"│");
		sb.append(detailDestinationPhoneNumber+"│");
		sb.append(dlevRange+"│");
		sb.append(bizType+"│");
		sb.append(searchWord+"│");

		token_parts = CProc(BR_MANEGER, "231", sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1) {

			Data.listRowCount = Util.parseIntSafe(token_parts[0]);
			userData.cancelledOrders.clear();

			int tArrIdx = 1;
			// Rows here are always name-code pairs, so a count of n needs 2n tokens after the
			// count token.
			for (int i = 0; i < Data.listRowCount; i++) {

				Area tAreaItem = new Area();
				tAreaItem.name = token_parts[tArrIdx];
				tAreaItem.code = token_parts[tArrIdx + 1];
				tArrIdx += 2;

				userData.cancelledOrders.add(tAreaItem);
			}
		}
		return token_parts;
	}


	public String[] DetailAddressList(int[] manResult, String siDo, String guGunShi, String dong, String destinateName, String aArr) {
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(siDo + "│");
		sb.append(guGunShi + "│");
		sb.append(dong + "│");
		sb.append(destinateName + "│");
		sb.append(aArr + "│");
		token_parts = CProc(BR_MANEGER, "285",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) {
			Data.listRowCount = Util.parseIntSafe(token_parts[0]);
			userData.cancelledOrders.clear();

			int tArrIdx = 1;
			for (int i = 0; i < Data.listRowCount; i++,tArrIdx++) {

				String tListOneln = token_parts[tArrIdx];
				// Each row is one token split into twelve fields by Util.splitBoxLines; a row with
				// fewer fields throws when its last indexes are read.
				String[] tListInfo = Util.splitBoxLines(tListOneln);

				Area tAreaItem = new Area();
				tAreaItem.placeName = Util.orDefault(tListInfo[0], "");
				tAreaItem.address = Util.orDefault(tListInfo[1], "");
				tAreaItem.location = Util.orDefault(tListInfo[2], "");
				tAreaItem.regionCode = Util.orDefault(tListInfo[3], "");
				tAreaItem.regionName = Util.orDefault(tListInfo[4], "");
				tAreaItem.dongName = Util.orDefault(tListInfo[5], "");
				tAreaItem.pickupLocation = Util.orDefault(tListInfo[6], "");
				tAreaItem.buildingName = Util.orDefault(tListInfo[7], "");
				tAreaItem.destination = Util.orDefault(tListInfo[8], "");
				tAreaItem.code = Util.orDefault(tListInfo[9], "");
				tAreaItem.name = Util.orDefault(tListInfo[10], "");
				tAreaItem.postalCode = Util.orDefault(tListInfo[11], "");
				userData.cancelledOrders.add(tAreaItem);
			}
		}
		return token_parts;
	}

	public String[] GPS_Save(int[] manResult, String memo, String latitude, String longitude)
	{
		String[] token_parts;
		// The address looked up from the coordinates (parsed with parseDoubleSafe) travels in the
		// same field as the memo, separated by a space.
		String locationKey = GpsUtil.getAddressFromLocation(Util.parseDoubleSafe(latitude), Util.parseDoubleSafe(longitude));

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(latitude + "│");
		sb.append(longitude + "│");
		sb.append(memo + " ");
		sb.append(locationKey + "│");
		// Code 209; the reply tokens come back unparsed, and only manResult tells the caller
		// whether the save went through.
		token_parts = CProc(BR_MANEGER,"209",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 주문업데이트
	 */
	public String[] OrderUpdate(int[] manResult, String bArr, String cArr, String dArr, String fArr, String gArr)
	{
		String[] token_parts;
		String phone_num = UserData.getInstance().orderDetail.phoneNumber;
		// A phone containing "*" is the masked form that OrderDetail produced, so the
		// rawPhoneNumber it kept from reply token 57 is sent instead.
		if(phone_num.contains("*")) {
			phone_num = UserData.getInstance().orderDetail.rawPhoneNumber;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		// orderNo comes from the last OrderDetail or OrderInsert call, so one of them must have
		// run for the intended order.
		sb.append(UserData.getInstance().orderDetail.orderNo + "│");
		sb.append( phone_num + "│");
		sb.append(bArr + "│");
		sb.append(cArr + "│");
		sb.append(dArr + "│");
		sb.append(fArr + "│");
		sb.append(gArr + "│");

		token_parts = CProc(BR_MANEGER,"257",sb.toString());

		manResult[0] = io.result;
		return token_parts;
	}

	public String[] OrderUpdateMaster(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr,
			String fArr, String gArr, String hArr, String iArr, String jArr, String kArr, String lArr, String mArr,
			String nArr, String oArr, String pArr, String qArr, String rArr)
	{
		String[] token_parts;
		String phoneOrigin = UserData.getInstance().orderDetail.phoneNumber;
		if(phoneOrigin.contains("*")) {
			phoneOrigin = UserData.getInstance().orderDetail.rawPhoneNumber;
		}
		// a masked number is replaced by the unmasked one
		String phoneNum = cArr.contains("*****") ? rArr : cArr;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(UserData.getInstance().orderDetail.orderNo+"│");
		sb.append(phoneOrigin+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		// The new phone goes in the sixth field; rArr only reaches the server through this
		// substitution, so "12*****89" is replaced by rArr while "12345" goes out as given.
		sb.append(phoneNum+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		sb.append(fArr+"│");
		sb.append(gArr+"│");
		sb.append(hArr+"│");
		sb.append(iArr+"│");
		sb.append(jArr+"│");
		sb.append(kArr+"│");
		sb.append(lArr+"│");
		sb.append(mArr+"│");
		sb.append(nArr+"│");
		sb.append(oArr+"│");
		sb.append(pArr+"│");
		sb.append(qArr+"│");
		token_parts = CProc(BR_MANEGER,"258",sb.toString());

		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 스텝1 전화번호 알람
	 */
	public String[] OrderUpdateQuick( int[] manResult, String bArr, String cArr, String dArr, String fArr,String gArr)
	{
		String[] token_parts;
		String phoneOrigin = UserData.getInstance().orderDetail.phoneNumber;
		if(phoneOrigin.contains("*")) {
			phoneOrigin = UserData.getInstance().orderDetail.rawPhoneNumber;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(UserData.getInstance().orderDetail.orderNo+"│");
		sb.append(phoneOrigin+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		// Same substitution with dArr and gArr; it needs five asterisks in a row, and since
		// OrderDetail keeps only the last four characters visible, any masked number of nine or
		// more characters qualifies.
		String phoneNum =  dArr;
		if(dArr.contains("*****")) {
			phoneNum = gArr;
		}
		sb.append(phoneNum+"│");
		sb.append(fArr+"│");
		// Code 264 with seven fields: loginId, orderNo, original phone, bArr, cArr, new phone and
		// fArr.
		token_parts = CProc(BR_MANEGER,"264",sb.toString());

		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 배차 콜 처리
	 */
	public String[] OrderStatusUpdate(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(aArr + "│");
		sb.append(bArr + "│");
		token_parts = CProc(BR_MANEGER,"205",sb.toString());
		manResult[0] = io.result;
		// On success the first token is the server's message, kept in Data.serverMessage for the caller
		// to show.
		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] OrderList(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(aArr + "│");
		sb.append(bArr + "│");
		// Code 202 with loginId, aArr and bArr; the tokens are returned unparsed.
		token_parts = CProc(BR_MANEGER,"202",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] OrderListV02(int[] manResult, String aArr, String bArr, String cArr)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(aArr + "│");
		sb.append(bArr + "│");
		sb.append(cArr + "│");
		// Code 200 with four fields; OrderListV02_New below uses the same code with a different
		// third field.
		token_parts = CProc(BR_MANEGER,"200",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] OrderListV02_New(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(aArr + "│");
		// Puts a fixed "10" in the third field where OrderListV02 sends bArr, then bArr fourth,
		// under the same code 200.
		sb.append("10" + "│");
		sb.append(bArr + "│");
		token_parts = CProc(BR_MANEGER,"200",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] OrderDetail(int[] manResult, String orderNo)
	{
		String[] token_parts;

		token_parts = CProc(BR_MANEGER,"204",
				UserData.getInstance().loginId + "│" +
				orderNo + "│");

		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			// Fields are positional; the reply has to reach index 84.
			OrderDetail detail = userData.orderDetail;
			// orderNo comes from the argument, not the reply, and every field is written into the
			// shared orderDetail object in place, so screens already holding it see the new
			// values.
			detail.orderNo = orderNo;
			detail.orderDate = token_parts[0];
			detail.settleType = token_parts[1];
			detail.payType = token_parts[2];
			detail.orderTime = token_parts[3];
			detail.phoneNumber = token_parts[4];
			detail.goodsText = Util.orDefault(token_parts[5], "");
			detail.status = token_parts[6];
			// flag/count/.../limit
			String bundleInfo = Util.orDefault(token_parts[7], "N/0/0/0/40");
			detail.riderName = token_parts[8];
			detail.storeName = token_parts[9];
			detail.storePhone = token_parts[10];
			detail.customerName = token_parts[11];
			detail.customerAddress = token_parts[12];
			detail.pickupAddr1 = token_parts[13];
			// The pickup point (X longitude, Y latitude) and, at 80/81, the allocated rider's
			// position, which the map screens show.
			detail.startX = token_parts[14];
			detail.startY = token_parts[15];
			detail.custLatitude = token_parts[16];
			detail.custLongitude = token_parts[17];
			detail.riderPhone = token_parts[18];
			// goodsAmount goes through parseIntSafe and back to text, so the stored string is
			// whatever integer that parse yields for the token.
			detail.goodsAmount = Util.parseIntSafe(token_parts[19]) + "";
			detail.deliveryCharge = Util.parseIntSafe(token_parts[20]);
			detail.settleAmount = Util.parseIntSafe(token_parts[21]);
			detail.cookTimeMinutes = Util.parseIntSafe(token_parts[22]);
			detail.distance = Util.parseIntSafe(token_parts[23]);
			detail.requestMemo = Util.orDefault(token_parts[24], "");
			detail.editable = "Y".equals(token_parts[25]);
			detail.paymentAmount = Util.parseIntSafe(token_parts[26]);
			detail.cardApprovalNo = Util.orDefault(token_parts[27], "");
			detail.deliveryFee = token_parts[28];
			detail.storeMemo = Util.orDefault(token_parts[29], "");
			detail.payTypeCd = token_parts[30];
			detail.additionalCharge = Util.parseIntSafe(token_parts[31]);
			detail.cashAmount = Util.parseIntSafe(token_parts[32]);
			detail.cardAmount = Util.parseIntSafe(token_parts[33]);
			detail.custAddrDetail = Util.orDefault(token_parts[34], "");
			detail.prepaidAmount = Util.parseIntSafe(token_parts[35]);
			detail.pickupTime = token_parts[36];
			detail.completeTime = token_parts[37];
			// zoneCode on UserData is replaced from this reply, and GoodsList, GetOrderGoodsList,
			// GetStoreGoodsList, StDong, StDongV01 and putCsPartBoard send that value afterwards.
			UserData.getInstance().zoneCode = token_parts[38];
			detail.assignTime = token_parts[39];
			detail.custAddr1 = Util.orDefault(token_parts[40], "");
			detail.custAddr2 = Util.orDefault(token_parts[41], "");
			detail.custAddr3 = Util.orDefault(token_parts[42], "");
			detail.custAddr4 = Util.orDefault(token_parts[43], "");
			detail.custAddr5 = Util.orDefault(token_parts[44], "");
			detail.custAddr6 = Util.orDefault(token_parts[45], "");
			detail.custAddr7 = Util.orDefault(token_parts[46], "");
			detail.custAddr8 = Util.orDefault(token_parts[47], "");
			detail.itemCount = Util.parseIntSafe(token_parts[48]);
			detail.reserved = token_parts[49].equals("Y");
			detail.reserveTime = token_parts[50];
			detail.workerSupportAmount = Util.parseIntSafe(token_parts[51]);
			detail.cancelReason = token_parts[52];
			detail.orderMemo = Util.orDefault(token_parts[53], "");
			detail.orderType = token_parts[54];
			detail.bundleNo = Util.parseIntSafe(token_parts[55]);
			detail.orderKey = token_parts[56];
			// rawPhoneNumber keeps the unmasked number, because the masking below only rewrites
			// phoneNumber.
			detail.rawPhoneNumber = token_parts[57];
			detail.todayNo = token_parts[58];
			detail.riderId = token_parts[59];
			detail.riderTel = token_parts[60];
			detail.cashMaskFlag = token_parts[61];
			detail.cardMaskFlag = token_parts[62];
			detail.riderGroup = token_parts[63];
			detail.riderCompany = token_parts[64];
			detail.waitMinutes = Util.parseIntSafe(token_parts[65]);
			detail.elapsedSeconds = Util.parseIntSafe(token_parts[66]);
			detail.liquorYn = token_parts[67];
			detail.companyName = token_parts[68];
			detail.orderAgencyId = token_parts[69];
			detail.partnerCode = token_parts[70];
			detail.promotionSupportAmount = Util.parseIntSafe(token_parts[71]);
			detail.allocCancelPenalty = Util.parseIntSafe(token_parts[72]);
			detail.taxAmount = Util.parseIntSafe(token_parts[73]);
			detail.discountAmount = Util.parseIntSafe(token_parts[74]);
			detail.couponAmount = Util.parseIntSafe(token_parts[75]);
			detail.tipAmount = Util.parseIntSafe(token_parts[76]);
			detail.optionFlags = Util.orDefault(token_parts[77], "NNNNNNNNNNNNNNN");
			detail.hqCode = Util.orDefault(token_parts[78], "");
			detail.callCenterTel = token_parts[79];
			detail.storeX = token_parts[80];
			detail.storeY = token_parts[81];
			detail.branchCode = token_parts[82];
			detail.storeSubTel = token_parts[83];
			detail.allocCancelCount = token_parts[84];

			try {
				// Parts 0, 1 and 4 are used: "Y/3/0/0/50" gives bundleYn Y, count 3, limit 50.
				// Fewer than five parts throws inside the try, and all three reset to N, 0 and 40
				// even if the first two were already set.
				String[] bundleParts = bundleInfo.split("/");
				detail.bundleYn = bundleParts[0];
				detail.bundleCount = Util.parseIntSafe(bundleParts[1]);
				detail.bundleLimit = Util.parseIntSafe(bundleParts[4]);
			} catch (Exception e) {
				detail.bundleYn = "N";
				detail.bundleCount = 0;
				detail.bundleLimit = 40;
			}

			// For partner G010 the goods text gets a bundle prefix: count 1 adds "[단건]", count 3
			// adds "[묶음(3)]", and count 0 adds nothing.
			if("G010".equals(detail.partnerCode)) {
				String goodsText = detail.goodsText;
				int bundleCount = detail.bundleCount;
				String prefix = bundleCount == 1 ? "[단건]"
						: bundleCount > 1 ? "[묶음(" + detail.bundleCount + ")]" : "";
				detail.goodsText = prefix + goodsText;
			}

			// displayAddrDetail starts as the real detail and becomes "******" only in the two
			// masked branches below.
			detail.displayAddrDetail = detail.custAddrDetail;
			// Masking applies to payType "3" when cashMaskFlag is on, or to payType "8" or "9"
			// when cardMaskFlag is on; payType "3" never consults the card flag.
			if("3".equalsIgnoreCase(detail.payType)) {
				if(Util.isFlagOn(detail.cashMaskFlag)) {
					detail.customerAddress = detail.maskedAddress();
					String phone = detail.phoneNumber;
					try {
						if(Util.isEmpty(phone)) {
							phone = "";
						} else {
							// The regex replaces each character that still has four characters
							// after it, keeping the last four: "12345678" becomes "****5678".
							phone = phone.replaceAll(".(?=.{4})", "*");
						}
					} catch (Exception e) {}
					detail.phoneNumber = phone;
					detail.displayAddrDetail = "******";
				}
			}
			else if(("8".equalsIgnoreCase(detail.payType) || "9".equalsIgnoreCase(detail.payType))
					&& Util.isFlagOn(detail.cardMaskFlag)) {
				detail.customerAddress = detail.maskedAddress();
				String phone = detail.phoneNumber;
				try {
					if(Util.isEmpty(phone)) {
						phone = "";
					} else {
						phone = phone.replaceAll(".(?=.{4})", "*");
					}
				} catch (Exception e) {}
				detail.phoneNumber = phone;
				detail.displayAddrDetail = "******";
			}

			// Same settle rule as MapCallList: settleType "2" with settleAmount 500 turns
			// deliveryFee "3000" into "3500".
			if("2".equals(detail.settleType)) {
				if(detail.settleAmount > 0) {
					int fee = Util.parseIntSafe(detail.deliveryFee);
					detail.deliveryFee = (fee + detail.settleAmount) + "";
				}
			}
		}
		return token_parts;
	}

	public String[] OrderInsert(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr,
			String fArr, String gArr, String hArr, String iArr, String jArr, String kArr, String lArr, String mArr,
			String nArr, String oArr, String pArr, String qArr, String rArr, String sArr, String tArr, String uArr,
			String vArr, String wArr)
	{
		String[] token_parts;
		// Address and coordinate fields are read from orderDetail as AddressDetail or CustInfo
		// last left them, so the address lookup has to run before this call for a new destination.
		OrderDetail detail = UserData.getInstance().orderDetail;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(aArr + "│");
		sb.append(bArr + "│");
		sb.append(cArr + "│");
		sb.append(dArr + "│");
		sb.append(eArr + "│");
		sb.append(fArr + "│");
		// jArr is sent between fArr and gArr, so the body order differs from the parameter order
		// at this point.
		sb.append(jArr + "│");
		sb.append(gArr + "│");
		sb.append(hArr + "│");
		sb.append(iArr + "│");
		sb.append(kArr + "│");
		sb.append(lArr + "│");
		sb.append(Util.orDefault(detail.custAddr1, "") + "│");
		sb.append(Util.orDefault(detail.custAddr2, "") + "│");
		sb.append(Util.orDefault(detail.custAddr3, "") + "│");
		sb.append(Util.orDefault(detail.custAddr4, "") + "│");
		sb.append(Util.orDefault(detail.custAddr5, "") + "│");
		sb.append(Util.orDefault(detail.custAddr6, "") + "│");
		sb.append(Util.orDefault(detail.custAddr7, "") + "│");
		sb.append(Util.orDefault(detail.custAddr8, "") + "│");
		sb.append(Util.orDefault(detail.custLatitude, "") + "│");
		sb.append(Util.orDefault(detail.custLongitude, "") + "│");
		sb.append(mArr + "│");
		sb.append(nArr + "│");
		sb.append(oArr + "│");
		sb.append(pArr + "│");
		sb.append(qArr + "│");
		sb.append(rArr + "│");
		sb.append(sArr + "│");
		sb.append(tArr + "│");
		sb.append(uArr + "│");
		sb.append(vArr + "│");
		sb.append(wArr + "│");

		token_parts = CProc(BR_MANEGER,"206",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) {
			Data.serverMessage = token_parts[0];
			// The new order number from token 1 replaces orderDetail.orderNo, so the OrderUpdate
			// methods then target the inserted order.
			UserData.getInstance().orderDetail.orderNo = token_parts[1];
		}
		return token_parts;
	}

	/**
	 * 계좌번호 리스트 조회
	 */
	public String[] GetBankInfo(int[] manResult)
	{
		String[] token_parts;
		token_parts = CProc(BR_MANEGER,"208",
				UserData.getInstance().loginId + "│"
				);
		manResult[0] = io.result;
		// Only token 0 is used here, stored as the server message for the caller to read.
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] StoreUpdateDvryYN( int[] manResult, String RiderType,String aArrDvryYN, String bArr, String cArr )
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(RiderType+"│");
		sb.append(aArrDvryYN+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");

		// Code 278; on success token 0 becomes Data.serverMessage, the same pattern most update
		// methods below follow.
		token_parts = CProc(BR_MANEGER,"278",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] StoreUpdateDvryCharge(int[] manResult, String RiderType, String aArr,String bArr, String cArr, String dArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(RiderType + "│");
		sb.append(aArr + "│");
		sb.append(bArr + "│");
		sb.append(cArr + "│");
		sb.append(dArr + "│");

		token_parts =CProc(BR_MANEGER,"276",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] StoreUpdateDvryWorkYn(int[] manResult, String RiderType,String dvryZone,String bArr,String memo)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(RiderType + "│");
		sb.append(dvryZone + "│");
		sb.append(bArr + "│");
		sb.append(memo + "│");

		token_parts = CProc(BR_MANEGER,"271",sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] StoreUpdateCookTime(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		token_parts = CProc(BR_MANEGER,"277",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] StoreSendMsg(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;

		// No loginId here; the body is only aArr and bArr under code 210.
		token_parts = CProc(BR_MANEGER,"210",
				aArr + "│" +
				bArr + "│"
				);

		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] SendMessage(int[] manResult, String aArr, String phoneNum, String optionPhoneNum, String smsText)
	{
		String[] token_parts;

		// Code 254 with five fields; OrderSendMessage shares the code but omits optionPhoneNum.
		token_parts = CProc(BR_MANEGER,"254",
				UserData.getInstance().loginId + "│" +
				aArr + "│" +
				phoneNum + "│" +
				optionPhoneNum + "│" +
				smsText + "│"
				);

		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] StorePasswordReset(int[] manResult, String aId)
	{
		String[] token_parts;

		// Shares code 273 with userPasswordReset; this form puts aId second and ends with a "Y"
		// field.
		token_parts = CProc(BR_MANEGER,"273",
				UserData.getInstance().loginId + "│" +
				aId + "│" +
				"Y" +"│"
				);

		manResult[0] = io.result;
		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] userPasswordReset(int[] manResult, String aId)
	{
		String[] token_parts;

		// Same code 273, but the second field is empty and aId goes third, with no "Y" field.
		token_parts = CProc(BR_MANEGER,"273",
				UserData.getInstance().loginId + "││" +
				aId + "│"
				);

		manResult[0] = io.result;
		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] WorkerDataCheck(int[] manResult, String aArr,String shopType,String gcmNumber)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(shopType+"│");
		sb.append(gcmNumber+"│");

		// Code 223 with loginId, aArr, shopType and gcmNumber in that order; token 0 of a
		// successful reply becomes the server message.
		token_parts = CProc(BR_MANEGER,"223",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] SendCashList(int[] manResult, String aArr)
	{
		String[] token_parts;

		// Code 245 with loginId and aArr; the list tokens are returned unparsed.
		token_parts = CProc(BR_MANEGER,"245",
				UserData.getInstance().loginId + "│" + 			 //shop name.
					aArr  + "│");

		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 정산 보고 리스트 처리
	 */
	public String[] SendCashPut(int[] manResult, String bArr, String cArr,String dArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		token_parts = CProc(BR_MANEGER,"246",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] storeSendCash(int[] manResult, String bArr, String cArr,String dArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		// Unlike the neighbouring cash methods, the reply's first token is not copied into
		// Data.serverMessage here.
		token_parts = CProc(BR_MANEGER,"267",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] putWkCash(int[] manResult, String bArr, String cArr,String dArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		token_parts = CProc(BR_MANEGER,"266",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] PutBankSendMoney(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		token_parts = CProc(BR_MANEGER,"283",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];

		return token_parts;
	}

	//공지사항 리스트
	public String[] NoticeList(int[] manResult, String aArr)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();

		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append("10"+"│");
		token_parts = CProc(BR_MANEGER,"252",sb.toString());

		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 공지사항 상세
	 */
	public String[] NoticeDetail(int[] manResult, String bArr)
	{
		String[] token_parts;

		String reqStr = bArr + "│";
		// Logs memory use through CLog before the request; the body is only bArr, with no loginId.
		CLog.logMemoryUsage();
		token_parts = CProc(BR_MANEGER,"253",reqStr);
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] CashLog(int[] manResult, String aArr,String a,String dArr,String fArr,String phoneNum)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(aArr+"│");
		sb.append(a+"│");
		sb.append(dArr+"│");
		sb.append(fArr+"│");
		// Sets the header number just before CProc runs in worker mode, so makePacket sends
		// phoneNum instead of the device's number; the body carries no loginId.
		PhoneNumber = phoneNum;
		token_parts = CProc(WK_MANEGER,"182",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 고객메시지 및 픽업 메시지 구분 처리.
	 */
	public String[] PushProc(int[] manResult, String devDis)
	{
		String[] token_parts;

		String reqStr = devDis + "│";
		// Worker mode here takes the device's own number, so the header number matches a default
		// request while the group stays 1000.
		PhoneNumber = ModelUtil.getPhoneNumber();
		token_parts = CProc(WK_MANEGER,"103",reqStr);

		manResult[0] = io.result;
		return token_parts;
	}


	public String[] PushID_Update(int[] manResult, Context userCxt, String pushDestination)
	{
		String[] tArrStr;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append("B2"+"│");
		sb.append(ModelUtil.getDeviceId(userCxt)+"│");
		sb.append(pushDestination+"│");
		// Store mode sends under group 1002 with the device number in the header.
		tArrStr = CProc(ST_MANEGER,"324",sb.toString());

		manResult[0] = io.result;
		return tArrStr;
	}

	public String[] Stat1(int[] manResult, String a,String aArr)
	{
		String[] token_parts;

		// aArr is sent twice, as both body fields, while a only becomes the header number.
		String reqStr = aArr + "│" +
				aArr + "│";
		PhoneNumber = a;
		token_parts = CProc(WK_MANEGER,"180",reqStr);

		manResult[0] = io.result;
		return token_parts;
	}

	public String[] Stat2Detail(int[] manResult, String aArr)
	{
		String[] token_parts;

		token_parts = CProc(BR_MANEGER,"214",
				UserData.getInstance().loginId+ "│" +
				aArr + "│");

		manResult[0] = io.result;
		return token_parts;
	}

	/**
	 * 정산내역 조회 메시지
	 */
	public String[] Stat3(int[] manResult, String aArr ,String bArr)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append("10"+"│");
		token_parts = CProc(BR_MANEGER,"215",sb.toString());

		manResult[0] = io.result;
		return token_parts;
	}

	public String[] Stat4(int[] manResult, String stValstr,String EndValStr,String jArr)
	{
		String[] tOdList;
		String reqStr = stValstr + "│" +
				EndValStr + "│";
		// The header number is jArr; the body holds just the start and end values.
		PhoneNumber = jArr;
		tOdList = CProc(WK_MANEGER,"183",reqStr);
		manResult[0] = io.result;
		return tOdList;
	}

	public String[] dayStat(int[] manResult, String aArr,String bArr,String dArr,String jArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(jArr+"│");
		// The body order is aArr, bArr, jArr, while dArr only sets the header number; the code 180
		// matches Stat1.
		PhoneNumber = dArr;
		token_parts = CProc(WK_MANEGER,"180",sb.toString());

		manResult[0] = io.result;
		return token_parts;
	}

	public String[] MthStat(int[] manResult, String aArr,String phoneNum,String cArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(aArr+"│");
		sb.append(cArr+"│");
		// Code 181 in worker mode; phoneNum goes into the header and the body holds aArr and cArr.
		PhoneNumber = phoneNum;
		token_parts = CProc(WK_MANEGER,"181",sb.toString());

		manResult[0] = io.result;
		return token_parts;
	}

	//사진/메모 상태값 요청.
	public String[] ImgPaperList(int[] manResult, String aArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		// loginId is followed by two empty fields before aArr.
		sb.append(UserData.getInstance().loginId+"│││");
		sb.append(aArr+"│");
		sb.append("10"+"│");

		token_parts = CProc(BR_MANEGER,"243",sb.toString());

		manResult[0] = io.result;

		return token_parts;
	}

	public String[] ImgPaperMemoUpdate(int[] manResult,String Priority, String aArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(Priority+"│");
		sb.append(aArr+"│");

		token_parts = CProc(BR_MANEGER,"248",sb.toString());

		manResult[0] = io.result;

		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] ImgPaperDel(int[] manResult, String aArr )
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append("10"+"│");

		token_parts = CProc(BR_MANEGER,"244",sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] CarInfo(int[] manResult, String aArr,String bArr,String cArr,String dArr)
	{
		String[] tPayInfo;
		StringBuilder sb = new StringBuilder();
		// aArr comes before loginId here, whereas ModCarImageInfo puts loginId first.
		sb.append(aArr + "│");
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(bArr + "│");
		sb.append(cArr + "│");
		sb.append(dArr + "│");
		tPayInfo = CProc(BR_MANEGER,"212",sb.toString());
		manResult[0] = io.result;
		return tPayInfo;
	}

	/**
	 * 배차사 차량 관련 정보 처리 메시지
	 */
	public String[] ModCarImageInfo(int[] manResult, String a, String bArr, String cArr,String dArr)
	{
		String[] tPayInfo;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(a+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		tPayInfo = CProc(BR_MANEGER,"213",sb.toString());
		manResult[0] = io.result;
		return tPayInfo;
	}


	public String[] StCharge(int[] manResult, String iReq, String iSt, String iMeter, String iSmall,
							 String iBig, String iHead, String iCook, String iCharge,String iMinFare,
							 String iDType,String iRtnNtv)
	{
		String[] tOpInfo;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId + "│");
		sb.append(iReq + "│");
		sb.append(iSt + "│");
		sb.append(iMeter + "│");
		sb.append(iSmall + "│");
		sb.append(iBig + "│");
		sb.append(iHead + "│");
		sb.append(iCook + "│");
		sb.append(iCharge + "│");
		sb.append(iMinFare + "│");
		sb.append(iDType + "│");
		sb.append(iRtnNtv+"│");
		// Eleven values follow loginId in parameter order under code 233.
		tOpInfo = CProc(BR_MANEGER,"233",sb.toString());
		manResult[0] = io.result;
		return tOpInfo;
	}

	public String[] StDong(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(UserData.getInstance().zoneCode+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		token_parts = CProc(BR_MANEGER,"217",sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			Data.listRowCount = Util.parseIntSafe(token_parts[0]);//응답 받은 크기

			// pendingOrders is reused here as a list of areas and is cleared only on success.
			userData.pendingOrders.clear();

			int tArrIdx = 1;
			for(int i = 0; i < Data.listRowCount; i++)
			{
				Order tOdItem = new Order();
				// Each row is three consecutive tokens in dong, gugun, sido order; two rows read
				// tokens 1 to 6.
				tOdItem.dong = token_parts[tArrIdx];
				tOdItem.gugun = token_parts[tArrIdx + 1];
				tOdItem.sido = token_parts[tArrIdx + 2];
				tArrIdx += 3;

				userData.pendingOrders.add(tOdItem);
			}
		}
		return token_parts;
	}

	public String[] StDongV01(int[] manResult, String aArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(UserData.getInstance().zoneCode+"│");
		sb.append(aArr+"│");
		token_parts = CProc(BR_MANEGER,"284",sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			Data.listRowCount = Util.parseIntSafe(token_parts[0]);

			userData.pendingOrders.clear();

			int tArrIdx = 1;
			for(int i = 0; i < Data.listRowCount; i++,tArrIdx++)
			{
				// Rows here are single tokens split into fields, with sido first, the reverse of
				// StDong's token order.
				String[] tListInfo = Util.splitBoxLines(token_parts[tArrIdx]);

				Order tOdItem = new Order();
				tOdItem.sido = Util.orDefault(tListInfo[0], "");
				tOdItem.gugun = Util.orDefault(tListInfo[1], "");
				tOdItem.dong = Util.orDefault(tListInfo[2], "");
				tOdItem.deliveryCharge = Util.orDefault(tListInfo[3], "0");
				tOdItem.areaName = Util.orDefault(tListInfo[4], "");
				tOdItem.areaCode = Util.orDefault(tListInfo[5], "");
				tOdItem.memo = Util.orDefault(tListInfo[6], "");

				userData.pendingOrders.add(tOdItem);
			}
		}
		return token_parts;
	}

	public String[] startMessage(int[] manResult, String stype, String sRid, String ipack, String reqTime)
	{
		String[] tPayInfo;

		// Goes through CProcMsg, so the group is 1004 and loginId precedes these four fields.
		tPayInfo = CProcMsg("SP_PUT_MSG_START",
					stype + "│" +
					sRid + "│" +
					ipack + "│" +
					reqTime + "│" );

		manResult[0] = io.result;
		if(manResult[0] == 1) {
			Data.listRowCount = Util.parseIntSafe(tPayInfo[0]);//응답 받은 크기

			// reviewList is shared with getMessageList; whichever of them ran last on success owns
			// its contents.
			userData.reviewList.clear();
			int tArrIdx = 1;
			for (int i = 0; i < Data.listRowCount; i++, tArrIdx++) {

				//여기서부터 받아서 벡터에 저장.
				String tListOneln = tPayInfo[tArrIdx];
				String[] tListInfo = tListOneln.split("│");

				ChatMessage tMessgageItem = new ChatMessage();

				Integer.parseInt(tListInfo[0]);
				tMessgageItem.msgNo = tListInfo[0];
				tMessgageItem.senderId = tListInfo[1];
				tMessgageItem.senderName = tListInfo[2];
				// Field 3 is not read; the text comes from field 4.
				tMessgageItem.text = tListInfo[4];

				String orderDate = tListInfo[5];

				//메시지 송신 시간 변경.
				SimpleDateFormat inputFormatDate = new SimpleDateFormat("yyyyMMddHHmmss");
				SimpleDateFormat outputFormatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.0");

				try {
					// The fourteen-digit stamp is reformatted, then cut at fixed positions:
					// characters 0 to 9 give the yyyy-MM-dd date, and from 11 on the HH:mm:ss.0
					// time.
					String convertedOrderDate = outputFormatDate.format(inputFormatDate.parse(orderDate));

					tMessgageItem.sendDate = convertedOrderDate.substring(0, 10);
					tMessgageItem.sendTime = convertedOrderDate.substring(11);
				} catch (ParseException e) {
				}

				// On a ParseException sendDate and sendTime stay unset, whereas getMessageList
				// sets them to empty strings.
				tMessgageItem.readState = tListInfo[6];
				userData.reviewList.add(tMessgageItem);
			}
		}
		return tPayInfo;
	}


	public String[] reqMessageSend(int[] manResult, String rid, String lastId)
	{
		String[] tPayInfo;
		tPayInfo = CProcMsg("SP_PUT_MSG_BODY",
				rid + "│"    +
				lastId + "│"
		);

		manResult[0] = io.result;

		// Only token 0 of a successful reply is kept, as the server message.
		if(manResult[0] == 1)Data.serverMessage = tPayInfo[0];

		return tPayInfo;
	}


	public String[] getChatList(int[] manResult, String reqtime, String lastSeq)
	{
		String[] tPayInfo;

		tPayInfo = CProcMsg("SP_GET_MSG_LIST",
				reqtime + "│" +
				lastSeq + "│");

		manResult[0] = io.result;
		if (manResult[0] == 1) {

			Data.listRowCount = Util.parseIntSafe(tPayInfo[0]);

			// notificationList holds chat rooms here and is cleared only on success.
			userData.notificationList.clear();

			int tArrIdx = 1;
			for (int i = 0; i < Data.listRowCount; i++,tArrIdx++) {
				//여기서부터 받아서 벡터에 저장.
				String tListOneln = tPayInfo[tArrIdx];
				String[] tListInfo = tListOneln.split("\u2502");

				ChatRoom tRoomItem = new ChatRoom();

				tRoomItem.roomId = tListInfo[0];
				tRoomItem.lastSeq = tListInfo[1];
				tRoomItem.lastMessage = tListInfo[2];
				tRoomItem.unreadCount = tListInfo[3];
				tRoomItem.content = tListInfo[4];
				String qrCode = tListInfo[5];
				String groupInfo = tListInfo[6];
				tRoomItem.title = tListInfo[7];
				String all_count = tListInfo[8];

				userData.notificationList.add(tRoomItem);
			}

		}

		return tPayInfo;
	}


	public String[] getMessageList(int[] manResult, String lastSeq)
	{
		String[] tPayInfo;

		tPayInfo = CProcMsg("SP_GET_MSG_BODY",
				Util.orDefault(lastSeq, "") + "│");

		manResult[0] = io.result;
		if(manResult[0] == 1) {

			Data.listRowCount = Util.parseIntSafe(tPayInfo[0]);//응답 받은 크기

			userData.reviewList.clear();
			int tArrIdx = 1;

			for (int i = 0; i < Data.listRowCount; i++, tArrIdx++) {
				//여기서부터 받아서 벡터에 저장.
				String tListOneln = tPayInfo[tArrIdx];
				String[] tListInfo = tListOneln.split("│");

				ChatMessage tMessgageItem = new ChatMessage();
				Integer.parseInt(tListInfo[0]);
				tMessgageItem.msgNo = tListInfo[0];
				tMessgageItem.senderId = tListInfo[1];
				tMessgageItem.senderName = tListInfo[2];
				tMessgageItem.text = tListInfo[4];

				String orderDate = tListInfo[5];
				String sdf1 = "yyyy-MM-dd";
				// The time pattern "a h:mm" uses the default locale's AM/PM marker, so a 15:05
				// stamp prints as 3:05 with that locale's PM text.
				String sdf2 = "a h:mm";

				//메시지 송신 시간 변경.
				SimpleDateFormat inputFormatDate = new SimpleDateFormat("yyyyMMddHHmmss");
				SimpleDateFormat outputFormatDate = new SimpleDateFormat(sdf1);
				SimpleDateFormat outputFormatTime = new SimpleDateFormat(sdf2);

				try {
					Date newOrderDate = inputFormatDate.parse(orderDate);
					String convertedOrderDate = outputFormatDate.format(newOrderDate);
					String convertedOrderTime = outputFormatTime.format(newOrderDate);

					tMessgageItem.sendDate = convertedOrderDate;
					tMessgageItem.sendTime = convertedOrderTime;

				} catch (ParseException e) {
					// A stamp that fails to parse leaves both fields empty rather than null.
					tMessgageItem.sendDate = "";
					tMessgageItem.sendTime = "";
				}

				tMessgageItem.readState = tListInfo[6];

				userData.reviewList.add(tMessgageItem);
			}
		}

		return tPayInfo;
	}



	public String[] getUserList(int[] manResult, String lastSeq)
	{
		String[] tPayInfo;

		tPayInfo = CProcMsg("SP_GET_MSG_USR",
				Util.orDefault(lastSeq, "") + "│");

		manResult[0] = io.result;
		if(manResult[0] == 1) {

			Data.listRowCount = Util.parseIntSafe(tPayInfo[0]);
			// Each ChatUser goes into both menuGroups and couponList, so the two lists hold the
			// same objects in the same order.
			userData.menuGroups.clear();
			userData.couponList.clear();

			int tArrIdx = 1;
			for (int i = 0; i < Data.listRowCount; i++, tArrIdx++) {

				String tListOneln = tPayInfo[tArrIdx];
				String[] tListInfo = tListOneln.split("│");

				ChatUser tMemberItem = new ChatUser();

				tMemberItem.userId = tListInfo[0];
				tMemberItem.onlineState = tListInfo[1];
				tMemberItem.nickname = tListInfo[2];
				tMemberItem.phoneNumber = tListInfo[3];
				String imgCode = tListInfo[4];
				tMemberItem.memberCode = tListInfo[5];
				String genCode = tListInfo[6];

				userData.menuGroups.add(tMemberItem);
				userData.couponList.add(tMemberItem);
			}
		}

		return tPayInfo;
	}


	public String[] CardRequest(int[] manResult, String req,String sDate,String lDate,String xCode,byte[] imageByteArray)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		String[] retStr = null;
		try {
			// Text fields use getBytes with the platform default charset, not the UTF-8 that
			// makePacket uses for text bodies, and are separated by GB.
			bout.write(UserData.getInstance().loginId.getBytes());
			bout.write(GB);
			bout.write("1".getBytes());
			bout.write(GB);
			bout.write(req.getBytes());
			bout.write(GB);
			bout.write("S".getBytes()); // shop
			bout.write(GB);
			bout.write(sDate.getBytes());
			bout.write(GB);
			bout.write(lDate.getBytes());
			bout.write(GB);
			bout.write(xCode.getBytes());
			bout.write(GB);
			// The image bytes come last, with no GB after them.
			bout.write(imageByteArray);

			// Built as a raw packet under group 2000 and sent straight through CProcSend,
			// bypassing CProc.
			retStr = CProcSend(makePacket("2000",bout.toByteArray()));
			manResult[0] = io.result;
			if(retStr != null) Data.serverMessage = retStr[0];
		} catch (IOException e) {
			Data.serverMessage = "데이터 생성중 오류가 발생하였습니다.";
			// 99 marks a failure while building the payload, before anything was sent.
			manResult[0] = 99;
		}
		finally {
			try {bout.close();}catch (IOException e) {}
		}

        // Always null. Callers read manResult[0] and Data.serverMessage, which holds either the first
        // reply token or the local error text.
        return null;
    }

	public String[] CardReceipt(int[] manResult, String aArr,String refSeq)
	{
		String[] tPayInfo;
        StringBuilder dataBuild = new StringBuilder();
        dataBuild.append(UserData.getInstance().loginId+"│");
        dataBuild.append(aArr+"│");
        dataBuild.append(refSeq+"│");
        // Store mode, so the header carries group 1002; token 0 becomes the server message on
        // success.
        tPayInfo = CProc(ST_MANEGER,"311",dataBuild.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = tPayInfo[0];
        return tPayInfo;
	}

	public String[] CardDetail(int[] manResult, String aArr)
	{
		String[] tPayInfo;
        StringBuilder dataBuild = new StringBuilder();
        dataBuild.append(UserData.getInstance().loginId+"│");
        dataBuild.append(aArr+"│");
        tPayInfo = CProc(ST_MANEGER,"312",dataBuild.toString());
		manResult[0] = io.result;
        return tPayInfo;
	}

    public String[] CardCancel(int[] manResult, String req,String sDate,String lDate,byte[] imageByteArray)
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		String[] retStr = null;
		try {
			bout.write(UserData.getInstance().loginId.getBytes());
			bout.write(GB);
			bout.write("1".getBytes());
			bout.write(GB);
			bout.write(req.getBytes());
			bout.write(GB);
			bout.write("S".getBytes()); // shop
			bout.write(GB);
			bout.write(sDate.getBytes());
			bout.write(GB);
			bout.write(lDate.getBytes());
			bout.write(GB);
			bout.write(imageByteArray);

			// Same layout as CardRequest without the xCode field, sent under group 2001; this
			// method likewise returns null.
			retStr = CProcSend(makePacket("2001",bout.toByteArray()));
			manResult[0] = io.result;
			if(retStr != null) Data.serverMessage = retStr[0];
		} catch (IOException e) {
			Data.serverMessage = "데이터 생성중 오류가 발생하였습니다.";
			manResult[0] = 99;
		}
		finally {
			try {bout.close();}catch (IOException e) {}
		}

        return null;
    }

	public String[] getOrderHistory(int[] manResult, String shopName)
	{
		String[] orderHistory_list;
		// Only shopName goes in the body, with no loginId.
		orderHistory_list = CProc(BR_MANEGER,"289",shopName+"│");

		manResult[0] = io.result;

		return orderHistory_list;
	}

	public String[] CustInfo(int[] manResult, String A_tel, String B_custOrder)
	{
		String[] tOpInfo;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+ "│");
		sb.append(A_tel   + "│");
		sb.append(B_custOrder   + "│");
		tOpInfo = CProc(BR_MANEGER,"207",sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			// Fills the same address fields as AddressDetail but also sets custAddrDetail from
			// token 8, with coordinates at tokens 9 and 10.
			UserData.getInstance().orderDetail.custAddr1 = tOpInfo[0];
			UserData.getInstance().orderDetail.custAddr2 = tOpInfo[1];
			UserData.getInstance().orderDetail.custAddr3 = tOpInfo[2];
			UserData.getInstance().orderDetail.custAddr4 = tOpInfo[3];
			UserData.getInstance().orderDetail.custAddr5 = tOpInfo[4];
			UserData.getInstance().orderDetail.custAddr6 = tOpInfo[5];
			UserData.getInstance().orderDetail.custAddr7 = tOpInfo[6];
			UserData.getInstance().orderDetail.custAddr8 = tOpInfo[7];
			UserData.getInstance().orderDetail.custAddrDetail = tOpInfo[8];
			UserData.getInstance().orderDetail.custLatitude = tOpInfo[9];
			UserData.getInstance().orderDetail.custLongitude = tOpInfo[10];
		}
		return tOpInfo;
	}


	public String[] StoreList(int[] manResult, String sMinValue, String sLsValue, String jArr )
	{
		String[] tPayInfo;

		int retLeng = 10;

		// Row limit: 10 for null or "all", 500 for any other filter; a null filter is still
		// appended, as the text "null".
		if(sLsValue != null && !"all".equals(sLsValue)) retLeng = 500;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+ "│");
		sb.append(sLsValue+"│");
		sb.append(jArr+"│");
		sb.append(sMinValue+"│");
		sb.append(retLeng+"│");
		tPayInfo = CProc(BR_MANEGER,"225",sb.toString());

		manResult[0] = io.result;
		return tPayInfo;
	}


	public String[] StoreListV2(int[] manResult, String sMinValue, String sLsValue, String jArr)
	{
		String[] tPayInfo;

		int retLeng = 10;

		if(sLsValue != null && !"all".equals(sLsValue)) retLeng = 500;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+ "│");
		sb.append(sLsValue+"│");
		sb.append(jArr+"│");
		sb.append(sMinValue+"│");
		sb.append(retLeng+"│");

		// Same body and row limit as StoreList, under code 256.
		tPayInfo = CProc(BR_MANEGER,"256",sb.toString());

		manResult[0] = io.result;
		return tPayInfo;
	}

	public String[] WorkerList(int[] manResult, String sMinValue, String sLsValue, String jArr)
	{
		String[] tPayInfo;

		// The reverse of StoreList: 20 rows for null or "all", 10000 for a specific filter.
		// Data.pageSize records the same value.
		int retLeng = 10000;
		Data.pageSize = 10000;

		if(sLsValue == null || "all".equals(sLsValue)) {
			retLeng = 20;
			Data.pageSize = 20;
		}

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+ "│");
		sb.append(sLsValue+"│");
		sb.append(jArr+"│");
		sb.append(sMinValue+"│");
		sb.append(retLeng+"│");

		tPayInfo = CProc(BR_MANEGER,"287",sb.toString());

		manResult[0] = io.result;
		return tPayInfo;
	}

	public String[] StoreIDCheck(int[] manResult, String aArr)
	{
		String[] token_parts;

		token_parts = CProc(BR_MANEGER,"222",aArr + "│");

		manResult[0] = io.result;
		return token_parts;
	}

	public String[] StoreDetail(int[] manResult, String aArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		token_parts = CProc(BR_MANEGER,"226",sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1)
		{
			// Cached on UserData; currentDeliveryCharge starts out equal to deliveryCharge.
			// T2 the store's reply (call-back) number, T5 its bank: StoreDetail shows both.
			UserData.getInstance().storeReplyPhone = token_parts[2];
			UserData.getInstance().storeBankName = token_parts[5];
			UserData.getInstance().storePhone = token_parts[7];
			UserData.getInstance().deliveryCharge = Util.parseIntSafe(token_parts[12]);
			UserData.getInstance().currentDeliveryCharge = UserData.getInstance().deliveryCharge;
			UserData.getInstance().storeOpenTime = token_parts[13];
			UserData.getInstance().closeTime = token_parts[14];
			UserData.getInstance().storeLatitude = Util.parseDoubleSafe(token_parts[15]);
			UserData.getInstance().storeLongitude = Util.parseDoubleSafe(token_parts[16]);
			UserData.getInstance().storeAddress = token_parts[17];
			UserData.getInstance().storeAddressDetail = token_parts[18];
			UserData.getInstance().cookTime = Util.parseIntSafe(token_parts[20]);
			UserData.getInstance().storeMemo = token_parts[21];
			UserData.getInstance().storeOption = token_parts[22];
		}
		return token_parts;
	}

	public String[] ProgramUpdateList(int[] manResult, String appCode)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(appCode+"│");
		sb.append("10"+"│");

		token_parts = CProc(BR_MANEGER,"280",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] BoardList(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		// aArr precedes loginId in this body.
		sb.append(aArr+"│");
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append("10"+"│");
		token_parts = CProc(BR_MANEGER,"201",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] BoardDetail(int[] manResult, String aArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		// This one-argument form uses code 261; the two-argument overload below uses 269.
		token_parts = CProc(BR_MANEGER,"261",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] BoardDetail(int[] manResult, String aArr ,String bArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		CLog.logMemoryUsage();
		token_parts = CProc(BR_MANEGER,"269",sb.toString());
		manResult[0] = io.result;

		return token_parts;
	}

	public String[] PutNoticeBoard(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr, String fArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		sb.append(fArr+"│");
		token_parts = CProc(BR_MANEGER,"259",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] BaechaList(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		// The "10" is followed by an extra empty field before the final separator.
		sb.append("10"+"││");
		token_parts = CProc(BR_MANEGER,"203",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] BaechaListV03(int[] manResult, String aArr, String bArr,String cArr,String dArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		token_parts = CProc(BR_MANEGER,"247",sb.toString());
		manResult[0] = io.result;

		return token_parts;
	}

	public String[] WorkerBaecha(int[] manResult, String aArr, String bArr, String cArr, String dArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		token_parts = CProc(BR_MANEGER,"220",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] WorkerBaechaList(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr, String fArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		// Fixed "10" in the fourth field; WorkerBaechaListNew sends "1000" there under code 281.
		sb.append("10"+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		sb.append(fArr+"│");
		token_parts = CProc(BR_MANEGER,"241",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] WorkerBaechaListNew(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr, String fArr, String gArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append("1000"+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		sb.append(fArr+"│");
		sb.append(gArr+"│");
		token_parts = CProc(BR_MANEGER,"281",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] WorkerInsert(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr,
			String fArr, String gArr, String hArr, String iArr, String jArr, String kArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		sb.append(fArr+"│");
		sb.append(gArr+"│");
		sb.append(hArr+"│");
		sb.append(iArr+"│");
		sb.append(jArr+"│");
		sb.append(kArr+"│");
		token_parts = CProc(BR_MANEGER,"228",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] changeWksInfo(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		token_parts = CProc(BR_MANEGER,"272",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] modPickUpEstimatedTime(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		token_parts = CProc(BR_MANEGER,"279",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] putCsPartBoard(int[] manResult)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(UserData.getInstance().zoneCode+"│");
		token_parts = CProc(BR_MANEGER,"275",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] requestAuth(int[] manResult)
	{
		String[] token_parts;

		// Body is loginId only; confirmAuth then sends two caller values with no loginId.
		token_parts = CProc(BR_MANEGER,"298",UserData.getInstance().loginId+"│");
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] confirmAuth(int[] manResult, String aArr, String bArr)
	{
		String[] token_parts;

		token_parts = CProc(BR_MANEGER,"299",aArr + "│" + bArr + "│");
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] HealthCheck(int[] manResult)
	{
		String[] token_parts;

		// Sent in branch mode, so the header carries group 1001 and the device number, and the
		// body is "999", GB, GB.
		token_parts = CProc(BR_MANEGER,"999","");
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] ShareBrList(int[] manResult, String bArr, String aArr, 	String dArr, String cArr,	 String curDate)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(bArr+"│");
		sb.append(aArr+"│");
		sb.append(dArr+"│");
		sb.append(cArr+"│");
		// curDate and loginId share one field joined by a comma, so the fifth field reads curDate,
		// a comma, then loginId.
		sb.append(curDate);
		sb.append(","+UserData.getInstance().loginId+"│");

		token_parts = CProc(BR_MANEGER,"290",sb.toString());
		manResult[0] = io.result;

		return token_parts;
	}

	public String[] ShareLogrList(int[] manResult, String bArr, String aArr, 	String dArr, String cArr,	 String curDate,String curDate2,String devStr,String curTime,String isTring,String infoStr,String sRate,String fRate,String locationType,String shopLevel)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(bArr+"│");
		sb.append(aArr+"│");
		sb.append(dArr+"│");
		sb.append(cArr+"│");
		sb.append(curDate+"│");
		sb.append(curDate2+"│");
		sb.append(devStr+"│");
		sb.append(curTime+"│");
		sb.append(isTring+"│");
		sb.append(infoStr+"│");
		sb.append(sRate+"│");
		sb.append(fRate+"│");
		sb.append(locationType+"│");
		sb.append(shopLevel+"│");

		// Fourteen values in parameter order, starting with bArr then aArr, and no loginId.
		token_parts = CProc(BR_MANEGER,"291",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] PutShareList(int[] manResult, String aArr, String bArr, String cArr, String dArr, String eArr, String fArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(aArr+"│");
		// loginId goes second, after aArr.
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		sb.append(fArr+"│");

		token_parts = CProc(BR_MANEGER,"292",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}


	public String[] StoreInsert(int[] manResult, String aArr, String bArr,String cArr,String dArr,	String eArr,	String fArr,String gArr,String hArr,
								String iArr,String jArr,String kArr,String lArr,	String mArr,String nArr,
								String oArr,String pArr,String higPrice ,String refPrice ,String locationCode ,String locationDetail ,String svr ,String gift, String test)
	{
		String[] token_parts ;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");
		sb.append(dArr+"│");
		sb.append(eArr+"│");
		sb.append(fArr+"│");
		sb.append(gArr+"│");
		sb.append(hArr+"│");
		sb.append(iArr+"│");
		sb.append(jArr+"│");
		sb.append(kArr+"│");
		sb.append(lArr+"│");
		sb.append(mArr+"│");
		sb.append(nArr+"│");
		sb.append(oArr+"│");
		sb.append(pArr+"│");
		sb.append(higPrice+"│");
		sb.append(refPrice+"│");
		sb.append(locationCode+"│");
		sb.append(locationDetail+"│");
		sb.append(svr+"│");
		sb.append(gift+"│");
		sb.append(test+"│");

		// Twenty-three values follow loginId in parameter order under code 274.
		token_parts = CProc(BR_MANEGER,"274",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1) Data.serverMessage = token_parts[0];
		return token_parts;
	}

	public String[] BranchList(int[] manResult)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		token_parts = CProc(BR_MANEGER,"216",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}

	public String[] BranchList_V1(int[] manResult)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		// Same body as BranchList, under code 218.
		token_parts = CProc(BR_MANEGER,"218",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}


	public String[] BranchDetail(int[] manResult,String aArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(aArr+"│");
		token_parts = CProc(BR_MANEGER,"235",sb.toString());
		manResult[0] = io.result;
		return token_parts;
	}


	public String[] BranchUpdateDvryCharge(int[] manResult, String sCharge, String minCharge, String extCharge, String upCharge)
	{
		String[] token_parts;
		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(sCharge+"│");
		sb.append(minCharge+"│");
		// An empty field sits between extCharge and upCharge.
		sb.append(extCharge+"││");
		sb.append(upCharge+"│");
		token_parts = CProc(BR_MANEGER,"236",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] BranchUpdateBulletin(int[] manResult, String bArr, String cArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();

		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");

		token_parts = CProc(BR_MANEGER,"238",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] BranchUpdateOpenCloseTime(int[] manResult, String bArr,String cArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");

		token_parts = CProc(BR_MANEGER,"265",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] BranchUpdateSearchCfg(int[] manResult, String bArr, String cArr)
	{
		String[] token_parts;

		StringBuilder sb = new StringBuilder();
		sb.append(UserData.getInstance().loginId+"│");
		sb.append(bArr+"│");
		sb.append(cArr+"│");

		token_parts = CProc(BR_MANEGER,"227",sb.toString());
		manResult[0] = io.result;
		if(manResult[0] == 1)Data.serverMessage = token_parts[0];

		return token_parts;
	}

	public String[] OrderSendMessage(int[] manResult, String imsiOdkey, String phoneNum,String smsText)
	{
		String[] tPayInfo;
		StringBuilder sb = new StringBuilder();

		sb.append(UserData.getInstance().loginId+"│");
		sb.append(imsiOdkey+"│");
		sb.append(phoneNum+"│");
		sb.append(smsText+"│");

		// Shares code 254 with SendMessage but has no optional-number field, so smsText lands in
		// the fourth field instead of the fifth.
		tPayInfo = CProc(BR_MANEGER,"254",sb.toString());

		manResult[0] = io.result;
		if(manResult[0] == 1)Data.serverMessage = tPayInfo[0];

		return tPayInfo;
	}

}
