package text;

/**
 * Small string-joining helpers that the app calls in place of inline concatenation.
 */
public class TextJoiner {

    /**
     * A new builder holding s.
     */
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    /**
     * a followed by b.
     */
    public static String concat(String a, String b) {
        return a + b;
    }

    /**
     * Same as concat.
     */
    public static String join(String a, String b) {
        return concat(a, b);
    }

    /**
     * pre + s + post: wrap("(", "x", ")") gives "(x)".
     */
    public static String wrap(String pre, String s, String post) {
        return pre + s + post;
    }

    /**
     * a + b + c.
     */
    public static String concatAll(String a, String b, String c) {
        return wrap(a, b, c);
    }

    /**
     * Appends a and b to sb and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    /**
     * Appends n and s to sb and returns the whole text: ("[묶음(", 3, ")]") gives "[묶음(3)]".
     */
    public static String appendIntAndBuild(StringBuilder sb, int n, String s) {
        return sb.append(n).append(s).toString();
    }

    /**
     * pre + n + post: joinNumber(3, "/", "건") gives "/3건".
     */
    public static String joinNumber(int n, String pre, String post) {
        return pre + n + post;
    }

    /**
     * Same as joinNumber.
     */
    public static String formatCount(int n, String pre, String post) {
        return joinNumber(n, pre, post);
    }
}
