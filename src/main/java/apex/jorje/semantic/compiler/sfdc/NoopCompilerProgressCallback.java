/*
 * A single shared instance, obtained with get(), stands for a callback that does nothing; the
 * private constructor keeps it the only one.
 */
package apex.jorje.semantic.compiler.sfdc;

/**
 * Ignores every progress notification.
 */
public final class NoopCompilerProgressCallback implements CompilerProgressCallback {

    private static final NoopCompilerProgressCallback INSTANCE = new NoopCompilerProgressCallback();

    private NoopCompilerProgressCallback() {
    }

    public static NoopCompilerProgressCallback get() {
        return INSTANCE;
    }
}
