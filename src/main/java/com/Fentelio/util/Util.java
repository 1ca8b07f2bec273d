package com.Fentelio.util;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Shared text, number and packet helpers. Everything is static except writeShortBigEndian, which
 * Maneger calls on its own instance.
 */
public class Util {

    /** Field separator inside a reply row ("│", U+2502). */
    private static final String BOX_SEPARATOR = "\u2502";

    /** Token separator of the packet body, the same GB byte that Maneger.makePacket writes. */
    private static final byte GB = 0x03;

    /** Width that padRight fills; the upload callers write the first 30 bytes. */
    private static final int PAD_RIGHT_WIDTH = 30;

    /**
     * How long after a completion or cancel time the order counts as expired. The callers do not
     * give the period; one hour is this build's choice.
     */
    private static final long EXPIRE_GRACE_MS = 60L * 60L * 1000L;

    public Util() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * def when value is null or "", else value.
     */
    public static String orDefault(String value, String def) {
        return isEmpty(value) ? def : value;
    }

    /**
     * Same as orDefault; the Kotlin side uses this name.
     */
    public static String nvl(String value, String def) {
        return orDefault(value, def);
    }

    /**
     * Same as orDefault.
     */
    public static String defaultIfEmpty(String value, String def) {
        return orDefault(value, def);
    }

