/*
 * Wraps file system steps the app needs: creating directories, reading and writing whole files
 * through Guava, deleting trees, and unpacking zip streams into a directory. unzip relies on
 * ensureDirExists for both directory entries and the parents of file entries. Failures surface as
 * IOException, except in deleteRecursively, which reports nothing.
 */
package dk.elvedex.eurowoman.utils;

import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * File system helpers.
 */
@Singleton
public class FileUtils {
    @Inject
    public FileUtils() {
    }

    public void ensureDirExists(File dir) throws IOException {
        // A path that exists as a plain file also fails here, since it is not a directory and
        // mkdirs cannot create it.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Can't create directory " + dir);
        }
    }

    public File createFile(File dir, String name) {
        return new File(dir, name);
    }

    /**
     * Null for an empty file.
     */
    public String readFirstLine(File file, Charset charset) throws IOException {
        return Files.readFirstLine(file, charset);
    }

    public void write(byte[] bytes, File file) throws IOException {
        Files.write(bytes, file);
    }

    public void touch(File file) throws IOException {
        Files.touch(file);
    }

    public boolean canWriteCompat(File file) {
        // A null file, a plain file or a read-only directory all give false.
        return file != null && file.isDirectory() && file.canWrite();
    }

    public void deleteRecursively(File file) {
        // listFiles gives null for a plain file, so the recursion stops there; children go first
        // because delete removes only empty directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Unpacks a zip archive into dir. An entry that would land outside dir is refused.
     */
    public void unzip(InputStream stream, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(stream);
        try {
            // The separator is appended so that a sibling such as dir2 does not count as inside
            // dir. Example: root /data/out/ rejects /data/out2/a, and an entry ../x canonicalises
            // to a path above dir and is refused.
            String root = dir.getCanonicalPath() + File.separator;
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File target = new File(dir, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Archive entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    ensureDirExists(target);
                } else {
                    // An archive may list a file without a matching directory entry, so the parent
                    // is created here.
                    ensureDirExists(target.getParentFile());
                    OutputStream out = new FileOutputStream(target);
                    try {
                        // Copies only the current entry, because the zip stream reports its end at
                        // each entry's end.
                        ByteStreams.copy(zip, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } finally {
            // Closing the zip stream also closes the stream that was passed in.
            zip.close();
        }
    }
}
