package com.edu.todo.oss

import android.content.Context
import kotlinx.coroutines.sync.Mutex

/**
 * 将一个对象限定在一个用户中。相同接口的对象在登录，登出，多用户之间切换，如果用户不同，会销毁之前的对象，重新创建。
 * @param T 辅助封装的实例对象类型
 * */
abstract class UserCompanionSubject<T> {
    @Volatile
    private var subject: T? = null
    @Volatile
    private var userId: Int? = null
    private val mutex = Mutex()

    /** 创建一个对象*/
    abstract suspend fun createSubject(context: Context): T

    /** 销毁一个对象*/
    open suspend fun releaseSubject(previous: T) {}

    abstract fun getUserId(context: Context): Int

    /**
     * Returns the subject for the current user id, releasing the previous subject and creating a
     * new one whenever the id differs or nothing is held yet.
     */
    suspend fun getSubject(context: Context): T {
        // One caller at a time, so that two callers neither both create a subject nor both release the previous one.
        mutex.lock()
        try {
            while (true) {
                val preSubject = subject
                val currentUserId = getUserId(context)
                if (preSubject == null || userId == null || userId != currentUserId) {
                    subject = null
                    preSubject?.let {
                        releaseSubject(it)
                    }
                    val newSubject = createSubject(context)
                    userId = currentUserId
                    subject = newSubject
                    // Loop again to re-check: if the user id changed during creation, this new subject
                    // is released and rebuilt too.
                    continue
                }
                return preSubject
            }
        } finally {
            mutex.unlock()
        }
    }
}
