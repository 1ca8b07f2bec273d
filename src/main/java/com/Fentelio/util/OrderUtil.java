/*
 * Turns order fields into display strings: a one-line order summary, a cancel-time label, a status
 * name for a status code, a bundle icon resource and a space-joined address. Each method is static
 * and works only from its arguments, with no shared state.
 */
package com.Fentelio.util;

import text.TextJoiner;

import com.Fentelio.FentelioBr.R;
import com.Fentelio.data.templates.Order;

public class OrderUtil {
    public static final String[] paymentTypes = new String[]{"현금", "캐쉬"};

    /**
     * Puts together status, order number, serial, delivery info, the bracketed title and submenu,
     * then destination, in that order. A serial of "0-0" counts as absent, and a submenuPath of
     * "-" counts as none. submenuPath must not be null, because equals is called on it.
     */
    public static String formatOrderInfo(String status, String orderNumber, String serialNumber, String title, String submenuPath, String deliveryInfo, String destination) {
        if (Util.isEmpty(serialNumber) || serialNumber.equals("0-0")) serialNumber = "";
        else serialNumber = " " + serialNumber;

        if (Util.isEmpty(title)) title = "";
        else if (!Util.isEmpty(status)) title = TextJoiner.concat(" ", title);

        if (submenuPath.equals("-")) submenuPath = "";
        else submenuPath = " " + submenuPath;

        title = TextJoiner.join(title, submenuPath);

        if(Util.isEmpty(title)) title = "";
        else title = TextJoiner.wrap("(", title, ")");

        if(Util.isEmpty(deliveryInfo)) deliveryInfo = "";
        else deliveryInfo= TextJoiner.concat(" ", deliveryInfo);

        if(Util.isEmpty(destination)) destination = "";
        else destination= TextJoiner.concat(" ", destination);

        // status and orderNumber are appended as given, so a null one appears as "null".
        return status + orderNumber + serialNumber + deliveryInfo + title + destination;
    }

    /**
     * A time of "0" gives the fixed no-cancel-time label, and any other value is wrapped as a
     * count of minutes. time must not be null.
     */
    public static String formatCancelTime(String time) {
        if (time.equals("0")) return "취소시간 사용안함";
        else return TextJoiner.wrap("취소시간 ", time, " 분");
    }

    /**
     * Maps codes 1, 2, 3, 4, 6, 9, 13 and 18 to status names. Null, empty and any other code give
     * "".
     */
    public static String getStatusText(String value) {
        if(value != null && !Util.isEmpty(value)){
            if (value.equals("1")) {
                return "접수";
            }else if (value.equals("2")) {
                return "배차";
            }else if (value.equals("3")) {
                return "완료";
            }else if (value.equals("4")) {
                return "강제";
            }else if(value.equals("6")) {
                return "대기";
            }else if (value.equals("9")) {
                return "취소";
            }else if(value.equals("13")) {
                return "픽업";
            }else if(value.equals("9")) {
                return "취소";
            }else if(value.equals("18")) {
                return "자체";
            }else {
                return "";
            }
        }

        return "";
    }

    public static int getStatusIcon(Order order) {
        try {
            String companyId = order.companyCode;
            // A stopCount of 1 gives the single-bundle drawable, more than 1 gives the
            // multi-bundle drawable, and 0 or less gives none.
            int number = order.stopCount;
            // Only company "G010" gets an icon. 0 means none, and so does any exception, such as a
            // null order.
            if ("G010".equals(companyId)) {
                // drawable resource ids
                if (number == 0) return 0;
                else if (number == 1) return R.drawable.icon_bundle_single;
                else if (number > 1) return R.drawable.icon_bundle_multi;
                return 0;
            }

            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The address picked on the address screen as one line: the non-empty parts joined by
     * spaces, e.g. "강남구 역삼동 123-4 101호".
     */
    public static String buildAddress(String... parts) {
        // A space goes in only after something has been appended, so skipped parts leave no
        // leading or doubled spaces. When no part is used, the result is "".
        StringBuilder sb = new StringBuilder();
        for (String p : parts) if (!Util.isEmpty(p)) sb.append(sb.length() == 0 ? "" : " ").append(p);
        return sb.toString();
    }
}
