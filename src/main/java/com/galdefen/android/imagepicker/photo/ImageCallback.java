/*
 * Single-method callback that receives a list of Image objects.
 */
package com.galdefen.android.imagepicker.photo;

import java.util.List;

public interface ImageCallback {
    void onImageSelected(List<Image> imageList);
}
