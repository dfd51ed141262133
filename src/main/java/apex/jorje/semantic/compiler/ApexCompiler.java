/*
 * Holds the input of one compilation and two maps of canonical generic types keyed by an
 * equivalence wrapper, which callers read and fill through the getters. attachSource lexes and
 * parses a source file with the Apex parser but reads only its header: a trigger's name, or the
 * modifiers and name of a class, interface or enum. From these it builds a CompilationUnit. When
 * the declared name matches the requested one, ignoring case, it returns a type built from the
 * source file and that unit; otherwise it returns null.
 */
package apex.jorje.semantic.compiler;

import apex.jorje.data.Identifier;
import apex.jorje.data.Identifiers;
import apex.jorje.data.Location;
import apex.jorje.data.Locations;
import apex.jorje.data.ast.CompilationUnit;
import apex.jorje.data.ast.TypeDecl;
import apex.jorje.semantic.symbol.resolver.SymbolResolver;
import apex.jorje.semantic.symbol.type.GenericTypeInfo;
import apex.jorje.semantic.symbol.type.StandardTypeInfoImpl;
import apex.jorje.semantic.symbol.type.TypeInfo;

import com.google.common.base.Equivalence;
import com.google.common.collect.ImmutableList;
import io.github.apexdevtools.apexparser.ApexLexer;
import io.github.apexdevtools.apexparser.ApexParser;
import io.github.apexdevtools.apexparser.CaseInsensitiveInputStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * One compilation: holds its input, the canonical instances of the generic types it creates, and
 * turns source files into types on demand.
 */
public final class ApexCompiler {

    private final CompilationInput input;
    /**
     * Returned by reference from getCanonicalGenerics, so callers' changes land here; this class
     * never fills it.
     */
    private final Map<Equivalence.Wrapper<TypeInfo>, GenericTypeInfo> canonicalGenerics = new HashMap<>();
    /**
     * Kept apart from canonicalGenerics, so the same key can map to a different instance for query
     * result lists.
     */
    private final Map<Equivalence.Wrapper<TypeInfo>, GenericTypeInfo> canonicalGenericsForQueryResultList =
            new HashMap<>();

    private ApexCompiler(Builder builder) {
        this.input = builder.input;
    }

    public static Builder builder() {
        return new Builder();
    }

    public CompilationInput getInput() {
        return input;
    }

    public Map<Equivalence.Wrapper<TypeInfo>, GenericTypeInfo> getCanonicalGenerics() {
        return canonicalGenerics;
    }

    public Map<Equivalence.Wrapper<TypeInfo>, GenericTypeInfo> getCanonicalGenericsForQueryResultList() {
        return canonicalGenericsForQueryResultList;
    }

    /**
     * Parses the file and builds the type its header declares. Returns null when the file does not
     * declare a type or trigger named fullNameLower (compared ignoring case).
     */
    public TypeInfo attachSource(SymbolResolver symbols, SourceFile sourceFile, String fullNameLower) {
        final ApexLexer lexer = new ApexLexer(
                new CaseInsensitiveInputStream(CharStreams.fromString(sourceFile.getBody())));
        // With the error listeners removed, syntax errors are not reported. A malformed header
        // then gives a missing declaration or a null id, which the checks below turn into null.
        lexer.removeErrorListeners();
        final CommonTokenStream tokens = new CommonTokenStream(lexer);
        final ApexParser parser = new ApexParser(tokens);
        parser.removeErrorListeners();

        final CompilationUnit unit;
        final ParserRuleContext id;
        // One token of lookahead picks the grammar rule: a file starting with the trigger keyword
        // is parsed as a trigger unit, anything else as a compilation unit.
        if (tokens.LA(1) == ApexLexer.TRIGGER) {
            // The first id of a trigger unit is taken as the trigger's name.
            id = parser.triggerUnit().id(0);
            if (id == null) {
                return null;
            }
            unit = CompilationUnit._TriggerDeclUnit(identifier(id));
        } else {
            final ApexParser.TypeDeclarationContext decl = parser.compilationUnit().typeDeclaration();
            // Holds the CompilationUnit constructor that matches the declaration kind, applied
            // once the modifiers are collected.
            final Function<TypeDecl, CompilationUnit> kind;
            if (decl == null) {
                return null;
            } else if (decl.classDeclaration() != null) {
                id = decl.classDeclaration().id();
                kind = CompilationUnit::_ClassDeclUnit;
            } else if (decl.interfaceDeclaration() != null) {
                id = decl.interfaceDeclaration().id();
                kind = CompilationUnit::_InterfaceDeclUnit;
            } else if (decl.enumDeclaration() != null) {
                id = decl.enumDeclaration().id();
                kind = CompilationUnit::_EnumDeclUnit;
            } else {
                // A type declaration that is none of class, interface or enum is not handled and
                // gives null.
                return null;
            }
            if (id == null) {
                return null;
            }
            // Annotations are not modifier keywords; "with sharing" and the like are kept as one
            // word that no modifier matches.
            final ImmutableList.Builder<Identifier> modifiers = ImmutableList.builder();
            for (ApexParser.ModifierContext m : decl.modifier()) {
                if (m.annotation() == null) {
                    modifiers.add(Identifiers.newIdentifier(loc(m), m.getText().toLowerCase(Locale.ROOT)));
                }
            }
            unit = kind.apply(new TypeDecl(modifiers.build(), identifier(id)));
        }

        // equalsIgnoreCase means fullNameLower need not actually be lower-case: class MyClass
        // matches "myclass" and also "MYCLASS".
        return id.getText().equalsIgnoreCase(fullNameLower)
                ? StandardTypeInfoImpl.builder().setViaSource(sourceFile, null, unit).build()
                : null;
    }

    private static Identifier identifier(ParserRuleContext ctx) {
        return Identifiers.newIdentifier(loc(ctx), ctx.getText());
    }

    private static Location loc(ParserRuleContext ctx) {
        // ANTLR counts columns from 0, so 1 is added: a token at the start of a line gets column
        // 1.
        return Locations.loc(ctx.getStart().getLine(), ctx.getStart().getCharPositionInLine() + 1);
    }

    public static final class Builder {
        private CompilationInput input;

        private Builder() {
        }

        public Builder setInput(CompilationInput input) {
            this.input = input;
            return this;
        }

        public ApexCompiler build() {
            return new ApexCompiler(this);
        }
    }
}
