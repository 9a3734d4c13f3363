/*
 * Tracks whether the user has accepted the app's terms and shows the dialogs that ask for that
 * consent. First-time consent is a single boolean in the "galdefen-privacy" preferences, while
 * each terms document's accepted version is stored as an int under its own id. checkPrivacyStatus
 * compares those stored versions with a PrivacyResp, showUpgradePrivacyDialog asks again, and its
 * confirm handler saves the new versions through savePrivacyVersion so the check then returns
 * false. Both dialogs share a footer of three tappable links built from clickSpan, and each link
 * tap is also reported to the Sensors analytics helper.
 */
package com.edu.todo.privacy

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.edu.todo.ielts.business.CHILD_PRIVACY_PROTOCOL_URL
import com.edu.todo.ielts.business.PRIVACY_PROTOCOL_URL
import com.edu.todo.ielts.business.SERVICE_PROTOCOL_URL
import com.edu.todo.request.PrivacyResp
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.galdefen.android.browser.BaseBrowserActivity
import com.galdefen.android.browser.BrowserActivity
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.android.framework.util.PreferenceFactory
import com.galdefen.recite.R

object PrivacyManager {

    private const val AGREED = "agreed"
    /**
     * Only documents whose idname is in this list are compared or stored; any other id in a
     * response is ignored by both checkPrivacyStatus and savePrivacyVersion.
     */
    private val All_PRIVACT = listOf("service", "privacy", "child_privacy")
    private val LINK_COLOR = Color.parseColor("#0000FF")
    private val dialogTextSize = ConvertUtils.sp2px(13f)

    private fun getPreference(context: Context): SharedPreferences {
        return PreferenceFactory.with(context).get("galdefen-privacy")
    }


    /**
     * Synchronized on the PrivacyManager object, so this read and markAsAgreed never overlap.
     */
    @Synchronized
    fun agreed(context: Context): Boolean {
        return getPreference(context).getBoolean(AGREED, false)
    }

    @Synchronized
    fun markAsAgreed(context: Context) {
        // commit writes synchronously, unlike the apply in savePrivacyVersion.
        getPreference(context).edit().putBoolean(AGREED, true).commit()
    }

    fun showFirstPrivacyDialog(context: Context, confirmClick: View.OnClickListener) {
        val bottomTips: CharSequence = getFirstPrivacyBottomTips()
        PrivacyDialog(context,
            "温馨提示",
            "",
            context.resources.getString(R.string.app_privacy_long_message),
            bottomTips,
            confirmClick,
            View.OnClickListener {
                // Declining asks the user once more before leaving
                PrivacyDoubleCheckDialog(context,
                    bottomTips,
                    object : View.OnClickListener {
                        // The second-chance dialog reuses the same link footer and forwards its
                        // confirm to the caller's confirmClick, so accepting there acts the same
                        // as accepting in the first dialog.
                        override fun onClick(view: View?) {
                            confirmClick.onClick(view)
                            SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        }
                    }).show()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            })
            .show()
    }

    fun checkPrivacyStatus(context: Context, privacyResp: PrivacyResp): Boolean {
        val sharedPreferences = getPreference(context)

        // A missing key reads as 0, so any listed document counts as new until saved. Example:
        // stored privacy=2 with server privacy=3 gives true, and service 1 with server 1 alone
        // gives false. An empty doc list gives false.
        return privacyResp.doc.any {
            All_PRIVACT.contains(it.idname) && sharedPreferences.getInt(it.idname, 0) < it.version
        }
    }

