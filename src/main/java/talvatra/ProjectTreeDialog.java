package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.ActionList;
import com.miratra.app.gui.WidgetFactory;

/**
 * Dialog with the tree of the project list and buttons for the commands on its selected nodes.
 * By default its one command hands the selected project to performSelection, if the subclass lets
 * it be selected; the projects the marks name are shown as open.
 */
abstract class ProjectTreeDialog extends ExtendedDialog {
  /**
   * The project list is stored here and handed to the tree only when the content is created.
   */
  private final ProjectList items;
  private final DialogHost settings;
  private final ProjectTreePanel model;

  protected ProjectTreeDialog(@NotNull ProjectList items, @NotNull ProjectSelectionModel marks, @NotNull DialogHost settings) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE, ProjectManagerTexts.getTitle(), ProjectTexts.renameDeleteGroupHint(), settings);
    this.items = items;
    this.settings = settings;
    // false is passed as singleSelection, so the tree is not limited to one selected node.
    this.model = new ProjectTreePanel(marks, false);
    setTitle(ProjectManagerTexts.getTitle());
  }

  protected abstract void performSelection(NamedItem item, Runnable closeAction);

  public abstract boolean isSelectable(NamedItem item);

  /**
   * Adds the commands that the dialog's buttons show; a subclass may replace them.
   */
  protected void populate(ActionList commands) {
    commands.add(new OpenCommand());
  }

  @NotNull
  public final ProjectTreePanel getModel() {
    return model;
  }

  @NotNull
  public final DialogHost getSettings() {
    return settings;
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    final Composite content = WidgetFactory.createComposite(parent);
    // createControl assigns the panel's tree, so it has to run before setProjects and before any
    // command reads the selection.
    final Control tree = model.createControl(new Point(400, 250), content);
    model.setProjects(items);

    final Composite buttons = WidgetFactory.createComposite(content);
    buttons.setLayout(new RowLayout(SWT.HORIZONTAL));
    final ActionList commands = new ActionList();
    // OpenCommand registers with the selection model in its constructor, which updates its state
    // at once and reads the tree; populate must therefore come after the tree exists.
    populate(commands);
    for (Iterator it = commands.getActions().iterator(); it.hasNext();) {
      ButtonFactory.create((Action) it.next(), buttons);
    }

    final GridBuilder layout = new GridBuilder(content);
    layout.addColumnResizable();
    // The tree row takes the spare height; the button row keeps its own size.
    layout.addRowResizable(50);
    layout.addRowFixed();
    layout.placeControl(tree, 0, 0);
    layout.placeControl(buttons, 1, 0);
    return content;
  }

  /**
   * Opens the single selected project, which closes the dialog.
   */
  private final class OpenCommand extends NodeModelAdapter {
    OpenCommand() {
      super(model.getSelectionModel());
      setLabel(ProjectTexts.openProjectTitle());
      // addListener calls updateState right away, so the button's state is correct before the
      // first selection event.
      model.getSelectionModel().addListener(this);
    }

    @Override
    protected boolean canPerform(Object selection) {
      // A group or project set node, or no selection, disables the command.
      final NamedItem project = selectedProject((NodeSelectionModel) selection);
      return project != null && isSelectable(project);
    }

    @Override
    protected void performAction(Object selection) {
      // The close callback goes to performSelection, which decides whether and when the dialog
      // closes.
      performSelection(selectedProject((NodeSelectionModel) selection), new Runnable() {
        public void run() {
          close(PrimaryChoiceListener.PRIMARY);
        }
      });
    }

    private NamedItem selectedProject(NodeSelectionModel selection) {
      final ValueTreeNode node = (ValueTreeNode) selection.getSelectedNode();
      if (node == null) {
        return null;
      }
      // getProject is null for group and set nodes; instanceof then fails and null is returned.
      final Project project = ((ProjectNode) node.requireValue()).getProject();
      return project instanceof NamedItem ? (NamedItem) project : null;
    }
  }
}
