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
    // With an unchanged name or no content, the row is dropped only if it has neither content nor
    // base content.
    if (CompareUtils.equal(name, property.getName()) || property.getContent() == null) {
      if (property.getContent() == null && property.getOtherContent() == null) {
        rows.remove(property);
      }
    }
    else {
      // A renamed property keeps its content under the original name as a new row.
      final FileContent renamed = new FileContent();
      renamed.setName(name);
      renamed.setContent(property.getContent());

      // The edited row, which now has the new name, keeps no content of its own.
      property.setContent(null);
      rows.add(renamed);
    }
  }

}
