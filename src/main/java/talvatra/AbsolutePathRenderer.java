/*
 * Table column that shows each row's File as its absolute path. getText casts the row object to
 * File, and render rejects a null file with IllegalArgumentException.
 */
package talvatra;

import java.io.File;

class AbsolutePathRenderer extends TextColumn
{
  final WorkingCopyRootsDialog dialog;

  AbsolutePathRenderer(WorkingCopyRootsDialog dialog, String text)
  {
    super(text);
    this.dialog = dialog;
  }

  public String render(final File file) 
  {
    if (file == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    return file.getAbsolutePath();
  }

  @Override
  public String getText(final Object file)
  {
    return render((File)file);
  }
}
