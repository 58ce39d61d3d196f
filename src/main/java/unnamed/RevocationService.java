/*
 * Declares two operations, signOut and revokeAccess, that take no arguments and return nothing.
 */
package unnamed;

public interface RevocationService {
    void signOut();

    void revokeAccess();
}
