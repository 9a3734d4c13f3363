package com.edu.todo.ielts.business.vocabulary;

/**
 * Holds the view that a presenter reports to.
 */
public class BasePresenter<V> {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public boolean isViewAttached() {
        return mView != null;
    }
}
