package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class RepositoryEntryField extends UrlChooser {
  final ObfuscateLogCachePage page;

  RepositoryEntryField(ObfuscateLogCachePage page, String s, Composite composite) {
    super(s, composite);
    this.page = page;
  }

  @NotNull
  protected String describeEntry(@NotNull LogCacheListEntry cacheEntry) {
    // The item text is the entry's name, the same name used to sort the list.
    return cacheEntry.getValue();
  }

  @Override
  protected String getLabel(Object element) {
    return describeEntry((LogCacheListEntry) element);
  }
}
