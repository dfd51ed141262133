package apex.jorje.semantic.compiler.sfdc;

/**
 * Receives progress notifications from a compilation.
 */
public interface CompilerProgressCallback {
}
