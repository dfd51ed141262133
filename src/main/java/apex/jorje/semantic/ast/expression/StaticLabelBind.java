package apex.jorje.semantic.ast.expression;

import apex.jorje.data.Identifier;
import apex.jorje.semantic.ast.AstNode;
import apex.jorje.semantic.ast.modifier.ModifierGroups;
import apex.jorje.semantic.ast.visitor.ValidationScope;
import apex.jorje.semantic.compiler.Namespace;
import apex.jorje.semantic.symbol.member.variable.StandardFieldInfo;
import apex.jorje.semantic.symbol.member.variable.Variable;
import apex.jorje.semantic.symbol.type.InternalTypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfo;
import apex.jorje.semantic.symbol.type.TypeInfos;
import apex.jorje.services.I18nSupport;

import java.util.List;

/**
 * Binds {@code Label.name} and {@code ns.Label.name} to the custom label's static String field.
 */
final class StaticLabelBind {
    /**
     * The runtime holder of the label fields.
     */
    private static final TypeInfo LABEL = InternalTypeInfo.builder()
            .setApexName("System.Label")
            .setBytecodeName("System/Label")
            .build();

    private StaticLabelBind() {}

    /**
     * The first nameCount names must be "Label", optionally after a namespace; an unqualified
     * label is looked up in the defining type's namespace. Returns null when the names are no
     * label reference, and also when the label does not exist, which marks node invalid.
     */
    static Variable bindToLabel(ValidationScope scope, AstNode node, TypeInfo definingType,
            List<Identifier> names, Identifier labelName, int nameCount) {
        if (nameCount < 1 || nameCount > 2 || !"Label".equalsIgnoreCase(names.get(nameCount - 1).getValue())) {
            return null;
        }
        final Namespace namespace = nameCount == 2 ? Namespace.of(names.get(0).getValue()) : definingType.getNamespace();
        if (!scope.getSymbols().getCompilerService().getInput().getSymbolProvider()
                .hasLabelField(definingType, namespace, labelName.getValue())) {
            scope.getErrors().markInvalid(node, I18nSupport.getLabel("label.does.not.exist", labelName.getValue()));
            return null;
        }
        return new StandardFieldInfo(LABEL, TypeInfos.STRING, labelName.getValue(), ModifierGroups.GLOBAL_STATIC,
                labelName.getLoc());
    }
}
