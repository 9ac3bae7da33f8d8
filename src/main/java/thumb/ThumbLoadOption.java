package thumb;

/**
 * The size in pixels that a thumbnail is loaded at.
 */
public class ThumbLoadOption {

    public final int width;
    public final int height;

    public ThumbLoadOption(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
