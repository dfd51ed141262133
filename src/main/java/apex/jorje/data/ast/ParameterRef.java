package apex.jorje.data.ast;

/**
 * A parameter as written in source; its parts are not read yet.
 */
public final class ParameterRef {
}
