package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ChangeListener;
import com.miratra.app.gui.ListenerList;

/**
 * The transactions the user has marked, as revision ranges per location. Listeners hear of every
 * change; the marks are stored as "url revision-revision" lines.
 */
public final class TransactionStore implements Visitor {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.settings");

  private final Map marks = new HashMap();
  private final ListenerList listeners = new ListenerList();

  /**
   * Never returns null: unreadable files are added to errors, missing files only logged, and both
   * yield an empty store.
   */
  public static TransactionStore load(@NotNull File file, @NotNull LogCacheStore logCache, @NotNull Set errors) {
    try {
      // The registered factory creates the empty store, which the reader then fills.
      return (TransactionStore) XmlDocumentIo.toObject(XmlDocumentIo.loadFromFile(file), createXmlMapping(), ObjectSetFactory.create());
    } catch (SettingsException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (XmlException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (FileNotFoundException e) {
      CommandErrorHandler.logMissingFile(e, file, log);
    }
    return new TransactionStore();
  }

  TransactionStore() {
  }

  /**
   * A SettingsException is only reported, so the caller gets no exception for it.
   */
  public void save(@NotNull File file, @NotNull RepositoryProfiles repositories) throws IOException {
    try {
      XmlDocumentIo.saveToFile(XmlDocumentIo.toDocument(this, "Transactions", createXmlMapping()), file, "UTF-8");
    } catch (SettingsException e) {
      Diagnostics.reportException(e);
    }
  }

  /**
   * Ranges are inclusive at both ends. Ranges that touch also merge: with 1-3 and 7-9 stored,
   * marking 4-6 leaves the single range 1-9.
   */
  public void mark(@NotNull RepositoryUrl url, long from, long to) {
    synchronized (this) {
      List ranges = getRanges(url.getEncodedUrl());
      long start = from;
      long end = to;
      // Ranges that touch or overlap the new one are merged into it.
      for (Iterator it = ranges.iterator(); it.hasNext();) {
        long[] range = (long[]) it.next();
        if (range[1] + 1 >= start && range[0] - 1 <= end) {
          start = Math.min(start, range[0]);
          end = Math.max(end, range[1]);
          it.remove();
        }
      }
      ranges.add(new long[] {start, end});
    }
    // Listeners are fired outside the lock, and on every call, even when the mark changes nothing.
    listeners.fire(this);
  }

  /**
   * A range that spans the removed part is split: unmarking 4-5 from 1-9 leaves 1-3 and 6-9.
   */
  public void unmark(@NotNull RepositoryUrl url, long from, long to) {
    synchronized (this) {
      // An unknown url gets an empty list in marks, which writes no lines.
      List ranges = getRanges(url.getEncodedUrl());
      List kept = new ArrayList();
      for (Iterator it = ranges.iterator(); it.hasNext();) {
        long[] range = (long[]) it.next();
        if (range[1] < from || range[0] > to) {
          kept.add(range);
          continue;
        }
        if (range[0] < from)
          kept.add(new long[] {range[0], from - 1});
        if (range[1] > to)
          kept.add(new long[] {to + 1, range[1]});
      }
      // The list held in marks is refilled in place, so the map needs no new put.
      ranges.clear();
      ranges.addAll(kept);
    }
    listeners.fire(this);
  }

  public synchronized boolean isMarked(@NotNull RepositoryUrl url, long revision) {
    // Uses get rather than getRanges so that a query adds no entry to marks.
    List ranges = (List) marks.get(url.getEncodedUrl());
    if (ranges == null)
      return false;
    for (int i = 0; i < ranges.size(); i++) {
      long[] range = (long[]) ranges.get(i);
      if (range[0] <= revision && revision <= range[1])
        return true;
    }
    return false;
  }

  /**
   * Answers from the marks alone; the log cache is not consulted.
   */
  public boolean isCached(@NotNull RepositoryUrl url, long revision) {
    return isMarked(url, revision);
  }

  public void subscribe(@NotNull ChangeListener listener) {
    listeners.add(listener);
  }

  public void unsubscribe(@NotNull ChangeListener listener) {
    listeners.remove(listener);
  }

  public void addListener(@NotNull ChangeListener listener) {
    subscribe(listener);
  }

  public void removeListener(@NotNull ChangeListener listener) {
    unsubscribe(listener);
  }

  public synchronized void visit(@NotNull WritableSettings settings) {
    List lines = new ArrayList();
    for (Iterator it = marks.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      List ranges = (List) entry.getValue();
      for (int i = 0; i < ranges.size(); i++) {
        long[] range = (long[]) ranges.get(i);
        // One line per range, for example "url 5-9".
        lines.add(entry.getKey() + " " + range[0] + "-" + range[1]);
      }
    }
    settings.setStringCollection("marked", lines);
  }

  public synchronized void visit(@NotNull ReadableSettings settings) {
    List lines = (List) settings.getStringCollection("marked", new ArrayList());
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.get(i);
      // The last space and the last dash are used, so the url may itself contain both: "a b-c 5-9"
      // gives url "a b-c" and range 5 to 9.
      int space = line.lastIndexOf(' ');
      int dash = line.lastIndexOf('-');
      // Lines with no space, or with no dash after the last space, are skipped without a warning.
      if (space < 0 || dash < space)
        continue;
      try {
        // Ranges that were read are appended as they stand, without merging with ranges already
        // present.
        getRanges(line.substring(0, space)).add(new long[] {Long.parseLong(line.substring(space + 1, dash)), Long.parseLong(line.substring(dash + 1))});
      } catch (NumberFormatException e) {
        // Only this line is dropped; the remaining lines still load.
        log.warn("Ignoring marked transactions '" + line + "'");
      }
    }
  }

  /**
   * Creates and stores an empty list the first time a url is used. Callers hold the store's lock.
   */
  private List getRanges(String url) {
    List ranges = (List) marks.get(url);
    if (ranges == null) {
      ranges = new ArrayList();
      marks.put(url, ranges);
    }
    return ranges;
  }

  private static TypeIdMapper createXmlMapping() {
    DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("Transactions", TransactionStore.class, new TransactionStoreFactory());
    return registry;
  }
}
