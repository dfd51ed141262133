/*
 * Hands out one shared PrintContext, which holds no options yet.
 */
package apex.jorje.services.printers;

public final class PrintContexts {

    private static final PrintContext EMPTY = new PrintContext();

    private PrintContexts() { }

    public static PrintContext empty() {
        return EMPTY;
    }
}
