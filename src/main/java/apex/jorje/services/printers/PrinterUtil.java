/*
 * Process-wide singleton holding one PrinterFactory, created eagerly at class load and shared by
 * every caller of get.
 */
package apex.jorje.services.printers;

public final class PrinterUtil {

    private static final PrinterUtil INSTANCE = new PrinterUtil();

    private final PrinterFactory factory = new PrinterFactory();

    private PrinterUtil() { }

    public static PrinterUtil get() {
        return INSTANCE;
    }

    public PrinterFactory getFactory() {
        return factory;
    }
}
