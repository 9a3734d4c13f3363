package com.galdefen.android.order

import com.edu.todo.ielts.business.user.serverLogin
import android.app.Application
import com.alipay.sdk.app.PayTask
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.recite.TestBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Calls to the backend stand-in as the app makes them, with the signed-in user's sign in the header "token". */
object OrderBackend {
    private val http = OkHttpClient()

    fun post(path: String, json: String, user: User? = null): JsonObject = JsonParser.parseString(
        http.newCall(
            Request.Builder().url(TestBackend.server.baseUrl() + path).header("token", user?.sign ?: "")
                .post(json.toRequestBody("application/json".toMediaType())).build()
        ).execute().body!!.string()
    ).asJsonObject

    /** Signs [phone] in on the stand-in with the code it texts, as the login screens do. */
    fun signIn(app: Application, phone: String): User {
        val user = serverLogin(phone)
        UserManager.getInstance(app).login(UserManager.LoginType.VERIFY_CODE, user)
        return user
    }

    fun addAddress(user: User, name: String, phone: String, isDefault: Boolean) = post(
        "account/create/${user.id}",
        """{"phone":"$phone","province":"北京市-北京市-海淀区","detailed":"中关村大街1号","addressstatus":"${if (isDefault) 1 else 0}","name":"$name","id":0}""",
        user
    )
}

/**
 * Test code only: a wallet in which the user pays. With [notifyBackend] the payment provider then tells the backend
 * stand-in that the order (out_trade_no of the order text) is paid; without, the backend never learns of it.
 */
@Implements(PayTask::class)
class ShadowPaidAliPay {
    @Implementation
    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> {
        if (notifyBackend) {
            TestBackend.server.markPaid(Regex("out_trade_no=([^&]+)").find(orderInfo)!!.groupValues[1])
        }
        return mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
    }

    companion object {
        var notifyBackend = true
    }
}
