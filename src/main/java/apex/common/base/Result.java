/*
 * Three states share one class: a value (which may be null), none, or one error message. An empty
 * error list stands for no errors. hasResult() is false for both none and error results, so
 * callers tell those two apart with hasErrors().
 */
package apex.common.base;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Either a value (possibly null, as for Result&lt;Void&gt;), nothing, or an error message.
 */
public final class Result<T> {

    private static final Result<Object> NONE = new Result<>(false, null, ImmutableList.of());

    private final boolean hasResult;
    private final T value;
    private final List<String> errors;

    private Result(final boolean hasResult, final T value, final List<String> errors) {
        this.hasResult = hasResult;
        this.value = value;
        this.errors = errors;
    }

    @SuppressWarnings("unchecked")
    public static <T> Result<T> none() {
        // One shared instance serves every T because NONE holds no value, and get() throws on it.
        return (Result<T>) NONE;
    }

    public static <T> Result<T> of(final T value) {
        return new Result<>(true, value, ImmutableList.of());
    }

    public static <T> Result<T> error(final String message) {
        return new Result<>(false, null, ImmutableList.of(message));
    }

    public boolean hasResult() {
        return hasResult;
    }

    public T get() {
        // Fails with IllegalStateException for none and error results alike.
        Preconditions.checkState(hasResult, "no result");
        return value;
    }

    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public List<String> getErrors() {
        return errors;
    }
}
