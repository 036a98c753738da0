/*
 * Declares a single static field of its own type and no other members.
 */
package app.voice;

public final class InstanceHolder {
    public static InstanceHolder instance;
}
