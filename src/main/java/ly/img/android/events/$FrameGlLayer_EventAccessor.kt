@file:Suppress("ClassName", "FunctionName")

package ly.img.android.events

import ly.img.android.pesdk.backend.layer.FrameGlLayer
import ly.img.android.pesdk.backend.model.EventSet

/**
 * The event set of FrameGlLayer receivers: a new frame, scale or a revert reloads the frame texture,
 * and a new opacity, read at each draw, only marks the layer dirty.
 */
class `$FrameGlLayer_EventAccessor` : EventSet(),
    `$EventCall_FrameSettings_FRAME_CONFIG`.Synchrony<FrameGlLayer>,
    `$EventCall_FrameSettings_FRAME_SCALE`.Synchrony<FrameGlLayer>,
    `$EventCall_FrameSettings_STATE_REVERTED`.Synchrony<FrameGlLayer>,
    `$EventCall_FrameSettings_FRAME_OPACITY`.Synchrony<FrameGlLayer> {

    /**
     * The revert flag goes unused in all four calls, so a reverted change is handled like any
     * other.
     */
    override fun `$callEvent_FrameSettings_FRAME_CONFIG`(receiver: FrameGlLayer, revert: Boolean) =
        receiver.onSettingsChangeEvent()

    override fun `$callEvent_FrameSettings_FRAME_SCALE`(receiver: FrameGlLayer, revert: Boolean) =
        receiver.onSettingsChangeEvent()

    override fun `$callEvent_FrameSettings_STATE_REVERTED`(receiver: FrameGlLayer, revert: Boolean) =
        receiver.onSettingsChangeEvent()

    /**
     * A new opacity keeps the frame texture; only a redraw is needed.
     */
    override fun `$callEvent_FrameSettings_FRAME_OPACITY`(receiver: FrameGlLayer, revert: Boolean) =
        receiver.onLayerDirty()
}
