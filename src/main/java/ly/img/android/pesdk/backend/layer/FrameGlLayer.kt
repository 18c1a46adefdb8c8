/*
 * Draws a decorative frame as a GL layer over the image and lets the user pan, pinch-scale and
 * rotate the crop beneath it. FrameDrawer paints each frame bitmap on a Canvas. The bitmap is
 * uploaded to a linear GL texture and drawn through an opacity program onto a GlRect. In preview,
 * the texture from the background reload task is stretched over the fit rect; for export,
 * onDrawLayer rebuilds it for the requested region. Motion events rewrite TransformSettings
 * relative to values captured at a gesture checkpoint, and onDrawUI darkens the stage outside the
 * visible image region.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import kotlin.math.roundToInt
import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.backend.frame.FrameDrawer
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ColorMatrixUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.TransformedMotionEvent

open class FrameGlLayer(
    stateHandler: StateHandler,
    private var settings: FrameSettings) : GlLayer(stateHandler) {

    private val transformSettings: TransformSettings by lazy {
        stateHandler.getStateModel(TransformSettings::class.java)
    }
    private val imageRectF = RectF()

    private var isMoving = false
    private var startX = 0f
    private var startY = 0f
    private var startRotation = 0f

    /**
     * Config that the texture was last built from. onDrawLayer reads this rather than
     * settings.frameConfig, so drawing matches the loaded texture until a reload finishes.
     */
    private var currentFrameConfig: FrameAsset = settings.frameConfig

    /**
     * Crop snapshot from the gesture checkpoint. Every move restores it before applying the
     * transform difference accumulated since that checkpoint.
     */
    private val startCropRect: MultiRect = MultiRect.permanent()
    private val outerRangePaint = Paint()

    companion object {
        @Suppress("UNUSED")
        var OUTER_RANGE_IDLE_COLOR = 0xFF000000.toInt()

        @Suppress("UNUSED")
        var OUTER_RANGE_DRAG_COLOR = 0xCC000000.toInt()

        /**
         *   Task id of the frame reload task, a newer reload replaces a pending one
         */
        private const val frameLoadTaskId = "FrameLoad"
    }

    private val frameRect by SetupInit(::GlRect)
    private val frameTexture by SetupInit(GlImageTexture.Create::LINEAR)
    private val frameDrawProgram by SetupInit(::GlProgramFrameOpacity)

    override fun onDrawLayer(requested: Requested) {
        val frameConfig = currentFrameConfig
        if (frameConfig.isNonFrame()) return
        // Choose the destination of the frame
        val island = if (requested.isPreviewMode()) {
            transformSettings.obtainFitRect(requested.transformation)
        } else {
            createFrame(frameConfig, requested)
            MultiRect.obtain(requested.region)
        }

        // Draw Frame
        run {
            frameDrawProgram.setProgramConfig(frameTexture.isExternalTexture())
            // Maps the island into the coordinate space of the requested region.
            frameRect.setShape(island, null, requested.region)

            frameRect.enable(frameDrawProgram)
            frameDrawProgram.uniformImage = frameTexture

            // Opacity is applied through a color matrix at draw time, so changing it does not
            // require rebuilding the texture.
            frameDrawProgram.androidColorMatrix = ColorMatrixUtils.generateOpacityMatrix(settings.frameOpacity)

            frameRect.draw()
            frameRect.disable()
        }

        // The island is obtained from a pool in both branches, so it is released here in either
        // case.
        island.recycle()

    }

    override fun onDeactivated() {
        super.onDeactivated()
        showState.fitImageToStage(true)
    }

    override fun onActivated() {
        super.onActivated()
        showState.fitImageToStage(true)
    }

    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {
        super.onMotionEvent(event)

        // The obtained crop rect is recycled at the end, whichever branch runs, including when
        // none matches.
        if (!isEnabled) return
        val cropRect = transformSettings.obtainCropRect()
        when {
            event.isRelease() -> {
                isMoving = false
                showState.fitImageToStage(cropRect, false)
            }

            // Values are snapshotted here so that each later move is computed from the gesture
            // start rather than from the previous event.
            event.isCheckpoint() -> {
                startX = cropRect.centerX()
                startY = cropRect.centerY()
                startRotation = transformSettings.getRotation()
                startCropRect.set(cropRect)

                isMoving = true
            }

            isMoving -> {
                val transformDifference = event.obtainTransformDifference()

                cropRect.set(startCropRect)
                // The scale is inverted: a pinch with scale 2 halves the crop rect, so the image
                // appears twice as large.
                cropRect.scaleCentered(1 / transformDifference.scale)
                // The center moves opposite to the finger: dragging by +50 in x moves the crop
                // center by -50, so the image follows the finger.
                cropRect.setCenter(
                    startX - transformDifference.xDiff,
                    startY - transformDifference.yDiff
                )
                transformSettings.setCropRect(cropRect)
                transformSettings.setRotation(
                    startRotation +
                            transformDifference.angleDiff
                )
                transformDifference.recycle()

                showState.fitImageToStage(false)
            }
        }
        cropRect.recycle()
    }

    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)

        if (!isEnabled) return
        outerRangePaint.color = if (isMoving) OUTER_RANGE_DRAG_COLOR else OUTER_RANGE_IDLE_COLOR
        outerRangePaint.style = Paint.Style.FILL

        val width = canvas.width.toFloat()
        val height = canvas.height.toFloat()

        // Top and bottom bands span the full width, while the side bands span only between top and
        // bottom. The four bands never overlap and leave the visible region clear.
        val cropRect = showState.obtainVisibleImageRegion()
        canvas.drawRect(0f, 0f, width, cropRect.top, outerRangePaint)
        canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, outerRangePaint)
        canvas.drawRect(cropRect.right, cropRect.top, width, cropRect.bottom, outerRangePaint)
        canvas.drawRect(0f, cropRect.bottom, width, height, outerRangePaint)
        cropRect.recycle()
    }

    override fun glSetup(): Boolean {
        reloadFrame()
        return true
    }

    /**
     * A non-frame config swaps in an empty bitmap immediately on the calling thread. Otherwise,
     * loading is queued on the replaceable task.
     */
    @SuppressLint("WrongThread")
    @AnyThread
    @Synchronized
    protected fun reloadFrame() {
        val frameConfig = settings.frameConfig
        if (frameConfig.isNonFrame()) {
            currentFrameConfig = frameConfig
            frameTexture.setBitmapFromWorker(BitmapFactoryUtils.NOTHING_BITMAP)
            render()
        } else {
            frameReloadTask.invoke()
        }
    }

    /**
     * The config is read when the task runs, not when it is queued, so the surviving task uses the
     * newest settings.
     */
    private val frameReloadTask: ThreadUtils.ReplaceThreadRunnable = object :
        ThreadUtils.ReplaceThreadRunnable(frameLoadTaskId) {
        @Synchronized
        override fun run() {
            val frameConfig = settings.frameConfig
            currentFrameConfig = frameConfig

            createFrame(frameConfig)

            render()
        }
    }

    @WorkerThread
    @Synchronized
    private fun createFrame(frameAsset: FrameAsset, requested: Requested? = null) {

        // Each obtained object is chained onto the recycler via setAlsoRecyclable and becomes its
        // last link, so that the single recycle() call at the end can release them together.
        val recycler = RecyclerMark.obtain()

        if (!frameAsset.isNonFrame()) {
            // A background reload (requested is null) uses the visible image region as both
            // destination and source. Export draws into the crop rect and uses the requested
            // region as its source.
            val frameDestination = if (requested == null) {
                val region = showState.obtainVisibleImageRegion()
                recycler.last.setAlsoRecyclable(region)
                recycler.last = region
                region
            } else {
                val rect = transformSettings.obtainCropRect()
                recycler.last.setAlsoRecyclable(rect)
                recycler.last = rect
                rect
            }
            val frameSource = requested?.region ?: frameDestination

            // Each side is capped at half the maximum texture size. For example, with a source
            // 5000 wide and a maximum of 4096, the bitmap is 2048 wide.
            val bitmapToDraw = Bitmap.createBitmap(
                frameSource.width().roundToInt().butMax(
                    GlTexture.maxTextureSize / 2),
                frameSource.height().roundToInt().butMax(
                    GlTexture.maxTextureSize / 2
                ),
                Bitmap.Config.ARGB_8888)
            Canvas(bitmapToDraw).apply {
                // The ratio of bitmap size to source size, capped at 1. It shrinks oversized
                // sources, for example 2048 / 5000 ≈ 0.41, and leaves fitting ones unscaled.
                val scaleX = (bitmapToDraw.width / frameSource.width()).butMax(1f)
                val scaleY = (bitmapToDraw.height / frameSource.height()).butMax(1f)
                scale(scaleX, scaleY)
                // Clears the bitmap to transparent so that only the frame itself is opaque.
                drawColor(0, PorterDuff.Mode.CLEAR)

                val frameRect = frameDestination.obtainRoundOut()

                // The rounded Rect is wrapped in a RecyclerMark so it joins the same release
                // chain.
                val wrapper = RecyclerMark.obtain()
                wrapper.wrappedObj = frameRect
                recycler.last.setAlsoRecyclable(wrapper)
                recycler.last = wrapper

                FrameDrawer.draw(frameAsset, this, frameRect, frameSource, settings.frameScale)
            }
            frameTexture.setBitmapFromWorker(bitmapToDraw)
        }
        recycler.recycle()
    }

    @AnyThread
    internal fun onLayerDirty() {
        // Re-renders without rebuilding the texture, and only once GL setup has finished.
        if (isSetupDone) render()
    }

    @AnyThread
    fun onSettingsChangeEvent() {
        if (isSetupDone) reloadFrame()
    }

    /**
     * Reloading needs the GL objects, so it waits for setup, while render is requested regardless.
     */
    override fun setImageRect(rect: Rect) {
        imageRectF.set(rect)
        if (isSetupDone) reloadFrame()
        render()
    }

    override fun isRelativeToCrop(): Boolean {
        return true
    }

    /**
     * Equality depends only on the runtime class, so any two instances of the same layer class
     * compare equal; hashCode matches this.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }
}
