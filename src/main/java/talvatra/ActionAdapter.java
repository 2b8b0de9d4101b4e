/*
 * Adapts a CommandSession to CommandInvoker by forwarding each execute call with its arguments
 * unchanged.
 */
package talvatra;

final class ActionAdapter implements CommandInvoker {
  final CommandSession action;

  ActionAdapter(CommandSession action) {
    this.action = action;
  }

  public void execute(CommandFactory factory, ViewSpec context) {
    action.execute(factory, context);
  }
}
