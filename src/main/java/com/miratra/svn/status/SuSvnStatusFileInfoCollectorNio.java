/*
 * Lists one working-copy directory with java.nio and returns a Pair: the directory's own FileInfo
 * and a list of FileInfo for its direct children. When the directory has a parent, collect first
 * checks that the parent's one-level walk shows an entry with the directory's name. It then walks
 * the directory itself at depth 1. If either step finds nothing, the whole request goes to
 * FallbackFileInfoCollector, and path or I/O errors become OfflineException.
 */
package com.miratra.svn.status;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitOption;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.EnumSet;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.SVNFileType;

import talvatra.Diagnostics;
import talvatra.NameNormalizer;
import talvatra.OfflineException;
import talvatra.Pair;
import talvatra.RepoPath;

public class SuSvnStatusFileInfoCollectorNio implements FileInfoCollector {
    private final FileSystem fileSystem = FileSystems.getDefault();
    private final FallbackFileInfoCollector fallbackCollector = new FallbackFileInfoCollector();

    public SuSvnStatusFileInfoCollectorNio() {
    }

    public String getName() {
        return "NIO 1.7";
    }

    public Pair collect(File rootFile, final RepoPath dir) throws SVNException {
        // The anonymous visitors write their results into these one-element arrays, because
        // captured locals must be effectively final.
        final FileInfo[] info = new FileInfo[1];
        final ArrayList list = new ArrayList();

        try {
            RepoPath file = dir.getParent();
            if (file != null) {
                final boolean[] dirExists = new boolean[1];
                // At maxDepth 1, walkFileTree reports each child of the parent, directories
                // included, through visitFile. TERMINATE stops at the first exact name match.
                java.nio.file.Files.walkFileTree(this.fileSystem.getPath(rootFile.getPath(), file.getPathString()), EnumSet.noneOf(FileVisitOption.class), 1, new Visitor() {
                    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                        if(file.getFileName().toString().equals(dir.getName())) {
                            dirExists[0] = true;
                            return FileVisitResult.TERMINATE;
                        } else {
                            return FileVisitResult.CONTINUE;
                        }
                    }
                });
                if(!dirExists[0]) {
                    return this.fallbackCollector.collect(rootFile, dir);
                }
            }

            // With depth 1, preVisitDirectory fires for dir itself and visitFile for each child.
            // Links are not followed, and unreadable children are skipped through visitFileFailed.
            java.nio.file.Files.walkFileTree(this.fileSystem.getPath(rootFile.getPath(), dir.getPathString()), EnumSet.noneOf(FileVisitOption.class), 1, new Visitor() {
                public FileVisitResult preVisitDirectory(Path dir1, BasicFileAttributes attrs) {
                    info[0] = SuSvnStatusFileInfoCollectorNio.toFileInfo(dir1, attrs);
                    return FileVisitResult.CONTINUE;
                }

                public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
                    FileInfo fileInfo = SuSvnStatusFileInfoCollectorNio.toFileInfo(file, attrs);
                    list.add(fileInfo);
                    return FileVisitResult.CONTINUE;
                }
            });
            // preVisitDirectory never ran, for example because dir is a plain file or could not be
            // opened, so the fallback collector handles it.
            if(info[0] == null) {
                return this.fallbackCollector.collect(rootFile, dir);
            }
        } catch (InvalidPathException e) {
            throw new OfflineException(e);
        } catch (IOException e) {
            throw new OfflineException(e);
        }

        return new Pair(info[0], list);
    }

    /**
     * Regular files and symlinks keep their size, while directories and other kinds get 0; a
     * 42-byte file gives FILE with length 42. The time is the last-modified time in milliseconds.
     */
    static FileInfo toFileInfo(Path file, BasicFileAttributes attrs) {
        SVNFileType type;
        long length;
        if(attrs.isRegularFile()) {
            type = SVNFileType.FILE;
            length = attrs.size();
        } else if(attrs.isDirectory()) {
            type = SVNFileType.DIRECTORY;
            length = 0L;
        } else if(attrs.isSymbolicLink()) {
            type = SVNFileType.SYMLINK;
            length = attrs.size();
        } else {
            Diagnostics.check(attrs.isOther());
            type = SVNFileType.UNKNOWN;
            length = 0L;
        }

        String fileName = fileNameOf(file);
        return new FileInfo(fileName, file, type, length, attrs.lastModifiedTime().toMillis());
    }

    private static String fileNameOf(Path file) {
        Path fileNamePath = file.getFileName();
        // A root path such as "/" has no file name and yields ""; other names pass through
        // NameNormalizer.
        return fileNamePath != null?NameNormalizer.normalize(fileNamePath.toString()):"";
    }

    /**
     * A base visitor that continues past every callback, failures included, so subclasses override
     * only the callbacks they need.
     */
    static class Visitor implements FileVisitor<Path> {
        public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult visitFileFailed(Path file, IOException e) {
            return FileVisitResult.CONTINUE;
        }

        public FileVisitResult postVisitDirectory(Path dir, IOException e) {
            return FileVisitResult.CONTINUE;
        }
    }
}
