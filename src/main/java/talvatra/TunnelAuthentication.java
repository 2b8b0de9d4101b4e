/*
 * Stands for SSH through a tunnel tool. It keeps only a CustomTool, which is persisted as a
 * reference under "tunnel". It has no secret, so setAccepted does nothing and setPromptContext
 * only rejects null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class TunnelAuthentication implements SshAuthenticationMethod {
  private CustomTool tunnel;

  public void setAccepted(boolean accepted) {
  }

  public void setPromptContext(@NotNull DefaultHostStore context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  }

  public CustomTool getTunnel() {
    return tunnel;
  }

  public void setTunnel(CustomTool tunnel) {
    this.tunnel = tunnel;
  }

  public void visit(@NotNull WritableSettings writer) {
    if (writer == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    writer.setReference("tunnel", tunnel);
  }

  public void visit(@NotNull ReadableSettings reader) throws SettingsException {
    if (reader == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // Reads back what setReference wrote and casts it to CustomTool, passing the current tool
    // alongside.
    tunnel = (CustomTool)reader.getNodeStrict("tunnel", tunnel);
  }
}
