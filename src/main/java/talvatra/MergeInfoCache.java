/*
 * Appends pairs of SVN merge-info maps to a cache file and reads them back by offset.
 * writeMergeInfo always writes at the end of the stream and returns the starting offset, which is
 * the key readMergeInfo and getMergeInfoEnd expect. Each map is laid out as a path count and then,
 * for each path, a source count; each source is followed by a range count and, for each range, two
 * longs and a flag. readMergeInfoMap reads in exactly this order, so the writer and reader must
 * change together.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNMergeInfo;
import org.tmatesoft.svn.core.SVNMergeRange;
import org.tmatesoft.svn.core.SVNMergeRangeList;

final class MergeInfoCache extends BaseCacheFile {
  public MergeInfoCache(final File file) {
    super(file);
  }

  public long writeMergeInfo(final MergeInfoPair pair) {
    final CacheFile stream = getStream();

    // Seeking to the end first means a new record never overwrites an earlier one.
    stream.setPosition(stream.length());
    final long offset = stream.getPosition();

    writeMergeInfoMap(stream, pair.getMergeInfo());
    writeMergeInfoMap(stream, pair.getOtherMergeInfo());

    return offset;
  }

  public MergeInfoPair readMergeInfo(final long offset) {
    try {
      final CacheFile stream = getStream();

      // An offset at or past the end cannot start a record, so it is reported as an IOException
      // and rethrown unchecked.
      if (offset >= stream.length()) {
        throw new IOException("Unexpected EOF");
      }

      stream.setPosition(offset);
      final Map mergeInfo = readMergeInfoMap(stream);
      final Map otherMergeInfo = readMergeInfoMap(stream);

      return new MergeInfoPair(mergeInfo, otherMergeInfo);
    } catch (IOException e) {
      throw rethrow(e);
    }
  }

  /**
   * Reads the whole record only to move the stream past it, then returns the position of the
   * record's last byte. For example, a record in bytes 100 to 139 leaves the position at 140, and
   * the method returns 139.
   */
  public long getMergeInfoEnd(final long offset) {
    final CacheFile stream = getStream();
    readMergeInfo(offset);
    return stream.getPosition() - 1;
  }

  private static void writeMergeInfoMap(final CacheFile stream, final Map map) {
    // Sorting paths here, and sources below, gives identical bytes for equal maps regardless of
    // HashMap iteration order.
    final List paths = new ArrayList(map.keySet());
    Collections.sort(paths);

    stream.writeInt(paths.size());
    for (Object path1 : paths) {
      final String path = (String)path1;
      writePath(path, stream);
      // Each map value is cast to SVNMergeInfo, so any other value type fails with
      // ClassCastException.
      final Map mergeSources = ((SVNMergeInfo)map.get(path)).getMergeSourcesToMergeLists();
      final List mergeSourcePaths = new ArrayList(mergeSources.keySet());
      Collections.sort(mergeSourcePaths);

      stream.writeInt(mergeSourcePaths.size());
      for (Object mergeSourcePath : mergeSourcePaths) {
        final String mergeSourcePath1 = (String)mergeSourcePath;
        writePath(mergeSourcePath1, stream);
        final SVNMergeRangeList ranges = (SVNMergeRangeList)mergeSources.get(mergeSourcePath1);
        Diagnostics.checkNotNull(ranges);
        // The range count is written before the ranges so the reader knows how many triples to
        // read.
        stream.writeInt(ranges.getSize());
        for (SVNMergeRange range : ranges.getRanges()) {
          LogCacheFile.writeLong(stream, range.getStartRevision());
          LogCacheFile.writeLong(stream, range.getEndRevision());
          stream.writeBoolean(range.isInheritable());
        }
      }
    }
  }

  private static Map readMergeInfoMap(final CacheFile stream) {
    // The map comes back as a HashMap, so the sorted write order is not kept in memory.
    final Map map = new HashMap();
    final int paths = stream.readInt();

    for (int i = 0; i < paths; i++) {
      final String path = readPath(stream);
      final Map mergeSources = new HashMap();
      final int mergeSourcePaths = stream.readInt();
      for (int j = 0; j < mergeSourcePaths; j++) {
        final String mergeSourcePath = readPath(stream);
        final int ranges = stream.readInt();
        final List rangeList = new ArrayList();
        for (int k = 0; k < ranges; k++) {
          final long start = LogCacheFile.readLong(stream);
          final long end = LogCacheFile.readLong(stream);
          final boolean inheritable = stream.readBoolean();
          rangeList.add(new SVNMergeRange(start, end, inheritable));
        }

        mergeSources.put(mergeSourcePath,
                         new SVNMergeRangeList((SVNMergeRange[])rangeList.toArray(new SVNMergeRange[rangeList.size()])));
      }

      map.put(path, new SVNMergeInfo(path, mergeSources));
    }

    return map;
  }

  private static void writePath(String s, final CacheFile stream) {
    // A null result from trimSlashes is stored as an empty string, which readPath turns back into
    // null. Any other path is stored with one leading slash.
    s = PathUtil.trimSlashes(s);

    if (s == null) {
      stream.writeString("");
    } else {
      stream.writeString("/" + s);
    }
  }

  private static String readPath(final CacheFile stream) {
    try {
      final String s = stream.readString();

      // An empty string stands for a null path. Any other value must start with '/', or an
      // IOException reports the current stream position.
      if (s.length() == 0) {
        return null;
      } else if (s.charAt(0) != '/') {
        throw new IOException("Expected path beginning with '/' at position " + stream.getPosition());
      }

      final String result = s.substring(1);
      // A trailing slash would mean the writer did not trim the path, so it fails the diagnostic
      // check.
      Diagnostics.check(!result.endsWith("/"));

      return result;
    } catch (IOException e) {
      throw rethrow(e);
    }
  }

  // Throws the given exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The unchecked cast to T lets the original Throwable escape as is. The RuntimeException
    // return type lets callers write "throw rethrow(e)" so the compiler sees that the path ends.
    throw (T)thrown;
  }
}
