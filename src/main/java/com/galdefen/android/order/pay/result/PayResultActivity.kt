package com.galdefen.android.order.pay.result

import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.order.R

/**
 * The page that a paid order opens (routes /course/paySuccess and /pay/result/product, see PayResultService): what
 * was paid for and how much, from the "result" extra, and a button that opens the order's jumpPath.
 */
class PayResultActivity : AppCompatActivity(R.layout.order_pay_result_activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = intent.getParcelableExtra<PayResultEntity>("result") ?: return finish()
        findViewById<TextView>(R.id.pay_result_name).text = result.goodsName
        findViewById<TextView>(R.id.pay_result_amount).text = result.actualPrice
        findViewById<TextView>(R.id.pay_result_next).apply {
            isVisible = !result.jumpPath.isNullOrEmpty()
            setOnClickListener {
                AppActionHandler.handleInnerAction(this@PayResultActivity, Uri.parse(result.jumpPath))
                finish()
            }
        }
    }
}
