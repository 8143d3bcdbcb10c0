/*
 * Copies one file to another path with Files.copy, replacing the target if it exists; the target's
 * parent directory must already exist.
 */
package cv.common;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** ファイル転送 */
public class FileTransfer {

    public void fileCopy(File in, File out) throws IOException {
        Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
