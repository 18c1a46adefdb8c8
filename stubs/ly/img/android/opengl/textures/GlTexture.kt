// Stand-in for the editor host's GL textures; an image texture keeps its bitmap instead of uploading it.
package ly.img.android.opengl.textures

import android.graphics.Bitmap

open class GlTexture {
    fun isExternalTexture() = false

    companion object {
        var maxTextureSize = 4096
    }
}

class GlImageTexture : GlTexture() {
    var bitmap: Bitmap? = null
        private set

    fun setBitmapFromWorker(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    object Create {
        val LINEAR: GlImageTexture get() = GlImageTexture()
    }
}
