/*
 * Shows one recommended live-course card that slides in from the side chosen by fromLeft and
 * slides back out when closed, when its timer fires, or when it is replaced. setData binds the
 * product and wires the tap and close handlers, so call it before show. show starts the entry
 * animation and a 10-second timer kept in disposable. cancel disposes that timer and then calls
 * dismiss, while the timer calls dismiss directly.
 */
package com.galdefen.lib.video.live.recommend

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.edu.todo.ielts.framework.views.ImagePlaceHolderDrawable
import com.edu.todo.ielts.framework.views.RoundImageView
import com.galdefen.android.framework.link.AppActionHandler
import com.galdefen.android.framework.util.ContextUtil
import com.galdefen.android.framework.util.ImageUrlUtil
import com.galdefen.lib.video.live.LiveProduct
import com.galdefen.lib.video.live.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

class RecommendCourseView(context: Context, private val fromLeft: Boolean) :
    LinearLayout(context, null, 0) {
    /**
     * Holds the auto-dismiss timer started in show, so cancel can stop it before it fires.
     */
    private var disposable: Disposable? = null
    private var onClickCallback: ((LiveProduct) -> Unit)? = null
    /**
     * This is 256dp in pixels, for example 768px at density 3. It is both the off-screen start
     * offset in show and the end offset in dismiss.
     */
    private val distance = SizeUtils.dp2px(256f).toFloat()
    init {
        LayoutInflater.from(context).inflate(R.layout.live_recommend_course, this)
    }

    fun setData(liveProduct: LiveProduct) {
        (findViewById<AppCompatTextView>(R.id.title)).text = liveProduct.name
        (findViewById<AppCompatTextView>(R.id.discountPrice)).text =
            "${liveProduct.priceDiscount}元"
        // The strikethrough covers the whole original-price text, from 0 to its length, while the
        // discount price stays plain.
        val originPrice = "原价${liveProduct.price}元"
        val span: Spannable = SpannableString(originPrice)
        span.setSpan(
            StrikethroughSpan(),
            0,
            originPrice.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        (findViewById<AppCompatTextView>(R.id.realPrice)).text = span

        (findViewById<RoundImageView>(R.id.image)).setCorner(7f)

        Glide.with(context).load(ImageUrlUtil.getUrl(liveProduct.pic))
            .placeholder(ImagePlaceHolderDrawable(context)).into((findViewById<RoundImageView>(R.id.image)))

        setOnClickListener {
            // The link opens only when the context resolves to an Activity. Otherwise neither the
            // link nor onClickCallback runs.
            ContextUtil.toActivity(it.context)?.let { a ->
                val uri = Uri.parse(liveProduct.linkUrl)
                AppActionHandler.handleInnerAction(a, uri)
                onClickCallback?.invoke(liveProduct)
            }
        }
        (findViewById<AppCompatImageView>(R.id.closeMessage)).setOnClickListener {
            // This goes through cancel rather than dismiss, so the pending timer is disposed and
            // cannot start a second slide-out later.
            cancel()
        }
    }

    fun show(delay: Long) {
        // Starts one distance off to the side, negative for fromLeft. It then animates to 0 over
        // 1000ms after the given delay, and the overshoot curve passes 0 slightly before settling.
        translationX = if (fromLeft) -distance else distance
        animate().translationX(0f)
            .setInterpolator(OvershootInterpolator()).setDuration(1000L)
            .setStartDelay(delay).start()
        // Auto-dismiss after 10 seconds
        disposable = Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Timber.tag("CourseView").d("timer trigger this:${this@RecommendCourseView}")
                // The timer starts at once, not after the delay. With a 1000ms delay the card is
                // therefore fully in about 8 seconds before this runs.
                dismiss()
            }

    }

    fun cancel() {
        disposable?.dispose()
        dismiss()
    }

    fun dismiss() {
        // Removes this view from its own children, so the view stays in place for the slide-out
        removeView(this@RecommendCourseView)
        // Returns the card to the side it came from over 500ms. The zero start delay replaces any
        // delay left from show.
        val translationX = if (fromLeft) -distance else distance
        animate().translationX(translationX)
            .setInterpolator(LinearInterpolator()).setDuration(500L)
            .setStartDelay(0L).start()
    }

    /**
     * Keeps a single callback, so a later call replaces the earlier one.
     */
    fun setOnClickCallback(function: (LiveProduct) -> Unit) {
        onClickCallback = function
    }
}
