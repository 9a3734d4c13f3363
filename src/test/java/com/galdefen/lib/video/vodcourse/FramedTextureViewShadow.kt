package com.galdefen.lib.video.vodcourse

import android.graphics.Bitmap
import android.graphics.Color
import android.view.TextureView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextureView

/**
 * A device's TextureView gives the frame that the player shows; Robolectric's has no surface and gives none. This one
 * gives a frame of one colour at the size asked for, as a device does once the view has a size.
 */
@Implements(TextureView::class)
class FramedTextureViewShadow : ShadowTextureView() {
    @Implementation
    protected fun getBitmap(width: Int, height: Int): Bitmap? =
        if (width > 0 && height > 0) Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        else null
}
