package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * Tells how far the shell integration applies to a path: paths below a custom path take the custom
 * level, other paths the level of the kind of drive they are stored on.
 */
final class PathFilter implements LevelResolver {

  private final DriveApplicabilitySettings settings;

  PathFilter(@NotNull DriveApplicabilitySettings settings) {
    this.settings = settings;
  }

  public ApplicabilityLevel levelOf(String path) {
    final File file = new File(path).getAbsoluteFile();
    // Custom paths are checked before the drive kind and win over it. The first custom path the
    // file can be relativized against decides.
    for (Iterator it = settings.getCustomPaths().iterator(); it.hasNext();) {
      final File custom = (File) it.next();
      if (PathUtils.relativize(custom, file) != null) {
        return settings.getCustomApplicability();
      }
    }

    // The file store can only be read from an existing file, so walk up to the nearest ancestor
    // that exists.
    File existing = file;
    while (existing != null && !existing.exists()) {
      existing = existing.getParentFile();
    }
    // Nothing on the path exists, not even its root, so the drive kind is unknown.
    if (existing == null) {
      return settings.getUnknownDriveApplicability();
    }

    final String type;
    try {
      final FileStore store = Files.getFileStore(existing.toPath());
      type = store.type().toLowerCase();
    }
    catch (IOException e) {
      return settings.getUnknownDriveApplicability();
    }
    if (type.equals("nfs") || type.equals("nfs4") || type.equals("cifs") || type.equals("smbfs") || type.equals("smb2")
        || type.equals("afpfs") || type.equals("webdav") || type.equals("sshfs") || type.startsWith("fuse.sshfs")) {
      return settings.getNetworkShareApplicability();
    }
    if (type.equals("tmpfs") || type.equals("ramfs")) {
      return settings.getRamdiskApplicability();
    }
    if (type.equals("iso9660") || type.equals("udf") || type.equals("cdfs") || type.equals("cd9660")) {
      return settings.getCdromDriveApplicability();
    }
    // Every file-system type not listed above counts as a fixed drive.
    return settings.getFixedDriveApplicability();
  }
}
