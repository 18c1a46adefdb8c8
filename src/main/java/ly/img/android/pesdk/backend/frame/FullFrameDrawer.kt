package ly.img.android.pesdk.backend.frame

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.config.FrameAsset

/** Draws a full frame: its image stretched over the draw region. */
class FullFrameDrawer(private val asset: FrameAsset) {

    @Suppress("UNUSED_PARAMETER")
    fun draw(canvas: Canvas, drawRegion: Rect, chunkRect: RectF, relativeScale: Float, paint: Paint) {
        // A frame without image draws nothing; otherwise the image is stretched to the region,
        // whatever its own aspect.
        asset.image?.let { canvas.drawBitmap(it, null, drawRegion, paint) }
    }
}
