package listener;

/**
 * Called when the user chooses to bind a new bank card from a pay dialog.
 */
public interface BindCardListener {
    void onBindCard();
}
