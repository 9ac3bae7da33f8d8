package camera;

/**
 * The flash mode of the scanner's camera. The scan screens keep the flash off.
 */
public enum FlashMode {
    OFF
}
