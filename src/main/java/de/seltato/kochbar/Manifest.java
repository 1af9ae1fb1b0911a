/*
 * Holds permission name strings as constants, so that code can refer to the app's two provider
 * database permissions and its two messaging permissions by name.
 */
package de.seltato.kochbar;

public final class Manifest {
    public static final class permission {

        public static final String A4S_READ_DATABASE = "de.seltato.kochbar.provider.A4S_READ_DATABASE";
        public static final String A4S_SEND = "de.seltato.kochbar.permission.A4S_SEND";
        public static final String A4S_WRITE_DATABASE = "de.seltato.kochbar.provider.A4S_WRITE_DATABASE";
        public static final String C2D_MESSAGE = "de.seltato.kochbar.permission.C2D_MESSAGE";

    }

}
