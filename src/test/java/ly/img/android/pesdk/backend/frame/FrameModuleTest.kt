/*
 * Checks the frame module under Robolectric: the asset list at start, how choosing a frame and
 * changing the crop aspect update FrameSettings, the licence check on the layer, the pixels that
 * full and patch frames leave on a bitmap, the patch layout rects and the Parcel round trip of the
 * settings. The top-level helpers build small frames of one colour each, and FrameModuleExample
 * and FrameGlLayerTest use them too. The pixel points each test reads follow from the border
 * thickness, which is the scale times the short side of the region, rounded up.
 */
package ly.img.android.pesdk.backend.frame

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcel
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.CustomPatchFrameConfig
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.config.FrameImageGroup
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A 4 x 4 bitmap of one colour; drawBitmap with a null source stretches all of it, so every piece
 * shows as a solid block whatever its rect.
 */
fun image(color: Int): Bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

/**
 * Every full frame made here is red, so only its aspect and group tell two of them apart.
 */
fun fullFrame(id: String, width: Int, height: Int, groupId: Int) =
    FrameAsset(id, CropAspectAsset(width, height), image(Color.RED), groupId)

/** Top border without start and end images; the others red at their ends and green between. */
fun patchFrame(fixedRelativeScale: Float = -1f): FrameAsset {
    // One group object serves as left, right and bottom, so those three borders draw alike.
    val side = FrameImageGroup(image(Color.RED), image(Color.GREEN), image(Color.RED))
    // The top group has no start or end image, so its whole width is drawn from the blue middle.
    return FrameAsset("patch", CustomPatchFrameConfig(FrameImageGroup(null, image(Color.BLUE), null), side, side, side), fixedRelativeScale)
}

@RunWith(RobolectricTestRunner::class)
class FrameModuleTest {
    /**
     * JUnit builds a new instance for each test, so every test starts from its own state handler
     * and empty asset list.
     */
    private val stateHandler = StateHandler()
    private val assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
    private val frames = assetConfig.getAssetMap(FrameAsset::class.java)
    private val settings = stateHandler.getSettingsModel(FrameSettings::class.java)
    private val transform = stateHandler.getStateModel(TransformSettings::class.java)

    /**
     * Sets the aspect and then calls onAspectInvalidate directly, so each test sees the frame swap
     * right away.
     */
    private fun changeAspect(width: Int, height: Int) {
        transform.aspectConfig = CropAspectAsset(width, height)
        settings.onAspectInvalidate(transform, assetConfig)
    }

    @Test
    fun startAddsTheNoFrameChoice() {
        INIT(stateHandler)
        assertEquals(listOf(FrameAsset.NONE_FRAME), frames)
    }

    @Test
    fun choosingAFrameTakesItsFixedScaleOrKeepsTheUsers() {
        // A full frame has fixedRelativeScale -1, which hasFixedRelativeScale treats as none, so
        // the user's 0.3 must survive.
        settings.frameScale = 0.3f
        settings.frameConfig = fullFrame("square", 1, 1, 7)
        assertEquals(0.3f, settings.frameScale)
        settings.frameConfig = patchFrame(0.05f)
        assertEquals(0.05f, settings.frameScale)
    }

    /**
     * A HashSet keeps one element only if both settings hash alike and compare equal, although
     * their frames are in groups 7 and 8.
     */
    @Test
    fun settingsWithFramesOfOtherGroupsAreOneHashKey() {
        // This settings object is built directly rather than taken from the state handler.
        val other = FrameSettings()
        settings.frameConfig = fullFrame("square", 1, 1, 7)
        other.frameConfig = fullFrame("square", 1, 1, 8)
        assertEquals(1, hashSetOf(settings, other).size)
    }

    @Test
    fun aspectChangeSwapsAFullFrameForTheSiblingOfItsGroup() {
        INIT(stateHandler)
        val wide = fullFrame("wide", 16, 9, 7)
        // After INIT the list is [NONE_FRAME, otherWide, square, wide], so frames[2] is the square
        // frame of group 7.
        frames.addAll(listOf(fullFrame("otherWide", 16, 9, 8), fullFrame("square", 1, 1, 7), wide))
        settings.frameConfig = frames[2]
        // 32:18 has the ratio of 16:9 (16 x 18 = 9 x 32 = 288), and only wide is in group 7, not
        // otherWide.
        changeAspect(32, 18)
        assertSame(wide, settings.frameConfig)
        changeAspect(16, 9)
        assertSame(wide, settings.frameConfig)
        // No frame of the group fits 4:3, so the first frame of the list is taken.
        changeAspect(4, 3)
        assertSame(FrameAsset.NONE_FRAME, settings.frameConfig)
    }

