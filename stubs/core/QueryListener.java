// Stand-in for a Firestore internal: a listener on a query.
package core;

public final class QueryListener {
    public Query query;
}
