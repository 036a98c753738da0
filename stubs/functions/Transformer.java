// Stand-in for a Firebase In-App Messaging internal: a function from one value to another.
package functions;

public interface Transformer {
    Object process(Object input);
}
