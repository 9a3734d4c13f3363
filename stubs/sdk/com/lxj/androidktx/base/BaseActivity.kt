/*
 * Stands in for AndroidKTX's BaseActivity (com.lxj:androidktx, not served): sets the layout, then initView and initData.
 */
package com.lxj.androidktx.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    protected abstract fun getLayoutId(): Int
    protected open fun initView() {}
    protected abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
    }
}
