// Stand-in for the Firebase Storage client, whose server can't be had here.
package com.google.firebase.storage;

/**
 * Stand-in for a reference into the storage bucket; the app asks only for the root.
 */
public class StorageReference {
    StorageReference() {
    }
}
