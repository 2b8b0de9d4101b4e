/*
 * Contract for an SSH authentication choice, persisted through Visitor and told when it is
 * accepted.
 */
package talvatra;

public interface SshAuthenticationMethod extends Visitor {
  public void setAccepted(boolean accepted);

  void setPromptContext(DefaultHostStore context);
}
