/*
 * Holds the push messaging permission name, built from the application id, as a constant that
 * other code can refer to.
 */
package com.misator.recipebook.breakfastbook;

public final class Manifest {

    public static final class permission {

        /**
         * The name of the push messaging permission.
         */
        @SuppressWarnings("UnusedDeclaration")
        public static final java.lang.String C2D_MESSAGE =
                "com.misator.recipebook.breakfastbook.permission.C2D_MESSAGE";
    }
}
