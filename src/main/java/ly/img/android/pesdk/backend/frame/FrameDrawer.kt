package ly.img.android.pesdk.backend.frame

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.FloatRange

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RectRecycler
import ly.img.android.pesdk.backend.model.config.FrameAsset

/**
 * Draws a [FrameAsset].
 *
 * It is a ready to use stateless frame renderer.
 */
object FrameDrawer {

    /**
     * Draws the frame into a given region of a canvas.
     *
     * @param canvas The canvas to draw the frame on.
     * @param drawRegion The region to draw the frame on.
     * @param relativeScale The relative frame scale.
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: Rect,
        @FloatRange(from = 0.0, to = 1.0, fromInclusive = false) relativeScale: Float
    ) {
        // The pooled rect is recycled only when the draw returns normally; if it throws, it is not
        // returned to the pool.
        val chunkRect = MultiRect.obtain(drawRegion)
        draw(frameConfig, canvas, drawRegion, chunkRect, relativeScale)
        chunkRect.recycle()
    }

    /**
     * Draws the frame into a given region of a canvas.
     * May shift the [canvas] to get the frame rendered in the right position.
     *
     * @param canvas The canvas to draw the frame on.
     * @param drawRegion The region to draw the frame on.
     * @param relativeScale The relative frame scale.
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: MultiRect,
        @FloatRange(from = 0.0, to = 1.0, fromInclusive = false) relativeScale: Float
    ) {
        // Rounds outward so the integer region fully covers the float region and no frame edge
        // pixels are clipped.
        val drawRegionInt = drawRegion.obtainRoundOut()
        draw(frameConfig, canvas, drawRegionInt, drawRegion, relativeScale)
        RectRecycler.recycle(drawRegionInt)
    }

    /**
     * Draws the frame into a given region of a canvas. The frame will be placed and scaled via
     * reference of an [chunkRect].
     * May shift the [canvas] to get the frame rendered in the right position.
     *
     * @param canvas The canvas to draw the frame on.
     * @param drawRegion The region to draw the frame on.
     * @param relativeScale The relative frame scale.
     */
    @JvmStatic
    fun draw(
        frameConfig: FrameAsset,
        canvas: Canvas,
        drawRegion: Rect,
        chunkRect: RectF,
        @FloatRange(from = 0.0, to = 1.0, fromInclusive = false) relativeScale: Float,
        paint: Paint? = null
    ) {
        // A new Paint is built on every call only when the caller passes none; bitmap filtering
        // smooths scaled frame images.
        val frameConfigPaint = paint ?: Paint().also {
            it.isAntiAlias = false
            it.isFilterBitmap = true
        }
        canvas.save()

        try {
            // Moves the chunk's top-left corner to the canvas origin, so frame geometry given in
            // chunk coordinates lands at the right spot.
            canvas.translate(-chunkRect.left, -chunkRect.top)
            // A frame with a patch config is drawn piece by piece; one without is drawn whole by
            // FullFrameDrawer.
            frameConfig.frameConfig?.also {
                CustomPatchFrameDrawer(it).draw(canvas, drawRegion, chunkRect, relativeScale, frameConfigPaint)
            } ?: FullFrameDrawer(frameConfig).draw(canvas, drawRegion, chunkRect, relativeScale, frameConfigPaint)
        } finally {
            // Restores the matrix saved before the translate, so the caller's canvas is left
            // unshifted even if a frame drawer throws.
            canvas.restore()
        }
    }
}
