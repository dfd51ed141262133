package apex.jorje.services.printers;

/**
 * Turns a parse-tree part back into source text.
 */
@FunctionalInterface
public interface Printer<T> {
    String print(T value, PrintContext context);
}
