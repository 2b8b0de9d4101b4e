/*
 * SvnOperationFactory that copies each affected working copy's wc.db into its admin directory
 * before and after operations that may modify the working copy. registerOperationRunner builds the
 * set of such operation classes as runners are registered. It leaves out receiving operations
 * other than commit and import, repository admin operations and a fixed list of read-only ones.
 * run takes the pre-backup, runs the operation, then takes the post-backup in finally. A
 * working-copy corruption error renames the backups to a locked prefix, so the rotation that keeps
 * twenty files no longer sees or deletes them.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.internal.wc17.SVNWCContext;
import org.tmatesoft.svn.core.internal.wc17.SVNWCUtils;
import org.tmatesoft.svn.core.internal.wc17.db.SVNWCDb;
import org.tmatesoft.svn.core.wc2.ISvnOperationRunner;
import org.tmatesoft.svn.core.wc2.SvnCat;
import org.tmatesoft.svn.core.wc2.SvnCommit;
import org.tmatesoft.svn.core.wc2.SvnDiff;
import org.tmatesoft.svn.core.wc2.SvnGetMergeInfo;
import org.tmatesoft.svn.core.wc2.SvnGetStatusSummary;
import org.tmatesoft.svn.core.wc2.SvnImport;
import org.tmatesoft.svn.core.wc2.SvnOperation;
import org.tmatesoft.svn.core.wc2.SvnOperationFactory;
import org.tmatesoft.svn.core.wc2.SvnReceivingOperation;
import org.tmatesoft.svn.core.wc2.SvnSuggestMergeSources;
import org.tmatesoft.svn.core.wc2.SvnTarget;
import org.tmatesoft.svn.core.wc2.admin.SvnRepositoryOperation;

public class WcBackupOperationFactory extends SvnOperationFactory {
  private final static Logger3 log = LoggerFactory3.getLogger("talvatra.core.backup");

  /**
   * Seconds at class load, shared by every backup name made in this JVM run, so backups from one
   * run sort together.
   */
  private final static long sessionStamp = System.currentTimeMillis() / 1000;
  private final SVNWCContext wcContext;
  /**
   * Filled by registerOperationRunner; holds the operation classes whose runs get backed up.
   */
  private Set backupOperations;

  public WcBackupOperationFactory(SVNWCContext wcContext) {
    super(wcContext);
    this.wcContext = wcContext;
  }

  @Override
  protected void registerOperationRunner(Class operationClass, ISvnOperationRunner operationRunner) {
    super.registerOperationRunner(operationClass, operationRunner);
    if (backupOperations == null) {
      backupOperations = new HashSet();
    }

    // Receiving operations are skipped unless they are commit or import.
    if (ClassUtils.isSubclassOf(SvnReceivingOperation.class, operationClass)
        && !operationClass.equals(SvnCommit.class)
        && !operationClass.equals(SvnImport.class)) {
      return;
    }
    if (ClassUtils.isSubclassOf(SvnRepositoryOperation.class, operationClass)) {
      return;
    }

    if (operationClass.equals(SvnCat.class)
        || operationClass.equals(SvnDiff.class)
        || operationClass.equals(SvnGetMergeInfo.class)
        || operationClass.equals(SvnGetStatusSummary.class)
        || operationClass.equals(SvnSuggestMergeSources.class)) {
      return;
    }

    backupOperations.add(operationClass);
  }

  @Override
  protected Object run(SvnOperation operation) throws SVNException {
    Set wcRoots = null;
    SVNErrorCode errorCode = null;
    // Backups synchronize on the class so they do not interleave across factory instances; the
    // operation itself runs outside the lock.
    synchronized (WcBackupOperationFactory.class) {
      if (needsBackup(operation)) {
        wcRoots = collectWcRoots(operation);
        backupAll(wcRoots, operation.getClass().getSimpleName() + ".pre");
      }
    }
    try {
      return super.run(operation);
    }
    catch (SVNException e) {
      // The code is kept so finally can decide on locking; the exception is rethrown unchanged.
      errorCode = e.getErrorMessage().getErrorCode();
      throw e;
    }
    finally {
      synchronized (WcBackupOperationFactory.class) {
        if (wcRoots != null) {
          backupAll(wcRoots, operation.getClass().getSimpleName() + ".post");
          // Only WC_CORRUPT and WC_CORRUPT_TEXT_BASE freeze the backups; other failures leave them
          // subject to rotation.
          if (errorCode == SVNErrorCode.WC_CORRUPT || errorCode == SVNErrorCode.WC_CORRUPT_TEXT_BASE) {
            lockAllBackupFiles(wcRoots);
          }
        }
      }
    }
  }

  /**
   * Opens a working-copy database read-only and maps each target with a local file to its
   * working-copy root. Targets without a file contribute nothing, lookup failures are logged and
   * skipped, and the set merges targets that share a root.
   */
  private Set collectWcRoots(SvnOperation operation) throws SVNException {
    Set wcRoots = new HashSet();
    SVNWCDb db = new SVNWCDb();
    try {
      db.open(SVNWCDb.SVNWCDbOpenMode.ReadOnly, null, false, false);
      for (Iterator<SvnTarget> targetIterator = operation.getTargets().iterator(); targetIterator.hasNext(); ) {
        SvnTarget target = targetIterator.next();
        File targetFile = target.getFile();
        if (targetFile != null) {
          try {
            File wcRoot = db.getWCRoot(targetFile);
            if (wcRoot != null) {
              wcRoots.add(wcRoot);
            }
          }
          catch (SVNException e) {
            log.error(e.getMessage());
          }
        }
      }
    }
    finally {
      db.close();
    }
    return wcRoots;
  }

  private boolean needsBackup(SvnOperation operation) {
    return backupOperations.contains(operation.getClass());
  }

  private static void backupAll(Collection wcRoots, String postfix) {
    for (Iterator i = wcRoots.iterator(); i.hasNext();) {
      backupWorkingCopy((File) i.next(), postfix);
    }
  }

  /**
   * A missing wc.db is logged and skipped. Existing backups in the admin directory are sorted by
   * path and deleted from the front until at most twenty remain; this happens before the new copy
   * is added, so twenty-one can exist afterward. With twenty-two backups, the two lowest-sorted
   * are removed.
   */
  private static void backupWorkingCopy(File wcRoot, String postfix) {
    final String WC_DB_PREFIX = "wc.db";
    final String BACKUP_PREFIX = "wc.db.talvatra-backup-";

    File wcDbFile = SVNWCUtils.admChild(wcRoot, WC_DB_PREFIX);
    if (!wcDbFile.isFile()) {
      log.error(wcDbFile.getAbsolutePath() + " does not exist.");
      return;
    }
    File wcAdmDir = wcDbFile.getParentFile();
    List backupFiles = new ArrayList(FileUtils2.listChildren(wcAdmDir));
    for (Iterator i = backupFiles.iterator(); i.hasNext();) {
      if (!(((File) i.next())).getName().startsWith(BACKUP_PREFIX)) {
        i.remove();
      }
    }

    Collections.sort(backupFiles);
    final int maxBackupsCount = 20;
    while (backupFiles.size() > maxBackupsCount) {
      File oldestBackup = (File) backupFiles.remove(0);
      if (!oldestBackup.delete()) {
        log.error("Could not delete " + oldestBackup.getAbsolutePath());
      }
    }

    long now = System.currentTimeMillis();
    // The name joins the prefix, sessionStamp, the current millisecond value padded twice by
    // padAt, and the postfix, which is the operation's simple class name plus ".pre" or ".post".
    File backupFile = new File(wcAdmDir, BACKUP_PREFIX
        + sessionStamp
        + "-" + TextUtil.padAt(String.valueOf(now), 12, 0, '0')
        + "-" + TextUtil.padAt(String.valueOf(now), 12, 0, '0')
        + "-" + postfix);
    File targetFile = backupFile;
    int i = 0;

    // An existing name gets ".0", ".1" and so on appended to the base name until a free one is
    // found.
    while (targetFile.exists()) {
      targetFile = new File(backupFile.getAbsolutePath() + "." + i);
      ++i;
    }
    try {
      // A failed copy is only logged, so the operation still runs without that backup.
      FileUtils2.copyFile(wcDbFile, targetFile);
    }
    catch (IOException e) {
      log.error(e.getMessage());
    }
  }

  /**
   * Renames every wc.db.talvatra-backup- file in the admin directory to wc.db.talvatra-locked-
   * with the same suffix, so rotation no longer matches it. admChild is called only to reach the
   * admin directory through its parent. Move failures are logged and skipped. The class lock is
   * the one run holds, and Java monitors are reentrant, so the call from run's finally does not
   * block.
   */
  public static void lockBackupFiles(File wcRoot) {
    synchronized (WcBackupOperationFactory.class) {
      final String BACKUP_PREFIX = "wc.db.talvatra-backup-";
      final String LOCKED_PREFIX = "wc.db.talvatra-locked-";
      File wcDbFile = SVNWCUtils.admChild(wcRoot, "test");
      File wcAdmDir = wcDbFile.getParentFile();
      List backupFiles = new ArrayList(FileUtils2.listChildren(wcAdmDir));
      for (Iterator i = backupFiles.iterator(); i.hasNext();) {
        File backupFile = (File) i.next();
        if (!backupFile.getName().startsWith(BACKUP_PREFIX)) {
          continue;
        }
        File lockedFile = new File(backupFile.getParentFile(), LOCKED_PREFIX + backupFile.getName().substring(BACKUP_PREFIX.length()));
        try {
          SVNFileUtil.moveFile(backupFile, lockedFile);
        }
        catch (SVNException e) {
          log.error(e.getMessage());
        }
      }
    }
  }

  /**
   * Locks the backups of each collected root in turn.
   */
  private static void lockAllBackupFiles(Set wcRoots) {
    for (Iterator<File> i = wcRoots.iterator(); i.hasNext();) {
      lockBackupFiles(i.next());
    }
  }

}
