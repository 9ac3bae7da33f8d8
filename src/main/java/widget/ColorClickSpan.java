package widget;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A clickable span drawn in one colour without underline. A tap hands the spanned text to the
 * listener; the TextView needs a LinkMovementMethod for taps to reach it.
 */
public class ColorClickSpan extends ClickableSpan {

    public interface OnSpanClickListener {
        void onClick(String widgetText);
    }

    private final int color;
    private OnSpanClickListener onSpanClickListener;

    public ColorClickSpan(String color) {
        this.color = Color.parseColor(color);
    }

    public void setOnSpanClickListener(OnSpanClickListener listener) {
        this.onSpanClickListener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (onSpanClickListener == null) {
            return;
        }
        String text = "";
        if (widget instanceof TextView && ((TextView) widget).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) widget).getText();
            text = spanned.subSequence(spanned.getSpanStart(this), spanned.getSpanEnd(this)).toString();
        }
        onSpanClickListener.onClick(text);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
