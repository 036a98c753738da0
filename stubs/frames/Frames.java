// Stand-in for a Firebase Crashlytics internal: the encoder of report frames.
package frames;

public final class Frames {
}
