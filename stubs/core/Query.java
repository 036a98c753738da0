// Stand-in for a Firestore internal: a query.
package core;

public final class Query {
}
