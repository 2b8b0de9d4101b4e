/*
 * Presenter whose present() asks the stored tool bar structure to update the stored target
 * handle's bindings through the stored key-to-action spec.
 */
package talvatra;

class ToolBarBindAction implements Presenter {
  ToolBarBindAction(ToolBarStructure inBS, ToolBarHandle dst, MenuSpec actionKeysToActions) {
    this.owner = inBS;
    this.target = dst;
    this.converter = actionKeysToActions;
  }

  public void present() {
    owner.updateBindings(target, converter);
  }

  final ToolBarHandle target;
  final MenuSpec converter;
  final ToolBarStructure owner;
}