    fun showUpgradePrivacyDialog(
        context: Context,
        privacyResp: PrivacyResp,
        confirmClick: View.OnClickListener
    ) {
        val bottomTips: CharSequence = getUpgradePrivacyBottomTips()
        PrivacyDialog(context,
            privacyResp.updateinfo.title,
            bottomTips,
            privacyResp.updateinfo.desc,
            "如果您同意，请点击下方按钮开始使用我们服务",
            View.OnClickListener { v: View ->
                confirmClick.onClick(v)
                // Without saving, checkPrivacyStatus would keep returning true and this dialog
                // would appear again. The save runs after the caller's handler.
                savePrivacyVersion(context, privacyResp)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            },
            View.OnClickListener { v: View ->
                ContextUtil.toActivity(v.context)?.finish()
                // The decline handler finishes the activity behind the view's context, and does
                // nothing when toActivity returns null.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
            .show()
    }

    fun savePrivacyVersion(context: Context, privacyResp: PrivacyResp) {
        val editor = getPreference(context).edit()
        // If two entries share an idname, the later putInt replaces the earlier one.
        for (it in privacyResp.doc.filter { All_PRIVACT.contains(it.idname) }) {
            editor.putInt(it.idname, it.version)
        }
        // apply queues the write in the background, so a process killed immediately afterwards may
        // lose it.
        editor.apply()
    }

    private fun getUpgradePrivacyBottomTips(): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append("感谢您信任并使用示例学堂的产品与服务。我们依据最新的法律法规、监管政策要求，更新了")
        // Each link gets three spans: colour, a fixed size of 13sp converted to px, and a click
        // action that opens its agreement page.
        val style =
            arrayOf(
                ForegroundColorSpan(LINK_COLOR),
                AbsoluteSizeSpan(dialogTextSize),
                clickSpan { BrowserActivity.start(it.context, SERVICE_PROTOCOL_URL, false) })
        var start = builder.length
        builder.append("《服务协议》")
        // start is read before the title is appended, so the spans cover exactly the bracketed
        // title and not the separators added later.
        for (item in style) builder.setSpan(item, start, builder.length, Spanned.SPAN_MARK_MARK)

        builder.append("、")

        val style2 =
            arrayOf(
                ForegroundColorSpan(LINK_COLOR),
                AbsoluteSizeSpan(dialogTextSize),
                clickSpan { BrowserActivity.start(it.context, PRIVACY_PROTOCOL_URL, false) })
        start = builder.length
        builder.append("《隐私协议》")
        for (item in style2) builder.setSpan(item, start, builder.length, Spanned.SPAN_MARK_MARK)

        builder.append("和")

        val style3 =
            arrayOf(
                ForegroundColorSpan(LINK_COLOR),
                AbsoluteSizeSpan(dialogTextSize),
                clickSpan { BrowserActivity.start(it.context, CHILD_PRIVACY_PROTOCOL_URL, false) })
        start = builder.length
        builder.append("《儿童隐私保护协议》")

        for (item in style3) builder.setSpan(item, start, builder.length, Spanned.SPAN_MARK_MARK)
        builder.append("的部分条款，特向您推送本提示。")
        // Returns an immutable copy of the built text with its spans.
        return SpannedString(builder)
    }

    /**
     * Builds the same three links as the upgrade footer, but opens them with
     * BaseBrowserActivity.start and ends with no closing sentence.
     */
    private fun getFirstPrivacyBottomTips(): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append("您可以阅读完整版")
        val style =
            arrayOf(
                ForegroundColorSpan(LINK_COLOR),
                AbsoluteSizeSpan(dialogTextSize),
                clickSpan { BaseBrowserActivity.start(it.context, SERVICE_PROTOCOL_URL) })
        var start = builder.length
        builder.append("《服务协议》")
        for (item in style) builder.setSpan(item, start, builder.length, Spanned.SPAN_MARK_MARK)

        builder.append("、")

        val style2 =
            arrayOf(
                ForegroundColorSpan(LINK_COLOR),
                AbsoluteSizeSpan(dialogTextSize),
                clickSpan { BaseBrowserActivity.start(it.context, PRIVACY_PROTOCOL_URL) })
        start = builder.length
        builder.append("《隐私协议》")
        for (item in style2) builder.setSpan(item, start, builder.length, Spanned.SPAN_MARK_MARK)

        builder.append("和")

        val style3 =
            arrayOf(
                ForegroundColorSpan(LINK_COLOR),
                AbsoluteSizeSpan(dialogTextSize),
                clickSpan { BaseBrowserActivity.start(it.context, CHILD_PRIVACY_PROTOCOL_URL) })
        start = builder.length
        builder.append("《儿童隐私保护协议》")

        for (item in style3) builder.setSpan(item, start, builder.length, Spanned.SPAN_MARK_MARK)
        return SpannedString(builder)
    }

    /**
     * Wraps an action so that every link tap runs it and then reports the tap to analytics.
     */
    private fun clickSpan(action: (widget: View) -> Unit): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                action(widget)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            /**
             * Forces the link colour and removes the underline that ClickableSpan draws by
             * default.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.color = LINK_COLOR
                ds.isUnderlineText = false
            }
        }
    }
}
