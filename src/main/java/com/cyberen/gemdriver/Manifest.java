/*
 * Exposes the app's C2D_MESSAGE permission name as a constant.
 */
package com.cyberen.gemdriver;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cyberen.gemdriver.permission.C2D_MESSAGE";
    }
}
