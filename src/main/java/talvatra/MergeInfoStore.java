/*
 * Maps path revisions to merge info and can mirror them in a binary file, which is read once at
 * construction and rewritten in full on each put that can reach it. A key may map to null; this
 * marks the revision as removed and is written as a path count of -1. All public methods
 * synchronize on the store. With a null file, the store lives only in memory.
 */
package talvatra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

public class MergeInfoStore implements MergeRange {
  private final Map entries;
  private final File file;

  public MergeInfoStore(File file) {
    this.file = file;
    entries = new HashMap();

    load(file, entries);
  }

  public synchronized PropertyMergeRanges getInfo(PathRevision revision) {
    return (PropertyMergeRanges)entries.get(revision);
  }

  public synchronized boolean isMarkedRemoved(PathRevision revision) {
    if (revision == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    // Tells a null-valued entry apart from an absent key, which getInfo cannot do because both
    // return null.
    return entries.containsKey(revision) && entries.get(revision) == null;
  }

  public synchronized void put(PathRevision revision, PropertyMergeRanges ranges) {
    if (revision == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    entries.put(revision, ranges);

    // The whole map is written only when the file's parent directory exists; otherwise the change
    // stays in memory.
    if (file != null && file.getParentFile().isDirectory()) {
      save(file, entries);
    }
  }

  public synchronized void clear() {
    // A store whose file exists ignores clear, keeping all of its entries.
    if (file != null && file.isFile()) {
      return;
    }

    entries.clear();
  }

  public synchronized boolean hasEntries() {
    return entries.size() > 0;
  }

  public synchronized Set keys() {
    // Read-only view over the live key set, so it reflects later puts.
    return Collections.unmodifiableSet(entries.keySet());
  }

  /**
   * Layout: an entry count, then for each entry the key path as modified UTF-8, its revision as a
   * long and a path count. Each path then gives its name, a range count and, for each range, its
   * start, end and inheritable flag.
   */
  private static void load(File file, Map store) {
    if (file != null && file.isFile()) {
      try {
        DataInputStream stream = new DataInputStream(new FileInputStream(file));
        int count = stream.readInt();

        for (int i = 0; i < count; ++i) {
          String path = stream.readUTF();
          long revision = stream.readLong();
          int pathCount = stream.readInt();
          PathRevision key = new PathRevision(RepoPath.of(path), revision);

          // A count of -1 restores a null-valued entry that isMarkedRemoved reports as removed.
          if (pathCount == -1) {
            store.put(key, null);
          }
          else {
            Map pathInfoMap = new HashMap();

            for (int j = 0; j < pathCount; ++j) {
              String pathPath = stream.readUTF();
              List ranges = new ArrayList();
              int rangeCount = stream.readInt();

              for (int k = 0; k < rangeCount; ++k) {
                long from = stream.readLong();
                long to = stream.readLong();
                boolean inheritable = stream.readBoolean();
                ranges.add(new SVNMergeRange(from, to, inheritable));
              }

              pathInfoMap.put(pathPath, new SVNMergeRangeList((SVNMergeRange[])ranges.toArray(new SVNMergeRange[ranges.size()])));
            }

            store.put(key, PropertyMergeRanges.fromMap(pathInfoMap));
          }
        }

        stream.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Writes the layout that load reads. Keys are sorted by PathRevisionComparator and paths by
   * natural string order, so equal contents give byte-identical files.
   */
  private void save(File file, Map entryMap) {
    try {
      DataOutputStream stream = new DataOutputStream(new FileOutputStream(file));
      List keys = new ArrayList(entryMap.keySet());
      Collections.sort(keys, PathRevisionComparator.INSTANCE);
      stream.writeInt(keys.size());
      Iterator iterator = keys.iterator();

      while (iterator.hasNext()) {
        PathRevision revision = (PathRevision)iterator.next();
        stream.writeUTF(revision.getPath().asString());
        stream.writeLong(revision.getRevision());
        PropertyMergeRanges ranges = (PropertyMergeRanges)entryMap.get(revision);

        if (ranges == null) {
          // Marks a null value so that load can restore it as a removed entry rather than as empty
          // info.
          stream.writeInt(-1);
        }
        else {
          List paths = new ArrayList(ranges.getPaths());
          Collections.sort(paths);
          stream.writeInt(paths.size());
          Iterator pathIterator = paths.iterator();

          while (pathIterator.hasNext()) {
            String path = (String)pathIterator.next();
            stream.writeUTF(path);
            SVNMergeRange[] array = ranges.getRangeList(path).getRanges();
            stream.writeInt(array.length);

            for (int rangeIndex = 0; rangeIndex < array.length; ++rangeIndex) {
              SVNMergeRange range = array[rangeIndex];
              stream.writeLong(range.getStartRevision());
              stream.writeLong(range.getEndRevision());
              stream.writeBoolean(range.isInheritable());
            }
          }
        }
      }

      stream.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
