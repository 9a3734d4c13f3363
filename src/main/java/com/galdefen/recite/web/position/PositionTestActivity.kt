/*
 * Shows the entry screen for a position test with two buttons. One opens PositionTestWebActivity
 * with a "pageType" extra of "test" to start a test, and the other passes "report" to show the
 * history, each only after a connectivity check passes.
 */
package com.galdefen.recite.web.position

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.galdefen.recite.R

class PositionTestActivity: AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position_test)
        // Makes the status bar transparent so the layout shows behind it.
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT).setBackgroundColor(Color.TRANSPARENT)
        initView()
    }

    private fun initView() {
        findViewById<TextView>(R.id.startTest).setOnClickListener {
            // When offline the check has already shown a toast, so nothing else happens.
            if (checkInternetConnection()){
                startWebPage("test")
            }
        }
        findViewById<AppCompatTextView>(R.id.testHistory).setOnClickListener {
            if (checkInternetConnection()){
                startWebPage("report")
            }
        }
    }

    private fun startWebPage(pageType : String){
        val intent = Intent(this@PositionTestActivity, PositionTestWebActivity::class.java)
        // The receiving activity chooses its page by this key, so both sides must use the same
        // name and values.
        intent.putExtra("pageType", pageType)
        startActivity(intent)
    }

    private fun checkInternetConnection() : Boolean{
        // Returns false with a short toast when there is no connection; otherwise returns true.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络异常，检查一下吧~")
            return false
        }
        return true
    }
}
