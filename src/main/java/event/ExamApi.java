package event;

/**
 * Result of the sign-in queue: type 1 and 3 close the train sign-in page.
 */
public class ExamApi {
    public int type;

    public ExamApi(int type) {
        this.type = type;
    }
}
