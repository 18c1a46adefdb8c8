// Stand-in for the editor host's render request: a preview of the stage or an export of a region.
package ly.img.android.pesdk.backend.operator.rox.models

import android.graphics.Matrix
import android.graphics.RectF

class Requested(private val previewMode: Boolean, val transformation: Matrix, val region: RectF) {
    fun isPreviewMode() = previewMode
}
