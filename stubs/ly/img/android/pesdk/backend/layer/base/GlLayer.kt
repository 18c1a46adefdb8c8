// Stand-in for the editor host's GL layer base: activation, setup and the hooks the host calls.
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import android.graphics.Rect
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.TransformedMotionEvent

abstract class GlLayer(stateHandler: StateHandler) {
    val showState: EditorShowState = stateHandler.getStateModel(EditorShowState::class.java)
    var isEnabled = false
        private set
    var isSetupDone = false
        private set

    /** A GL object made on first use, which the stand-in's setup allows at once. */
    @Suppress("FunctionName")
    protected fun <T> SetupInit(factory: () -> T) = lazy(factory)

    /** The host's setup, once its GL context is ready. */
    fun setup() {
        if (!isSetupDone) isSetupDone = glSetup()
    }

    /** Asks the host for a new frame; the stand-in has no screen to draw. */
    fun render() {}

    open fun onActivated() {
        isEnabled = true
    }

    open fun onDeactivated() {
        isEnabled = false
    }

    open fun onMotionEvent(event: TransformedMotionEvent) {}

    open fun onDrawUI(canvas: Canvas) {}

    abstract fun onDrawLayer(requested: Requested)
    abstract fun glSetup(): Boolean
    abstract fun setImageRect(rect: Rect)
    abstract fun isRelativeToCrop(): Boolean
}
