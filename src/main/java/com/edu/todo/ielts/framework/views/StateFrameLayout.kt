/*
 * A FrameLayout that lays its own cover view over its other children to show a loading, empty,
 * network-error or other-error message and picture, or hides that cover to show the children.
 * State changes come in through showViewState. That is either called directly or through
 * onChanged, since the class is a lifecycle Observer of ViewData. Every state except CONTENT goes
 * through showCover, which fills in the cover, brings it to the front and hides every other child.
 * Messages, drawables, the Lottie asset name and colours are read from XML attributes at
 * construction when attributes are given. Library resources fill in for any attribute that is
 * missing.
 */
package com.edu.todo.ielts.framework.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.Observer

import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.edu.todo.ielts.framework.views.mvvm.ViewData

/**
 * 状态切换框架
 */
open class StateFrameLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Observer<ViewData<*>> {
    // 状态 View
    private val stateViewCover: StateViewCoverHolder
    // 错误消息
    private var errorMessage: String? = null
    // 空消息
    private var emptyMessage: String? = null
    // 加载中消息
    private var loadingMessage: String? = null
    // 网络错误消息
    private var netErrorMessage: String? = null
    // 错误
    private var errorDrawable: Drawable? = null
    // 空
    private var emptyDrawable: Drawable? = null
    // 加载动画文件
    private var loadingFile: String? = null
    // 网络错误图标
    private var netErrorDrawable: Drawable? = null
    // 按钮文字
    private var buttonText: String? = null
    // 是否透明背景
    var loadingTransparentBackground: Boolean = false

    /**
     * Lottie drawable built in init that loops without end; it is used whenever LOADING is shown
     * without a drawable of its own.
     */
    private val loadingDrawable: Drawable
    /**
     * 获取当前状态
     */
    var viewState: ViewState? = null
        /**
         * Changes only through showViewState and stays null until the first call, so the first
         * requested state is never skipped as a repeat.
         */
        private set

    /**
     * When this is null, the retry button only shows a toast before switching to LOADING.
     */
    private var onReloadListener: OnReloadListener? = null
    /**
     * 正在显示内容时是否不再显示Loading
     */
    private var avoidLoadingFlash = true

    /**
     * Cover background for every state; LOADING uses transparent instead when
     * loadingTransparentBackground is set.
     */
    @ColorInt
    var coverBackgroundColor = Color.WHITE

    init {

        // Without attrs (view created in code) the message, drawable and loadingFile fields stay
        // null, because the fallback resources are only applied inside obtainAttributes.
        if (attrs != null) {
            obtainAttributes(attrs, defStyleAttr)
        }
        //初始化状态布局
        val coverView = LayoutInflater.from(context).inflate(R.layout.state_frame_cover, this, false)
        // The cover is inflated with attachToRoot false and then added as an ordinary child, so
        // setContentViewVisible must tell it apart from the content by identity.
        stateViewCover = StateViewCoverHolder(coverView)
        addView(stateViewCover.rootView)
        // Starts hidden, so the content shows until a state is set.
        stateViewCover.visible = false
        stateViewCover.setOnClickListener(DO_NOTHING_ON_CLICK_LISTENER)
        // buttonText is applied only here; if it is null or empty, the button keeps the text from
        // the layout.
        stateViewCover.setButtonText(buttonText)
        val lottieDrawable = LottieDrawable()
        lottieDrawable.repeatMode = LottieDrawable.RESTART
        lottieDrawable.repeatCount = LottieDrawable.INFINITE

        // The composition loads asynchronously, so until the listener fires the drawable has no
        // composition to draw.
        LottieCompositionFactory.fromAsset(context, loadingFile)
                .addListener { composition ->
                    lottieDrawable.composition = composition
                }
        loadingDrawable = lottieDrawable
    }

    /**
     * A null ViewData is ignored; otherwise the two-argument showViewState is used, so the state's
     * default drawable applies.
     */
    override fun onChanged(viewData: ViewData<*>?) {
        viewData?.let {
            this.showViewState(it.viewState, it.message)
        }
    }

