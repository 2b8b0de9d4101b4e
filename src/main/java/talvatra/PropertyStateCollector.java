/*
 * Loads a node's working and base properties as a command and merges them into one FileContent per
 * property name. run reads the node kind, fills the map from WORKING and then from BASE, and
 * returns a PropertyLoadOperation that later calls openEditor. openEditor shows a
 * PropertyEditDialog over the merged rows. On the dialog's primary choice, SetPropertiesAction
 * applies the edited rows to the node.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class PropertyStateCollector implements Command {

  /**
   * Keyed by property name; its values become the editor's rows, in HashMap iteration order.
   */
  private final Map propertiesByName = new HashMap();
  final ViewContext owner;
  final RepositoryLocation node;
  private final PropertyEditorContext context;

  public PropertyStateCollector(@NotNull RepositoryLocation node, @NotNull PropertyEditorContext context, @NotNull ViewContext viewContext) {
    this.node = node;
    this.context = context;
    owner = viewContext;
  }

  public ResourceConsumer run(Repository repository, ProgressLog log, ApplyOptions options) throws SVNException {
    SVNNodeKind kind = WorkingCopy.getNodeKind(node, repository);
    addWorkingProperties(repository);
    addBaseProperties(repository);
    return new PropertyLoadOperation(this, kind);
  }

  private void addWorkingProperties(Repository repository) {
    final List props = PropertyReader.getPropertyOrAll(node, null, SVNRevision.WORKING, repository);
    addProperties(props, false);
  }

  private void addBaseProperties(Repository repository) {
    final List props = PropertyReader.getPropertyOrAll(node, null, SVNRevision.BASE, repository);
    addProperties(props, true);
  }

  private void addProperties(List props, boolean isBase) {
    for (Object prop1 : props) {
      final SvnProperty prop = (SvnProperty) prop1;
      final String name = prop.getName();

      FileContent propertyFile = (FileContent) propertiesByName.get(name);
      // A property seen in both revisions shares one row. For example, a name present only in BASE
      // ends up with base content and no working update.
      if (propertyFile == null) {
        propertyFile = new FileContent();
        propertyFile.setName(name);
        propertiesByName.put(name, propertyFile);
      }

      if (isBase) {
        propertyFile.setBaseContent(prop.getBytes());
      }
      else {
        // Working values also carry the binary flag, while base values set only the bytes.
        propertyFile.update(prop.getBytes(), prop.isBinary());
      }
    }
  }

  void openEditor(SVNNodeKind kind, @NotNull DialogHost dialogHost) {
    final File file = node.toFile();
    InputSource contentSource = new WorkingCopyFileSource(this, file);
    // The diff view is enabled only when the owning view model is enabled.
    PropertyEditDialog editDialog = new PropertyEditDialog(node.getDisplayPath(), contentSource, propertiesByName.values(), kind, context, owner.getViewModel()
        .isEnabled(), dialogHost);
    final SetPropertiesAction action = new SetPropertiesAction(this, editDialog);
    editDialog.setListener(action);
  }

}
