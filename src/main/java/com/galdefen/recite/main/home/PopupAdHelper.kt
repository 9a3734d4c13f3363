/*
 * Loads popup ads for the current user and shows a random small-ad dialog once suitable data
 * arrives. A login-state observer set up at construction calls loadAd, which fetches on the IO
 * scheduler and posts results into adData; refreshAd fetches again only while adData holds
 * nothing. showSmallAd registers a one-shot observer on adData and tracks it in showAdObservers,
 * so clearShowAdRequest can detach pending requests before a new one starts or after a dialog is
 * shown.
 */
package com.galdefen.recite.main.home

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.util.AppExecutors
import com.galdefen.recite.AppApiService
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import timber.log.Timber

class PopupAdHelper(private val activity: FragmentActivity) {

  companion object {
    private const val LOG_TAG = "中弹"
    private const val FULL_SCREEN_AD = "1"
    private const val SMALL_AD = "2"
  }

  /**
   * Written from the network callback off the main thread and read by main-thread observers; stays
   * unset until a fetch returns non-null data.
   */
  private val adData = MutableLiveData<List<AdvertisementEntity>>()
  /**
   * The weak references only let clearShowAdRequest find pending observers; LiveData itself keeps
   * them until they are removed.
   */
  private val showAdObservers = mutableListOf<WeakReference<Observer<List<AdvertisementEntity>>>>()

  init {
    AppExecutors.checkMainThread()
    // Tied to the activity lifecycle, so every emission that reports a logged-in state starts a
    // fetch.
    UserManager.getInstance(activity.applicationContext).loginStateLiveData.observe(activity) {
      if (it.second.isLogin) {
        Timber.tag(LOG_TAG).i("登录中弹广告")
        loadAd(activity.applicationContext)
      }
    }
  }

  private fun loadAd(context: Context) {
    val apiService = RetrofitProvider.getInstance(context)
      .getService(HostConfigManager.getHostConfig().httpHost, AppApiService::class.java)
    apiService.getPopAd(UserManager.getInstance(context).userId)
      .retry(3)
      .subscribeOn(Schedulers.io())
      .subscribe({ result ->
        val data = result.data
        if (data != null) {
          // postValue is needed because this callback runs on an IO thread.
          adData.postValue(data)
          Timber.tag(LOG_TAG).i("获取中弹成功,共${data.size}条")
        } else {
          Timber.tag(LOG_TAG).i("获取中弹失败,${result.msg}")
        }
      }) { e ->
        Timber.tag(LOG_TAG).e(e, "获取中弹失败")
      }
  }

  /**
   * 刷新弹窗广告，仅在当前没有广告数据时重新请求
   */
  fun refreshAd() {
    AppExecutors.checkMainThread()
    val data = adData.value
    // A null list and an empty list both count as missing, so a fetch that returned no ads still
    // allows another request.
    if (data.isNullOrEmpty()) {
      Timber.tag(LOG_TAG).i("刷新中弹广告")
      loadAd(activity.applicationContext)
    }
  }

  /**
   * 清除之前的未完成的广告请求
   */
  fun clearShowAdRequest() {
    AppExecutors.checkMainThread()
    showAdObservers.forEach {
      val observer = it.get()
      if (observer != null) {
        adData.removeObserver(observer)
      }
    }
    showAdObservers.clear()
  }

  /**
   * 广告数据到达后随机展示一个小广告
   */
  fun showSmallAd() {
    AppExecutors.checkMainThread()
    // 先清除之前的广告请求
    clearShowAdRequest()
    val oneTimeObserver = object : Observer<List<AdvertisementEntity>> {
      override fun onChanged(ads: List<AdvertisementEntity>?) {
        ads ?: return
        // 过滤出小广告
        val smallList = ads.filter { it.showType == SMALL_AD }
        // 随机取一个广告进行展示
        val entity = smallList.randomOrNull() ?: return
        // Removed before the dialog is shown, so a later emission cannot show a second dialog for
        // the same request.
        adData.removeObserver(this)
        showSmallAd(activity.supportFragmentManager, entity)
        clearShowAdRequest()
      }
    }
    showAdObservers.add(WeakReference(oneTimeObserver))
    adData.observe(activity, oneTimeObserver)
  }

  private fun showSmallAd(fragmentManager: FragmentManager, entity: AdvertisementEntity) {
    val fragmentTag = "小广告弹框"
    // An existing dialog under this tag suppresses the new one, even if an earlier request added
    // it.
    val shownDialog = fragmentManager.findFragmentByTag(fragmentTag)
    if (shownDialog != null) {
      return
    }
    SmallAdDialog.newInstance(entity.jumpPath, entity.marketingPicbk!!)
      .show(fragmentManager, fragmentTag)
  }
}
