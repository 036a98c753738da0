// Stand-in for a Firebase internal: a holder of a result.
package results;

public final class ResultHolder {
}
