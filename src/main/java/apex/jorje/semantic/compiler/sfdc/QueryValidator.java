package apex.jorje.semantic.compiler.sfdc;

/**
 * Validates the database queries of a compilation against the org.
 */
public interface QueryValidator {
}
