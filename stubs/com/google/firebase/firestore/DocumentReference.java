// Stand-in for Firebase Firestore's DocumentReference: writes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public final Task<Void> set(Object data) {
        return set(data, null);
    }

    public final Task<Void> set(Object data, SetOptions options) {
        JsonObject fields = FirebaseFirestore.GSON.toJsonTree(data).getAsJsonObject();
        synchronized (firestore) {
            Map<String, JsonObject> documents = firestore.documents(collectionPath);
            JsonObject stored = documents.get(id);
            // Merge replaces whole top-level fields in this stub, so a nested map overwrites the
            // stored one; Firestore merges nested maps field by field.
            if (options != null && options.merge && stored != null) {
                for (String field : fields.keySet()) {
                    stored.add(field, fields.get(field));
                }
            } else {
                documents.put(id, fields);
            }
        }
        return Tasks.forResult(null);
    }

    // Fails when the document does not exist, as Firestore's update does.
    public final Task<Void> update(Map<String, Object> data) {
        synchronized (firestore) {
            JsonObject stored = firestore.documents(collectionPath).get(id);
            if (stored == null) {
                return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + collectionPath + "/" + id));
            }
            for (Map.Entry<String, Object> field : data.entrySet()) {
                stored.add(field.getKey(), FirebaseFirestore.GSON.toJsonTree(field.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public final Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // An unpaired trailing argument is dropped in this stub; Firestore's update throws
        // IllegalArgumentException when fields and values do not pair up.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }
}
