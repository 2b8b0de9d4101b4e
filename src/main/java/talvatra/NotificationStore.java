package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The notices shown in the windows' status bars. A subscription sees the notices aimed at it and
 * those aimed at no one. Only which notices the user has seen and viewed is stored; a notice that
 * does not persist goes once viewed.
 */
public final class NotificationStore implements Visitor, NotificationService, ActionNode, SubscriptionRegistry {
  private static final Logger3 log = LoggerFactory3.getLogger("talvatra.settings");

  private final List notices = new ArrayList();
  private final Set persistentKeys = new HashSet();
  private final List subscriptions = new ArrayList();
  private final Set seenKeys = new HashSet();
  private final Set viewedKeys = new HashSet();

  /**
   * Never returns null: unreadable files are added to errors, missing files only logged, and both
   * yield an empty store.
   */
  public static NotificationStore load(@NotNull File file, @NotNull Set errors) {
    try {
      return (NotificationStore) XmlDocumentIo.toObject(XmlDocumentIo.loadFromFile(file), createXmlMapping(), ObjectSetFactory.create());
    } catch (SettingsException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (XmlException e) {
      CommandErrorHandler.recordFailedFile(e, file, log, errors);
    } catch (FileNotFoundException e) {
      CommandErrorHandler.logMissingFile(e, file, log);
    }
    return new NotificationStore();
  }

  NotificationStore() {
  }

  public void save(@NotNull File file) throws IOException {
    try {
      XmlDocumentIo.saveToFile(XmlDocumentIo.toDocument(this, "Notifications", createXmlMapping()), file, "UTF-8");
    } catch (SettingsException e) {
      Diagnostics.reportException(e);
    }
  }

  @NotNull
  public ActionNode getRoot() {
    return this;
  }

  @NotNull
  public Subscription findItem(String groupName) {
    // Every call adds a new subscription, even for a name already asked for.
    Subscription subscription = new Subscription(groupName, this);
    synchronized (this) {
      subscriptions.add(subscription);
    }
    return subscription;
  }

  public void register(@NotNull ActionDescriptor notice) {
    // The notice calls back into visit with its persistence flag.
    notice.accept(this);
  }

  /**
   * A notice replaces the one registered before under the same key.
   */
  public void visit(@NotNull ActionDescriptor notice, boolean persistent) {
    synchronized (this) {
      // Removes any earlier notice with this key first, so there is at most one per key. The
      // persistence flag follows the latest registration.
      removeNotice(notice.getFullKey());
      notices.add(notice);
      if (persistent)
        persistentKeys.add(notice.getFullKey());
      else
        persistentKeys.remove(notice.getFullKey());
    }
    // Logging and notifying happen outside the lock, and listeners may read the store again.
    log.info("Notice " + notice);
    notifySubscriptions();
  }

  public synchronized boolean isSeen(@NotNull ActionDescriptor notice) {
    return seenKeys.contains(notice.getFullKey());
  }

  public synchronized boolean isViewed(@NotNull ActionDescriptor notice) {
    return viewedKeys.contains(notice.getFullKey());
  }

  public void markSeen(@NotNull List seenNotices) {
    synchronized (this) {
      for (int i = 0; i < seenNotices.size(); i++)
        seenKeys.add(((ActionDescriptor) seenNotices.get(i)).getFullKey());
    }
    notifySubscriptions();
  }

  public void markViewed(@NotNull ActionDescriptor notice) {
    synchronized (this) {
      // Viewed implies seen.
      seenKeys.add(notice.getFullKey());
      viewedKeys.add(notice.getFullKey());
      // A persistent notice stays listed after it is viewed.
      if (!persistentKeys.contains(notice.getFullKey()))
        removeNotice(notice.getFullKey());
    }
    notifySubscriptions();
  }

  /**
   * Takes the notice away; one dismissed permanently counts as viewed, so it is not offered again.
   */
  public void dismiss(@NotNull ActionDescriptor notice, boolean permanently) {
    synchronized (this) {
      removeNotice(notice.getFullKey());
      if (permanently) {
        seenKeys.add(notice.getFullKey());
        viewedKeys.add(notice.getFullKey());
      }
    }
    notifySubscriptions();
  }

  @NotNull
  public synchronized List getItems(@NotNull Subscription subscription) {
    List items = new ArrayList();
    for (int i = 0; i < notices.size(); i++) {
      ActionDescriptor notice = (ActionDescriptor) notices.get(i);
      if (notice.getTarget() == null || notice.getTarget() == subscription)
        items.add(notice);
    }
    return items;
  }

  public synchronized void unsubscribe(@NotNull Subscription subscription) {
    subscriptions.remove(subscription);
  }

  /**
   * Only the seen and viewed keys are written; the notices and persistence flags are not.
   */
  public synchronized void visit(@NotNull WritableSettings settings) {
    settings.setStringCollection("seen", new ArrayList(seenKeys));
    settings.setStringCollection("viewed", new ArrayList(viewedKeys));
  }

  public synchronized void visit(@NotNull ReadableSettings settings) throws SettingsException {
    settings.getStringCollection("seen", seenKeys);
    settings.getStringCollection("viewed", viewedKeys);
  }

  private void removeNotice(String fullKey) {
    // Goes backwards so a removal does not shift an element that has not been checked yet.
    for (int i = notices.size() - 1; i >= 0; i--) {
      if (((ActionDescriptor) notices.get(i)).getFullKey().equals(fullKey))
        notices.remove(i);
    }
  }

  private void notifySubscriptions() {
    List current;
    synchronized (this) {
      // Works on a copy, so a listener may unsubscribe while the others are being notified.
      current = new ArrayList(subscriptions);
    }
    for (int i = 0; i < current.size(); i++)
      ((Subscription) current.get(i)).notifyListener();
  }

  private static TypeIdMapper createXmlMapping() {
    DefaultRegistry registry = new DefaultRegistry();
    registry.registerClassCreator("Notifications", NotificationStore.class, new NotificationStoreFactory());
    return registry;
  }
}
