// Stand-in for an RxJava internal: Exceptions, whose throwIfFatal lets no fatal error be swallowed.
package plugins;

public final class Exceptions {
    /** Rethrows errors that must never be swallowed; any other throwable returns. */
    public static void throwIfFatal(Throwable throwable) {
        if (throwable instanceof VirtualMachineError) {
            throw (VirtualMachineError) throwable;
        }
        if (throwable instanceof LinkageError) {
            throw (LinkageError) throwable;
        }
    }
}
