/*
 * Yes/No column for svn:executable: the property counts as set whenever it has any value, and
 * matches checks for the stored Boolean.TRUE.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNPropertyValue;

public final class ExecutableHandler extends BooleanPropertyHandler {
  public ExecutableHandler() {
    super(PropertyLabels.getExecutableLabel());
  }

  @Override
  protected boolean matches(final PropertyMap props) {
    return Boolean.TRUE.equals(props.getValue("svn:executable"));
  }

  public boolean applyProperty(final PropertyWriter writer, final String name, final SVNPropertyValue value) {
    if (!"svn:executable".equals(name))
      return false;

    // Any non-null value, whatever its text, stores true; null stores false.
    writer.setValue("svn:executable", value != null);

    return true;
  }
}
