/*
 * Describes one plugin from its property map and file, holds its activator once set, and checks
 * the plugin against the running JRE and API versions. The properties are copied into an
 * unmodifiable map, so later changes to the caller's map are not seen here. checkJreVersion
 * returns null when the JRE is supported and a message otherwise; checkApiVersion logs the reason
 * and returns false when the plugin must not load.
 */
package talvatra;

import com.miratra.openapi.IActivator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class PluginDescriptor {
  private final Map properties;
  private final File file;
  private IActivator activator;

  public PluginDescriptor(Map properties, File file) {
    this.properties = Collections.unmodifiableMap(new HashMap(properties));
    this.file = file;
  }

  @Override
  public String toString() {
    return this.getIdentifier() + " (" + this.file + ')';
  }

  public String getIdentifier() {
    return (String)this.properties.get("identifier");
  }

  public String getActivatorClass() {
    return (String)this.properties.get("activatorClass");
  }

  public IActivator getActivator() {
    return this.activator;
  }

  /**
   * The activator may be set only once; a second call fails the Diagnostics check.
   */
  void setActivator(@NotNull IActivator activator) {
    if (activator == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      Diagnostics.check(this.activator == null);
      this.activator = activator;
    }
  }

  String checkJreVersion(String operatingSystemJreVersion) {
    String requirement = this.describeVersionRange((String) this.properties.get("minJreVersion"), operatingSystemJreVersion, (String) this.properties.get("maxJreVersion"));
    return requirement != null ? "JRE version " + operatingSystemJreVersion + " is not supported by plugin " + this + " - required: " + requirement : null;
  }

  /**
   * Precondition: oldestSupportedApiVersion must not be newer than loadedApiVersion. The plugin's
   * version must lie between the two, inclusive. Example with loaded 12 and oldest 10: a plugin
   * version of 10 or 11 loads, and 13 is rejected as too new.
   */
  boolean checkApiVersion(String loadedApiVersion, String oldestSupportedApiVersion, Logger3 logger) {
    Diagnostics.check(CompareUtils.compareVersions(oldestSupportedApiVersion, loadedApiVersion) <= 0);
    String apiVersion = (String)this.properties.get("apiVersion");
    if (apiVersion == null) {
      logger.debug("Plugin " + this.toString() + ": No property \'" + "apiVersion" + "\' defined. Testing for deprecated properties \'" + "minApiVersion" + "\' and \'" + "maxApiVersion" + "\'.");
      String minApiVersion = (String)this.properties.get("minApiVersion");
      String maxApiVersion = (String)this.properties.get("maxApiVersion");
      // Deprecated fallback: minApiVersion wins over maxApiVersion when both are present; with
      // neither, the plugin is rejected.
      apiVersion = minApiVersion != null ? minApiVersion : maxApiVersion;
      if (apiVersion == null) {
        logger.error("Plugin " + this.toString() + ": No property \'" + "apiVersion" + "\' defined. Plugin will not be loaded.");
        return false;
      }
    }

    if (CompareUtils.compareVersions(loadedApiVersion, apiVersion) < 0) {
      logger.error("Plugin " + this.toString() + ": Plugin (version:  " + apiVersion + ") is too new for this API (version: " + loadedApiVersion + "). Plugin will not be loaded.");
      return false;
    } else if (CompareUtils.compareVersions(apiVersion, oldestSupportedApiVersion) < 0) {
      logger.error("Plugin " + this.toString() + ": Plugin (version:  " + apiVersion + ") is too old for this API (version: " + loadedApiVersion + ", backward-compatible to " + oldestSupportedApiVersion + "). Plugin will not be loaded.");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Returns null when operatingSystemVersion lies within the optional bounds, and otherwise a text
   * describing the required range. A max below the min is dropped, so only the min bound applies
   * then.
   */
  private String describeVersionRange(String minVersion, String operatingSystemVersion, String maxVersion) {
    if (minVersion != null && maxVersion != null && CompareUtils.compareVersions(minVersion, maxVersion) > 0) {
      maxVersion = null;
    }

    boolean minOK = minVersion == null || CompareUtils.compareVersions(minVersion, operatingSystemVersion) <= 0;
    boolean maxOK = maxVersion == null || CompareUtils.compareVersions(operatingSystemVersion, maxVersion) <= 0;
    if (minOK & maxOK) {
      return null;
    } else {
      // At least one bound is present here, because with both null the version is always in range
      // and null has already been returned.
      if (minVersion == null) {
        Diagnostics.checkNotNull(maxVersion);
        return "version <= " + maxVersion;
      } else if (maxVersion == null) {
        Diagnostics.checkNotNull(minVersion);
        return "version >=" + minVersion;
      } else if (CompareUtils.compareVersions(minVersion, maxVersion) == 0) {
        return "version == " + minVersion;
      } else {
        return minVersion + " <= version <= " + maxVersion;
      }
    }
  }
}
