/*
 * Loads a lesson's word cards for the attached view by posting part and filter parameters to the
 * word-detail endpoint. loadWords checks that a view is attached and that the network is up, shows
 * loading, then posts. The callback stores the returned lesson in the public lesson field and
 * passes its id and words to the view, or reports an error. Loading is hidden when the request
 * finishes.
 */
package com.edu.todo.ielts.business.vocabulary.lesson.presenter;

import com.blankj.utilcode.util.Utils;
import com.edu.todo.ielts.business.vocabulary.BasePresenter;
import com.edu.todo.ielts.business.vocabulary.Constant;
import com.edu.todo.ielts.business.vocabulary.EmptyException;
import com.edu.todo.ielts.business.vocabulary.NetworkConnectionException;
import com.edu.todo.ielts.business.vocabulary.NetworkConnectivityManager;
import com.edu.todo.ielts.business.vocabulary.lesson.LessonContract;
import com.edu.todo.ielts.business.vocabulary.lesson.model.Lesson;
import com.edu.todo.ielts.business.vocabulary.lesson.model.SetFilter;
import com.edu.todo.ielts.business.vocabulary.network.HttpUtil;
import com.edu.todo.ielts.business.vocabulary.network.NetCallback;

import org.xutils.http.RequestParams;

public class LessonPresenter extends BasePresenter<LessonContract.View>
        implements LessonContract.Presenter {

    /**
     * Last lesson received; it is set on each successful response, even to null.
     */
    public Lesson lesson;

    private boolean hasInternetConnected() {
        NetworkConnectivityManager connectivityManager = NetworkConnectivityManager.Companion.getInstance(Utils.getApp());
        return connectivityManager.hasInternetConnected();
    }

    @Override
    public void loadWords(int partId, SetFilter setFilter, String word_ids) {
        // Without an attached view the call does nothing and no request is sent.
        if (!isViewAttached()) {
            return;
        }

        // Offline status is reported as NetworkConnectionException before showLoading runs, so no
        // hideLoading call is needed.
        if (!hasInternetConnected()) {
            mView.onError(new NetworkConnectionException());
            return;
        }

        mView.showLoading();
        NetCallback<Lesson> callback = new NetCallback<Lesson>() {
            @Override
            public void onSucceed(Lesson resultInfo) {
                super.onSucceed(resultInfo);
                LessonPresenter.this.lesson = resultInfo;
                if (resultInfo != null) {
                    mView.showWordCards(resultInfo.id, resultInfo.words);
                } else {
                    // A successful but null body is reported as EmptyException.
                    mView.onError(new EmptyException());
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                mView.onError(new Throwable(errorMsg));
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mView.hideLoading();
            }
        };

        // The four filter flags and part_id go as body fields; word_ids is added only when it is
        // non-null.
        RequestParams params = new RequestParams(Constant.Api.WordDetail);
        params.addBodyParameter("is_favorited", setFilter.is_favorite());
        params.addBodyParameter("is_right", setFilter.is_right());
        params.addBodyParameter("is_wrong", setFilter.is_wrong());
        params.addBodyParameter("is_unanswered", setFilter.is_unanswered());
        params.addBodyParameter("part_id", String.valueOf(partId));
        if (word_ids != null) {
            params.addBodyParameter("word_ids", word_ids);
        }
        HttpUtil.getInstance().post(params,
                callback);
    }

}
