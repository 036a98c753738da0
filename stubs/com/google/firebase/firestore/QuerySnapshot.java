// Stand-in for Firebase Firestore's QuerySnapshot: the documents a query of the in-memory store found.
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

public final class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = documents;
    }

    @Override
    public final Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
