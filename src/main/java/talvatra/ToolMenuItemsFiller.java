/*
 * Fills a menu handed in through accept with one disabled push item per tool, in list order,
 * labeled with the tool's name or an empty string when the name is null.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

class ToolMenuItemsFiller implements ObjectSink {
  private final ExternalToolList tools;
  private final AbstractToolsMenu owner;

  ToolMenuItemsFiller(AbstractToolsMenu owner, ExternalToolList tools) {
    this.owner = owner;
    this.tools = tools;
  }

  public void populateMenu(@NotNull Menu menu) {
    for (ExternalToolDefinition tool : (Iterable<ExternalToolDefinition>) tools.getTools()) {
      MenuItem item = new MenuItem(menu, SWT.PUSH);
      item.setEnabled(false);
      item.setText(TextUtil.nullToEmpty(tool.getName()));
    }
  }

  public void accept(Object o) {
    populateMenu((Menu) o);
  }
}
