/*
 * Builds one instance lazily from the first argument given, with double-checked locking; later
 * arguments are ignored, and the creator is released once it has been used.
 */
package com.galdefen.android.framework.util

/**
 * SingletonHolder &lt;T, A&gt;
 * 提供一个线程安全的单例模式创建类
 */
open class SingletonHolder<out T, in A>(private var creator: ((A) -> T)?) {
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
