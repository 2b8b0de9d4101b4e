/*
 * Base visitor for both directory walks in ScFileMonitorJava7Worker: access-denied failures are
 * logged and the walk continues, while other I/O errors go to SimpleFileVisitor, which rethrows
 * them and ends the walk.
 */
package com.miratra.sc.filemonitor;

import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;

class TolerantFileVisitor extends SimpleFileVisitor<Path> {

  public final FileVisitResult visitFileFailed(Path file, IOException ex) throws IOException {
    if(ex instanceof AccessDeniedException) {
      ScFileMonitorJava7Worker.LOG.warn((new StringBuilder()).append(file).append(": ").append(ex.getMessage()).toString());
      return FileVisitResult.CONTINUE;
    } else {
      return super.visitFileFailed(file, ex);
    }
  }

  /**
   * Also covers a directory whose listing failed part way with access denied, so the walk still
   * visits its siblings.
   */
  public final FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
    if(exc instanceof AccessDeniedException) {
      ScFileMonitorJava7Worker.LOG.warn((new StringBuilder()).append(dir).append(": ").append(exc.getMessage()).toString());
      return FileVisitResult.CONTINUE;
    } else {
      return super.postVisitDirectory(dir, exc);
    }
  }

  TolerantFileVisitor() {
  }
}
