package span;

import widget.ColorClickSpan;

/**
 * A coloured link span whose tap hands the linked text to an OnLinkClickListener.
 */
public class LinkSpan extends ColorClickSpan {

    public interface OnLinkClickListener {
        void onLinkClick(String text);
    }

    public LinkSpan(String color) {
        super(color);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        setOnSpanClickListener(listener == null ? null : listener::onLinkClick);
    }
}
