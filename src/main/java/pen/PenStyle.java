package pen;

/**
 * How strokes are drawn: type 0 is a pen whose line grows thicker with the pressure, type 1 a
 * marker of even width.
 */
public class PenStyle {

    public static final int TYPE_PEN = 0;
    public static final int TYPE_MARKER = 1;

    private int type = TYPE_PEN;

    public void setType(int type) {
        this.type = type;
    }


    /** The width of a line drawn at the given pressure with the given stroke width. */
    public float widthFor(float strokeWidth, float pressure) {
        if (type == TYPE_PEN) {
            float p = Math.max(0.2f, Math.min(pressure, 1f));
            return strokeWidth * (0.4f + 0.6f * p);
        }
        return strokeWidth;
    }
}
