package apex.jorje.semantic.bcl.validators;

/**
 * Marks the addError methods, which may only be called on records or fields of a trigger.
 */
public final class AddErrorValidator implements BuiltInMethodValidator {
    private static final AddErrorValidator INSTANCE = new AddErrorValidator();

    private AddErrorValidator() {
    }

    public static AddErrorValidator get() {
        return INSTANCE;
    }
}
