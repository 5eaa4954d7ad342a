/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.teltano.notdrink;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.teltano.notdrink.permission.C2D_MESSAGE";
    }
}