    /**
     * Integer parse that never throws: null, blank or bad text gives 0.
     */
    public static int parseIntSafe(String value) {
        if (isEmpty(value)) return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Same as parseIntSafe; the Kotlin side uses this name.
     */
    public static int toInt(String value) {
        return parseIntSafe(value);
    }

    /**
     * Double parse that never throws: null, blank or bad text gives 0.0.
     */
    public static double parseDoubleSafe(String value) {
        if (isEmpty(value)) return 0.0;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Same as parseDoubleSafe; the Kotlin side uses this name.
     */
    public static double toDouble(String value) {
        return parseDoubleSafe(value);
    }

    /**
     * value as an int, or fallback as an int when value is empty or not a number.
     */
    public static int parseIntOrFallback(String value, String fallback) {
        if (isEmpty(value)) return parseIntSafe(fallback);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return parseIntSafe(fallback);
        }
    }

    /**
     * True for null, blank, or a placeholder made only of zeros and separators, such as
     * "00000000000000", "0000-00-00 00:00:00" or "-".
     */
    public static boolean isEmptyValue(String value) {
        return value == null || value.replaceAll("[0\\-:. ]", "").length() == 0;
    }

    /**
     * True for "Y" (any case) or "1".
     */
    public static boolean isFlagOn(String value) {
        return "Y".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * Groups the integer digits with commas: "12000" gives "12,000", "-1234.5" gives "-1,234.5".
     * Null or "" gives "0"; text that is not a number is returned unchanged.
     */
    public static String formatThousands(String value) {
        if (isEmpty(value)) return "0";
        String s = value.trim();
        if (!s.matches("-?\\d+(\\.\\d+)?")) return value;

        int dot = s.indexOf('.');
        String intPart = dot < 0 ? s : s.substring(0, dot);
        String fraction = dot < 0 ? "" : s.substring(dot);
        return intPart.replaceAll("(\\d)(?=(\\d{3})+$)", "$1,") + fraction;
    }

    /**
     * formatThousands followed by "원": "12000" gives "12,000원".
     */
    public static String formatWon(String value) {
        return formatThousands(value) + "원";
    }

    /**
     * Same as formatThousands; the Kotlin side uses this name.
     */
    public static String formatMoney(String value) {
        return formatThousands(value);
    }

    /**
     * Left zero-fill to width: padLeft(2, "5") gives "05". Longer text is returned unchanged.
     */
    public static String padLeft(int width, String value) {
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        while (sb.length() < width) sb.insert(0, '0');
        return sb.toString();
    }

    /**
     * Right-pads with spaces to 30 characters. Longer text is returned unchanged.
     */
    public static String padRight(String value) {
        StringBuilder sb = new StringBuilder(value == null ? "" : value);
        while (sb.length() < PAD_RIGHT_WIDTH) sb.append(' ');
        return sb.toString();
    }

    /**
     * Hyphenated phone number: "01012345678" gives "010-1234-5678", "0212345678" gives
     * "02-1234-5678". Other lengths are returned unchanged; null gives "".
     */
    public static String formatPhone(String phone) {
        if (isEmpty(phone)) return "";
        String d = phone.replaceAll("[^0-9]", "");
        if (d.length() == 11) {
            return d.substring(0, 3) + "-" + d.substring(3, 7) + "-" + d.substring(7);
        } else if (d.length() == 10 && d.startsWith("02")) {
            return d.substring(0, 2) + "-" + d.substring(2, 6) + "-" + d.substring(6);
        } else if (d.length() == 10) {
            return d.substring(0, 3) + "-" + d.substring(3, 6) + "-" + d.substring(6);
        } else if (d.length() == 9 && d.startsWith("02")) {
            return d.substring(0, 2) + "-" + d.substring(2, 5) + "-" + d.substring(5);
        }
        return phone;
    }

    /**
     * Server timestamp (yyyyMMddHHmmss, separators allowed) as "MM-dd HH:mm". Null, "" and
     * placeholders give ""; a value with fewer than 12 digits is returned unchanged.
     */
    public static String formatDateTime(String value) {
        if (isEmptyValue(value)) return "";
        String d = value.replaceAll("[^0-9]", "");
        if (d.length() < 12) return value;
        return d.substring(4, 6) + "-" + d.substring(6, 8) + " " + d.substring(8, 10) + ":" + d.substring(10, 12);
    }

    /**
     * Seconds as "HH:mm:ss": 3725 gives "01:02:05". A negative value counts as 0.
     */
    public static String formatDuration(int seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * At least 10 characters with two of letters, digits and specials, or at least 8 with all
     * three. Specials are any other non-space characters. The 20-character cap is checked by the
     * callers.
     */
    public static boolean isValidPassword(String password) {
        if (password == null) return false;
        boolean hasLetter = false;
        boolean hasDigit = false;
        boolean hasSpecial = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) hasLetter = true;
            else if (c >= '0' && c <= '9') hasDigit = true;
            else if (!Character.isWhitespace(c)) hasSpecial = true;
        }
        int kinds = (hasLetter ? 1 : 0) + (hasDigit ? 1 : 0) + (hasSpecial ? 1 : 0);
        int length = password.length();
        return (kinds >= 2 && length >= 10) || (kinds >= 3 && length >= 8);
    }

    /**
     * True once the time (yyyyMMddHHmmss) plus the one-hour grace period has passed. An empty,
     * placeholder or unreadable time is never expired, so the buttons stay.
     */
    public static boolean isExpired(String time) {
        if (isEmptyValue(time)) return false;
        String d = time.replaceAll("[^0-9]", "");
        if (d.length() < 14) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(d.substring(0, 14));
            return System.currentTimeMillis() > date.getTime() + EXPIRE_GRACE_MS;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * The destination text taken from an order title. The row gives no address part of the title
     * that the code can find, so the whole title, trimmed, stands for it; null gives "".
     */
    public static String extractAddress(String title) {
        return title == null ? "" : title.trim();
    }

    /**
     * Splits a reply row on "│", keeping trailing empty fields.
     */
    public static String[] splitBoxLines(String row) {
        return row.split(BOX_SEPARATOR, -1);
    }

    /**
     * Same as splitBoxLines, for stats records.
     */
    public static String[] splitBoxItems(String row) {
        return splitBoxLines(row);
    }

    /**
     * Same as splitBoxLines, for branch rows.
     */
    public static String[] splitFields(String row) {
        return splitBoxLines(row);
    }

    /**
     * Same as splitBoxLines; the Kotlin side uses this name.
     */
    public static String[] split(String row) {
        return splitBoxLines(row);
    }

    /**
     * Cuts data[0..len) at each 0x03 byte and decodes each piece as UTF-8. Empty pieces between
     * separators are kept; an empty piece after the last separator is not returned.
     */
    public static String[] splitBytes(int len, byte[] data) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < len; i++) {
            if (data[i] == GB) {
                tokens.add(new String(data, start, i - start, StandardCharsets.UTF_8));
                start = i + 1;
            }
        }
        if (start < len) tokens.add(new String(data, start, len - start, StandardCharsets.UTF_8));
        return tokens.toArray(new String[0]);
    }

    /**
     * The vector's elements as an array, in order.
     */
    public static String[] toStringArray(Vector<String> v) {
        return v.toArray(new String[0]);
    }

    /**
     * Writes the low 16 bits of v into dst[0] (high byte) and dst[1] (low byte).
     */
    public void writeShortBigEndian(int v, byte[] dst) {
        dst[0] = (byte) (v >> 8);
        dst[1] = (byte) v;
    }
}
