/*
 * Stores each property row accepted in the value dialog in the history store, then passes it on to
 * the original sink.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PropertyEditorCallback implements ObjectSink<FileContent> {

  final ObjectSink callback;
  final PropertyEditorPanel editor;

  PropertyEditorCallback(PropertyEditorPanel callback1, ObjectSink callback2) {
    editor = callback1;
    this.callback = callback2;
  }

  public void accept(@NotNull FileContent toEdit) {
    editor.storeProvider.getStore().add(toEdit);
    callback.accept(toEdit);
  }

}
