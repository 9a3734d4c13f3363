package com.edu.todo.ielts.business.user.login.selectcountry;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in pinyin, for sorting and indexing country names.
 */
public class CharacterParserUtil {
    private static final CharacterParserUtil INSTANCE = new CharacterParserUtil();

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public CharacterParserUtil() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParserUtil getInstance() {
        return INSTANCE;
    }

    /** Each Chinese character becomes its (first) pinyin, e.g. "中国" gives "zhongguo"; other characters stay. */
    public String getSelling(String chs) {
        StringBuilder out = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] spellings = null;
            try {
                spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The format above is a valid combination.
            }
            if (spellings != null && spellings.length > 0) {
                out.append(spellings[0]);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
