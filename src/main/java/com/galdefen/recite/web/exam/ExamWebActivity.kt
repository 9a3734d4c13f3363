/*
 * Hosts a web exam page in a WebView and bridges it to native cookies, audio recording, playback
 * and upload. Setup in onCreate runs in a fixed order: clear and set cookies, register the
 * JavaScript bridge named "back", configure the WebView, then load webUrl. The page drives native
 * work through JsInteraction methods, and native code reports back by calling named page functions
 * such as startRecord, stopRecord, startPlay and PlayOver. Shared string flags link the two sides:
 * start ties the record request to touch handling, and back together with isFinish decides whether
 * the back key steps to the previous question.
 */
package com.galdefen.recite.web.exam

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.czt.mp3recorder.MP3Recorder
import com.edu.todo.ielts.framework.views.CheckPermissionUtil
import com.edu.todo.ielts.framework.views.StateFrameLayout
import com.edu.todo.ielts.framework.views.ViewState
import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.webview.LollipopFixedWebView
import com.galdefen.recite.R
import com.galdefen.recite.web.Player
import com.galdefen.android.browser.SoftKeyBoardListener
import kotlinx.android.synthetic.main.activity_exam_web.*
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

/**
 * webView加载的考试页面
 */
class ExamWebActivity : AppCompatActivity() {

