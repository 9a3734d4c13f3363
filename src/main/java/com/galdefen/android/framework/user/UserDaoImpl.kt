/*
 * Stores one user and that user's Vip fields as flat keys in a single SharedPreferences file,
 * which is fetched lazily through PreferenceFactory. getUser rebuilds a User from those keys and
 * returns null when the stored id is missing or equals the guest id. updateUser writes the profile
 * and then the Vip keys in two separate edits. updateVip changes only the Vip keys, and deleteUser
 * wipes the whole file.
 */
package com.galdefen.android.framework.user

import android.content.Context
import android.content.SharedPreferences
import com.galdefen.android.framework.util.PreferenceFactory

/**
 * 用户数据保存与获取
 */

class UserDaoImpl(private val context: Context) : UserDao {

    private companion object {
        /** sp文件名*/
        const val CONFIG_FILE = "user"

        const val USER_ID = "user_id"
        const val NICK_NAME = "nick_name"
        const val PHONE_NUMBER = "phone_number"
        const val HEAD_URL = "head_url"
        const val CATEGORY = "category"
        const val TITLE = "title"
        const val CITY = "city"
        const val COUNTRY = "country"
        const val PROVINCE = "province"
        const val ADDRESS = "address"
        const val SIGN = "sign"
        const val LOGIN_TIME = "login_time"
        const val HAS_BIND_WX = "bindWx"
        const val NEED_COLLECTOR = "need_collector"
        const val HAS_SMALL_PACK = "has_small_pack"

        const val VIP_STATE = "vip_state"
        const val VIP_EXPIRATION_TIME = "vip_expiration_time"
    }

    /**
     * The file is opened on first use, not at construction, and every method shares this one
     * instance.
     */
    private val preference: SharedPreferences by lazy {
        PreferenceFactory.with(context).get(CONFIG_FILE)
    }

    /**
     * A missing USER_ID key defaults to the guest id, so "never saved" and "guest saved" both give
     * null. For example, getUser returns null right after deleteUser.
     */
    override fun getUser(): User? =
        preference.getInt(USER_ID, User.GUEST.id).takeUnless { it == User.GUEST.id }
            ?.let {
                // Missing string keys fall back to "" and missing int flags fall back to 0, so a
                // partly written file still yields a User.
                User(
                    id = it,
                    username = preference.getString(NICK_NAME, "")!!,
                    phone = preference.getString(PHONE_NUMBER, "")!!,
                    headUrl = preference.getString(HEAD_URL, "")!!,
                    category = preference.getString(CATEGORY, "")!!,
                    title = preference.getString(TITLE, "")!!,
                    city = preference.getString(CITY, "")!!,
                    country = preference.getString(COUNTRY, "")!!,
                    province = preference.getString(PROVINCE, "")!!,
                    adress = preference.getString(ADDRESS, "")!!,
                    sign = preference.getString(SIGN, "")!!,
                    hasBindWx = preference.getInt(HAS_BIND_WX, 0),
                    vip = getVip(),
                    needCollector = preference.getInt(NEED_COLLECTOR, 0),
                    hasSmallPack = preference.getInt(HAS_SMALL_PACK, 0)
                ).apply {
                        // loginTime is assigned after construction, and a missing key gives 0.
                        loginTime = preference.getLong(LOGIN_TIME, 0)
                    }
            }

    override fun deleteUser() {
        // clear removes every key in this file, including the Vip keys.
        preference.edit().clear().apply()
    }

    override fun updateUser(user: User) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getUser call right after this already sees the new values.
        preference.edit()
            .putInt(USER_ID, user.id)
            .putString(NICK_NAME, user.username)
            .putString(PHONE_NUMBER, user.phone)
            .putString(HEAD_URL, user.headUrl)
            .putString(CATEGORY, user.category)
            .putString(TITLE, user.title)
            .putString(CITY, user.city)
            .putString(COUNTRY, user.country)
            .putString(PROVINCE, user.province)
            .putString(ADDRESS, user.adress)
            .putString(SIGN, user.sign)
            .putLong(LOGIN_TIME, user.loginTime)
            .putInt(HAS_BIND_WX, user.hasBindWx)
            .putInt(NEED_COLLECTOR, user.needCollector)
            .putInt(HAS_SMALL_PACK, user.hasSmallPack)
            .apply()

        // The Vip keys go through a second, separate commit, so the profile and Vip writes are not
        // atomic together.
        saveVip(user.vip)

    }

    override fun updateVip(vip: Vip) {
        saveVip(vip)
    }

    private fun saveVip(vip: Vip) {
        preference.edit()
            .putInt(VIP_STATE, vip.vipStatus)
            .putLong(VIP_EXPIRATION_TIME, vip.expirationTime)
            .apply()
    }

    /**
     * Missing Vip keys give status 0 and time 0.
     */
    private fun getVip() = Vip(
        vipStatus = preference.getInt(VIP_STATE, 0),
        endTime = preference.getLong(VIP_EXPIRATION_TIME, 0)
    )
}
