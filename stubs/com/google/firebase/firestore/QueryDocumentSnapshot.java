// Stand-in for Firebase Firestore's QueryDocumentSnapshot: one found document, mapped onto a model class by Gson.
package com.google.firebase.firestore;

import com.google.gson.JsonObject;

public final class QueryDocumentSnapshot {
    private final JsonObject fields;

    QueryDocumentSnapshot(JsonObject fields) {
        this.fields = fields;
    }

    public final <T> T toObject(Class<T> valueType) {
        return FirebaseFirestore.GSON.fromJson(fields, valueType);
    }
}
