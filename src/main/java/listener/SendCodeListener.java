package listener;

import android.widget.Button;

/**
 * Called when the get-code button of a pay dialog is tapped; the button is handed over so the
 * caller can run its countdown on it.
 */
public interface SendCodeListener {
    void onButtonClick(Button button);
}
