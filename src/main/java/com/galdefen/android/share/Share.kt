/*
 * Sends images or web links to WeChat, Moments, QQ or Qzone through the Umeng ShareAction SDK, and
 * saves images to the album. The public entry points turn an int channel into a SHARE_MEDIA and
 * hand off to share or shareWeb. When a source page title is given, they also record an "AppShare"
 * statistics event holding the channel label and page name. Both share paths call
 * ShareComponent.ensureInit first and cast the context to Activity, so callers must pass an
 * Activity. On a successful share result, shareRequest posts the user id and share type to the
 * backend. Errors and cancellations only log and show a toast.
 */
package com.galdefen.android.share

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.edu.todo.ielts.service.statistics.DataStatistics
import com.google.gson.JsonObject
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.getUserManager
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

object Share {
    private const val LOG_TAG = "分享"

    /**
     * The channel goes through getShareMedia, so values other than 1 to 4 share to WeChat. A null
     * title becomes "", which means no statistics event is recorded.
     */
    fun shareImage(context: Context, channel: Int, bitmap: Bitmap, title: String? = null, type: Int = 0) {
        shareImage(context, title ?: "", type, getShareMedia(channel), bitmap)
    }

    @Deprecated(message = "参数太复杂", replaceWith = ReplaceWith("shareImage"))
    fun shareImage(context: Context, sourcePageTitle: String, type: Int, media: SHARE_MEDIA?, bitmap: Bitmap?) {
        // The share starts before tracking, and tracking happens only for a non-empty page title.
        share(context, type, media, bitmap)
        if (!TextUtils.isEmpty(sourcePageTitle)) {
            val properties = JsonObject()
            properties.addProperty("share_page_channel", getShareChannelName(media))
            properties.addProperty("share_page_name", sourcePageTitle)
            DataStatistics.getInstance().track("AppShare", properties)
        }
    }

    @Deprecated(message = "参数太复杂，请使用另外一个shareUrl")
    fun shareUrl(context: Context, sourcePageTitle: String?, media: SHARE_MEDIA?, url: String, title: String, desc: String, type: Int) {
        // A null media falls back to WEIXIN for sharing, but the tracked channel comes from the
        // original argument, so it is recorded as "UNKNOWN".
        shareWeb(context, media ?: SHARE_MEDIA.WEIXIN, url, title, desc,type)
        if (!TextUtils.isEmpty(sourcePageTitle)) {
            val properties = JsonObject()
            properties.addProperty("share_page_channel", getShareChannelName(media))
            properties.addProperty("share_page_name", sourcePageTitle)
            DataStatistics.getInstance().track("AppShare", properties)
        }
    }

    fun shareUrl(
        context: Context,
        channel: Int,
        url: String,
        title: String? = null,
        desc: String? = null,
        image: Bitmap? = null,
        type: Int? = null,
        sourcePageTitle: String? = null
    ) {
        val media = getShareMedia(channel)
        // Null title and desc become empty strings and a null type becomes 0. A null image makes
        // shareWeb use the bundled share icon.
        shareWeb(context, media, url, title ?: "", desc ?: "", type ?: 0, image)
        if (!TextUtils.isEmpty(sourcePageTitle)) {
            val properties = JsonObject()
            properties.addProperty("share_page_channel", getShareChannelName(media))
            properties.addProperty("share_page_name", sourcePageTitle)
            DataStatistics.getInstance().track("AppShare", properties)
        }
    }

    // 1 微信, 2 朋友圈, 3 QQ, 4 QQ空间, 其他默认微信
    private fun getShareMedia(channel: Int): SHARE_MEDIA = when (channel) {
        1 -> SHARE_MEDIA.WEIXIN
        2 -> SHARE_MEDIA.WEIXIN_CIRCLE
        3 -> SHARE_MEDIA.QQ
        4 -> SHARE_MEDIA.QZONE
        else -> SHARE_MEDIA.WEIXIN
    }

    /**
     * SINA gets its own label here even though getShareMedia never returns it; only the overloads
     * that take SHARE_MEDIA directly can pass it.
     */
    private fun getShareChannelName(shareMedia: SHARE_MEDIA?): String {
        if (shareMedia == null) return "UNKNOWN"
        return when (shareMedia) {
            SHARE_MEDIA.QQ -> "QQ"
            SHARE_MEDIA.QZONE -> "QQ空间"
            SHARE_MEDIA.WEIXIN -> "微信"
            SHARE_MEDIA.WEIXIN_CIRCLE -> "朋友圈"
            SHARE_MEDIA.SINA -> "微博"
            else -> "其他"
        }
    }

