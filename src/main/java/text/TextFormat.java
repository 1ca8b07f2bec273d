package text;

/**
 * Small string-building helpers that the app calls in place of inline concatenation.
 */
public class TextFormat {

    /**
     * A new builder holding s.
     */
    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    /**
     * A new builder holding a followed by b.
     */
    public static StringBuilder builderOf(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    /**
     * Appends a and b to sb and returns the whole text: ("A,", "B", ",") gives "A,B,".
     */
    public static String joinWith(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /**
     * Same as joinWith: ("name ", "1.2", "km") gives "name 1.2km".
     */
    public static String appendToString(StringBuilder sb, String value, String suffix) {
        return joinWith(sb, value, suffix);
    }

    /**
     * a + b + c.
     */
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * a + b, with a written as a decimal number.
     */
    public static String concat(int a, String b) {
        return a + b;
    }

    /**
     * s from start, without its last dropEnd characters: sliceText(1, 0, "a/b/") gives "a/b".
     */
    public static String sliceText(int dropEnd, int start, String s) {
        return s.substring(start, s.length() - dropEnd);
    }
}
