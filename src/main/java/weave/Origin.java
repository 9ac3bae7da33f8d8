package weave;

/**
 * The original call that a Hook method replaces. Only the build step that weaves the hooks in
 * joins a hook to the call it replaced; a hook method reached in any other way has no original
 * call to make.
 */
public final class Origin {

    private Origin() {
    }

    public static Object call() {
        throw new IllegalStateException("no original call: the hook was not woven in");
    }

    /**
     * The original call of a hook on a method that returns nothing.
     */
    public static void callVoid() {
        call();
    }
}
