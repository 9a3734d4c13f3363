/*
 * Holds one country's display name, dialing number and pinyin sort key. The constructor also
 * derives a copy of the number with dashes and whitespace removed, for matching.
 */
package com.edu.todo.ielts.business.user.login.selectcountry;

import android.graphics.drawable.Drawable;

public class CountryModel {
    // 姓名
    public String countryName;
    // 电话
    public String countryNumber;

    public String simpleCountryNumber;
    // pinying排序数据源 例如 china
    public String countrySortKey;
    public Drawable contactPhoto;

    public CountryModel(String countryName, String countryNumber, String countrySortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;

        if (countryNumber != null) {
            // For example, "+86 10-1" becomes "+86101". A null number leaves simpleCountryNumber
            // null.
            simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", "");
        }
    }
}