    @Test
    fun patchFramesAndNoFrameFitEveryAspect() {
        // Without INIT this square frame is the only listed one, yet the chosen frame must still
        // not be swapped.
        frames.add(fullFrame("square", 1, 1, 7))
        for (frame in listOf(patchFrame(), FrameAsset.NONE_FRAME)) {
            settings.frameConfig = frame
            changeAspect(4, 3)
            assertSame(frame, settings.frameConfig)
        }
    }

    @Test
    fun licenceRefusesTheFrameLayer() {
        // Both checks must hold: the settings refuse the licence, and getLayer then gives null.
        assertFalse(settings.isAllowedWithLicensed())
        assertNull(stateHandler.getLayer(settings))
    }

    @Test
    fun drawsAFullFrameOverTheRegion() {
        val bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
        FrameDrawer.draw(fullFrame("square", 1, 1, -1), Canvas(bitmap), Rect(0, 0, 100, 60), 0.1f)
        // The square frame is stretched over the 100 x 60 region rather than kept square, so even
        // the corner at (99, 59) is red.
        assertEquals(Color.RED, bitmap.getPixel(50, 30))
        assertEquals(Color.RED, bitmap.getPixel(99, 59))
    }

    @Test
    fun drawsAPatchFrameAsABorderOfTheScaledShortSide() {
        val bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
        // ceil(0.1 x 60) = 6 pixels thick
        FrameDrawer.draw(patchFrame(), Canvas(bitmap), MultiRect.obtain(RectF(0f, 0f, 100f, 60f)), 0.1f)
        // Top border: rows 0 to 5 are blue across the full width, and row 6 is untouched.
        assertEquals(Color.BLUE, bitmap.getPixel(1, 1))
        assertEquals(Color.BLUE, bitmap.getPixel(50, 5))
        assertEquals(0, bitmap.getPixel(50, 6))
        // Left border, x 0 to 5 between y 6 and 54: red start at 6 to 12, green middle at 12 to
        // 48, red end at 48 to 54.
        assertEquals(Color.RED, bitmap.getPixel(1, 8))
        assertEquals(Color.GREEN, bitmap.getPixel(5, 30))
        assertEquals(0, bitmap.getPixel(6, 30))
        // The right border starts at 100 - 6 = 94.
        assertEquals(Color.GREEN, bitmap.getPixel(94, 30))
        assertEquals(0, bitmap.getPixel(93, 30))
        // The bottom-left start piece covers y 54 to 60.
        assertEquals(Color.RED, bitmap.getPixel(1, 58))
    }

    @Test
    fun theChunkOffsetMovesTheFrame() {
        val bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)
        // ceil(0.1 x 40) = 4 pixels thick, drawn from (20, 20) less the chunk's (10, 10)
        FrameDrawer.draw(patchFrame(), Canvas(bitmap), Rect(20, 20, 80, 60), RectF(10f, 10f, 110f, 70f), 0.1f)
        // y 30 falls in the green middle of the left border, which runs from 18 to 42 after the
        // shift of 10.
        assertEquals(0, bitmap.getPixel(9, 30))
        assertEquals(Color.GREEN, bitmap.getPixel(10, 30))
        assertEquals(Color.GREEN, bitmap.getPixel(13, 30))
        assertEquals(0, bitmap.getPixel(14, 30))
    }

    @Test
    fun layoutIsRecomputedAfterSetSize() {
        val layout = CustomPatchFrameLayout()
        layout.setSize(Rect(0, 0, 100, 60), 0.1f)
        // The first size gives a guide of ceil(0.1 x 60) = 6, so the top end piece sits at x 94 to
        // 100.
        assertEquals(RectF(94f, 0f, 100f, 6f), layout.topGroup.end)
        layout.setSize(Rect(0, 0, 200, 100), 0.1f)
        // The second size gives a guide of 10, so the rects must be rebuilt from it and not kept
        // from the first call.
        assertEquals(RectF(190f, 0f, 200f, 10f), layout.topGroup.end)
        // Left middle: the top is 0 + 10, the middle starts one guide lower at 20, and its height
        // is 90 - 10 - 2 x 10 = 60.
        assertEquals(RectF(0f, 20f, 10f, 80f), layout.leftGroup.middle)
    }

    @Test
    fun parcelKeepsFrameScaleAndOpacity() {
        settings.frameConfig = patchFrame(0.05f)
        settings.frameOpacity = 0.5f
        val parcel = Parcel.obtain()
        settings.writeToParcel(parcel, 0)
        // Rewinds the parcel so that reading starts at the first value written.
        parcel.setDataPosition(0)
        val restored = FrameSettings.CREATOR.createFromParcel(parcel)
        assertEquals("patch", restored.frameConfig.id)
        // The bitmaps travel inside the parcel, so the blue top middle must come back.
        assertEquals(Color.BLUE, restored.frameConfig.frameConfig!!.top.middle.getPixel(0, 0))
        // 0.05 is the patch frame's fixed scale, taken over when the frame was chosen.
        assertEquals(0.05f, restored.frameScale)
        assertEquals(0.5f, restored.frameOpacity)
    }
}
