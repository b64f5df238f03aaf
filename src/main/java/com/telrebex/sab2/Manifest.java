/*
 * Holds one constant, the package-qualified C2D_MESSAGE permission name.
 */
package com.telrebex.sab2;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.telrebex.sab2.permission.C2D_MESSAGE";
    }
}
