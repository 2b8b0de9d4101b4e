/*
 * Service bundle for compare dialogs. Three abstract getters supply the task runner, the compare
 * settings and the content provider. The default methods are alias names forwarding to them,
 * except getFeatures, which forwards to the inherited getSettings.
 */
package talvatra;

public interface DialogFactory extends ClosableContext, SvnServices, StatusOptionsHolder {
  TargetSelection getTaskRunner();

  CompareSettings getStatusProvider();

  StringProvider getContentProvider();

  default DatedLicense getFeatures() {
    return getSettings();
  }

  default CompareSettings getCompareSettings() {
    return getStatusProvider();
  }

  default StringProvider getStringProvider() {
    return getContentProvider();
  }

  default StringProvider getPatchOutputFactory() {
    return getContentProvider();
  }

  default StringProvider getOutputFactory() {
    return getContentProvider();
  }
}
