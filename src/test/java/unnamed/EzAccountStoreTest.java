/*
 * Checks EzAccountStore's create, read, update, list and delete of account rows, and how it
 * reports missing rows, duplicates and null arguments. The store is a shared instance kept in
 * static fields, so setup clears them before every test to get a fresh one from getInstance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EzAccountStoreTest {
    private EzAccountStore store;

    @Before
    public void newStore() {
        // Both statics are cleared, because otherwise getInstance would hand back the store and
        // helper from an earlier test.
        EzAccountStore.instance = null;
        EzAccountStore.dbHelper = null;
        store = EzAccountStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void accountRowsAreAddedFoundUpdatedListedAndDeleted() throws Exception {
        // A successful add returns the uid; a duplicate add returns null instead.
        assertEquals("uid-1", store.addEzAccount2("device-1", "sn-1", "uid-1", "gid"));
        assertEquals("uid-2", store.addEzAccount2("device-2", "sn-2", "uid-2", "gid"));
        assertEquals("device-1", store.loadEzAccount("uid-1"));
        assertTrue(store.updateEzAccount2("uid-1", "device-1b"));
        assertEquals("device-1b", store.loadEzAccount("uid-1"));
        // The uids are listed in the order the rows were added.
        assertEquals(Arrays.asList("uid-1", "uid-2"), store.getAllUids2());
        assertTrue(store.deleteEzAccount2("uid-1"));
        assertNull(store.loadEzAccount("uid-1"));
        assertTrue(store.deleteAllEzAccounts2());
        // An empty store lists null rather than an empty list.
        assertNull(store.getAllUids2());
    }

    @Test
    public void missingRowsAndArgumentsAreReported() throws Exception {
        // Deleting or updating a uid with no row reports false rather than throwing.
        assertFalse(store.deleteEzAccount2("nobody"));
        assertFalse(store.updateEzAccount2("nobody", "device"));
        assertEquals("uid-1", store.addEzAccount2("device-1", "sn-1", "uid-1", "gid"));
        assertNull(store.addEzAccount2("device-1", "sn-1", "uid-1", "gid"));
        // A null gid on add or a null uid on load throws EzAccountException.
        assertThrows(EzAccountException.class, () -> store.addEzAccount2("device", "sn", "uid", null));
        assertThrows(EzAccountException.class, () -> store.loadEzAccount(null));
        // A uid is matched as written: an underscore is no wildcard, and case counts.
        assertEquals("uid_a", store.addEzAccount2("device-a", "sn-a", "uid_a", "gid"));
        // UIDXA would also be hit by a pattern match on uid_a or a match that ignores case, so the
        // load of UIDXA after the update and delete shows it was left untouched.
        assertEquals("UIDXA", store.addEzAccount2("device-x", "sn-x", "UIDXA", "gid"));
        assertTrue(store.updateEzAccount2("uid_a", "device-a2"));
        assertTrue(store.deleteEzAccount2("uid_a"));
        assertEquals("device-x", store.loadEzAccount("UIDXA"));
    }
}
