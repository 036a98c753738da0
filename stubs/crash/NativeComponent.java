// Stand-in for a Firebase Crashlytics internal: its native (NDK) component.
package crash;

public interface NativeComponent {
}
