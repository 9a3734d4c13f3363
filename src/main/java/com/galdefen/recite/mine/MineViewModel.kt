/*
 * Runs the profile screen's network calls: avatar upload and update, nickname change, plain file
 * upload and feedback submission. Each public method starts an RxJava request and at once returns
 * a fresh LiveViewData or MutableLiveData, which the subscriber fills on the main thread when the
 * response or error arrives. The observer watches that returned object, so each call yields its
 * own result holder. apiService is built once at construction and serves uploadFile and feedback,
 * while uploadUserIcon and changeUsername build their own service on each call.
 */
package com.galdefen.recite.mine

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.framework.views.mvvm.LiveViewData
import com.galdefen.android.framework.HostConfigManager
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.UserManager
import com.galdefen.android.framework.user.getUserId
import com.galdefen.recite.mine.LoginApiService.FeedbackParams
import com.galdefen.recite.mine.LoginApiService.UploadResp
import com.galdefen.recite.mine.LoginApiService.UserIconParams
import com.galdefen.recite.mine.LoginApiService.UserNameParams
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import timber.log.Timber

class MineViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Bound to the HTTP host read from HostConfigManager at construction, so a later host change
     * does not reach uploadFile or feedback.
     */
    private val apiService: LoginApiService
    init {
        apiService = RetrofitProvider.getInstance(application).getServiceKt(HostConfigManager.getHostConfig().httpHost, LoginApiService::class.java)
    }

    fun uploadUserIcon(file: File): LiveViewData<Any> {
        val liveViewData = LiveViewData<Any>()
        // The loading state is set before the request starts, so an observer sees it before any
        // data or error.
        liveViewData.setLoading()
        val httpService = RetrofitProvider.getInstance(getApplication())
                .getService(HostConfigManager.getHostConfig().httpHost, LoginApiService::class.java)
        // Chains two requests: the upload's data is taken as the image URL, and only a successful
        // upload leads to the icon update.
        httpService.uploadFile(file).flatMap { it ->
            if (it.isSuccess) {
                // If a successful response has null data, the !! throws inside flatMap and RxJava
                // routes it to the error Consumer, reported as a network error.
                val url = it.data!!
                return@flatMap httpService.updateUserIcon(getUserId(), UserIconParams(url))
                        .map {
                            // On success, hand back the uploaded image URL as the result data
                            if (it.isSuccess) {
                                // Swaps in the URL captured from the upload, so the final data is
                                // that URL, not the update's own payload.
                                HttpResult(it.sucess, it.msg, url)
                            } else {
                                it
                            }
                        }
            } else {
                // A failed upload becomes an error signal, so it reaches the second Consumer and
                // ends in setNetError rather than setError.
                return@flatMap Single.error<HttpResult<Any>>(RuntimeException("上传头像失败"))
            }
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it.isSuccess) {
                        // Data here is the URL set in the map above, so it is non-null on this
                        // path.
                        liveViewData.setData(it.data!!)
                    } else {
                        liveViewData.setError("上传失败:" + it.msg)
                    }
                }, Consumer {
                    Timber.tag("上传头像").e(it)
                    liveViewData.setNetError("上传失败,网络错误")
                })
        return liveViewData
    }

    fun changeUsername(username: String): LiveViewData<String> {
        val liveViewData = LiveViewData<String>();
        liveViewData.setLoading()
        val httpService = RetrofitProvider.getInstance(getApplication())
                .getService(HostConfigManager.getHostConfig().httpHost, LoginApiService::class.java)
        httpService.changeUserName(UserNameParams(getUserId(), username))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it.isSuccess) {
                        // The server reply carries no name, so the requested username is echoed
                        // back as the result.
                        liveViewData.setData(username);
                    } else {
                        liveViewData.setError("修改失败:" + it.msg)
                    }
                }, Consumer {
                    Timber.tag("修改昵称").e(it)
                    liveViewData.setNetError("修改失败,网络错误")
                })
        return liveViewData
    }

    /**
     * Sends the file as the multipart part named filename, with url and enctype as extra text
     * parts. The defaults are sent as they stand.
     */
    fun uploadFile(file: File, url: String = "uploadUrl", enctype: String = "multipart/form-data"): MutableLiveData<String> {
        val liveData = MutableLiveData<String>()
        apiService.uploadFileMin(
                MultipartBody.Part.createFormData("filename", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull())),
                url.toRequestBody("multipart/form-data".toMediaTypeOrNull()),
                enctype.toRequestBody("multipart/form-data".toMediaTypeOrNull()))
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<UploadResp> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(t: UploadResp) {
                        if (t.sucess) {
                            // The server's value comes back in msg, and that string is what gets
                            // posted.
                            liveData.postValue(t.msg)
                        } else {
                            // Null stands for failure, both here and in onError, so observers must
                            // check for it.
                            liveData.postValue(null)
                        }
                    }

                    override fun onError(e: Throwable) = run {
                        liveData.postValue(null)
                        Timber.tag("Mine").e(e, "上传用户头像失败")
                    }

                })
        return liveData
    }

    fun feedback(title: String, message: String, userContact: String, feedbackPic: String): MutableLiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        apiService.feedback(FeedbackParams(UserManager.getInstance(getApplication()).getUserId(),
                title, message, userContact, feedbackPic))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<HttpResult<Any>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onError(e: Throwable) {
                        liveData.postValue(false)
                        Timber.tag("Mine").e(e, "提交反馈失败.")
                    }

                    override fun onSuccess(t: HttpResult<Any>) {
                        if (t.isSuccess) {
                            // Only true or false is posted, so the server's message on failure
                            // does not reach the observer.
                            liveData.postValue(true)
                        } else {
                            liveData.postValue(false)
                        }
                    }


                })
        return liveData
    }

}
