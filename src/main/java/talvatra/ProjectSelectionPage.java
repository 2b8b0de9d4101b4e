/*
 * Welcome dialog that offers four actions: check out, open a working copy, import, or open
 * existing projects chosen from a tree. The constructor records which projects already have a
 * ProjectFrame among the executor's nodes. Those linked projects go into the tree model, and
 * selecting one of them disables OK. createContent builds the controls and attaches listeners that
 * call updateOkButton. cancel2 copies the option states and the tree selection into fields that
 * the getters return afterwards.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.app.gui.RadioGroup;
import com.miratra.app.gui.TextResources;
import com.miratra.app.gui.Widgets;

public final class ProjectSelectionPage extends ExtendedDialog {
  private final ProjectList projects;
  /**
   * This set is computed once in the constructor, so frames opened while the dialog is showing are
   * not reflected.
   */
  private final Set linkedProjects;
  private ProjectTreePanel projectTree;
  private CheckBoxField2 checkoutButton;
  private CheckBoxField2 openWorkingCopyButton;
  /**
   * Package-visible so that ProjectSelectionChangeListener and SelectionFocusListener can select
   * this option.
   */
  CheckBoxField2 openProjectButton;
  private boolean checkoutSelected;

  private boolean openSelected;
  /**
   * Stays null until cancel2 runs; after that it holds either the tree selection or an empty list.
   */
  private List selectedItems;

  public ProjectSelectionPage(final ProjectList projects, final TextResources messages, final TaskExecutor executor, final DialogHost host) {
    super(2160, WelcomeTexts.getQuestion(), WelcomeTexts.getDescription(), Icons.getSymbolIcon(), host);
    if (projects == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (messages == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (host == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    this.projects = projects;
    this.linkedProjects = findLinkedProjects(projects, executor);
    setTitle(WelcomeTexts.getWelcomeTitle());
    setTitle(messages.getString("welcome"));
    getCloseButton().setText(UiStrings2.getClose());
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull final Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    final Composite panel = Widgets.createPanel(parent);

    final RadioGroup defaultFieldOptions = new RadioGroup();

    checkoutButton = new CheckBoxField2(WelcomeTexts.getCheckoutLabel(), defaultFieldOptions, panel);
    openWorkingCopyButton = new CheckBoxField2(WelcomeTexts.getOpenWorkingCopyLabel(), defaultFieldOptions, panel);
    final CheckBoxField2 importButton = new CheckBoxField2(WelcomeTexts.getImportLabel(), defaultFieldOptions, panel);
    openProjectButton = new CheckBoxField2(WelcomeTexts.getOpenProjectLabel(), defaultFieldOptions, panel);

    final ProjectSelectionModel model = new ProjectSelectionModel();
    // Linked projects are set on the model before the tree panel is built from it.
    model.setLinkedProjects(linkedProjects);
    projectTree = new ProjectTreePanel(model, false);
    // Requests a 420 by 200 size for the tree panel.
    final Control projectTreePanel = projectTree.createControl(new Point(420, 200), panel);

    final ProjectSelectionListener listener = new ProjectSelectionListener(this);
    checkoutButton.addListener(listener);
    openWorkingCopyButton.addListener(listener);
    importButton.addListener(listener);
    openProjectButton.addListener(listener);

    final CopyableTree tree = projectTree.getTree();
    // A tree selection change, and focus on the tree when tree focus is enabled, both switch to
    // the open-project option.
    tree.addSelectionListener(new ProjectSelectionChangeListener(this));
    tree.setDefaultButton(getOkButton());
    tree.getControl().addFocusListener(new SelectionFocusListener(this, tree));

    final BindingContext context = BindingContext.create();
    checkoutButton.attachTo(context);
    openWorkingCopyButton.attachTo(context);
    importButton.attachTo(context);
    openProjectButton.attachTo(context);
    // install is called only after all four options are attached to the context.
    context.install();

    projectTree.setProjects(projects);
    // With no projects, the dialog preselects checkout and disables both the open-project option
    // and the tree. Otherwise it preselects open-project and enables the tree.
    if (projects.getProjects().isEmpty()) {
      checkoutButton.select();
      openProjectButton.setEnabled(false);
      projectTree.getTree().setEnabledAndNotify(false);
    } else {
      openProjectButton.select();
      openProjectButton.setEnabled(true);
      projectTree.getTree().setEnabledAndNotify(true);
    }
    // Runs after the preselection so OK matches the initial state. For example, with projects
    // present but nothing selected in the tree, OK starts disabled.
    updateOkButton();

    // The grid has a padding column and a resizable column. It has four fixed rows with gaps
    // between them, then a resizable row for the tree.
    final GridBuilder composer = new GridBuilder(panel);
    composer.addDefaultColumnPadding();
    composer.addColumnResizable();
    composer.addRowFixed();
    composer.addDefaultRowGap();
    composer.addRowFixed();
    composer.addDefaultRowGap();
    composer.addRowFixed();
    composer.addDefaultRowGap();
    composer.addRowFixed();
    composer.addDefaultRowGap();
    composer.addRowResizable();

    // The row arguments 0, 2, 4, 6 and 8 land on the fixed rows and the final resizable row,
    // skipping the gap rows.
    composer.placeControl(checkoutButton.getControl(), 0, 0, 1, 2, true, true, true, false);
    composer.placeControl(openWorkingCopyButton.getControl(), 2, 0, 1, 2, true, true, true, false);
    composer.placeControl(importButton.getControl(), 4, 0, 1, 2, true, true, true, false);
    composer.placeControl(openProjectButton.getControl(), 6, 0, 1, 2, true, true, true, false);
    composer.placeControl(projectTreePanel, 8, 1);

    return panel;
  }

  @Override
  protected void setInitialFocus() {
    if (projectTree.getTree().isFocusEnabled()) {
      projectTree.getTree().focusTree();
    } else {
      super.setInitialFocus();
    }
  }

  @Override
  protected void cancel2() {
    // Widget states are read before delegating, and the getters return these stored copies rather
    // than live widget state.
    checkoutSelected = checkoutButton.isChecked();
    openSelected = openWorkingCopyButton.isChecked();
    // Tree items are kept only when open-project is checked; otherwise the result is an empty
    // list.
    this.selectedItems = openProjectButton.isChecked() ? projectTree.getSelectedItems(true) : Collections.emptyList();
    super.cancel2();
  }

  @NotNull
  public List getSelectedProjects() {
    @Nullable List items = selectedItems;
    if (items == null) {
      // Thrown when this is called before cancel2 has stored a list.
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return items;
  }

  public boolean isCheckoutSelected() {
    return checkoutSelected;
  }

  public boolean isOpenSelected() {
    return openSelected;
  }

  final void updateOkButton() {
    getOkButton().setEnabled(isValidSelection());
  }

  /**
   * A selection is valid unless open-project is checked and the tree selection is empty or
   * contains a linked project. For example, selecting two projects where one is already open in a
   * frame disables OK.
   */
  private boolean isValidSelection() {
    if (!openProjectButton.isChecked()) {
      return true;
    }

    // Uses the same argument as cancel2, so validation and the final result agree on which items
    // count.
    final List items = projectTree.getSelectedItems(true);
    if (items.isEmpty()) {
      return false;
    }

    for (final Iterator it = items.iterator(); it.hasNext();) {
      // The cast assumes every selected tree item is a WorkingCopyProject.
      @Nullable WorkingCopyProject project = (WorkingCopyProject)it.next();
      if (linkedProjects.contains(project)) {
        return false;
      }
    }
    return true;
  }

  private static Set findLinkedProjects(final ProjectList projects, final TaskExecutor executor) {
    final Set set = new HashSet();
    for (Object o : projects.getProjects()) {
      final WorkingCopyProject eb = (WorkingCopyProject)o;
      if (isLinked(executor, eb)) {
        set.add(eb);
      }
    }
    return set;
  }

  /**
   * Matches by identity (==), so only the same project instance counts as linked. All executor
   * nodes are scanned once for each project.
   */
  private static boolean isLinked(final TaskExecutor executor, final WorkingCopyProject eb) {
    for (Object o : executor.getNodes()) {
      final AbstractWindow v = (AbstractWindow)o;
      if (v instanceof ProjectFrame && ((ProjectFrame)v).getProject() == eb) {
        return true;
      }
    }
    return false;
  }
}
