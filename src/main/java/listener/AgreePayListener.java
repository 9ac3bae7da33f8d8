package listener;

/**
 * Called when the user confirms an agreement payment with the code sent to the phone.
 */
public interface AgreePayListener {
    void onAgreePay(String checkCode);
}
