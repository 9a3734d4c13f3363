/*
 * Tests BrowserActivity and its JavaScript bridge by acting as the page. The top-level helpers
 * build bridge messages as JSON, pass them to the WebView's AndroidJsBridge interface, and read
 * the app's answers from the last script the WebView evaluated. Each test opens a page from a
 * plain caller activity and has Robolectric report a successful load. It then drives one feature
 * through the bridge or the WebViewClient: user data only for the app's domains while signed in,
 * link routing, recordings served under the app-file scheme, payment notices, clipboard and share,
 * the in-app keyboard, and the landscape page.
 */
package com.galdefen.android.browser

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.keyboard.QwertInputMethod
import com.galdefen.android.order.PayBill
import com.galdefen.recite.R
import com.galdefen.recite.TestBackend
import com.galdefen.recite.findText
import com.galdefen.recite.freshInstall
import com.galdefen.recite.waitFor
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Incremented before each use, so ids run cb_1, cb_2, … and no two sends share one.
 */
private var callbackIds = 0

/** Sends [handler] a message the way the page's `WebViewJavascriptBridge.callHandler(handler, {data}, cb)` does (through
 * the bridge's JavaScript interface); gives the id that its reply will carry. */
fun TodoBridgeWebView.sendFromPage(handler: String, data: Any? = null): String {
    val callbackId = "cb_${++callbackIds}"
    val message = JSONObject().put("handlerName", handler).put("callbackId", callbackId)
    // The payload is nested as {data: data} under the message's data key. With no data, the key is
    // left out.
    if (data != null) message.put("data", JSONObject().put("data", data))
    // Finds the object registered as AndroidJsBridge and calls its send(String) by reflection,
    // made accessible in case it is not public. The message thus takes the path a call from page
    // script takes.
    val native = shadowOf(this).getJavascriptInterface("AndroidJsBridge")
    native.javaClass.getMethod("send", String::class.java).apply { isAccessible = true }.invoke(native, message.toString())
    return callbackId
}

/** The last message that the app sent to the page's bridge (a reply, or a call of a handler of the page), or null. */
fun TodoBridgeWebView.lastMessageToPage(): JSONObject? {
    // Null when the WebView has not evaluated any script yet.
    val script = shadowOf(this).lastEvaluatedJavascript ?: return null
    // Cuts the argument out of a script of the form …_handleMessageFromNative("<escaped JSON>");.
    // For example, x._handleMessageFromNative("{\"a\":1}"); gives "{\"a\":1}". Without the marker,
    // substringAfter returns its empty default.
    val quoted = script.substringAfter("_handleMessageFromNative(", "").substringBeforeLast(");")
    // JSONTokener reads the quoted argument as a JSON string literal, which removes its escaping.
    // Only if that yields a String is it parsed into the message object; anything else gives null.
    return (quoted.takeIf { it.isNotEmpty() }?.let { JSONTokener(it).nextValue() } as? String)?.let(::JSONObject)
}

/** The reply to [callbackId] that came back to the page, or null when none came. */
fun TodoBridgeWebView.replyTo(callbackId: String, timeoutMillis: Long = 10_000): JSONObject? = try {
    waitFor(timeoutMillis) {
        // Only the latest script is checked, so the reply must still be the last message sent to
        // the page when polled. Its responseData is itself a JSON string and is parsed here.
        lastMessageToPage()?.takeIf { it.optString("responseId") == callbackId }?.let { JSONObject(it.getString("responseData")) }
    }
} catch (e: IllegalStateException) {
    // A timeout from waitFor surfaces as IllegalStateException, and null lets a test tell that no
    // reply came.
    null
}

/**
 * Sends the message and waits for its reply. The result is null if no reply comes within
 * timeoutMillis.
 */
fun TodoBridgeWebView.callFromPage(handler: String, data: Any? = null, timeoutMillis: Long = 10_000) =
    replyTo(sendFromPage(handler, data), timeoutMillis)

