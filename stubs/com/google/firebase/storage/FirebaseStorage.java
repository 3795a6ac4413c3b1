// Stand-in for the Firebase Storage client, whose server can't be had here.
package com.google.firebase.storage;

/**
 * Stand-in for the storage client: one shared instance that hands out the bucket's root reference.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();
    private final StorageReference root = new StorageReference();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return root;
    }
}
