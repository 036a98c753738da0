// Stand-in for a Firestore internal: the view of a query on its listen target.
package core;

public final class QueryView {
    public int targetId;
}
