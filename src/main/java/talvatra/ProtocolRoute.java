/*
 * Immutable pair of a credential PasswordHolder and the protocol label shown with it, such as SSH,
 * SSL or SVN.
 */
package talvatra;

final class ProtocolRoute {
  private final PasswordHolder address;
  private final String protocol;

  public ProtocolRoute(PasswordHolder address, String protocol) {
    this.address = address;
    this.protocol = protocol;
  }

  public PasswordHolder getAddress() {
    return address;
  }

  public String getProtocol() {
    return protocol;
  }
}
