/*
 * Checks that PurchaseRepository returns null for a key with no row and, after insertTask, returns
 * the unlock value under the unlock key and still null for any other key.
 */
package com.altedor.videoleap.config.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.altedor.videoleap.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRepositoryTest {
    @Test
    public void storedUnlockReadsBackAndMissingRowIsNull() {
        PurchaseRepository repository = new PurchaseRepository(RuntimeEnvironment.getApplication());
        // The database is fresh for each Robolectric test, so no row exists yet.
        assertNull(repository.getTask(Constant.keyUnlockAllThings));

        repository.insertTask();

        assertEquals(Constant.keyUnlock, repository.getTask(Constant.keyUnlockAllThings).purchase);
        assertNull(repository.getTask("another key"));
    }
}
