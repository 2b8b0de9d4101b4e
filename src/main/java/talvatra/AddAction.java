/*
 * Defines a fixed set of add actions, each pairing an id, a display label returned by getValue and
 * an SVNKit add action. Constructing each constant registers it in a shared list, which is then
 * exposed read-only as unmodifiableValues.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.tmatesoft.svn.core.wc2.ISvnAddParameters;

public final class AddAction extends NamedEnum implements com.miratra.app.gui.Named
{
  /**
   * Must stay above the constants: static fields initialize in textual order, so declaring it
   * later would leave it null when the constructors add to it.
   */
  private static final List values = new ArrayList();
  public static final AddAction addAsIs = new AddAction("add-as-is", "Add 'As Is'", ISvnAddParameters.Action.ADD_AS_IS);
  public static final AddAction addAsBinary = new AddAction("add-as-binary", "Add as Binary", ISvnAddParameters.Action.ADD_AS_BINARY);
  public static final AddAction reportError = new AddAction("report-error", "Report Error", ISvnAddParameters.Action.REPORT_ERROR);
  public static final List unmodifiableValues;
  private final String label;
  private final ISvnAddParameters.Action svnAction;

  private AddAction(String id, String label, ISvnAddParameters.Action svnAction)
  {
    super(id);
    this.label = label;
    this.svnAction = svnAction;
    values.add(this);
  }

  public String getValue()
  {
    return this.label;
  }

  public ISvnAddParameters.Action getSvnAction()
  {
    return this.svnAction;
  }

  /**
   * Runs after the three constants are built, so the read-only view covers all three; it wraps
   * values rather than copying it.
   */
  static
  {
    unmodifiableValues = Collections.unmodifiableList(values);
  }
}
