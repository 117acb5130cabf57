/*
 * Downloads and installs one folio. doWork empties the target directory, unzips the archive stream
 * into it and reads Folio.xml from the unpacked files. It then copies binding, orientations, root
 * URI, volume and version onto the folio under the modification key and persists the folio. The
 * key arrives through provideKey when the owning folio registers this state-changing operation, so
 * doWork depends on start having registered it.
 */
package dk.elvedex.eurowoman.library.operation;

import android.net.Uri;

import com.j256.ormlite.table.DatabaseTable;

import dk.elvedex.eurowoman.foliomodel.parser.FolioXmlReader;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.net.HttpUrlConnectionFactory;
import dk.elvedex.eurowoman.utils.FileUtils;
import dk.elvedex.eurowoman.utils.StorageLocation;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.inject.Inject;

/**
 * Fetches a folio's archive, unpacks it into the current storage location and reads its
 * Folio.xml; only then is the folio marked installed and viewable. A failure removes what was
 * unpacked and leaves the folio as it was.
 */
@DatabaseTable
public class FolioDownload extends BaseFolioDownload {
    @Inject HttpUrlConnectionFactory _connectionFactory;
    @Inject FileUtils _fileUtils;
    @Inject FolioXmlReader _folioXmlReader;

    private Folio _folio;

    /**
     * ORMLite builds table rows through a no-argument constructor.
     */
    FolioDownload() {
    }

    public FolioDownload(Folio folio) {
        // The folio is passed as the owner, so it registers this download and hands over its
        // modification key.
        super(folio);
        _folio = folio;
    }

    @Override
    public boolean isStateChanging() {
        return true;
    }

    @Override
    protected void doWork() throws Exception {
        StorageLocation location = _storageUtils.getCurrentLocation();
        File dir = new File(location.getFile(), _folio.getLocalStorageId());
        Uri root = Uri.fromFile(dir);
        Folio unpacked;
        // Clearing first removes anything left by an earlier install or a failed attempt, so unzip
        // starts from an empty directory.
        _fileUtils.deleteRecursively(dir);
        try (InputStream archive = _connectionFactory.request(_folio.getArchiveUrl(), null).getInputStream()) {
            _fileUtils.unzip(archive, dir);
            // Folio.xml has to sit at the archive's top level; if it is missing, the stream
            // constructor throws and the catch removes the directory.
            unpacked = _folioXmlReader.readTopLevelFolioXml(new FileInputStream(new File(dir, "Folio.xml")), root);
        } catch (Exception e) {
            _fileUtils.deleteRecursively(dir);
            // Rethrowing lets Operation record the failure; no folio field has been set yet, since
            // the setters come after this block.
            throw e;
        }
        _folio.setRightBinding(_modificationKey, unpacked.isRightBinding());
        _folio.setSupportedOrientations(_modificationKey, unpacked.getSupportedOrientations());
        _folio.setRootUri(_modificationKey, root.toString());
        _folio.setVolumeId(_modificationKey, location.getVolumeId());
        // The installed version is taken from the folio's catalogue version, not from the unpacked
        // Folio.xml.
        _folio.setInstalledVersion(_modificationKey, _folio.getVersion());
        _folio.setInstalled(_modificationKey, true);
        _folio.setViewable(_modificationKey, true);
        _folio.persist();
    }
}
