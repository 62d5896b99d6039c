/*
 * Breaks a string into tokens by looking up each char with pinyin4j: a char that has a reading
 * becomes its own PINYIN token, and consecutive chars without one are gathered into a LATIN
 * (ASCII) or UNKNOWN run. All callers share one instance whose output format is fixed in the
 * private constructor, giving lowercase readings with no tone mark and ü written as v.
 */
package com.velvono.common.utils;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Splits text into tokens: one per Chinese character (with its pinyin), one per run of other text. */
public class HanziToPinyin {
    private static final HanziToPinyin mInstance = new HanziToPinyin();
    /**
     * Set once in the constructor and only read afterwards by get.
     */
    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;
        public int type;
        public String source;
        /** The pinyin (lowercase, no tone, ü as v) for PINYIN, else the source. */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private HanziToPinyin() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static HanziToPinyin getInstance() {
        return mInstance;
    }

    public ArrayList<Token> get(String text) {
        ArrayList<Token> tokens = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        // 0 matches no Token type, and it never reaches a token: a run is flushed only when it is
        // non-empty, and every append also sets runType.
        int runType = 0;
        for (char c : text.toCharArray()) {
            String[] py;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            int type = py != null && py.length > 0 ? Token.PINYIN : c < 128 ? Token.LATIN : Token.UNKNOWN;
            // A run ends when the class of char changes or a Chinese char arrives; e.g. "ab中c"
            // gives LATIN "ab", PINYIN "中" (target "zhong"), LATIN "c".
            if (run.length() > 0 && (type != runType || type == Token.PINYIN)) {
                tokens.add(new Token(runType, run.toString(), run.toString()));
                run.setLength(0);
            }
            if (type == Token.PINYIN) {
                // Only the first reading is kept for a char that has several.
                tokens.add(new Token(type, String.valueOf(c), py[0]));
            } else {
                run.append(c);
                runType = type;
            }
        }
        if (run.length() > 0) {
            tokens.add(new Token(runType, run.toString(), run.toString()));
        }
        return tokens;
    }
}
