package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * The tree of the project list, groups with their projects, to pick projects from.
 */
final class ProjectTreePanel {
  private final ProjectSelectionModel model;
  private final boolean singleSelection;
  /**
   * Created with the panel, but its methods read tree, so they only work after createControl.
   */
  private final TreeSelection selectionModel = new TreeSelection();
  private CopyableTree tree;

  ProjectTreePanel(@NotNull ProjectSelectionModel model, boolean singleSelection) {
    this.model = model;
    this.singleSelection = singleSelection;
  }

  @NotNull
  public Control createControl(@NotNull Point preferredSize, @NotNull Composite parent) {
    tree = CopyableTree.createWithProvider(parent, singleSelection, preferredSize, new LabelProvider() {
      public String getText(Object element) {
        final ProjectNode node = (ProjectNode) ((ValueTreeNode) element).getValue();
        final String name = node.getDisplayName();
        // Only project nodes the ProjectSelectionModel reports as linked get the " (open)" suffix;
        // group and set nodes keep their plain name.
        return node.getProject() != null && model.isLinked(node.getProject()) ? name + " (open)" : name;
      }
    });
    // The root node is hidden, so its children are the top level of the tree.
    tree.setRootVisible(false);
    tree.addSelectionListener(new CollectionConsumer() {
      public void accept(@NotNull Collection items) {
        // Every selection change re-evaluates all registered actions, so their state follows the
        // tree.
        selectionModel.updateActions();
      }
    });
    return tree.getControl();
  }

  @NotNull
  public CopyableTree getTree() {
    return tree;
  }

  /**
   * The selected nodes of the tree, for the actions on them; valid once the control is created.
   */
  @NotNull
  public NodeSelectionModel getSelectionModel() {
    return selectionModel;
  }

  public void setProjects(@NotNull ProjectList projects) {
    tree.setInput(createNode(new ProjectNode(projects.getRoot())));
    tree.expandAll();
  }

  /**
   * The selected projects, in tree order; with withGroups, also the projects of selected groups
   * and project sets.
   */
  @NotNull
  public List getSelectedItems(boolean withGroups) {
    // LinkedHashSet keeps tree order and drops a project reached twice, for example selected
    // directly and also through its group.
    final Set projects = new LinkedHashSet();
    for (Iterator it = tree.getSelectionList().iterator(); it.hasNext();) {
      collectProjects((ValueTreeNode) it.next(), withGroups, projects);
    }
    return new ArrayList(projects);
  }

  private static void collectProjects(ValueTreeNode treeNode, boolean withGroups, Set projects) {
    final ProjectNode node = (ProjectNode) treeNode.getValue();
    // A project node adds its project and stops; its children are not visited.
    if (node.getProject() != null) {
      projects.add(node.getProject());
      return;
    }
    // Without withGroups, selected groups and sets add nothing.
    if (!withGroups) {
      return;
    }
    for (Iterator it = treeNode.getChildren().iterator(); it.hasNext();) {
      // Nested groups and sets below a selected group are collected as well.
      collectProjects((ValueTreeNode) it.next(), true, projects);
    }
  }

  private final class TreeSelection implements NodeSelectionModel {
    private final List actions = new ArrayList();

    public Object getSelectedNode() {
      return tree.getSingleSelection();
    }

    @NotNull
    public List getNodes() {
      return tree.getSelectionList();
    }

    public void register(@NotNull Action action) {
      addListener(action);
    }

    public void addListener(@NotNull Action action) {
      actions.add(action);
      // A new action gets its state at once, not only on the next selection change.
      action.updateState();
    }

    void updateActions() {
      for (Iterator it = actions.iterator(); it.hasNext();) {
        ((Action) it.next()).updateState();
      }
    }
  }

  private static ValueTreeNode createNode(ProjectNode node) {
    final ValueTreeNode treeNode = new ValueTreeNode(node);
    // Group children are already ProjectNodes; a project set's members are wrapped in new ones. A
    // node with neither stays a leaf.
    if (node.getGroup() != null) {
      for (Iterator it = node.getGroup().getChildren().iterator(); it.hasNext();) {
        treeNode.addChild(createNode((ProjectNode) it.next()));
      }
    }
    else if (node.getProjectSet() != null) {
      for (Iterator it = node.getProjectSet().getProjects().iterator(); it.hasNext();) {
        treeNode.addChild(createNode(new ProjectNode((Project) it.next())));
      }
    }
    return treeNode;
  }
}
