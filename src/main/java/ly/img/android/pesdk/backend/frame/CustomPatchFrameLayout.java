package ly.img.android.pesdk.backend.frame;

/**
 * The border layout of a patch frame: the top and bottom groups run the full width, the left and
 * right groups fill the height between them, all of them guide thick. The start and end pieces of a
 * group are guide long, and the middle piece fills the rest.
 */
public class CustomPatchFrameLayout extends CustomPatchLayout {

    @Override
    public CustomPatchLayoutGroup calculateTopGroup() {
        return calculateHorizontalGroup(size.top);
    }

    @Override
    public CustomPatchLayoutGroup calculateLeftGroup() {
        return calculateVerticalGroup(size.left);
    }

    @Override
    public CustomPatchLayoutGroup calculateRightGroup() {
        // The right and bottom groups start one guide in from the far edge, so they stay inside
        // size.
        return calculateVerticalGroup(size.right - guide);
    }

    @Override
    public CustomPatchLayoutGroup calculateBottomGroup() {
        return calculateHorizontalGroup(size.bottom - guide);
    }

    /**
     * For width 100 and guide 6: start x 0..6, middle 6..94, end 94..100.
     */
    private CustomPatchLayoutGroup calculateHorizontalGroup(float yPos) {
        return new CustomPatchLayoutGroup(
                createRectFromSize(size.left, yPos, guide, guide),
                createRectFromSize(size.left + guide, yPos, size.width() - 2 * guide, guide),
                createRectFromSize(size.right - guide, yPos, guide, guide)
        );
    }

    /**
     * For height 60 and guide 6: top 6, bottom 54, so start y 6..12, middle 12..48, end 48..54.
     */
    private CustomPatchLayoutGroup calculateVerticalGroup(float xPos) {
        float top = size.top + guide;
        float bottom = size.bottom - guide;
        return new CustomPatchLayoutGroup(
                createRectFromSize(xPos, top, guide, guide),
                createRectFromSize(xPos, top + guide, guide, bottom - top - 2 * guide),
                createRectFromSize(xPos, bottom - guide, guide, guide)
        );
    }
}
