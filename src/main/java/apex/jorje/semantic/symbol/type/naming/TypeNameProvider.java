package apex.jorje.semantic.symbol.type.naming;

/**
 * Anything that carries an Apex name and a bytecode name: a type or a type builder.
 */
public interface TypeNameProvider {
    String getApexName();

    String getBytecodeName();
}
