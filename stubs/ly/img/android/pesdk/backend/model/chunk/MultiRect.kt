// Stand-in for the editor host's rect chunks; rects are plain allocations, so recycling only walks
// the chains.
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.Rect
import android.graphics.RectF

interface Recyclable {
    fun setAlsoRecyclable(recyclable: Recyclable)
    fun recycle()
}

class MultiRect : RectF(), Recyclable {
    private var alsoRecyclable: Recyclable? = null

    override fun setAlsoRecyclable(recyclable: Recyclable) {
        alsoRecyclable = recyclable
    }

    override fun recycle() {
        alsoRecyclable?.recycle()
        alsoRecyclable = null
    }

    /** The smallest Rect that holds this one. */
    fun obtainRoundOut() = Rect().also { roundOut(it) }

    fun scaleCentered(scale: Float) {
        val halfWidth = width() * scale / 2
        val halfHeight = height() * scale / 2
        set(centerX() - halfWidth, centerY() - halfHeight, centerX() + halfWidth, centerY() + halfHeight)
    }

    fun setCenter(x: Float, y: Float) = offset(x - centerX(), y - centerY())

    companion object {
        fun obtain(rect: Rect) = MultiRect().also { it.set(rect) }
        fun obtain(rect: RectF) = MultiRect().also { it.set(rect) }
        fun permanent() = MultiRect()
    }
}

class RecyclerMark : Recyclable {
    var last: Recyclable = this
    var wrappedObj: Any? = null
    private var alsoRecyclable: Recyclable? = null

    override fun setAlsoRecyclable(recyclable: Recyclable) {
        alsoRecyclable = recyclable
    }

    override fun recycle() {
        (wrappedObj as? Rect)?.let { RectRecycler.recycle(it) }
        wrappedObj = null
        alsoRecyclable?.recycle()
        alsoRecyclable = null
    }

    companion object {
        fun obtain() = RecyclerMark()
    }
}

object RectRecycler {
    @Suppress("UNUSED_PARAMETER")
    fun recycle(rect: Rect) {}
}
