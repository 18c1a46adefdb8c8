// Stand-in for the editor host's GL quad; the renderer is not rebuilt, so nothing is drawn.
package ly.img.android.opengl.canvas

import android.graphics.Matrix
import android.graphics.RectF
import ly.img.android.opengl.programs.GlProgram

class GlRect {
    @Suppress("UNUSED_PARAMETER")
    fun setShape(shape: RectF, transformation: Matrix?, contextRect: RectF) {}

    @Suppress("UNUSED_PARAMETER")
    fun enable(program: GlProgram) {}

    fun draw() {}

    fun disable() {}
}
