// Stand-in for a Kotlin coroutines internal: a response that holds a result.
package result;

public interface ResultWrapper {
    Object getResult();
}
