/*
 * Yes/No column for svn:needs-lock. The static needsLock test works on any PropertyMap without
 * needing a handler instance.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNPropertyValue;

public final class NeedsLockHandler extends BooleanPropertyHandler {
  public static boolean needsLock(final PropertyMap store) {
    return Boolean.TRUE.equals(store.getValue("svn:needs-lock"));
  }

  public NeedsLockHandler() {
    super(PropertyLabels.getNeedsLockLabel());
  }

  @Override
  protected boolean matches(final PropertyMap props) {
    return needsLock(props);
  }

  public boolean applyProperty(final PropertyWriter writer, final String name, final SVNPropertyValue value) {
    if (!"svn:needs-lock".equals(name))
      return false;

    // Presence alone counts: any non-null value stores true and null stores false, which is the
    // Boolean.TRUE that needsLock checks for.
    writer.setValue("svn:needs-lock", value != null);

    return true;
  }
}
