package talvatra;

class PropertyRenameTask implements Runnable {

  final String name;
  final FileContent property;
  final PropertyRenameHandler owner;

  PropertyRenameTask(PropertyRenameHandler origin, String originalName, FileContent property) {
    this.owner = origin;
    this.name = originalName;
    this.property = property;
  }

  public void run() {
    final ObservableList rows = ((ViewModel) owner.getViewer().getModel()).getRows();
    // With an unchanged name or no base content, the row is dropped only if it has neither working nor
    // base content.
    if (CompareUtils.equal(name, property.getName()) || property.getBaseContent() == null) {
      if (property.getBaseContent() == null && property.getWorkingContent() == null) {
        rows.remove(property);
      }
    }
    else {
      // A renamed property keeps its base content under the original name as a new row.
      final FileContent renamed = new FileContent();
      renamed.setName(name);
      renamed.setBaseContent(property.getBaseContent());

      // The edited row, which now has the new name, keeps no base content of its own.
      property.setBaseContent(null);
      rows.add(renamed);
    }
  }

}
