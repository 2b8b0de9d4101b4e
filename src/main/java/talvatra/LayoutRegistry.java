/*
 * Keeps the stored TagBranchLayouts, one per root and ordered so that a nested root comes before
 * its parent. It also keeps a default layout whose trunk path and patterns seed layouts for URLs
 * that have none stored. load and save move the registry to and from XML using a shared type
 * mapping. setRepository must run once before isAvailable, getLayouts, findLayout or
 * getOrCreateLayout, which all read the repository; while it has no date, these return false, an
 * empty list or null. Adding or removing a layout notifies listeners.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.app.gui.Listener;
import com.miratra.app.gui.ListenerList;
import org.tmatesoft.svn.core.SVNException;

public final class LayoutRegistry implements Visitor {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.tag");
  private final List layouts;
  private final ListenerList listeners;
  private DatedLicense repository;
  private TagBranchLayout defaultLayout;

  /**
   * A file rejected by isRealFile, or one whose reading or parsing fails, yields a new empty
   * registry. Failures are logged and the file is recorded in failedFiles rather than thrown.
   */
  public static LayoutRegistry load(File file, Set failedFiles) {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (failedFiles == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      if (FileTypeUtil.isRealFile(file, true)) {
        try {
          return (LayoutRegistry)XmlDocumentIo.toObject(XmlDocumentIo.loadFromFile(file), createMapping(), ObjectSetFactory.create());
        } catch (SettingsException e) {
          CommandErrorHandler.recordFailedFile(e, file, log, failedFiles);
        } catch (XmlException e) {
          CommandErrorHandler.recordFailedFile(e, file, log, failedFiles);
        } catch (IOException e) {
          CommandErrorHandler.recordFailedFile(e, file, log, failedFiles);
        }
      }

      return new LayoutRegistry();
    }
  }

  LayoutRegistry() {
    this.layouts = new ArrayList();
    this.listeners = new ListenerList();
  }

  public void setRepository(DatedLicense repository) {
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // A second call trips this check.
      Diagnostics.check(this.repository == null);
      this.repository = repository;
    }
  }

  public boolean isAvailable() {
    return this.repository.hasAnyDate();
  }

  public synchronized List getLayouts() {
    // Returns an unmodifiable view of the live list, not a copy, so it reflects later changes.
    return !this.repository.hasAnyDate() ? Collections.emptyList() : Collections.unmodifiableList(this.layouts);
  }

  public synchronized TagBranchLayout getDefaultLayout() {
    if (this.defaultLayout == null) {
      try {
        // The URL is a fixed placeholder, so a parse failure is treated as a programming error.
        this.defaultLayout = TagBranchLayout.ofRoot(RepositoryUrl.parseEncoded("svn://localhost/project/trunk"));
      } catch (SVNException e) {
        throw new AssertionFailure(e);
      }
    }

    return this.defaultLayout;
  }

  public synchronized void setDefaultLayout(TagBranchLayout tagBranchLayout) {
    // Copies the trunk path and patterns into the existing default instead of replacing it. Its
    // placeholder root therefore stays, and holders of the object see the change.
    TagBranchLayout defaultLayout = this.getDefaultLayout();
    defaultLayout.setBranchPathPatterns(tagBranchLayout.getBranchPathPatterns());
    defaultLayout.setTagPathPatterns(tagBranchLayout.getTagPathPatterns());
    defaultLayout.setTrunkPath(tagBranchLayout.getTrunkPath());
  }

  public void addLayout(TagBranchLayout layout) {
    if (layout == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      synchronized(this) {
        // ArrayList.add always returns true. The new layout is last in the list, so
        // normalizeLayouts keeps it over any stored layout with an equal root.
        Diagnostics.check(this.layouts.add(layout));
        this.normalizeLayouts();
      }

      // Listeners run after the registry lock is released, under the listener list's own lock, as
      // in addListener and removeListener.
      synchronized(this.listeners) {
        this.listeners.fire(layout);
      }

    }
  }

  public void removeLayout(TagBranchLayout layout) {
    if (layout == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      synchronized(this) {
        Diagnostics.check(this.layouts.remove(layout));
      }

      synchronized(this.listeners) {
        this.listeners.fire(layout);
      }

    }
  }

  public synchronized TagBranchLayout findLayout(RepositoryUrl url, boolean test) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (!this.repository.hasAnyDate()) {
      return null;
    } else {
      Iterator iterator = this.layouts.iterator();

      TagBranchLayout layout;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        layout = (TagBranchLayout)iterator.next();
      } while(!layout.getRoot().isAncestorOf(url));

      // With test set, a match that lacks layout data gives null, and outer roots are not tried.
      return test && !layout.hasLayout() ? null : layout;
    }
  }

  public synchronized TagBranchLayout findLayoutByPath(RepositoryUrl url, RepositoryUrl layouts) {
    if (url == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      TagBranchLayout defaultLayout = this.getDefaultLayout();
      if (!defaultLayout.hasLayout()) {
        return null;
      } else {
        List list = new ArrayList();

        // Candidate layouts for each parent of the URL, applying the default layout's paths
        for(RepositoryUrl repositoryUrl = url; repositoryUrl != null && (layouts == null || layouts.isAncestorOf(repositoryUrl)); repositoryUrl = repositoryUrl.getParent()) {
          TagBranchLayout tagBranchLayout = TagBranchLayout.ofRoot(repositoryUrl);
          tagBranchLayout.setTrunkPath(defaultLayout.getTrunkPath());
          tagBranchLayout.setBranchPathPatterns(defaultLayout.getBranchPathPatterns());
          tagBranchLayout.setTagPathPatterns(defaultLayout.getTagPathPatterns());
          list.add(tagBranchLayout);
        }

        Collections.reverse(list);
        Iterator iterator = list.iterator();

        TagBranchLayout tagBranchLayout;
        do {
          if (!iterator.hasNext()) {
            return null;
          }

          tagBranchLayout = (TagBranchLayout)iterator.next();
        } while(!tagBranchLayout.getMatcher().isKnown(url));

        return tagBranchLayout;
      }
    }
  }

  /**
   * Tries three sources in order: the stored layout from findLayout, then the outermost
   * default-based candidate that knows url, then a copy of the default rooted at url. That copy
   * keeps the default's trunk path and patterns only when test is set. Nothing found or made here
   * is added to the registry.
   */
  public synchronized TagBranchLayout getOrCreateLayout(RepositoryUrl url, boolean test, RepositoryUrl layout) {
    if (!this.repository.hasAnyDate()) {
      return null;
    } else {
      TagBranchLayout tagBranchLayout = this.findLayout(url, test);
      if (tagBranchLayout != null) {
        return tagBranchLayout;
      } else {
        TagBranchLayout defaultLayout = this.getDefaultLayout();
        tagBranchLayout = null;
        if (defaultLayout.hasLayout()) {
          List list = new ArrayList();

          for(RepositoryUrl repositoryUrl = url; repositoryUrl != null && (layout == null || layout.isAncestorOf(repositoryUrl)); repositoryUrl = repositoryUrl.getParent()) {
            TagBranchLayout tagBranchLayout1 = TagBranchLayout.ofRoot(repositoryUrl);
            tagBranchLayout1.setTrunkPath(defaultLayout.getTrunkPath());
            tagBranchLayout1.setBranchPathPatterns(defaultLayout.getBranchPathPatterns());
            tagBranchLayout1.setTagPathPatterns(defaultLayout.getTagPathPatterns());
            list.add(tagBranchLayout1);
          }

          Collections.reverse(list);
          Iterator iterator = list.iterator();

          while(iterator.hasNext()) {
            TagBranchLayout tagBranchLayout2 = (TagBranchLayout)iterator.next();
            if (tagBranchLayout2.getMatcher().isKnown(url)) {
              tagBranchLayout = tagBranchLayout2;
              break;
            }
          }
        }

        if (tagBranchLayout != null) {
          return tagBranchLayout;
        } else {
          tagBranchLayout = TagBranchLayout.copy(defaultLayout);
          tagBranchLayout.setRoot(url);
          if (!test) {
            tagBranchLayout.setTrunkPath((RepoPath)null);
            tagBranchLayout.setBranchPathPatterns(Collections.emptyList());
            tagBranchLayout.setTagPathPatterns(Collections.emptyList());
          }

          return tagBranchLayout;
        }
      }
    }
  }

  public synchronized void save(File file, RepositoryProfiles profiles) throws IOException {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (profiles == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      // Iterating over a copy lets the loop below remove layouts without a
      // ConcurrentModificationException.
      Iterator iterator = (new ArrayList(this.layouts)).iterator();

      while(true) {
        // Drop layouts no longer referenced by any profile
        while(iterator.hasNext()) {
          TagBranchLayout tagBranchLayout = (TagBranchLayout)iterator.next();
          RepositoryUrl url = tagBranchLayout.getRoot();
          // A layout survives if a profile is found for its root, or if some profile's repository
          // lies under that root.
          if (profiles.findProfile(url) == null) {
            boolean find = false;
            Iterator iterator1 = profiles.getProfilesView().iterator();

            while(iterator1.hasNext()) {
              SvnLocation s = (SvnLocation)iterator1.next();
              if (url.isAncestorOf(s.getRepository())) {
                find = true;
                break;
              }
            }

            if (!find) {
              // This prunes the live list, not only the saved file, and fires no listener.
              this.layouts.remove(tagBranchLayout);
            }
          }
        }

        try {
          XmlDocumentIo.saveToFile(XmlDocumentIo.toDocument(this, "TalvaTra Tag-Branch-Layouts", createMapping()), file, "UTF-8");
        } catch (SettingsException e) {
          // SettingsException is reported, not thrown, while IOException from saving reaches the
          // caller.
          Diagnostics.reportException(e);
        }

        return;
      }
    }
  }

  public void addListener(Listener listener) {
    synchronized(this.listeners) {
      this.listeners.add(listener);
    }
  }

  public void removeListener(Listener listener) {
    synchronized(this.listeners) {
      this.listeners.remove(listener);
    }
  }

  // Keeps one layout per root, sorted by root in descending order
  private void normalizeLayouts() {
    // The HashMap is keyed by root, so among equal roots the layout later in the list is kept.
    // Sorting ascending and then reversing places every root before any root it extends, which
    // findLayout relies on.
    Map map = new HashMap();
    Iterator iterator = this.layouts.iterator();

    while(iterator.hasNext()) {
      TagBranchLayout tagBranchLayout = (TagBranchLayout)iterator.next();
      map.put(tagBranchLayout.getRoot(), tagBranchLayout);
    }

    this.layouts.clear();
    this.layouts.addAll(map.values());
    Collections.sort(this.layouts, new LayoutComparator(this));
    Collections.reverse(this.layouts);
  }

  private static TypeIdMapper createMapping() {
    DefaultRegistry defaultRegistry = new DefaultRegistry();
    // Type ids that link XML nodes to classes; load and save share this mapping.
    defaultRegistry.registerClassCreator("Layouts", LayoutRegistry.class, new LayoutRegistryFactory());
    defaultRegistry.registerClassCreator("Layout", TagBranchLayout.class, new LayoutFactory());
    return defaultRegistry;
  }

  public void visit(WritableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      settings.setNodeCollection("layouts", this.layouts);
      // defaultLayout may still be null here if it was neither read nor requested.
      settings.setNode("default", this.defaultLayout);
    }
  }

  public void visit(ReadableSettings settings) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      // Fills the existing list, then drops layouts without a root, because sorting and lookups
      // call getRoot on every layout.
      settings.getObjectCollection("layouts", this.layouts);
      Iterator iterator = (new ArrayList(this.layouts)).iterator();

      while(iterator.hasNext()) {
        TagBranchLayout tagBranchLayout = (TagBranchLayout)iterator.next();
        if (tagBranchLayout.getRoot() == null) {
          this.layouts.remove(tagBranchLayout);
        }
      }

      this.normalizeLayouts();
      // The current default is the fallback when no default node is stored.
      this.defaultLayout = (TagBranchLayout)settings.getNode("default", this.defaultLayout);
    }
  }
}
