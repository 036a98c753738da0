// Stand-in for an RxJava internal: the completion that completes at once.
package completion;

public enum Completion {
    INSTANCE
}
