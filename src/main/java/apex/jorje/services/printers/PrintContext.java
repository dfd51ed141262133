package apex.jorje.services.printers;

/**
 * Options for printing parse-tree parts; there are none yet, see PrintContexts.empty.
 */
public final class PrintContext {

    PrintContext() { }
}
