/*
 * Holds one reusable printer per parse-tree kind; the field-identifier printer ignores the context
 * and returns the identifier's field value.
 */
package apex.jorje.services.printers;

import apex.jorje.data.soql.FieldIdentifier;

public final class PrinterFactory {

    private final Printer<FieldIdentifier> fieldIdentifierPrinter = (id, context) -> id.field.getValue();

    PrinterFactory() { }

    /**
     * Prints the field name as written.
     */
    public Printer<FieldIdentifier> fieldIdentifierPrinter() {
        return fieldIdentifierPrinter;
    }
}
