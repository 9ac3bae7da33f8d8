package marqueeview;

/**
 * Supplies the text shown for an item of a marquee.
 */
public interface MarqueeMessageSource {

  /**
   * The return type is CharSequence, so styled text with spans can be returned.
   */
  public CharSequence marqueeMessage();
}
