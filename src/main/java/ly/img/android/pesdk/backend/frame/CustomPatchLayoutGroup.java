package ly.img.android.pesdk.backend.frame;

import android.graphics.RectF;

/**
 * The rects of one border group: its start and end pieces and the middle between them.
 */
public class CustomPatchLayoutGroup {
    /**
     * The fields are final but the rects stay mutable; the drawer copies middle before widening
     * it.
     */
    public final RectF start;
    public final RectF middle;
    public final RectF end;

    public CustomPatchLayoutGroup(RectF start, RectF middle, RectF end) {
        this.start = start;
        this.middle = middle;
        this.end = end;
    }
}
