/*
 * Derives the index letter a country row is grouped under, and filters a country list by a typed
 * query. getSortLetter runs text through the character parser first, while getSortLetterBySortKey
 * reads the first character of an already spelled key; both give an uppercase A–Z letter or "#"
 * for anything else. search picks one of two matching modes from the query's first character. It
 * returns matches in list order, with no entry added twice.
 */
package com.edu.todo.ielts.business.user.login.selectcountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GetCountryNameSort {
    CharacterParserUtil characterParser = CharacterParserUtil.getInstance();
    String chReg = "[\\u4E00-\\u9FA5]+";

    /**
     * A null input returns "#". Example: if the parsed spelling starts with "z" the letter is "Z";
     * if it starts with a digit the letter is "#".
     */
    public String getSortLetter(String spell) {
        String letter = "#";
        if (spell == null) {
            return letter;
        }
        // 汉字转换成拼音，取首字母
        String pinyin = characterParser.getSelling(spell).substring(0, 1).toUpperCase(Locale.CHINESE);
        // 正则表达式，判断首字母是否是英文字母
        if (pinyin.matches("[A-Z]")) {
            letter = pinyin.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    /**
     * Unlike getSortLetter, a null or blank key returns null rather than "#", so callers must
     * handle a missing letter. Example: " japan" trims to "japan" and gives "J", while "1abc"
     * gives "#".
     */
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey == null ||
                "".equals(sortKey.trim())) {
            return null;
        }
        String letter = "#";
        // 正则表达式，判断首字母是否是英文字母
        String pinyin = sortKey.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        if (pinyin.matches("[A-Z]")) {
            letter = pinyin.toUpperCase(Locale.CHINESE);
        }
        return letter;
    }

    public List<CountrySortModel> search(String str, List<CountrySortModel> filterDateList) {
        List<CountrySortModel> filterList = new ArrayList<>();
        // A query starting with a digit, "/" or "+" is treated as a dialing number; anything else
        // is matched against names and spellings.
        if (str.matches("^([0-9]|[/+]).*")) //正则表达式以数字、/或+开头
        {
            // filter by phone
            String numberStr = str.replaceAll("\\-|\\s", "");
            for (CountrySortModel contactsModel : filterDateList) {
                // In both modes, entries with no number or no name are skipped before any test.
                if (contactsModel.countryNumber == null) {
                    continue;
                }
                if (contactsModel.countryName == null) {
                    continue;
                }
                if (contactsModel.simpleCountryNumber.contains(numberStr) ||
                        contactsModel.countryName.contains(str)) {
                    // The contains check keeps an entry from being added twice, at the cost of a
                    // linear scan for each match.
                    if (!filterList.contains(contactsModel)) {
                        filterList.add(contactsModel);
                    }
                }
            }
        } else {
            for (CountrySortModel contactsModel : filterDateList) {
                if (contactsModel.countryNumber == null) {
                    continue;
                }
                if (contactsModel.countryName == null) {
                    continue;
                }
                // Case-insensitive match on the name, the sort key with its spaces removed, or
                // either spelling in sortToken. The query keeps its spaces, so "south a" does not
                // match the key "South Africa" through the key test, which compares against
                // "southafrica".
                if (contactsModel.countryName.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))
                        || contactsModel.countrySortKey.toLowerCase(Locale.CHINESE).replace(" ", "").contains(str.toLowerCase(Locale.CHINESE))
                        || contactsModel.sortToken.simpleSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))
                        || contactsModel.sortToken.wholeSpell.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE))) {
                    if (!filterList.contains(contactsModel)) {
                        filterList.add(contactsModel);
                    }
                }
            }
        }
        return filterList;
    }
}
