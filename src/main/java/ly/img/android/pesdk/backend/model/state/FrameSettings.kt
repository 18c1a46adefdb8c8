/*
 * Holds the state of a frame layer: the chosen frame asset, its scale and opacity, raising the
 * events named in Event. Setting frameConfig also takes a fixed relative scale from the asset when
 * it has one, stores its group and dispatches FRAME_CONFIG. When the crop aspect changes,
 * onAspectInvalidate swaps in a fitting frame, preferring one from the same group. Any two
 * instances are equal and share a hash code.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.AnyThread

import ly.img.android.Feature
import ly.img.android.pesdk.annotations.ImglyEvents
import ly.img.android.pesdk.backend.layer.FrameGlLayer
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class FrameSettings : AbsLayerSettings {
  @ImglyEvents
  object Event {
    private const val CLASS = "FrameSettings"
    const val STATE_REVERTED = "$CLASS.STATE_REVERTED"
    const val FRAME_CONFIG = "$CLASS.FRAME_CONFIG"
    const val FRAME_SCALE = "$CLASS.FRAME_SCALE"
    const val FRAME_OPACITY = "$CLASS.FRAME_OPACITY"
  }

  private var frameConfigValue by value(FrameAsset.NONE_FRAME)
  var frameConfig: FrameAsset
    get() = frameConfigValue
    set(value) {
      frameConfigValue = value
      // Keeps the current scale unless the asset fixes one, e.g. a fixed 0.5 replaces the default
      // 0.2.
      frameScale = if (value.hasFixedRelativeScale()) {
        value.fixedRelativeScale
      } else {
        frameScale
      }
      // Stored so onAspectInvalidate can look for a frame of the same group.
      groupId = value.groupId
      dispatchEvent(Event.FRAME_CONFIG)
    }
  private var groupId by value(-1)
  var frameScale by value(0.2f, callOnChange = Event.FRAME_SCALE)
  var frameOpacity: Float by value(1.0f, callOnChange = Event.FRAME_OPACITY)

  final override fun isAllowedWithLicensed(): Boolean {
    return hasFeature(Feature.FRAME)
  }

  override fun layerCanvasMode(): Int {
    return 0
  }

  override fun onBind(stateHandler: StateHandler) {
    super.onBind(stateHandler)
    saveInitState()
  }

  // Picks a frame of the same group that fits the new aspect, otherwise the first available frame.
  @AnyThread
  fun onAspectInvalidate(transformSettings: TransformSettings, config: AssetConfig) {
    val aspect = transformSettings.aspectConfig
    // Nothing changes when the frame adapts to any aspect or already matches the new one.
    if (!frameConfigValue.isAspectFittingFrame() && !frameConfigValue.hasEqualAspect(transformSettings.aspectConfig)) {
      val configMap = config.getAssetMap(FrameAsset::class.java)
      val newAssetConfig =
          configMap.firstOrNull {
            it.groupId == groupId && it.hasEqualAspect(aspect)
          } ?: configMap.first()

      // Writes the backing value directly, so scale and groupId are not updated as the frameConfig
      // setter would.
      this.frameConfigValue = newAssetConfig
      dispatchEvent(Event.FRAME_CONFIG)
    }
  }


  override fun hashCode(): Int {
    return javaClass.hashCode()
  }

  override fun getScaleDownFactor(): Float {
    return DOWN_SCALE_FACTOR_IN_FRAME_MODE
  }

  override fun getLayerToolId(): String {
    return "imgly_tool_frame"
  }

  override fun isSingleton(): Boolean {
    return true
  }

  override fun createLayer() = FrameGlLayer(stateHandler = settingsHandler, settings = this)

  /**
   * Equality ignores all fields, in line with isSingleton returning true.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    return true
  }

  constructor()

  constructor(parcel: Parcel) : super(parcel)

  companion object {

    // Shared by every instance through getScaleDownFactor, so changing it affects them all.
    @JvmField
    var DOWN_SCALE_FACTOR_IN_FRAME_MODE = 1.1f


    @JvmField
    val CREATOR = object : Parcelable.Creator<FrameSettings> {
      override fun createFromParcel(parcel: Parcel): FrameSettings {
        return FrameSettings(parcel)
      }

      override fun newArray(size: Int): Array<FrameSettings?> {
        return arrayOfNulls(size)
      }
    }

  }
}
