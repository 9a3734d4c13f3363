package com.galdefen.android.framework.user

/**
 * 用户数据保存与获取
 */

interface UserDao {
    /**
     * 获取缓存在本地的用户信息
     * @return 当前登录用户, 未登录时返回null
     */
    fun getUser(): User?


    /**
     * 更新用户数据
     */
    fun updateUser(user: User)

    /**
     * 更新VIP
     */
    fun updateVip(vip: Vip)

    /**
     * 删除用户信息
     */
    fun deleteUser()
}
