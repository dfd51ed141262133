/*
 * Holds the JsonAccess annotation constant and the names of its two parameters that switch
 * serialization and deserialization.
 */
package apex.jorje.semantic.symbol.type;

public final class AnnotationTypeInfos {
    public static final ModifierTypeInfo JSON_ACCESS = new ModifierTypeInfo("JsonAccess");

    private AnnotationTypeInfos() {
    }

    /**
     * The parameters of JSON_ACCESS that control serialization.
     */
    public enum JsonSerializationControlParameter {
        SERIALIZABLE("serializable"),
        DESERIALIZABLE("deserializable");

        private final String parameterName;

        JsonSerializationControlParameter(String parameterName) {
            this.parameterName = parameterName;
        }

        public String getParameterName() {
            return parameterName;
        }
    }
}
