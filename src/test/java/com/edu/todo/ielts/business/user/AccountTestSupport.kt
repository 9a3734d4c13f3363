package com.edu.todo.ielts.business.user

import android.app.Application
import com.edu.todo.ielts.business.user.login.LoginApiService
import com.edu.todo.ielts.business.user.login.LoginVerifyCodeParams
import com.edu.todo.ielts.business.user.login.VerifyCodeTimer
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserDaoImpl
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.UserManagerImpl
import com.galdefen.recite.TestBackend
import com.galdefen.recite.useUserStore
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Logs [phone] in on the backend stand-in by SMS code, as the app's login does elsewhere, and gives the user. */
fun serverLogin(phone: String): User {
    post("sms/send/login/code", Gson().toJson(LoginVerifyCodeParams(phone)))
    val code = TestBackend.server.lastCodeFor(phone)
    val reply = post("user/login/code", Gson().toJson(LoginApiService.VerifyCodeLoginParams(phone, code)))
    return Gson().fromJson(JsonParser.parseString(reply).asJsonObject["data"], User::class.java)
}

private fun post(path: String, json: String): String =
    OkHttpClient().newCall(
        Request.Builder().url(TestBackend.server.baseUrl() + path)
            .post(json.toRequestBody("application/json".toMediaType())).build()
    ).execute().body!!.string()

/** The app as started again with [user] signed in since [minutesAgo] minutes. */
fun signedIn(app: Application, user: User, minutesAgo: Long) {
    user.loginTime = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(minutesAgo)
    UserDaoImpl(app).updateUser(user)
    UserManager.setInstance(UserManagerImpl(app, UserDaoImpl(app)))
    useUserStore(app)
}

/** Ends the app-wide SMS countdown as if it had run out, so that the code page asks for a code on entry. */
fun endVerifyCodeCountdown() {
    VerifyCodeTimer.cancel()
    (VerifyCodeTimer.getSecondsLeftLiveData() as MutableLiveData<Int>).value = 0
}