    fun saveImage(context: Context, bitmap: Bitmap, title: String? = null) {
        // A null title becomes "", so saving through this entry point records no statistics event.
        saveImageToPhone(context,title ?: "",bitmap)
    }

    @Deprecated(message = "参数不明确", replaceWith = ReplaceWith("saveImage"))
    fun saveImageToPhone(context: Context, sourcePageTitle: String, bitmap: Bitmap) {
        // The toast reports success only when the path is non-empty and the URI is non-null;
        // either missing value counts as a failure.
        DowloadUtil.saveToAlbum(bitmap, context, Bitmap.CompressFormat.PNG, callback = { path, uri ->
            if (path.isNullOrEmpty() || uri == null) {
                ToastUtils.showShort("图片下载失败!")
            } else {
                ToastUtils.showShort("已保存到相册!")
            }
        })
        if (!TextUtils.isEmpty(sourcePageTitle)) {
            val properties = JsonObject()
            // Saving is tracked under a fixed download label instead of a SHARE_MEDIA name.
            properties.addProperty("share_page_channel", "下载")
            properties.addProperty("share_page_name", sourcePageTitle)
            DataStatistics.getInstance().track("AppShare", properties)
        }
    }

    @Deprecated(message = "参数太复杂", replaceWith = ReplaceWith("shareImage"))
    fun share(context: Context, type: Int, media: SHARE_MEDIA?, bitmap: Bitmap?) {
        // The share component must be initialised before the ShareAction is built.
        ShareComponent.ensureInit(context)
        var image: UMImage? = null
        if (bitmap != null) {
            // The same bitmap serves as both the image and its thumbnail. A null bitmap leads to
            // withMedia(null).
            image = UMImage(context, bitmap)
            image.thumb = UMImage(context, bitmap)
        }
        // This cast throws ClassCastException if the context is not an Activity.
        ShareAction((context as Activity))
            .withMedia(image)
            .setPlatform(media)
            .setCallback(object : UMShareListener {
                override fun onStart(shareMedia: SHARE_MEDIA) {
                    shareMedia.toString()
                }

                // Only a successful result reports the share to the backend, using the type given
                // by the caller.
                override fun onResult(shareMedia: SHARE_MEDIA) {
                    Timber.tag(LOG_TAG)
                        .i("share result: " + shareMedia.name)
                    shareRequest(context, type)
                }

                override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
                    Timber.tag(LOG_TAG).e(throwable, "分享失败")
                    ToastUtils.showShort("分享失败")
                }

                override fun onCancel(shareMedia: SHARE_MEDIA?) {
                    Timber.tag(LOG_TAG).i("取消分享")
                    ToastUtils.showShort("取消分享")
                }
            })
            .share()
    }

    private fun shareWeb(
        context: Context,
        media: SHARE_MEDIA?,
        url: String,
        title: String,
        desc: String,
        type: Int,
        image: Bitmap? = null,
    ) {
        ShareComponent.ensureInit(context)
        val web = UMWeb(url)
        web.title = title
        // Without a caller image, the thumbnail is decoded from R.drawable.share_icon.
        val bitmap = image ?: BitmapFactory.decodeResource(context.resources, R.drawable.share_icon)
        web.thumb = UMImage(context, bitmap)
        web.description = desc
        ShareAction((context as Activity))
            .withMedia(web)
            .setPlatform(media)
            .setCallback(object : UMShareListener {
                override fun onStart(shareMedia: SHARE_MEDIA?) {
                    shareMedia.toString()
                }

                override fun onResult(shareMedia: SHARE_MEDIA) {
                    Timber.tag("分享")
                        .i("share result: " + shareMedia.name)
                    shareRequest(context, type)
                }

                override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
                    Timber.tag("分享")
                        .i("分享失败")
                    ToastUtils.showShort("分享失败")
                }

                override fun onCancel(shareMedia: SHARE_MEDIA?) {
                    Timber.tag("分享")
                        .i("取消分享")
                    ToastUtils.showShort("取消分享")
                }
            })
            .share()
    }

    @SuppressLint("CheckResult")
    private fun shareRequest(context: Context, type: Int) {
        // The service is created for the current http host on every call. It sends the current
        // user's id together with the share type.
        RetrofitProvider
            .getInstance(context)
            .getService(HostConfigManager.getHostConfig().httpHost, ShareApiService::class.java)
            .share(getUserManager(context).userId, type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<HttpResult<Any>> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(objectHttpResult: HttpResult<Any>) { // TODO success fail
                }

                override fun onError(e: Throwable) {}
            })
    }
}
