/*
 * Array-backed BaseAdapter: bindData sets the array, and count and items come from it. getView
 * reuses or inflates a row through ViewHolder, then hands it to the subclass to fill.
 */
package com.galdefen.lib.video.live.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class CommonArrayAdapter<T> extends BaseAdapter {

  protected T[] datas;
  protected Context mContext;

  public CommonArrayAdapter(Context context) {
    mContext = context;
  }

  /**
   * Stores the array itself without copying; call notifyDataSetChanged afterwards if the list is
   * already showing.
   */
  public void bindData(T[] arr) {
    datas = arr;
  }

  @Override public int getCount() {
    return datas == null ? 0 : datas.length;
  }

  @Override public Object getItem(int position) {
    return datas == null ? null : datas[position];
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder vh = ViewHolder.get(mContext, convertView, parent, getItemViewId());
    onBindViewHolder(vh, position);
    return vh.getConvertView();
  }

  protected abstract int getItemViewId();

  protected abstract void onBindViewHolder(ViewHolder vh, int position);

}
