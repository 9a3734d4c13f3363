/*
 * Binds each array element, a drawable resource id, to the row's ImageView.
 */
package com.galdefen.lib.video.live.emoji;

import android.content.Context;
import android.widget.ImageView;

import com.galdefen.lib.video.live.R;

public class EmojiAdapter extends CommonArrayAdapter<Integer> {
  public EmojiAdapter(Context context) {
    super(context);
  }

  /**
   * Unboxes the Integer element, so a null entry throws NullPointerException.
   */
  @Override protected void onBindViewHolder(ViewHolder vh, int pos) {
    ((ImageView) vh.getView(R.id.id_item_emoji)).setImageResource(datas[pos]);
  }

  @Override protected int getItemViewId() {
    return R.layout.live_item_emoji;
  }
}
