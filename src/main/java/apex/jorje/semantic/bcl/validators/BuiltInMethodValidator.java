package apex.jorje.semantic.bcl.validators;

/**
 * An extra check a built-in method asks for at its call sites.
 */
public interface BuiltInMethodValidator {
}
