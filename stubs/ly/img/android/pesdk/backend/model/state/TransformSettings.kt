// Stand-in for the editor host's state models that the frame module reads: crop, assets and stage.
package ly.img.android.pesdk.backend.model.state

import android.graphics.Matrix
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.linker.ConfigMap

class TransformSettings {
    /** The crop aspect, null for a free crop. */
    var aspectConfig: CropAspectAsset? = null
    private val cropRect = MultiRect.permanent()
    private var rotation = 0f

    fun obtainCropRect(): MultiRect = MultiRect.obtain(cropRect)

    fun setCropRect(rect: RectF) = cropRect.set(rect)

    fun getRotation() = rotation

    fun setRotation(rotation: Float) {
        this.rotation = rotation
    }

    /** The crop rect mapped by [transformation]. */
    fun obtainFitRect(transformation: Matrix): MultiRect = obtainCropRect().also { transformation.mapRect(it) }
}

class AssetConfig {
    private val maps = HashMap<Class<*>, ConfigMap<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getAssetMap(assetClass: Class<T>) = maps.getOrPut(assetClass) { ConfigMap<T>() } as ConfigMap<T>
}

/** The stage; the stand-in shows image coordinates unscaled, so fitting only sets the visible region. */
class EditorShowState {
    private val visibleImageRegion = MultiRect.permanent()

    fun obtainVisibleImageRegion(): MultiRect = MultiRect.obtain(visibleImageRegion)

    @Suppress("UNUSED_PARAMETER")
    fun fitImageToStage(animate: Boolean) {}

    @Suppress("UNUSED_PARAMETER")
    fun fitImageToStage(region: RectF, animate: Boolean) = visibleImageRegion.set(region)
}
