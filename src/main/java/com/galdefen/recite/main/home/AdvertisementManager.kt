/*
 * Fetches the home advertisement list for the current user and shows the ads as dialogs, one after
 * another. loadDataIfNeed stores the Application and, until a load succeeds, registers a forever
 * observer on the login state. Each login-state emission requests the list and pushes loading,
 * data, error or network-error states into one shared LiveViewData. showAd observes that data with
 * the caller's lifecycle, sorts the ads by showType and chains one dialog per ad, so each opens
 * only after the previous one is dismissed.
 */
package com.galdefen.recite.main.home

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.edu.todo.ielts.framework.views.mvvm.ViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.User
import com.galdefen.android.framework.user.getUserManager
import com.galdefen.recite.AppApiService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

object AdvertisementManager {

    private const val FULL_SCREEN_AD = "1"

    private const val SMALL_AD = "2"

    private const val TEMP_PIC_URL = "http://image-server.example:9674/image/"

    /**
     * Set by loadDataIfNeed; the login observer and the public showSmallAd do nothing while it is
     * null.
     */
    private var context: Application? = null

    private val liveData = LiveViewData<List<AdvertisementEntity>>()
    /**
     * Kept so a repeated showAd call can remove the previous observer instead of stacking
     * observers that would each show the ads again.
     */
    private var lastObserver: Observer<ViewData<List<AdvertisementEntity>>>? = null

    // 保持同一个观察者实例，这样才能在重新注册前把它移除
    private val loadDataObserver = Observer<Pair<Boolean, User>> {
        context?.let {
            liveData.setLoading()
            RetrofitProvider.getInstance(it)
                .getService(HostConfigManager.getHostConfig().httpHost, AppApiService::class.java)
                .getHomeAdvertisement(getUserManager(it).userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result.isSuccess) {
                        liveData.setData(result.data!!)
                    } else {
                        liveData.setError(result.msg)
                    }
                }, { e ->
                    Timber.e("获取开屏广告失败", e)
                    liveData.setNetError()
                })
        }
    }

    fun loadDataIfNeed(context: Application) {
        this.context = context
        // After one successful load the login observer is left alone. Before that, each call
        // removes and re-adds it, so a login LiveData that already holds a value delivers it again
        // and triggers a new request.
        if (!liveData.isLoadSuccess()) {
            // 登录状态变更得时候需要重新请求新的广告配置
            getUserManager(context).loginStateLiveData.let {
                // 要先清除原来得回调
                it.removeObserver(loadDataObserver)
                // 重新加载监听
                it.observeForever(loadDataObserver)
            }
        }
    }

    fun showAd(context: Application, owner: LifecycleOwner, supportFragmentManager: FragmentManager) {
        loadDataIfNeed(context)
        val applicationContext = this.context ?: return
        loadDataIfNeed(applicationContext)
        lastObserver?.let {
            liveData.removeObserver(it)
        }
        // showType is compared as a string, so "1" (full screen) sorts before "2" (small).
        lastObserver = Observer {
            val allAdList = it.data ?: return@Observer
            // 收集观察者，然后链式显示。一个显示完成后，才能显示下一个。
            val observable = allAdList.sortedWith { o1, o2 ->
                compareValues(o1.showType, o2.showType)
            }.mapNotNull {
                // Ads with a null or unrecognised showType are dropped and get no dialog.
                val showType = it.showType ?: return@mapNotNull null
                when (showType) {
                    FULL_SCREEN_AD -> Observable.create<AdvertisementEntity> { emitter ->
                        showFullScreenAd(supportFragmentManager, it) {
                            emitter.onComplete()
                        }
                        // onNext only logs the entity. The Observable completes through the
                        // dismiss callback, and that completion is what lets concat move to the
                        // next ad.
                        emitter.onNext(it)
                    }
                    SMALL_AD -> Observable.create<AdvertisementEntity> { emitter ->
                        showSmallAd(supportFragmentManager, it) {
                            emitter.onComplete()
                        }
                        emitter.onNext(it)
                    }
                    else -> null
                }
            }
            // concat subscribes to each inner Observable only after the previous one completes, so
            // the ads appear in sorted order, one at a time.
            Observable.concat(observable).subscribe(
                {
                    Timber.tag("galdefen").v("onNext:$it.")
                },
                { throwable ->
                    Timber.tag("galdefen").e("onError:$throwable.")
                },
                {
                    Timber.tag("galdefen").v("onComplete.")
                }
            )
        }
        liveData.observe(owner, lastObserver!!)
    }

    private fun showFullScreenAd(supportFragmentManager: FragmentManager, entity: AdvertisementEntity, event: () -> Unit) {
    }

    /**
     * Holds the entity last passed to the private showSmallAd.
     */
    val smallAdLiveData = MutableLiveData<AdvertisementEntity>()

    fun showSmallAd(owner: LifecycleOwner, supportFragmentManager: FragmentManager, onDismissListener: () -> Unit = {}) {
        context?.let {
            loadDataIfNeed(it)
        }
        // Uses only a list that is already loaded; if nothing is loaded yet, nothing is shown and
        // onDismissListener is not called.
        liveData.value?.data?.firstOrNull {
            it.showType == SMALL_AD
        }?.let {
            showSmallAd(supportFragmentManager, it, onDismissListener)
        }
    }

    private fun showSmallAd(supportFragmentManager: FragmentManager, entity: AdvertisementEntity, event: () -> Unit) {
        // Set before the tag check, so it is updated even when a small-ad dialog is already
        // present.
        smallAdLiveData.value = entity
        // When a "smallAd" fragment already exists, no dialog is added and this call never invokes
        // event.
        if (supportFragmentManager.findFragmentByTag("smallAd") == null) {
            val dialog = SmallAdDialog()
            // The callback is non-recursive, matches only this dialog instance, and unregisters
            // itself before running event.
            supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    if (f === dialog) {
                        fm.unregisterFragmentLifecycleCallbacks(this)
                        event()
                    }
                }
            }, false)
            supportFragmentManager.beginTransaction().add(dialog, "smallAd").commitNow()
        }
    }
}
