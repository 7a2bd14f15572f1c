package app.download;

/**
 * Holds one static method, noOp(), which has no effect when called.
 */
public final class NoOpHelper {

    public static void noOp() {
        // This method is intentionally empty
    }
}
