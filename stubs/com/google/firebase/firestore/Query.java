// Stand-in for Firebase Firestore's Query: filters and orders the documents of one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> filterFields;
    private final List<JsonElement> filterValues;
    private final String orderField;

    Query(FirebaseFirestore firestore, String collectionPath, List<String> filterFields, List<JsonElement> filterValues, String orderField) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderField = orderField;
    }

    public final Query whereEqualTo(String field, Object value) {
        List<String> fields = new ArrayList<>(filterFields);
        List<JsonElement> values = new ArrayList<>(filterValues);
        fields.add(field);
        values.add(FirebaseFirestore.GSON.toJsonTree(value));
        return new Query(firestore, collectionPath, fields, values, orderField);
    }

    // Ascending; documents without the field are left out, as Firestore leaves them out.
    public final Query orderBy(String field) {
        // A second orderBy replaces the first here, whereas Firestore adds it as a further
        // ordering.
        return new Query(firestore, collectionPath, filterFields, filterValues, field);
    }

    public final Task<QuerySnapshot> get() {
        List<JsonObject> matches = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, JsonObject> document : firestore.documents(collectionPath).entrySet()) {
                if (matches(document.getValue())) {
                    matches.add(document.getValue().deepCopy());
                }
            }
        }
        if (orderField != null) {
            // Non-numbers compare by JSON text, not Firestore's type order, and ties are not
            // broken by document ID.
            Collections.sort(matches, (a, b) -> compare(a.get(orderField), b.get(orderField)));
        }
        List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
        for (JsonObject fields : matches) {
            snapshots.add(new QueryDocumentSnapshot(fields));
        }
        // Completes at once, unlike Firestore, which answers asynchronously.
        return Tasks.forResult(new QuerySnapshot(snapshots));
    }

    private boolean matches(JsonObject fields) {
        for (int i = 0; i < filterFields.size(); i++) {
            if (!filterValues.get(i).equals(fields.get(filterFields.get(i)))) {
                return false;
            }
        }
        return orderField == null || fields.has(orderField);
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive x = a.getAsJsonPrimitive();
            JsonPrimitive y = b.getAsJsonPrimitive();
            if (x.isNumber() && y.isNumber()) {
                return Double.compare(x.getAsDouble(), y.getAsDouble());
            }
        }
        return a.toString().compareTo(b.toString());
    }
}
