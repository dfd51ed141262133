/*
 * Validates the JsonAccess annotation: on a type it must name at least one of the serializable or
 * deserializable control parameters, otherwise a node error is reported; on methods and fields
 * nothing is checked. One shared instance is exposed through get.
 */
package apex.jorje.semantic.symbol.type;

import apex.jorje.semantic.ast.modifier.AnnotationParameter;
import apex.jorje.semantic.ast.modifier.ModifierOrAnnotation;
import apex.jorje.semantic.ast.modifier.rule.AnnotationContextRule;
import apex.jorje.semantic.ast.modifier.rule.FieldContext;
import apex.jorje.semantic.ast.modifier.rule.MethodContext;
import apex.jorje.semantic.ast.modifier.rule.TypeContext;
import apex.jorje.services.I18nSupport;

public class JsonAccessContextRule implements AnnotationContextRule {

  private static final JsonAccessContextRule INSTANCE = new JsonAccessContextRule();

  private JsonAccessContextRule() {
  }

  public static JsonAccessContextRule get() {
    return INSTANCE;
  }

  @Override
  public void validate(MethodContext context) {
  }

  @Override
  public void validate(FieldContext context) {
  }

  @Override
  public void validate(TypeContext context) {
    // Read without a null check, so this relies on being invoked only for types carrying the
    // annotation.
    ModifierOrAnnotation annotation = context.getModifiers().get(AnnotationTypeInfos.JSON_ACCESS);
    AnnotationParameter serializationAllowedParameter = annotation.getParameter(AnnotationTypeInfos.JsonSerializationControlParameter.SERIALIZABLE.getParameterName());
    AnnotationParameter deserializationAllowedParameter = annotation.getParameter(AnnotationTypeInfos.JsonSerializationControlParameter.DESERIALIZABLE.getParameterName());

    // Either parameter alone is enough; the error is added only when both are absent, and their
    // values aren't examined here.
    if (serializationAllowedParameter == null && deserializationAllowedParameter == null) {
      context.addNodeError(I18nSupport.getLabel("annotation.jsonaccess.must.specify.control.parameter"));
    }
  }
}
