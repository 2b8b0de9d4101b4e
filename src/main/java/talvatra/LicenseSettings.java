/*
 * Supplies what a license request needs: the server host, URLs built from it, a request payload
 * and user-facing texts. The host is read once in the constructor from a prefixed system property
 * that has a fixed default. The four constructor arguments are null-checked. Three of them come
 * back through getters, and licenseRequest only feeds buildRequestPayload.
 */
package talvatra;

public final class LicenseSettings implements LicenseRequestContext {
  private final String licenseServer;
  private final Installer context;
  private final AppContext3 licenseRequest;
  private final Settings2 licenseProvider;
  private final ProxyAuthProvider licenseHandler;

  public LicenseSettings(Installer context, AppContext3 licenseRequest, Settings2 licenseProvider,
                                  ProxyAuthProvider licenseHandler) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (licenseRequest == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (licenseProvider == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (licenseHandler == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    // Read once here, so later changes to the property do not affect this instance.
    licenseServer = SystemProperties.getPrefixedPropertyOrDefault("license.server", "www.license-server.example");
    this.context = context;
    this.licenseRequest = licenseRequest;
    this.licenseProvider = licenseProvider;
    this.licenseHandler = licenseHandler;
  }

  public Installer getUploader() {
    Installer context = this.context;
    if (context == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return context;
  }

  public Logger3 getHttpClientSettings() {
    return LoggerFactory3.getLogger(LoggerNames.license());
  }

  public String getLicenseOwner() {
    return licenseServer;
  }

  public String getRequestUrl() {
    // Plain http scheme, the configured host and a fixed path.
    return "http://" + licenseServer + "/requestLicense";
  }

  public String getProductCode() {
    return "http://" + licenseServer + "/evaluate.html";
  }

  public Settings2 getLicenseFile() {
    Settings2 licenseProvider = this.licenseProvider;
    if (licenseProvider == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return licenseProvider;
  }

  public ProxyAuthProvider getLicenseInfo() {
    return licenseHandler;
  }
  
  public String buildRequestPayload(long sessionTime, long subscriptionEnd) {
    // Registered installations identify themselves by license id, the others by installation id.
    String edition = licenseRequest.isRegistered() ? licenseRequest.getLicenseId() : licenseRequest.getInstallationId();
    // Fields are joined by '&', and the two times are joined by '-'. For times 5 and 9 the payload
    // starts talvatra?5-9& and continues with the OS name, OS version, Java version and the
    // edition id.
    return "talvatra?" + sessionTime + '-' + subscriptionEnd + '&' + SystemProperties.osName + '&' 
        + SystemProperties.getProperty("os.version") + '&' + SystemProperties.getProperty("java.version") + '&' + edition;
  }

  public String getRequestingText() {
    return LicenseTexts2.freeEditionText();
  }

  public String getFailureText() {
    return LicenseTexts.evaluationText();
  }

  public String getRetryText() {
    return LicenseTexts2.registeredEditionText();
  }

  public String getManualText() {
    return LicenseTexts.registeredUserText();
  }

  /**
   * Hard-coded to true for every instance.
   */
  public boolean isFreeEdition() {
    return true;
  }

  public String getOwnerName() {
    return "/talvatra/license.html";
  }
}
