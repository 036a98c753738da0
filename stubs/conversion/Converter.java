// Stand-in for a Google datatransport internal: a function from one value to another.
package conversion;

public interface Converter {
    Object convert(Object value);
}
