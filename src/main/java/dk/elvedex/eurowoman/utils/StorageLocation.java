package dk.elvedex.eurowoman.utils;

import com.google.common.base.Charsets;
import com.google.common.base.Objects;

import dk.elvedex.eurowoman.MainApplication;
import dk.elvedex.eurowoman.debug.log.DpsLog;
import dk.elvedex.eurowoman.debug.log.DpsLogCategory;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Represents a location where one or more user items are stored. Can represent internal memory or external storage
 * volume. External volumes are identified with a random id that is persisted in the volume.
 * <p/>
 * Two StorageLocation instances are equal if both their root file and their volume id are equal.
 */
public class StorageLocation
{
    @Inject StorageUtils _storageUtils;
    @Inject FileUtils _fileUtils;
    private String _volumeId = null;
    private Long _totalBytes = null;
    private final File _file;
    private final boolean _isInternal;

    // Package private; instances are created through StorageLocationFactory.
    StorageLocation(File f) throws IOException
    {
        // Must run first: _fileUtils is used later in this constructor, and Dagger does not
        // construct this class itself.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        if (f == null)
        {
            throw new NullPointerException("file must not be null");
        }

        _file = f;
        // A location counts as internal only when its root equals the app's external files
        // directory. Every other root gets a volume id file.
        _isInternal = _file.equals(MainApplication.getAppContext().getExternalFilesDir(null));

        _fileUtils.ensureDirExists(_file);

        if (!_isInternal)
        {
            // Write volume identifier for external volumes
            final File volIdFile = _fileUtils.createFile(_file, ".volumeid");
            boolean shouldWrite = true;
            if (volIdFile.exists())
            {
                try
                {
                    // Only the first line is used as the id. An empty file yields null, and a new
                    // id is generated.
                    final String suggestedId = _fileUtils.readFirstLine(volIdFile, Charsets.UTF_8);
                    if (suggestedId != null)
                    {
                        // The id is read but not verified.
                        shouldWrite = false;
                        _volumeId = suggestedId;
                    }
                }
                catch (IOException e)
                {
                    // A read failure is logged, and the code falls through to writing a fresh id
                    // over the old file.
                    DpsLog.e(DpsLogCategory.UTILS, "Can't read volume id file");
                }
            }
            if (shouldWrite)
            {
                final String generatedVolumeId = UUID.randomUUID().toString();
                try
                {
                    _fileUtils.write(generatedVolumeId.getBytes(Charsets.UTF_8), volIdFile);
                    _volumeId = generatedVolumeId;
                }
                catch (IOException e)
                {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't write .volumeid file");
                    // Rethrown so that StorageLocationFactory returns null instead of a location
                    // with no volume id.
                    throw e;
                }
            }

            // Create the .nomedia file.
            final File noMedia = _fileUtils.createFile(_file, ".nomedia");
            if (!noMedia.exists())
            {
                try
                {
                    _fileUtils.touch(noMedia);
                }
                catch (IOException e)
                {
                    DpsLog.e(DpsLogCategory.UTILS, "Can't write .nomedia file");
                    throw e;
                }
            }
        }
        else
        {
            // internal storage uses a fixed volume id
            _volumeId = "internal";
        }
    }

    // Creates a StorageLocation with known volume id and size without any file system access
    StorageLocation(String volumeId, long totalBytes)
    {
        // No directory or id file handling here. With _file null, getFreeBytes reports 0 and
        // getTotalBytes returns the given value.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _volumeId = volumeId;
        _totalBytes = totalBytes;
        _isInternal = false;
        _file = null;
    }

    /**
     * Checks if the StorageLocation is writeable.
     *
     * @return true if the StorageLocation is writeable, false otherwise
     */
    public boolean canWrite()
    {
        return _fileUtils.canWriteCompat(_file);
    }

    /**
     * @return A globally unique identifier of the storage volume of the StorageLocation or "internal"
     * for internal storage.
     */
    public String getVolumeId()
    {
        return _volumeId;
    }

    /**
     * Returns the total number of bytes in the storage volume.
     *
     * @return a <code>long</code> number of bytes.
     */
    public long getTotalBytes()
    {
        if (_totalBytes == null)
        {
            // Computed once and then cached. A location with no root file reports 0.
            _totalBytes = _file == null ? 0 : _file.getTotalSpace();
        }
        return _totalBytes;
    }

    /**
     * Returns the number of usable free bytes on the storage volume. This is equivalent to {@link File#getUsableSpace()}
     * method.
     *
     * @return number of usable free bytes on the volume
     */
    public long getFreeBytes()
    {
        return _file == null ? 0 : _file.getUsableSpace();
    }

    /**
     * @return the File representing the root of the StorageLocation
     */
    public File getFile()
    {
        return _file;
    }

    /**
     * @return true if the StorageLocation is on the internal memory
     */
    public boolean isInternal()
    {
        return _isInternal;
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals, which keeps the hash contract. Either field may be
        // null.
        return Objects.hashCode(_file, _volumeId);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof StorageLocation)
        {
            final StorageLocation other = (StorageLocation) obj;
            return Objects.equal(_file, other._file) && Objects.equal(_volumeId, other._volumeId);
        }
        return false;
    }

    @Override
    public String toString()
    {
        return Objects.toStringHelper(this).add("file", _file).add("volumedId", _volumeId).toString();
    }
}
