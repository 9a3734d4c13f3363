/*
 * Uploads a recorded audio file to the app host and then reports the uploaded file to the server,
 * publishing progress as strings through LiveData. uploadAudioFile posts "loading" and sends the
 * file as a multipart request through uploadFile. If the response succeeds, it posts "success" and
 * chains notifyFileAddedEvent, using the returned msg as the file URL. If it fails, it posts the
 * server's msg and ends the chain with an error. The subscription is kept in a CompositeDisposable
 * that onCleared clears, so pending requests are dropped when the ViewModel goes away.
 */
package com.galdefen.recite.web.exam

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.galdefen.android.framework.AppConfig
import com.galdefen.android.framework.net.HttpResult
import com.galdefen.android.framework.net.RetrofitProvider
import com.galdefen.android.framework.user.UserManager

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import timber.log.Timber

class ExamViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built on first use, bound to the host that AppConfig returns at that moment.
     */
    private val service: AudioUploadService by lazy {
        RetrofitProvider.getInstance(getApplication())
            .getServiceKt(AppConfig.getInstance().getAppHost(), AudioUploadService::class.java)
    }

    /**
     * Observers receive "loading", then either "success" or the server's failure message;
     * postValue lets these be posted from any thread.
     */
    val uploadAudioFileLiveData = MutableLiveData<String>()

    private val disposables = CompositeDisposable()

    fun uploadAudioFile(listType: String, path:String, subjectId: String, sourceType: String, bookName: String, testNumber: String) {
        uploadAudioFileLiveData.postValue("loading")
        disposables.add(uploadFile(File(path))
            .observeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { resp ->
                Timber.tag("Exam").e("resp:"+resp.toString())
                // A failed upload shows its msg to observers, and the erroring Single stops the
                // chain so no notification is sent; subscribe's error branch only logs it.
                if (!resp.sucess) {
                    uploadAudioFileLiveData.postValue(resp.msg)
                    return@flatMap Single.create<HttpResult<String>> { it.onError(Throwable("error.")) }
                }
                uploadAudioFileLiveData.postValue("success")
                // On success resp.msg carries the uploaded file's URL, which becomes fileUrl in
                // the notification.
                return@flatMap notifyFileAddedEvent(listType, resp.msg, subjectId, sourceType,bookName,testNumber)
            }
            .subscribe({
                Timber.tag("Exam").e("notify:"+it.data)
            },{
                Timber.tag("Exam").e(it.message)
            }))
    }

    /**
     * Disposing pending subscriptions here keeps callbacks from posting after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * The file goes as a part named "filename"; url and enctype are sent as two more parts.
     */
    private fun uploadFile(file: File, url: String = "uploadUrl", enctype: String = "multipart/form-data"): Single<AudioUploadService.UploadResp> {
        val body: MultipartBody.Part = MultipartBody.Part.createFormData("filename", file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))

        val srcBody: RequestBody = url.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        val srcEnctype: RequestBody = enctype.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        return service.uploadFile(body,srcBody, srcEnctype)
    }

    private fun notifyFileAddedEvent(listType: String, fileUrl: String, subjectId: String, sourceType: String, bookName: String, testNumber: String): Single<HttpResult<String>> {

        // The user id is read at call time, so it reflects whoever is logged in when the upload
        // finishes.
        val userId = UserManager.getInstance(getApplication()).userId.toString()
        val params = AudioUploadService.NotifyFileAddedParams(fileUrl, userId, subjectId, sourceType, 2, "", "")

        // Only "5" and "7" fill bookName and testNumber; any other value, listed or not, keeps the
        // empty strings from the constructor, e.g. listType "5" with bookName "A" sends bookName
        // "A".
        when(listType) {
            "1" -> {}
            "2" -> {}
            "3" -> {}
            "4" -> {}
            "5" -> {params.bookName = bookName; params.testNumber = testNumber}
            "7" -> {params.bookName = bookName; params.testNumber = testNumber}
        }

        return service.notifyFileAdded(params)
    }
}
