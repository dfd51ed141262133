package apex.common.base;

/**
 * Results of checks that yield no value: success, or an error message.
 */
public final class VoidResult {

    private static final Result<Void> SUCCESS = Result.of(null);

    private VoidResult() { }

    public static Result<Void> of() {
        return SUCCESS;
    }

    public static Result<Void> error(final String message) {
        return Result.error(message);
    }
}
