package com.edu.todo.ielts.business.vocabulary;

/**
 * Callbacks a screen implements to show or hide loading and report errors.
 */
public interface BaseView {

  void showLoading();

  void hideLoading();

  void onError(Throwable e);
}
