// Stand-in for Firebase Firestore: an in-memory document store, its read-only collections seeded from firestore-seed.json.
package com.google.firebase.firestore;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class FirebaseFirestore {

    // Documents are kept as JSON trees; dates are stored as epoch milliseconds, as a Timestamp holds them.
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            return new Date(in.nextLong());
        }
    }).create();

    private static FirebaseFirestore instance;

    // collection name -> document id -> fields; documents are listed by id, as Firestore lists them
    private final Map<String, Map<String, JsonObject>> collections = new HashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.loadSeed();
        }
        return instance;
    }

    public final CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    // Callers hold the lock of this instance.
    final Map<String, JsonObject> documents(String collectionPath) {
        Map<String, JsonObject> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new TreeMap<>();
            collections.put(collectionPath, documents);
        }
        return documents;
    }

    private void loadSeed() {
        InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore-seed.json");
        if (in == null) {
            Log.w("Firestore", "firestore-seed.json is not on the class path: the store starts empty");
            return;
        }
        try (Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // Sample image URLs in the seed point at the backend stand-in, whose base URL is a setting.
            String text = scanner.useDelimiter("\\A").next().replace("{backend.url}", System.getProperty("backend.url", "http://localhost:8787/"));
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> collection : seed.entrySet()) {
                for (Map.Entry<String, JsonElement> document : collection.getValue().getAsJsonObject().entrySet()) {
                    documents(collection.getKey()).put(document.getKey(), document.getValue().getAsJsonObject());
                }
            }
        }
    }
}
