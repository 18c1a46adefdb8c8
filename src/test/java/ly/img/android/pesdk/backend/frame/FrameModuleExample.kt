/*
 * Runs the frame module end to end under Robolectric and prints each result instead of asserting
 * it. It registers two full frames of one group and a patch frame, then changes the crop aspect to
 * see which frame is now chosen. It picks the patch frame so that its fixed scale is taken over,
 * renders the patch and wide frames to PNG files, and asks the state handler for the frame layer.
 * All steps share one state handler, so their order matters: the aspect change acts on the frame
 * chosen just before it, and drawing reads the scale that choosing the patch frame set.
 */
package ly.img.android.pesdk.backend.frame

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import java.io.File
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the module as its host does and prints what comes back: `mvn -B test -Dtest=FrameModuleExample`. */
@RunWith(RobolectricTestRunner::class)
class FrameModuleExample {

    @Test
    fun run() {
        val stateHandler = StateHandler()
        INIT(stateHandler)
        // The asset map is live, so frames added to it below are the candidates that the aspect
        // change searches.
        val assetConfig = stateHandler.getSettingsModel(AssetConfig::class.java)
        val frames = assetConfig.getAssetMap(FrameAsset::class.java)
        // Square and wide share group 1, which lets an aspect change swap one for the other.
        val square = fullFrame("frame_square", 1, 1, 1)
        val wide = fullFrame("frame_wide", 16, 9, 1)
        // After INIT the list starts with NONE_FRAME, as startAddsTheNoFrameChoice checks, so the
        // patch frame added here is the last entry.
        frames.addAll(listOf(square, wide, patchFrame(0.05f)))
        println("Frames: " + frames.joinToString { it.id })

        val settings = stateHandler.getSettingsModel(FrameSettings::class.java)
        val transform = stateHandler.getStateModel(TransformSettings::class.java)
        settings.frameConfig = square
        transform.aspectConfig = CropAspectAsset(16, 9)
        // 16 x 9 == 9 x 16, so the wide sibling of group 1 fits and should replace the square
        // frame.
        settings.onAspectInvalidate(transform, assetConfig)
        println("After the crop aspect changed to 16:9: " + settings.frameConfig.id)
        settings.frameConfig = frames.last()
        // Expected to print 0.05, because the patch frame has a fixed scale above zero.
        println("The patch frame brought the scale " + settings.frameScale)

        for (frame in listOf(frames.last(), wide)) {
            // 320 x 180 has a short side of 180, so at scale 0.05 the patch border is ceil(0.05 x
            // 180) = 9 pixels thick.
            val bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)
            FrameDrawer.draw(frame, Canvas(bitmap), Rect(0, 0, 320, 180), settings.frameScale)
            // The path is relative to the working directory, so the files land in its target
            // folder.
            val file = File("target/${frame.id}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Drawn: " + file.absolutePath)
        }

        val layer = stateHandler.getLayer(settings)
        // The tests expect getLayer to give null here, so the first message is the expected
        // output.
        println(if (layer == null) "The licence refuses the frame layer." else "Frame layer: $layer")
    }
}
