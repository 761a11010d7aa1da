/*
 * Holds one permission name string as a nested constant.
 */
package com.daldavo.googleoauth;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.it.forum2018.permission.C2D_MESSAGE";
    }
}
