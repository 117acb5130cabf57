/*
 * One Robolectric test of StorageLocationFactory and StorageUtils. It checks that an external
 * folder gets a .nomedia file and a volume id that is the same each time the folder is opened and
 * different for another folder. It also checks that the current location is the internal one,
 * whose id is "internal".
 */
package dk.elvedex.eurowoman.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import dk.elvedex.eurowoman.MainApplication;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageLocationTest {
    @Rule
    public TemporaryFolder _temp = new TemporaryFolder();

    /**
     * An external volume keeps the id it was given in its .volumeid file, and gets .nomedia; the
     * internal memory is "internal".
     */
    @Test
    public void externalVolumesKeepTheirIdInternalMemoryIsInternal() throws Exception {
        StorageLocationFactory factory = MainApplication.getApplication().getApplicationGraph().get(StorageLocationFactory.class);
        File card = new File(_temp.getRoot(), "card");
        // The "card" folder does not exist beforehand; the .nomedia check below shows that
        // creating the location makes it.
        StorageLocation first = factory.createStorageLocation(card);
        assertTrue(new File(card, ".nomedia").exists());
        // A second location on the same folder reads back the same id, while a new folder gets a
        // different one.
        assertEquals(first.getVolumeId(), factory.createStorageLocation(card).getVolumeId());
        assertNotEquals(first.getVolumeId(), factory.createStorageLocation(_temp.newFolder()).getVolumeId());
        assertTrue(first.canWrite());

        // _storageUtils is reachable because this test shares the class's package.
        StorageUtils storageUtils = first._storageUtils;
        assertEquals("internal", storageUtils.getCurrentLocation().getVolumeId());
        assertEquals(storageUtils.getCurrentLocation(), storageUtils.getLocation("internal"));
    }
}
