package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc2.ISvnObjectReceiver;
import org.tmatesoft.svn.core.wc2.SvnTarget;

/**
 * Collects every property received into one list, in the order the names are iterated.
 */
public final class SvnPropertiesReceiver implements ISvnObjectReceiver {
  /**
   * Raw list of SvnProperty values; it keeps growing across collect calls and is never cleared
   * here.
   */
  private final List properties = new ArrayList();

  /**
   * Adds one SvnProperty per name. The target is not stored, so the properties of several targets
   * end up in one list with no mark of which target they came from.
   */
  public void collect(SvnTarget target, SVNProperties props) {
    Iterator names = props.nameSet().iterator();
    while (names.hasNext()) {
      String name = (String) names.next();
      SVNPropertyValue value = props.getSVNPropertyValue(name);
      properties.add(SvnProperty.create(name, value));
    }
  }

  /**
   * Callers get a read-only view; later collect calls still show through it.
   */
  public List getProperties() {
    return Collections.unmodifiableList(properties);
  }

  public void receive(SvnTarget target, Object object) {
    // Expects each received object to be SVNProperties; any other type throws ClassCastException.
    collect(target, (SVNProperties)object);
  }
}
