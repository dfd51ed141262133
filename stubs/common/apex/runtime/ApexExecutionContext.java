// Stand-in for a class of the language runtime, a host this project does not hold; compiled only for the tests and the example.
package common.apex.runtime;

public interface ApexExecutionContext {
}
