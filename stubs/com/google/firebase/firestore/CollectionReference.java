// Stand-in for Firebase Firestore's CollectionReference: one collection of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Random;

public final class CollectionReference extends Query {
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random RANDOM = new Random();

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath, Collections.emptyList(), Collections.emptyList(), null);
    }

    public final DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    // Stores the data under a new 20-character id, as Firestore names added documents.
    public final Task<DocumentReference> add(Object data) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        }
        DocumentReference document = document(id.toString());
        document.set(data);
        return Tasks.forResult(document);
    }
}
