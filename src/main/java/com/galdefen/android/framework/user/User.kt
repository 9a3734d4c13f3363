package com.galdefen.android.framework.user

/**
 * The signed-in user as the login APIs return it (the names are the JSON names); [sign] is the auth token.
 * [GUEST] stands for "nobody is signed in".
 */
data class User(
    val id: Int = GUEST_ID,
    val username: String = "",
    val phone: String = "",
    val headUrl: String = "",
    val category: String = "",
    val title: String = "",
    val city: String = "",
    val country: String = "",
    val province: String = "",
    val adress: String = "",
    val sign: String = "",
    val hasBindWx: Int = 0,
    val vip: Vip = Vip.NOT_VIP,
    val needCollector: Int = 0,
    val hasSmallPack: Int = 0,
    val isNewRegister: Boolean = false
) : Cloneable {

    var loginTime: Long = 0

    val isLogin: Boolean
        get() = id != GUEST_ID

    val isVip: Boolean
        get() = vip.isVip

    public override fun clone(): User = copy().also { it.loginTime = loginTime }

    companion object {
        private const val GUEST_ID = 0

        @JvmField
        val GUEST = User()
    }
}
