/*
 * Wraps one inflated row view and stores itself as that view's tag, so a recycled row yields the
 * same holder; child lookups are cached by id.
 */
package com.galdefen.lib.video.live.emoji;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

  private final SparseArray<View> mViews;
  private View mConvertView;

  private ViewHolder(Context context, ViewGroup parent, int layoutId) {
    mViews = new SparseArray<View>();
    mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
    // The tag links the view back to its holder, which get relies on when convertView is reused.
    mConvertView.setTag(this);
  }

  public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
    if (convertView == null) {
      return new ViewHolder(context, parent, layoutId);
    }
    return (ViewHolder) convertView.getTag();
  }

  /**
   * The first lookup per id calls findViewById and caches the result; a null result is cached too,
   * so a missing id is searched again on every call.
   */
  public <T extends View> T getView(int viewId) {
    View view = mViews.get(viewId);
    if (view == null) {
      view = mConvertView.findViewById(viewId);
      mViews.put(viewId, view);
    }
    return (T) view;
  }

  public View getConvertView() {
    return mConvertView;
  }
}