    /**
     * 获取配置
     */
    private fun obtainAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        // Attributes are resolved with defStyleAttr and no default style resource; each missing
        // string or drawable falls back to a library resource, except buttonText, which may stay
        // null.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.StateFrameLayout, defStyleAttr, 0)
        errorMessage = arr.getString(R.styleable.StateFrameLayout_error_message)
                ?: resources.getString(R.string.state_frame_layout_error_msg)
        emptyMessage = arr.getString(R.styleable.StateFrameLayout_empty_message)
                ?: resources.getString(R.string.state_frame_layout_empty_msg)
        loadingMessage = arr.getString(R.styleable.StateFrameLayout_loading_message)
                ?: resources.getString(R.string.state_frame_layout_loading_msg)
        netErrorMessage = arr.getString(R.styleable.StateFrameLayout_net_error_message)
                ?: resources.getString(R.string.state_frame_layout_net_error_msg)
        errorDrawable = arr.getDrawable(R.styleable.StateFrameLayout_error_drawable)
                ?: resources.getDrawable(R.drawable.state_frame_layout_error_drawable)
        emptyDrawable = arr.getDrawable(R.styleable.StateFrameLayout_empty_drawable)
                ?: resources.getDrawable(R.drawable.state_frame_layout_empty_drawable)
        loadingFile = arr.getString(R.styleable.StateFrameLayout_loading_file)
                ?: resources.getString(R.string.state_frame_layout_loading_file)
        netErrorDrawable = arr.getDrawable(R.styleable.StateFrameLayout_net_error_drawable)
                ?: resources.getDrawable(R.drawable.state_frame_layout_net_error_drawable)
        buttonText = arr.getString(R.styleable.StateFrameLayout_button_text)
        loadingTransparentBackground = arr.getBoolean(R.styleable.StateFrameLayout_loading_transparent_background, false)
        coverBackgroundColor = arr.getColor(R.styleable.StateFrameLayout_cover_background_color, Color.WHITE)
        // The TypedArray is released here, so every read must come before this line.
        arr.recycle()
    }

    /**
     * Shared path for all non-content states; the cover is brought to the front and made visible,
     * and the content children are hidden last.
     */
    private fun showCover(message: String?, drawable: Drawable?, reloadEnable: Boolean, backgroundColor: Int = coverBackgroundColor) {
        // The listener is replaced on every call and is attached only to the button, which is
        // visible just for NET_ERROR and OTHER_ERROR.
        stateViewCover.setOnClickListener { v ->
            if (onReloadListener != null) {
                onReloadListener!!.onReload(this@StateFrameLayout)
            } else {
                Toast.makeText(context, "未设置重试监听器:", Toast.LENGTH_SHORT).show()
            }
            // Runs after the reload callback; the current state is then an error state, so
            // avoidLoadingFlash does not hold this LOADING back.
            showViewState(ViewState.LOADING)
        }
        stateViewCover.setButtonVisible(reloadEnable)
        // Stops the old AnimationDrawable before the new drawable replaces it.
        stateViewCover.clearAnimator()
        stateViewCover.bringToFront()
        stateViewCover.setMessage(message)
        stateViewCover.setDrawable(drawable)
        stateViewCover.rootView.setBackgroundColor(backgroundColor)
        stateViewCover.visible = true
        setContentViewVisible(false)
    }

    /**
     * 根据状态更改UI
     *
     * @param viewState 状态
     */
    fun showViewState(viewState: ViewState, message: String?, drawable: Drawable?) {
        // Asking for the current state again does nothing, even if the message or drawable differ,
        // so a new message for the same error is not shown.
        if (this.viewState == viewState) {
            return
        }
        when (viewState) {
            // With avoidLoadingFlash on (the default), LOADING during CONTENT keeps the content
            // visible, yet viewState still becomes LOADING; for example, CONTENT then LOADING then
            // CONTENT never shows the cover.
            ViewState.LOADING -> if (!avoidLoadingFlash || this.viewState != ViewState.CONTENT) {
                showCover(message ?: loadingMessage, drawable
                        ?: loadingDrawable, false,
                        if (loadingTransparentBackground) Color.TRANSPARENT else coverBackgroundColor)
            }
            ViewState.EMPTY -> showCover(message ?: emptyMessage, drawable
                    ?: emptyDrawable, false)
            ViewState.NET_ERROR -> showCover(message ?: netErrorMessage, drawable
                    ?: netErrorDrawable, true)
            ViewState.OTHER_ERROR -> showCover(message ?: errorMessage, drawable
                    ?: errorDrawable, true)
            ViewState.CONTENT -> {
                stateViewCover.visible = false
                setContentViewVisible(true)
            }
        }
        // Recorded even when the LOADING cover was skipped, so the next call is compared against
        // LOADING.
        this.viewState = viewState
    }

    /**
     * 垂直居中比例
     */
    fun setVerticalBias(s: Float) {
        // 0 places the image at the top of its constraints, 1 at the bottom and 0.5 in the centre.
        stateViewCover.setVerticalBias(s)
    }

    /**
     * 设置原来的控件是否可显示
     */
    private fun setContentViewVisible(contentVisible: Boolean) {
        // GONE is used, so hidden content takes no layout space; children added later are only
        // affected at the next state change.
        for (view in children) {
            if (view !== stateViewCover.rootView) {
                view.visibility = if (contentVisible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * JvmOverloads also gives Java callers showViewState(state); both forms pass a null drawable,
     * so the state's default is used.
     */
    @JvmOverloads
    fun showViewState(viewState: ViewState, message: String? = null) {
        showViewState(viewState, message, null)
    }

    /**
     * 刷新重加载回调
     */
    interface OnReloadListener {
        fun onReload(v: View)
    }

    /**
     * Same flag as showLoadingWhenRefresh, with the opposite meaning.
     */
    fun setAvoidLoadingFlash(avoidLoadingFlash: Boolean) {
        this.avoidLoadingFlash = avoidLoadingFlash
    }

    /**
     * 是否在刷新时显示Loading
     */
    fun showLoadingWhenRefresh(show: Boolean) {
        // true means LOADING always covers the content, even when content is already shown.
        avoidLoadingFlash = !show
    }

    fun setOnReloadListener(onReloadListener: OnReloadListener) {
        this.onReloadListener = onReloadListener
    }

    /**
     * Wraps the lambda in an OnReloadListener, replacing any listener set before.
     */
    fun setOnReloadListener(onReloadListener: (View) -> Unit) {
        this.onReloadListener = object : OnReloadListener {
            override fun onReload(v: View) {
                onReloadListener(v)
            }
        }
    }

    /**
     * 状态View辅助类
     */
    private class StateViewCoverHolder constructor(val rootView: View) {
        /**
         * Looked up once, so the cover layout must contain views with the ids message,
         * statue_image and button.
         */
        private val textView: TextView = rootView.findViewById(R.id.message)
        private val imageView: ImageView = rootView.findViewById(R.id.statue_image)
        private val button: TextView = rootView.findViewById(R.id.button)

        var visible: Boolean
            get() = rootView.visibility == View.VISIBLE
            set(visible) {
                rootView.visibility = if (visible) View.VISIBLE else View.GONE
            }

        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The nested-scrolling API exists only from Lollipop, so older versions skip this.
                rootView.isNestedScrollingEnabled = true
            }
        }

        fun setOnClickListener(onClickListener: View.OnClickListener?) {
            button.setOnClickListener(onClickListener)
        }

        fun setMessage(message: CharSequence?) {
            textView.text = message
        }

        fun setButtonVisible(visible: Boolean) {
            button.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setButtonText(message: CharSequence?) {
            if (!message.isNullOrEmpty()) {
                button.text = message
            }

        }

        fun setVerticalBias(s: Float) {
            // The cast requires the image to sit directly in a ConstraintLayout; assigning the
            // params back makes the new bias take effect in layout.
            val layoutParams = imageView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = s
            imageView.layoutParams = layoutParams
        }

        fun clearAnimator() {
            // Stops only an AnimationDrawable; clearAnimation then removes any view animation.
            if (imageView.drawable is AnimationDrawable) {
                (imageView.drawable as AnimationDrawable).stop()
            }
            imageView.clearAnimation()
        }

        fun setDrawable(from: Drawable?) {
            imageView.setImageDrawable(from)
            // Animatable drawables, such as the Lottie loading drawable, start as soon as they are
            // set.
            if (from is Animatable) {
                from.start()
            }
        }

        fun bringToFront() {
            rootView.bringToFront()
        }
    }

    companion object {
        private val TAG = "StateView"
        private val DO_NOTHING_ON_CLICK_LISTENER = View.OnClickListener { }
    }
}
