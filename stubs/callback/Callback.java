// Stand-in for a Kotlin coroutines internal: the function that takes the result out of a response.
package callback;

public interface Callback {
    Object extractResult(Object response);
}
