package com.edu.todo.ielts.business.user.login.selectcountry;

/**
 * A country of the country-code list with its index letter ("A"-"Z", or "#") and its spellings.
 */
public class CountrySortModel extends CountryModel {
    public String sortLetters;
    public CountrySortToken sortToken = new CountrySortToken();

    public CountrySortModel(String countryName, String countryNumber, String countrySortKey) {
        super(countryName, countryNumber, countrySortKey);
    }
}
