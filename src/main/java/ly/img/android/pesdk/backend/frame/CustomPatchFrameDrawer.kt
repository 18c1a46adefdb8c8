package ly.img.android.pesdk.backend.frame

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.config.CustomPatchFrameConfig
import ly.img.android.pesdk.backend.model.config.FrameImageGroup

/**
 * Draws a patch frame: the images of each border group into the rects of its layout. A missing
 * start or end image leaves its room to the middle image.
 */
class CustomPatchFrameDrawer(private val config: CustomPatchFrameConfig) {
    private val layout = CustomPatchFrameLayout()

    /**
     * chunkRect and paint-independent placement: only drawRegion and relativeScale lay out the
     * border here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun draw(canvas: Canvas, drawRegion: Rect, chunkRect: RectF, relativeScale: Float, paint: Paint) {
        // setSize must run first, or the groups read below keep the rects of the previous region
        // and scale.
        layout.setSize(drawRegion, relativeScale)
        drawGroup(canvas, config.top, layout.topGroup, paint)
        drawGroup(canvas, config.left, layout.leftGroup, paint)
        drawGroup(canvas, config.right, layout.rightGroup, paint)
        drawGroup(canvas, config.bottom, layout.bottomGroup, paint)
    }

    private fun drawGroup(canvas: Canvas, images: FrameImageGroup, rects: CustomPatchLayoutGroup, paint: Paint) {
        // A copy, so widening it over a missing piece leaves the layout's own middle rect
        // unchanged for the next draw.
        val middle = RectF(rects.middle)
        // Start and end touch the middle, so the union stays one rect along the group.
        if (images.start != null) canvas.drawBitmap(images.start, null, rects.start, paint) else middle.union(rects.start)
        if (images.end != null) canvas.drawBitmap(images.end, null, rects.end, paint) else middle.union(rects.end)
        canvas.drawBitmap(images.middle, null, middle, paint)
    }
}
