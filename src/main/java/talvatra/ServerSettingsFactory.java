/*
 * Supplies empty ServerSettings instances that share the given preferences; the serializer then
 * fills them from the document.
 */
package talvatra;

final class ServerSettingsFactory implements NodeCreator {
  final AppPreferences preferences;

  ServerSettingsFactory(AppPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
   public Visitor create() {
    return new ServerSettings(this.preferences);
  }
}
