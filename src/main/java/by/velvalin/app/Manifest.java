/*
 * Holds the app's permission name as a string constant for code to reference.
 */
package by.velvalin.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "by.velvalin.app.permission.C2D_MESSAGE";
    }
}
