package app.ui2;

public final class AnchoredPopupPosition implements e1.u_2 {
    public final int offsetX;

    public AnchoredPopupPosition(int offsetX) {
        this.offsetX = offsetX;
    }

    // Right-aligns the popup with the anchor and places it above the anchor's top edge
    @Override
    public final long a(a1.k anchorBounds, long windowSize, a1.m_2 layoutDirection, long popupContentSize) {
        Z4.k.f(anchorBounds, "anchorBounds");
        Z4.k.f(layoutDirection, "layoutDirection");
        // x goes in the high 32 bits and y in the low 32. For example, c=500 and width 200 give
        // x=300. The mask keeps a negative y from overwriting x.
        return (long) (anchorBounds.c - (int) (popupContentSize >> 32)) << 32
                | anchorBounds.b - (int) (popupContentSize & 0xffffffffL) - offsetX & 0xffffffffL;
    }
}