/** Waits for a toast with [text] (ToastUtils shows its text in a view of its own). */
fun toastShown(text: String) = waitFor {
    // Accepts either the latest toast's own text or, for a toast with a custom view, a view inside
    // it that shows the text.
    ShadowToast.getTextOfLatestToast()?.takeIf { it == text } ?: ShadowToast.getLatestToast()?.view?.findText(text)
}

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /** The screen that opens the page. */
    private val caller: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * Read on each use; the templates below append paths directly, so the base URL must end with a
     * slash.
     */
    private val host get() = TestBackend.server.baseUrl()

    @Before
    fun setUp() = freshInstall(app)

    /**
     * The id, phone and sign given here are the values the bridge tests expect back.
     */
    private fun signIn() = UserManager.getInstance(app)
        .login(UserManager.LoginType.VERIFY_CODE, User(id = 42, username = "小明", phone = "13812345678", sign = "token-42"))

    /** Opens [url] as the app does (AppComponent.startBrowser, ARouter /web/activity), the page loaded. */
    private fun open(url: String): BrowserActivity {
        BrowserActivity.start(caller, url)
        val activity = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // Fires the WebViewClient's callbacks for a successful load by hand.
        shadowOf(webView(activity)).performSuccessfulPageLoadClientCallbacks()
        return activity
    }

    private fun webView(activity: BrowserActivity) = activity.findViewById<TodoBridgeWebView>(R.id.webView)

    @Test
    fun anAppPageGetsTheSignedInUserAndTheAppsHeaders() {
        signIn()
        val page = webView(open("${host}h5/bridge"))
        assertEquals("${host}h5/bridge", shadowOf(page).lastLoadedUrl)

        // In these replies code 0 means the handler answered with data, and code 1 means it
        // refused, as the next test shows.
        val user = page.callFromPage("getUser")!!
        assertEquals(0, user.getInt("code"))
        assertEquals(42, user.getJSONObject("data").getInt("userId"))
        assertEquals("13812345678", user.getJSONObject("data").getString("phone"))
        assertEquals("token-42", page.callFromPage("getHttpHeaders")!!.getJSONObject("data").getString("token"))
    }

    @Test
    fun signInDataGoesToAppPagesOnlyAndOnlyWhileSignedIn() {
        val page = webView(open("${host}h5/bridge"))
        // Before sign-in, getUser answers 1.
        assertEquals(1, page.callFromPage("getUser")!!.getInt("code"))
        signIn()
        assertEquals(0, page.callFromPage("getUser")!!.getInt("code"))
        // the page found the sign-in no longer valid
        assertEquals(0, page.callFromPage("loginInvalid")!!.getInt("code"))
        // loginInvalid signs the user out of the app itself, so a fresh sign-in follows.
        assertFalse(UserManager.getInstance(app).isLogin)
        signIn()
        // A host outside the app's domains gets code 1 for user data and headers even while a user
        // is signed in.
        val other = webView(open("https://pages.example.org/h5/bridge"))
        assertEquals(1, other.callFromPage("getUser")!!.getInt("code"))
        assertEquals(1, other.callFromPage("getHttpHeaders")!!.getInt("code"))
        // what any page may have
        assertEquals("hi", other.callFromPage("test", "hi")!!.getString("data"))
        assertEquals("android", other.callFromPage("getSystemInfo")!!.getJSONObject("data").getString("platform"))
    }

    @Test
    fun theUrlRules() {
        signIn()
        assertTrue(isAppDomain("${host}h5/bridge"))
        assertTrue(isAppDomain("https://m.todoen.example/a"))
        assertFalse(isAppDomain("https://pages.example.org/a"))
        // another party's host that holds the word is not the app's
        assertFalse(isAppDomain("https://todo.pages.example.org/a"))

        val activity = open("${host}h5/bridge")
        val page = webView(activity)
        val client = shadowOf(page).webViewClient
        // A link within the app's domain is handled (true) and loaded into the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(page, "${host}h5/report"))
        assertEquals("${host}h5/report", shadowOf(page).lastLoadedUrl)

        client.shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1")
        // the latest start comes first: the link itself, after WeChat's launcher
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(activity).nextStartedActivity.dataString)
        // Two starts come from one weixin link: the link and WeChat's launcher, read back newest
        // first.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(activity).nextStartedActivity.component?.className)

        client.shouldOverrideUrlLoading(page, "alipays://platformapi/startApp?appId=1")
        // An alipays link goes out as a plain ACTION_VIEW with its own URI.
        val alipay = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, alipay.action)
        assertEquals("alipays", alipay.data?.scheme)

        // an in-app link to an app page: the browser again, with the user's data on the url
        client.shouldOverrideUrlLoading(page, "todoenword://app/web?url=" + Uri.encode("${host}h5/report"))
        // This start arrives on the application, not the activity. Its url extra carries userId 42
        // and telPhone from the signed-in user.
        val next = Uri.parse(shadowOf(app).nextStartedActivity.getStringExtra("url"))
        assertEquals("42", next.getQueryParameter("userId"))
        assertEquals("13812345678", next.getQueryParameter("telPhone"))

        // A tel: link starts nothing, either from the activity or from the application.
        client.shouldOverrideUrlLoading(page, "tel:10086")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aRecordingReachesThePageThroughAppFileAndItsScoringAnswersThatNoServiceScoredIt() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val page = webView(open("${host}h5/bridge"))
        // Asks for a 5000 ms recording in pcm format, which needs the RECORD_AUDIO permission
        // granted above.
        val start = page.callFromPage("recorder.start", JSONObject().put("duration", 5000).put("format", "pcm"))!!
        assertEquals(0, start.getInt("code"))
        // Gives the recorder about 300 ms to capture audio before it is stopped.
        Thread.sleep(300)
        // The stop result comes back as a separate call of the page's recorder.onStop handler, so
        // no reply is awaited here.
        page.sendFromPage("recorder.stop")
        // the page is told where the recording is: recorder.onStop {data: {filePath: app-file:…}}
        val stopped = waitFor { page.lastMessageToPage()?.takeIf { it.optString("handlerName") == "recorder.onStop" } }
        // The message's data is a JSON string whose data.filePath holds the recording's app-file
        // URI.
        val recording = Uri.parse(JSONObject(stopped.getString("data")).getJSONObject("data").getString("filePath"))
        assertEquals(APP_FILE_SCHEME, recording.scheme)

        val client = shadowOf(page).webViewClient
        // Builds a minimal GET request for a subresource so shouldInterceptRequest can be called
        // directly. The !! requires the app to intercept every app-file URI, even a missing one.
        fun fetch(uri: Uri) = client.shouldInterceptRequest(page, object : WebResourceRequest {
            override fun getUrl() = uri
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })!!
        val served = fetch(recording)
        assertEquals(200, served.statusCode)
        // The served body must be exactly as long as the recorded file.
        assertEquals(recording.toAppFile().length().toInt(), served.data.readBytes().size)
        // A file that does not exist under cacheDir is answered with 404.
        assertEquals(404, fetch(File(app.cacheDir, "none.wav").toAppUri()).statusCode)

        val score = page.callFromPage("evaluator", JSONObject().put("reference", "apple").put("category", 2)
            .put("audio", recording.toString()))!!
        // Scoring answers code 1, which this test reads as no scoring service having scored the
        // recording.
        assertEquals(1, score.getInt("code"))
    }

    @Test
    fun thePaymentNoticeGoesBothWays() {
        val page = webView(open("${host}h5/bridge"))
        // A PayBill posted on the default EventBus must make the app call the page's
        // paymentCompleted handler.
        EventBus.getDefault().post(PayBill("order-1", "7", "词汇课", "9.90"))
        waitFor { page.lastMessageToPage()?.takeIf { it.optString("handlerName") == "paymentCompleted" } }

        var vipChanged = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                vipChanged = true
            }
        }, IntentFilter("todo_user_vip_state_change"))
        page.sendFromPage("paymentComplete", JSONObject().put("orderType", 1))
        // takeIf turns false into null, so waitFor keeps polling until the flag is set.
        waitFor { vipChanged.takeIf { it } }
    }

    @Test
    fun thePageCopiesAndItsShareFindsNoApp() {
        val activity = open("${host}h5/bridge")
        val page = webView(activity)
        assertEquals(0, page.callFromPage("pasteboard.text", "${host}h5/report")!!.getInt("code"))
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The page's text must become the clipboard's first item.
        assertEquals("${host}h5/report", clipboard.primaryClip?.getItemAt(0)?.text)

        val share = page.callFromPage("share.url", JSONObject().put("platform", 1).put("url", "${host}h5/report"))!!
        // The share call itself answers 0; the failure shows only as a toast, since no app here
        // takes it.
        assertEquals(0, share.getInt("code"))
        toastShown("分享失败")
    }

    @Test
    fun theEnglishKeyboardTypesIntoItsFieldAndHandsTheTextToThePage() {
        val activity = open("${host}h5/bridge")
        val page = webView(activity)
        // Opening the input sends the page's current text "wor". The reply comes only when input
        // completes, so only the callback id is kept.
        val input = page.sendFromPage("input", JSONObject().put("text", "wor"))
        // Waits until layout has given the keyboard a width, which the coordinates below need.
        val keyboard = waitFor { activity.findViewById<QwertInputMethod>(R.id.qwert_input_method)?.takeIf { it.width > 0 } }
        // "d": the third key of the row "a s d f g h j k l", which is centred in ten key widths
        val unit = keyboard.width / 10f
        val rowHeight = (keyboard.height - keyboard.paddingTop - keyboard.paddingBottom) / 6f
        val x = 3 * unit
        val y = keyboard.paddingTop + 4.5f * rowHeight
        // A down and an up at the same point form one tap on the key.
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        keyboard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        // The key press appends to the page's text: "wor" plus "d".
        assertEquals("word", activity.findViewById<EditText>(R.id.text_input).text.toString())

        activity.findViewById<View>(R.id.input_complete).performClick()
        // Completing the input sends the reply to the original input message, with type done and
        // the final text.
        val reply = page.replyTo(input)!!.getJSONObject("data")
        assertEquals("done", reply.getString("type"))
        assertEquals("word", reply.getString("text"))
    }

    @Test
    fun theLandscapePracticePageFillsTheScreen() {
        val url = "${host}apph5/static/#/horizontal/practice?userId=42&paperName=Unit1"
        LandscapeBrowserActivity.start(caller, url, true, false, false)
        val intent = shadowOf(caller).nextStartedActivity
        val activity = Robolectric.buildActivity(LandscapeBrowserActivity::class.java, intent).setup().get()
        // Runs the work queued while the activity was set up, before its views are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // Orientation is read from the activity's manifest entry through the package manager.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.packageManager
            .getActivityInfo(activity.componentName, 0).screenOrientation)
        assertEquals(url, shadowOf(webView(activity)).lastLoadedUrl)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.title_bar_layout).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress).visibility)
        // No reply is needed, so the wait is short; replyTo turns its timeout into null, and only
        // the finishing activity is checked.
        webView(activity).callFromPage("close", timeoutMillis = 500)
        assertTrue(activity.isFinishing)
    }
}
