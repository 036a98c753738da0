// Stand-in for a Firebase Crashlytics internal: the encoder of stack frames.
package stack;

public final class Frames {
}
