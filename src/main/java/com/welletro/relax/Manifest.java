/*
 * Holds Android permission names as string constants, grouped under a nested permission class.
 */
package com.welletro.relax;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.welletro.relax.permission.C2D_MESSAGE";
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
    }
}
