/*
 * Abstract base that lays out four edge groups of a frame, top, left, right and bottom, around a
 * view of a given pixel size. A subclass computes each group on its first request, and the result
 * is then cached. setSize stores the size, derives the short side and a guide length, and drops
 * all cached groups so the next getter recomputes them.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.CallSuper;

public abstract class CustomPatchLayout {
    private CustomPatchLayoutGroup topGroup;
    private CustomPatchLayoutGroup leftGroup;
    private CustomPatchLayoutGroup rightGroup;
    private CustomPatchLayoutGroup bottomGroup;

    protected Rect size = new Rect();
    protected float shortSide;
    protected float guide;

    public CustomPatchLayoutGroup getTopGroup() {
        // A null result from calculateTopGroup is not cached, so the calculation reruns on every
        // call.
        return topGroup = topGroup != null ? topGroup : calculateTopGroup();
    }

    public CustomPatchLayoutGroup getLeftGroup() {
        return leftGroup = leftGroup != null ? leftGroup : calculateLeftGroup();
    }

    public CustomPatchLayoutGroup getRightGroup() {
        return rightGroup = rightGroup != null ? rightGroup : calculateRightGroup();
    }

    public CustomPatchLayoutGroup getBottomGroup() {
        return bottomGroup = bottomGroup != null ? bottomGroup : calculateBottomGroup();
    }

    protected static RectF createRectFromSize(float xPos, float yPos, float width, float height) {
        return new RectF(xPos, yPos, xPos + width, yPos + height);
    }

    public abstract CustomPatchLayoutGroup calculateTopGroup();

    public abstract CustomPatchLayoutGroup calculateLeftGroup();

    public abstract CustomPatchLayoutGroup calculateRightGroup();

    public abstract CustomPatchLayoutGroup calculateBottomGroup();

    /**
     * Updates the dimensions
     *
     * @param size the view size in pixel
     */
    @CallSuper
    public synchronized void setSize(Rect size, float minFrameScale) {
        this.size = size;

        shortSide = Math.min(size.width(), size.height());
        // Example: a 1080x1920 size with minFrameScale 0.033 gives shortSide 1080 and guide
        // ceil(35.64) = 36.
        guide = (float) Math.ceil(minFrameScale * shortSide);

        bottomGroup = rightGroup = leftGroup = topGroup = null;
    }

}
