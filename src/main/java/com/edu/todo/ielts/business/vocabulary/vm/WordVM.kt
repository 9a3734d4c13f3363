/*
 * Holds the vocabulary screens' network state. Each public method starts a coroutine, calls one
 * vocabulary endpoint and publishes the outcome into its own LiveData field for observers. Most
 * methods post a loading state first, then either the data or an error. Some fields keep the whole
 * HttpResult wrapper instead of only its data. The methods share no state beyond these fields, so
 * calling one again simply posts into the same field again.
 */
package com.edu.todo.ielts.business.vocabulary.vm

import androidx.lifecycle.MutableLiveData
import com.edu.todo.ielts.business.vocabulary.Constant
import com.edu.todo.ielts.business.vocabulary.StarResult
import com.edu.todo.ielts.business.vocabulary.WordHomeBean
import com.edu.todo.ielts.business.vocabulary.WordPart
import com.edu.todo.ielts.business.vocabulary.WordbookItem
import com.edu.todo.ielts.business.vocabulary.WordbookOverView
import com.edu.todo.ielts.business.vocabulary.bean.HttpResult
import com.edu.todo.ielts.business.vocabulary.bean.SubmitResult
import com.edu.todo.ielts.business.vocabulary.initial.model.InitialTestingResult
import com.lxj.androidktx.livedata.StateLiveData
import com.lxj.androidktx.okhttp.delete
import com.lxj.androidktx.okhttp.get
import com.lxj.androidktx.okhttp.http
import com.lxj.androidktx.okhttp.post
import com.lxj.androidktx.okhttp.postJson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WordVM : BaseVM() {

    val wordHomeData = StateLiveData<WordHomeBean>()

    /**
     * Keeps the whole response wrapper rather than only its list, unlike wordHomeData.
     */
    internal val wordPartListData = StateLiveData<HttpResult<List<WordPart>>>()

    val wordStarData = StateLiveData<StarResult>()

    val submitData = MutableLiveData<SubmitResult>()

    val testDetailData = StateLiveData<InitialTestingResult>()

    /**
     * 获取首页数据
     */
    fun getWordHome() {
        GlobalScope.launch {
            wordHomeData.postLoading()
            val result = Constant.Api.WordHome.http(this).get<HttpResult<WordHomeBean>>().await()
            // Success needs both a non-null response and its succeed flag; a null result from a
            // failed request falls to the error branch.
            if (result != null && result.succeed) {
                wordHomeData.postValueAndSuccess(result.data!!)
            } else {
                wordHomeData.postError()
            }
        }
    }


    fun getWordPartList(dict_id: Int, score: String) {
        GlobalScope.launch {
            wordPartListData.postLoading()
            // The score string is inserted as given, so dict_id 3 and score "6.5" give the query
            // ?dict_id=3&score=6.5.
            val result = (Constant.Api.WordPart + "?dict_id=$dict_id&score=$score").http(this)
                    .get<HttpResult<List<WordPart>>>().await()
            if (result != null && result.succeed) {
                wordPartListData.postValueAndSuccess(result)
            } else {
                wordPartListData.postError()
            }
        }
    }

    /**
     * 单词收藏
     */
    fun starWords(id: Int, isCancel: Boolean = false) {
        GlobalScope.launch {
            wordStarData.postLoading()
            // Cancelling sends DELETE to cancel-favorite, otherwise POST to favorite; the Boolean
            // in the response body is never read, only succeed.
            val result = if (isCancel) {
                "${Constant.HOST}api/wd/v2/words/$id/cancel-favorite".http(this).delete<HttpResult<Boolean>>().await()
            } else {
                "${Constant.HOST}api/wd/v2/words/$id/favorite".http(this).post<HttpResult<Boolean>>().await()
            }
            if (result != null && result.succeed) {
                // The posted StarResult repeats the id and the action, so observers can tell which
                // word changed and in which direction.
                wordStarData.postValueAndSuccess(StarResult(id, isCancel))
            } else {
                wordStarData.postError()
            }
        }
    }

    fun submitTrainResult(segmentId: Int, body: String) {
        GlobalScope.launch {
            val result =
                    "${Constant.HOST}api/wd/v2/segments/$segmentId/commit".http().postJson<HttpResult<SubmitResult>>(
                            body
                    ).await()
            // No loading or error state is posted here; observers receive null when the request
            // fails or carries no data.
            submitData.postValue(result?.data)
        }
    }

    fun getTestDetail(testId: Int) {
        GlobalScope.launch {
            testDetailData.postLoading()
            val result =
                    "${Constant.HOST}api/wd/v2/tests/$testId".http().get<HttpResult<InitialTestingResult>>().await()
            // Success is judged only by whether data is present, not by the succeed flag used in
            // the other methods.
            if (result == null || result.data == null)
                testDetailData.postError()
            else
                testDetailData.postValueAndSuccess(result.data!!)
        }
    }

    val wordBookOverViewData = StateLiveData<WordbookOverView>()

    fun getWordbookOverview(dict_id: Int, score: Float) {
        wordBookOverViewData.launchAndSmartPost {
            (Constant.HOST + "api/wd/v2/notebook/overview?dict_id=$dict_id&score=$score").http()
                    .get<HttpResult<WordbookOverView>>().await()?.data
        }
    }

    internal val wordBookData = StateLiveData<HttpResult<List<WordbookItem>>>()

    fun getWordbookList(dict_id: Int, score: Float, page: Int,
                        is_favorited: Boolean, is_wrong: Boolean) {
        wordBookData.launchAndSmartPost {
            // Filters are appended only when true, so dict_id 1, score 6.0, page 2 with only
            // is_favorited set gives the query ?dict_id=1&score=6.0&page=2&is_favorited=1.
            var url = Constant.HOST + "api/wd/v2/notebook/words?dict_id=$dict_id&score=$score&page=$page"
            if (is_favorited) url += "&is_favorited=1"
            if (is_wrong) url += "&is_wrong=1"
            url.http().get<HttpResult<List<WordbookItem>>>().await()
        }
    }


}
