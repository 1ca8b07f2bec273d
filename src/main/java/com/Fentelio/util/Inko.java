package com.Fentelio.util;

/**
 * Maps Hangul typed in Korean 2-set (두벌식) IME mode back to the QWERTY keys that produce it
 * (ko to en): "ㅁㅠㅊ" and "뮻" give "abc". Other characters pass through unchanged.
 */
public class Inko {

    /** First Hangul syllable, 가. */
    private static final int SYLLABLE_BASE = 0xAC00;
    /** Last Hangul syllable, 힣. */
    private static final int SYLLABLE_LAST = 0xD7A3;
    /** First compatibility jamo, ㄱ. */
    private static final int JAMO_BASE = 0x3131;

    /**
     * Keys for the compatibility jamo U+3131 ㄱ to U+3163 ㅣ, in code order: 30 consonants, then
     * 21 vowels. Double and compound jamo give two keys.
     */
    private static final String[] JAMO_KEYS = {
            // ㄱ ㄲ ㄳ ㄴ ㄵ ㄶ ㄷ ㄸ ㄹ ㄺ ㄻ ㄼ ㄽ ㄾ ㄿ ㅀ
            "r", "R", "rt", "s", "sw", "sg", "e", "E", "f", "fr", "fa", "fq", "ft", "fx", "fv", "fg",
            // ㅁ ㅂ ㅃ ㅄ ㅅ ㅆ ㅇ ㅈ ㅉ ㅊ ㅋ ㅌ ㅍ ㅎ
            "a", "q", "Q", "qt", "t", "T", "d", "w", "W", "c", "z", "x", "v", "g",
            // ㅏ ㅐ ㅑ ㅒ ㅓ ㅔ ㅕ ㅖ ㅗ ㅘ ㅙ ㅚ ㅛ
            "k", "o", "i", "O", "j", "p", "u", "P", "h", "hk", "ho", "hl", "y",
            // ㅜ ㅝ ㅞ ㅟ ㅠ ㅡ ㅢ ㅣ
            "n", "nj", "np", "nl", "b", "m", "ml", "l"
    };

    /** The 19 initial consonants in syllable order. */
    private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
    /** The 21 medial vowels in syllable order. */
    private static final String MEDIALS = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
    /** The 27 final consonants in syllable order; index 0 (no final) is left out. */
    private static final String FINALS = "ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";

    public Inko() {
    }

    /**
     * Each syllable is split into initial, medial and final jamo and each jamo is replaced by its
     * keys; a lone jamo is replaced directly. Null gives null.
     */
    public String convert(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= SYLLABLE_BASE && c <= SYLLABLE_LAST) {
                int code = c - SYLLABLE_BASE;
                int initial = code / 588;
                int medial = (code % 588) / 28;
                int fin = code % 28;
                sb.append(keysOf(INITIALS.charAt(initial)));
                sb.append(keysOf(MEDIALS.charAt(medial)));
                if (fin > 0) sb.append(keysOf(FINALS.charAt(fin - 1)));
            } else if (c >= JAMO_BASE && c < JAMO_BASE + JAMO_KEYS.length) {
                sb.append(keysOf(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Keys of one compatibility jamo.
     */
    private static String keysOf(char jamo) {
        return JAMO_KEYS[jamo - JAMO_BASE];
    }
}
