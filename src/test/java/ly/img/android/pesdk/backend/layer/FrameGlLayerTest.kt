/*
 * Checks FrameGlLayer by reading the bitmap it hands to its frame texture and the colour matrix of
 * its draw program. The tests cover settings events that reach the layer, drawing for export into
 * a requested region, gestures that move, scale and rotate the crop until release, and the overlay
 * drawn outside the image. Each test gets its own state handler with the layer registered as a
 * listener. Changing FrameSettings therefore dispatches the events that the layer's event accessor
 * turns into a texture reload or a dirty mark.
 */
package ly.img.android.pesdk.backend.layer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.frame.patchFrame
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent
import ly.img.android.pesdk.utils.TransformedMotionEvent.TransformDifference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FrameGlLayerTest {
    private val stateHandler = StateHandler()
    private val settings = stateHandler.getSettingsModel(FrameSettings::class.java)
    private val transform = stateHandler.getStateModel(TransformSettings::class.java)
    private val showState = stateHandler.getStateModel(EditorShowState::class.java)

    // The licence refuses the layer to the state handler, so the test makes and registers it itself.
    private val layer = settings.createLayer().also { stateHandler.registerSettingsEventListener(it) }

    /**
     * Reads a private lazy property of the layer: Kotlin keeps a `by` delegate in a field named
     * after the property plus $delegate, and reading value creates the object if it does not exist
     * yet.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> part(name: String): T = FrameGlLayer::class.java.getDeclaredField("$name\$delegate")
        .also { it.isAccessible = true }.let { (it.get(layer) as Lazy<T>).value }

    private val texture get() = part<GlImageTexture>("frameTexture").bitmap!!
    /**
     * Android's ColorMatrix is 4 x 5 and row-major, so index 18 (row 3, column 3) scales alpha,
     * which is the frame opacity.
     */
    private val opacity get() = part<GlProgramFrameOpacity>("frameDrawProgram").androidColorMatrix.array[18]
    /**
     * Sent before a gesture's difference events; the tests expect the differences that follow it
     * to take effect.
     */
    private val checkpoint = TransformedMotionEvent(true, false)

    /**
     * Gives the stage an image rect of 100 x 60, whose short side sets the border thickness.
     */
    private fun setUpOnStage() {
        showState.fitImageToStage(RectF(0f, 0f, 100f, 60f), false)
        layer.setup()
    }

    @Test
    fun settingsChangesReachTheLayer() {
        setUpOnStage()
        settings.frameConfig = patchFrame()
        // The default scale 0.2 makes a border ceil(0.2 x 60) = 12 pixels thick.
        assertEquals(Color.GREEN, texture.getPixel(11, 30))
        assertEquals(0, texture.getPixel(12, 30))
        // At 0.1 the border becomes 6 pixels thick, so x 11 is now left empty.
        settings.frameScale = 0.1f
        assertEquals(0, texture.getPixel(11, 30))
        settings.frameOpacity = 0.5f
        // Opacity is only read while drawing, so a draw is needed before the matrix shows 0.5.
        layer.onDrawLayer(Requested(true, Matrix(), RectF(0f, 0f, 100f, 60f)))
        assertEquals(0.5f, opacity)
        // The revert must reach the layer, which reloads the texture for the no-frame choice.
        settings.revertState()
        assertSame(FrameAsset.NONE_FRAME, settings.frameConfig)
        assertSame(BitmapFactoryUtils.NOTHING_BITMAP, texture)
    }

    @Test
    fun exportDrawsTheFrameForTheCropRectIntoTheRequestedRegion() {
        setUpOnStage()
        // The crop rect is 60 x 40, so its short side of 40 sets the thickness.
        transform.setCropRect(RectF(20f, 20f, 80f, 60f))
        settings.frameConfig = patchFrame(0.1f)
        settings.frameOpacity = 0.5f
        layer.onDrawLayer(Requested(false, Matrix(), RectF(10f, 10f, 110f, 70f)))
        // ceil(0.1 x 40) = 4 pixels thick, from the crop rect's left less the region's
        assertEquals(0, texture.getPixel(9, 30))
        assertEquals(Color.GREEN, texture.getPixel(13, 30))
        assertEquals(0, texture.getPixel(14, 30))
        assertEquals(0.5f, opacity)
        settings.frameConfig = FrameAsset.NONE_FRAME
        // Choosing no frame must replace the texture with the empty bitmap.
        assertSame(BitmapFactoryUtils.NOTHING_BITMAP, texture)
    }

    @Test
    fun gesturesScaleMoveAndRotateTheCropUntilRelease() {
        transform.setCropRect(RectF(0f, 0f, 100f, 100f))
        transform.setRotation(10f)
        layer.onActivated()
        layer.onMotionEvent(checkpoint)
        // The crop halves under scale 2 to 50 x 50, its centre moves against the drag from (50,
        // 50) to (40, 70), and rotation gains 5 degrees, from 10 to 15.
        layer.onMotionEvent(TransformedMotionEvent(false, false, TransformDifference(10f, -20f, 2f, 5f)))
        assertEquals(RectF(15f, 45f, 65f, 95f), RectF(transform.obtainCropRect()))
        assertEquals(15f, transform.getRotation())
        // The release ends the gesture, so the next difference must leave the crop as it is.
        layer.onMotionEvent(TransformedMotionEvent(false, true))
        layer.onMotionEvent(TransformedMotionEvent(false, false, TransformDifference(10f, 10f, 1f, 0f)))
        assertEquals(RectF(15f, 45f, 65f, 95f), RectF(transform.obtainCropRect()))
    }

    @Test
    fun uiCoversWhatLiesOutsideTheImageWhileEnabled() {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        showState.fitImageToStage(RectF(20f, 20f, 80f, 80f), false)
        // Before activation nothing is drawn, so (10, 10) stays clear.
        layer.onDrawUI(Canvas(bitmap))
        assertEquals(0, bitmap.getPixel(10, 10))
        layer.onActivated()
        layer.onDrawUI(Canvas(bitmap))
        // Once active, everything outside the image rect (20 to 80) gets the idle colour, while
        // the inside stays clear.
        assertEquals(FrameGlLayer.OUTER_RANGE_IDLE_COLOR, bitmap.getPixel(10, 10))
        assertEquals(FrameGlLayer.OUTER_RANGE_IDLE_COLOR, bitmap.getPixel(90, 50))
        assertEquals(0, bitmap.getPixel(50, 50))
        layer.onMotionEvent(checkpoint)
        // Erased so that the pixel shows only the new pass, without the idle colour left beneath.
        bitmap.eraseColor(0)
        layer.onDrawUI(Canvas(bitmap))
        assertEquals(FrameGlLayer.OUTER_RANGE_DRAG_COLOR, bitmap.getPixel(10, 10))
    }
}
