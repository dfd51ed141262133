/*
 * Measures how deeply type arguments nest, each level of arguments counting as one. Recursion
 * stops once the depth reaches MAX_SIZE, returning MAX_SIZE + 1, so the walk stays bounded while
 * still exceeding the limit.
 */
package apex.jorje.semantic.symbol.type;

import java.util.List;

class GenericTypeInfoDepthCalculator {
  public static int calculate(TypeInfo type) {
    return calculate(type.getTypeArguments(), 0);
  }

  public static int calculate(List<TypeInfo> types) {
    return calculate(types, 0);
  }

  /**
   * Example: the arguments of List<Map<String, Integer>> are [Map], whose own arguments reach
   * depth 2, so 2 is returned.
   */
  private static int calculate(List<TypeInfo> types, int startingValue) {
    if (startingValue >= GenericTypeInfo.MAX_SIZE) {
      return startingValue + 1;
    }

    if (types.isEmpty()) {
      return 0;
    }

    int max = 0;
    for (TypeInfo type : types) {
      int value = type.getTypeArguments().isEmpty() ? startingValue + 1
          : calculate(type.getTypeArguments(), startingValue + 1);
      max = Math.max(max, value);
    }

    return max;
  }
}