    /**
     * Created fresh for each recording in startRecordAudio; stopped when a finger lifts, or on
     * destroy.
     */
    internal var recorder: MP3Recorder? = null
    private var back = "1"
    /**
     * Holds "true" while a recording is active. startRecordAudio sets it from the page's JSON, and
     * dispatchTouchEvent sets it back to "false".
     */
    internal var start = "false"
    /**
     * Read only by onResume; audio resumes there just when this is "1".
     */
    private var isPlay = "0"
    private var subjectID: String? = null
    private var sourceType: String? = null
    private var bookName: String? = null
    internal var mp3Name: String? = null
    internal var recordFile: File? = null
    internal var player = Player()
    /**
     * Base page URL; isExamPage compares its scheme, host and port, and cookies are set for this
     * URL.
     */
    private var webUrl = HostConfigManager.getHostConfig().httpHost + "newApp/#/topic"
    private lateinit var examViewModel: ExamViewModel
    /**
     * Becomes 1 on every resource load and 2 five seconds after a page finishes; the back key
     * steps back a question only at 2.
     */
    internal var isFinish = 1
    /**
     * Main-looper handler: 0 shows the loading state, 1 shows content, 3 shows loadingView and 4
     * hides it.
     */
    internal var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> startLoad()
                1 -> finishLoad()
                3 -> loadingView.visibility = View.VISIBLE
                4 -> loadingView.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exam_web)
        initData()
        // Passes the keyboard height to the page's show/hide functions so the page can adjust its
        // layout.
        SoftKeyBoardListener.setListener(
            this,
            object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
                override fun keyBoardShow(height: Int) {
                    webView.loadUrl("javascript:show('$height')")
                }

                override fun keyBoardHide(height: Int) {
                    webView.loadUrl("javascript:hide('$height')")
                }
            })

        // Playback end clears player.play, so the next playRecord call starts playback again
        // instead of pausing; the page update is posted to the UI thread.
        player.mediaPlayer.setOnCompletionListener {
            player.play = false
            runOnUiThread {
                webView.loadUrl("javascript:PlayOver()")
            }
        }

        examViewModel = ViewModelProvider(this).get(ExamViewModel::class.java)
        // The upload result arrives as a string: "loading" shows the overlay, and "success",
        // "error" or any other message hides it after a toast, where other text is shown as is.
        examViewModel.uploadAudioFileLiveData.observe(this, Observer {
            when (it) {
                "success" -> {
                    ToastUtils.showShort("上传成功")
                    loadingView.visibility = View.GONE
                }
                "error" -> {
                    ToastUtils.showShort("上传失败")
                    loadingView.visibility = View.GONE
                }
                "loading" -> loadingView.visibility = View.VISIBLE
                else -> {
                    ToastUtils.showShort(it)
                    loadingView.visibility = View.GONE
                }
            }
        })
    }

    private fun initData() {
        // Cookies are cleared and set before initWebView loads the URL, so the first request
        // already carries the current user's values.
        removeCookies()
        addCookies()
        // The bridge is registered before the first load so the page can find the "back" object as
        // soon as it runs.
        injectJsInteraction()
        initWebView()
    }

    private fun initWebView() {
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode exists only from API 21, hence the version check.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        with(webView) {
            settings.javaScriptEnabled = true
            settings.allowFileAccess = false
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.domStorageEnabled = true
            settings.textZoom = 100
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            //设置硬件加速
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Lets the page start audio from script calls such as load() and play() without a user
            // tap.
            settings.mediaPlaybackRequiresUserGesture = false
            requestFocus(View.FOCUS_DOWN)
            requestDisallowInterceptTouchEvent(false)

            webViewClient = object : WebViewClient() {

                override fun onLoadResource(view: WebView?, url: String?) {
                    super.onLoadResource(view, url)
                    isFinish = 1
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Any URL whose scheme, host or port differs from webUrl is swallowed, and the
                    // WebView stays on the current page; matching URLs load in this same WebView.
                    if (!isExamPage(url)) return true
                    view.loadUrl(url)
                    return true
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    startLoad()
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    //5秒后才允许返回键回到上一题
                    this@ExamWebActivity.handler.postDelayed({
                        isFinish = 2
                    }, 5000)
                    if (isExamPage(url)) {
                        val user = UserManager.getInstance(this@ExamWebActivity).user
                        // Only pages on the exam host receive the user id and sign through the
                        // page's cookie() function.
                        view.loadUrl(" javascript:cookie('" + user.id + "','" + false + "','" + user.sign + "')")
                    }
                    finishLoad()
                }
            }

            if (webUrl.isNotEmpty()) webView.loadUrl(webUrl)
        }
    }

    private fun injectJsInteraction() {
        webView.addJavascriptInterface(JsInteraction(this), "back")
    }

    private fun isExamPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val target = Uri.parse(url)
        val base = Uri.parse(webUrl)
        return target.scheme.equals(base.scheme, ignoreCase = true) &&
            target.host.equals(base.host, ignoreCase = true) &&
            target.port == base.port
    }

    private fun addCookies() {
        val cookies = ArrayList<String>()
        // Login-only values are added just when the user is logged in; other visitors get only the
        // platform cookies.
        cookies.add("isIos = " + false)
        cookies.add("terminal = android")

        val user = UserManager.getInstance(this)
        if (user.isLogin) {
            cookies.add("userId =" + user.user.id)
            cookies.add("token =" + user.user.sign)
            // URL-encoding keeps non-ASCII user names valid inside a cookie value.
            cookies.add("userName =" + URLEncoder.encode(user.user.username, "UTF-8"))
            cookies.add("appname = " + AppConfig.getInstance().appname)
        }
        setCookie(cookies)
    }

    private fun setCookie(cookies: ArrayList<String>) {
        // CookieSyncManager must be created before getInstance().sync() is called, or that call
        // throws.
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        for (cookie in cookies) {
            cookieManager.setCookie(webUrl, cookie)
        }
        CookieSyncManager.getInstance().sync()
    }

    private fun removeCookies() {
        CookieSyncManager.createInstance(this)
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
    }

    internal fun startLoad() {
        statusLayout.showViewState(ViewState.LOADING)
    }

    internal fun finishLoad() {
        statusLayout.showViewState(ViewState.CONTENT)
    }

    private fun loadError() {
        statusLayout.showViewState(ViewState.NET_ERROR)
    }

    /**
     * Sets back to "1", which leaves the back key to its default behaviour in onKeyDown.
     */
    internal fun showBottomBar() {
        back = "1"
    }

    /**
     * Sets back to "2", which makes onKeyDown catch the back key.
     */
    internal fun hideBottomBar() {
        back = "2"
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
            }
            // Recording is press-and-hold: lifting or cancelling the touch while start is "true"
            // stops the recorder, shows the overlay for five seconds, tells the page, and consumes
            // the event.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (start == "true") {
                    recorder?.stop()
                    handler.sendEmptyMessage(3)
                    ToastUtils.showShort("格式转化中")
                    handler.sendEmptyMessageDelayed(4, 5000)
                    webView.loadUrl("javascript:stopRecord()")
                    start = "false"
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onPause() {
        // Pauses every audio element on the page when the activity leaves the foreground.
        webView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){if(!videos[0].paused){}else{}videos[i].pause();}})()")
        super.onPause()
    }

    override fun onResume() {
        // The Kotlin boolean is written into the script as true or false, so the first audio
        // element plays only when isPlay is "1".
        webView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('audio'); for(var i=0;i<videos.length;i++){if(" + (isPlay == "1").toString() + "){videos[0].play();}}})()")
        super.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When back is "2" the back key is always consumed; it asks the page for the previous
        // question only once isFinish reaches 2.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && back == "2") {
            if (isFinish == 2) {
                webView.loadUrl("javascript:previous()")
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // The recorder and the media player are released before exit() tears down the WebView.
        recorder?.stop()
        player.mediaPlayer.release()
        super.onDestroy()
        exit()
    }

    private fun exit() {
        // Walks cacheDir recursively and deletes every file named "index" in any of its
        // subfolders.
        deleteIndexFiles()//删除缓存在cache目录里的index文件
        if (webView != null) {
            (webView.parent as ViewGroup?)?.removeView(webView)
            with(webView) {
                stopLoading()
                clearHistory()
                clearView()
                removeAllViews()
                this.destroy()
            }
        }
    }

    private fun deleteIndexFiles() {

        val files: List<File> = getFiles(cacheDir)

        for (file in files) {

            if (file.name == "index") {

                file.delete()
            }
        }

    }

    /**
     * Depth-first collection of plain files: each directory is recursed into, and only files are
     * added to the result.
     */
    private fun getFiles(file: File): List<File> {

        val files = ArrayList<File>()

        for (child in file.listFiles()) {

            if (child.isFile) {

                files.add(child)


            } else {

                files.addAll(getFiles(child))

            }

        }

        return files

    }

    /**
     * Calls from the page run on a WebView thread, not the UI thread, so methods that touch views
     * go through runOnUiThread.
     */
    inner class JsInteraction internal constructor(val context: Context) {

        private var testNumber: String? = null

        @JavascriptInterface
        fun checkId(id: String) {
        }

        @JavascriptInterface
        fun deleteCache() {
        }

        @JavascriptInterface
        fun toLogin() {

        }

        @JavascriptInterface
        fun doExit() {

        }

        @JavascriptInterface
        fun isOnLine() {
            // Switches the status layout to the network-error state only when the device has no
            // connection.
            if (!NetworkUtils.isConnected()) {
                runOnUiThread { loadError() }
            }
        }

        @JavascriptInterface
        fun load(id: String) {
            runOnUiThread {
                // The id is placed into the script as is, so the page must pass the id of an
                // existing element.
                webView.loadUrl("javascript:(function() { var videos = document.getElementById('" + id + "'); videos.play();})()")
            }
        }

        @JavascriptInterface
        fun play() {
            runOnUiThread {
                webView.loadUrl("javascript:(function() { var videos = document.getElementById('audio');videos.play();})()")
            }
        }

        @JavascriptInterface
        fun playPosition() {
            runOnUiThread {
                webView.loadUrl("javascript:(function() { var videos = document.getElementById('audio');videos.play();})()")
            }
        }

        @JavascriptInterface
        fun playPositionAudio() {
            runOnUiThread {
                webView.loadUrl("javascript:(function() { var videos = document.getElementById('audio');videos.play();})()")
            }
        }

        @JavascriptInterface
        fun startRecordAudio(info: String) {
            CheckPermissionUtil.requestPermission(
                this@ExamWebActivity,
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO
                ),
                "麦克风权限、存储权限", "开启麦克风权限、存储权限之后，可以进行发音练习"
            ) { granted ->
                if (granted) {
                    // Makes an eight-digit name: a random value of 0.5 gives (0.5*9+1)*10000000 =
                    // 55000000, so the file is 55000000.mp3.
                    val randomNumber = ((Math.random() * 9 + 1) * 10000000).toInt()  //产生一个[10000000，100000000)的随机数
                    mp3Name = "$randomNumber.mp3"
                    // Recordings go to a "record" folder under the app's external cache, created
                    // on first use.
                    val filePath = application.externalCacheDir
                    val file = File(filePath, "record")
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    try {
                        val jsonObject = JSONObject(info)
                        // The page sends JSON such as {"isStartRecord":"true"}; recording starts
                        // only when that value is "true".
                        start = jsonObject.getString("isStartRecord")
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }

                    if (start == "true") {
                        val recordFile: File = File(application.externalCacheDir, "record/$mp3Name")
                        recordFile.deleteOnExit()
                        this@ExamWebActivity.recordFile = recordFile
                        recorder = MP3Recorder(this@ExamWebActivity.recordFile!!)
                        runOnUiThread {
                            webView.loadUrl("javascript:startRecord()")
                        }
                        try {
                            ToastUtils.showShort("开始录音")
                            // If start() fails, the flags and file are reset and the page is told
                            // recording stopped, so later taps do not act on a dead recorder.
                            recorder!!.start()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            start = "false"
                            recorder = null
                            this@ExamWebActivity.recordFile = null
                            runOnUiThread {
                                webView.loadUrl("javascript:stopRecord()")
                            }
                        }

                    }
                } else {
                    ToastUtils.showShort("请授予麦克风权限、存储权限后重试")
                }
            }

        }

        @JavascriptInterface
        fun FeedBack() {
        }

        @JavascriptInterface
        fun showBottomBar() {
            runOnUiThread {
                this@ExamWebActivity.showBottomBar()
            }
        }

        @JavascriptInterface
        fun hideBottomBar() {
            runOnUiThread {
                this@ExamWebActivity.hideBottomBar()
            }
        }

        @JavascriptInterface
        fun playRecord() {
            // Toggles playback: when idle it plays the last recording (an empty path if there is
            // none) and tells the page; when playing it pauses.
            if (!player.play) {
                player.playUrl(recordFile?.absolutePath ?: "")
                runOnUiThread {
                    webView.loadUrl("javascript:startPlay()")
                }
            } else if (player.play) {
                player.pause()
                runOnUiThread {
                    webView.loadUrl("javascript:stopPlay()")
                }
            } else if (!player.play && !player.pause) {
                player.play()
                runOnUiThread {
                    webView.loadUrl("javascript:startPlay()")
                }
            }
        }

        @JavascriptInterface
        fun deleteRecord() {
            // Stops playback through the toggle before deleting, so the player does not keep
            // playing a deleted file.
            if (player.play) {
                playRecord()
            }
            if (recordFile != null) {
                recordFile?.delete()
                ToastUtils.showShort("放弃录音")
            } else {
                ToastUtils.showShort("操作失败")
            }
        }

        @JavascriptInterface
        fun upRecordAudio() {
            // Pauses any playback before the upload starts.
            if (player.play) {
                playRecord()
            }
            // Metadata comes from the last Type() call; values that were never set are sent as
            // empty strings.
            examViewModel.uploadAudioFile(
                "2",
                recordFile?.absolutePath ?: "",
                subjectID ?: "",
                sourceType ?: "",
                bookName ?: "",
                testNumber ?: ""
            )
        }

        @JavascriptInterface
        fun Type(params: String) {
            // The four keys are read in order, so a missing key stops parsing there; fields read
            // before it keep their new values and the rest keep their old ones.
            try {
                val jsonObject = JSONObject(params)
                subjectID = jsonObject.getString("subjectID")
                sourceType = jsonObject.getString("sourceType")
                bookName = jsonObject.getString("bookName")
                testNumber = jsonObject.getString("testNumber")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun clear() {
            runOnUiThread {
                // The page uses this to drop history and view content without destroying the
                // WebView.
                webView.clearHistory()
                webView.clearView()
                webView.removeAllViews()
            }
        }

        @JavascriptInterface
        fun newAlert() {
        }

        @JavascriptInterface
        fun goIntensiveListeningWithID(params: String) {
        }

        @JavascriptInterface
        fun TouristPattern() {

        }

        @JavascriptInterface
        fun popDownVirtualKeyBoard() {
        }

        @JavascriptInterface
        fun popUpVirtualKeyBoard() {
        }
    }

}
