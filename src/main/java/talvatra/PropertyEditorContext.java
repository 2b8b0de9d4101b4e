/*
 * Services that also give access to the properties history store.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface PropertyEditorContext extends SvnServices {

  @NotNull PropertiesHistoryStore getStore();

}
