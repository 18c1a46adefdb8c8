// Stand-in for the editor host's utilities that the frame module calls.
package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import android.graphics.ColorMatrix

object BitmapFactoryUtils {
    val NOTHING_BITMAP: Bitmap by lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) }
}

object ColorMatrixUtils {
    fun generateOpacityMatrix(opacity: Float) = ColorMatrix().apply { setScale(1f, 1f, 1f, opacity) }
}

object ThreadUtils {
    /** A task under [id]; the stand-in has no worker threads, so [invoke] runs it on the caller's. */
    abstract class ReplaceThreadRunnable(val id: String) {
        abstract fun run()

        fun invoke() = run()
    }
}

/** A gesture step in image coordinates, made by the host from touch events. */
class TransformedMotionEvent(
    private val checkpoint: Boolean,
    private val release: Boolean,
    private val difference: TransformDifference = TransformDifference()
) {
    class TransformDifference(val xDiff: Float = 0f, val yDiff: Float = 0f, val scale: Float = 1f, val angleDiff: Float = 0f) {
        fun recycle() {}
    }

    fun isCheckpoint() = checkpoint

    fun isRelease() = release

    fun obtainTransformDifference() = difference
}
