package dk.elvedex.eurowoman.utils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Can be used to create StorageLocation instances.
 */
@Singleton
public class StorageLocationFactory
{
    @Inject
    public StorageLocationFactory()
    {
    }


    /**
     * Creates a StorageLocation starting from an existing directory.
     *
     * @param f The directory forming the basis of the StorageLocation
     * @return A StorageLocation or null when the StorageLocation can't be created
     */
    StorageLocation createStorageLocation(File f)
    {
        StorageLocation sl = null;
        try
        {
            // An IOException from the id or .nomedia file ends up as a null return here. A
            // NullPointerException for a null file is not caught.
            sl = new StorageLocation(f);
        }
        catch (IOException e)
        {
            // The StorageLocation is not created and null is returned.
        }
        return sl;
    }

    /**
     * Creates a StorageLocation with a known volume id and size.
     *
     * @param volumeId  The id for the storage volume
     * @param total     The number of bytes reported for the volume
     * @return A StorageLocation instance
     */
    StorageLocation createStorageLocation(String volumeId, long total)
    {
        // Does no file system access; the volume id is used as given.
        return new StorageLocation(volumeId, total);
    }
}
