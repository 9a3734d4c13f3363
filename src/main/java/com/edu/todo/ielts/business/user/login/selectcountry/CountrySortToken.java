/*
 * Carries a name's short spelling, full spelling and Chinese name, all starting as empty strings
 * rather than null.
 */
package com.edu.todo.ielts.business.user.login.selectcountry;

public class CountrySortToken {
    // 简拼
    public String simpleSpell;
    // 全拼
    public String wholeSpell;
    // 姓名
    public String chName;


    public CountrySortToken() {
        simpleSpell = "";
        wholeSpell = "";
        chName = "";
    }
}
