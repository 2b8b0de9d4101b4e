/*
 * Sorts repository locations into four hash sets: files, directories, conflicts and externals.
 * Package code fills them through the add methods, and callers read unmodifiable views. merge
 * builds a new group holding the union of two groups in each category and leaves both inputs
 * unchanged.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class NodeSetGroup {
    /**
     * Both groups must be non-null; a location found in both appears once, judged by equals.
     */
    public static NodeSetGroup merge(NodeSetGroup a, NodeSetGroup b) {
      NodeSetGroup r = new NodeSetGroup();
      r.files.addAll(a.files);
      r.files.addAll(b.files);
      r.directories.addAll(a.directories);
      r.directories.addAll(b.directories);
      r.conflicts.addAll(a.conflicts);
      r.conflicts.addAll(b.conflicts);
      r.externals.addAll(a.externals);
      r.externals.addAll(b.externals);

      return r;
    }

    private final Set files = new HashSet();
    private final Set directories = new HashSet();
    private final Set conflicts = new HashSet();
    private final Set externals = new HashSet();

    public Set getFiles() {
      // Each view follows later additions made through the add methods.
      return Collections.unmodifiableSet(files);
    }

    public Set getDirectories() {
      return Collections.unmodifiableSet(directories);
    }

    public Set getConflicts() {
      return Collections.unmodifiableSet(conflicts);
    }

    public Set getExternals() {
      return Collections.unmodifiableSet(externals);
    }

    void addFile(RepositoryLocation loc) {
      files.add(loc);
    }

    void addDirectory(RepositoryLocation loc) {
      directories.add(loc);
    }

    void addConflict(RepositoryLocation loc) {
      conflicts.add(loc);
    }

    void addExternal(RepositoryLocation loc) {
      externals.add(loc);
    }
  }
