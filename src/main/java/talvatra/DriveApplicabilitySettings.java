/*
 * Holds an applicability level for each drive kind plus a list of custom paths, and moves them to
 * and from a settings store through the two visit methods. Each getter fills its field with a
 * default on first call: STATUS for fixed drives, NONE for unknown drives, and COMMANDS for the
 * other kinds and for custom paths. Setters store values as given, including null, which makes the
 * next getter call fall back to its default again. Both visit methods work on the raw fields, so a
 * level that was never read or set is handed to SettingsHelper as null.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DriveApplicabilitySettings implements Visitor {

  /**
   * Storing the default in the field means a later write visit saves STATUS instead of null for
   * this kind.
   */
  public ApplicabilityLevel getFixedDriveApplicability() {
    if (fixedDriveApplicability == null) {
      fixedDriveApplicability = ApplicabilityLevel.STATUS;
    }
    return fixedDriveApplicability;
  }

  public void setFixedDriveApplicability(ApplicabilityLevel fixedDriveApplicability) {
    this.fixedDriveApplicability = fixedDriveApplicability;
  }

  public ApplicabilityLevel getRemovableDriveApplicability() {
    if (removableDriveApplicability == null) {
      removableDriveApplicability = ApplicabilityLevel.COMMANDS;
    }
    return removableDriveApplicability;
  }

  public void setRemovableDriveApplicability(ApplicabilityLevel removableDriveApplicability) {
    this.removableDriveApplicability = removableDriveApplicability;
  }

  public ApplicabilityLevel getCdromDriveApplicability() {
    if (cdromDriveApplicability == null) {
      cdromDriveApplicability = ApplicabilityLevel.COMMANDS;
    }
    return cdromDriveApplicability;
  }

  public void setCdromDriveApplicability(ApplicabilityLevel cdromDriveApplicability) {
    this.cdromDriveApplicability = cdromDriveApplicability;
  }

  public ApplicabilityLevel getNetworkShareApplicability() {
    if (networkShareApplicability == null) {
      networkShareApplicability = ApplicabilityLevel.COMMANDS;
    }
    return networkShareApplicability;
  }

  public void setNetworkShareApplicability(ApplicabilityLevel networkShareApplicability) {
    this.networkShareApplicability = networkShareApplicability;
  }

  public ApplicabilityLevel getRamdiskApplicability() {
    if (ramdiskApplicability == null) {
      ramdiskApplicability = ApplicabilityLevel.COMMANDS;
    }
    return ramdiskApplicability;
  }

  public void setRamdiskApplicability(ApplicabilityLevel ramdiskApplicability) {
    this.ramdiskApplicability = ramdiskApplicability;
  }

  /**
   * NONE is the only default here that ranks below COMMANDS; ranks are 2, 1 and 0.
   */
  public ApplicabilityLevel getUnknownDriveApplicability() {
    if (unknownDriveApplicability == null) {
      unknownDriveApplicability = ApplicabilityLevel.NONE;
    }
    return unknownDriveApplicability;
  }

  public void setUnknownDriveApplicability(ApplicabilityLevel unknownDriveApplicability) {
    this.unknownDriveApplicability = unknownDriveApplicability;
  }

  public ApplicabilityLevel getCustomApplicability() {
    if (customApplicability == null) {
      customApplicability = ApplicabilityLevel.COMMANDS;
    }
    return customApplicability;
  }

  public void setCustomApplicability(ApplicabilityLevel customApplicability) {
    this.customApplicability = customApplicability;
  }

  /**
   * Returns a read-only view of the live list, so later setCustomPaths calls show through a view
   * that was obtained earlier.
   */
  public List getCustomPaths() {
    return Collections.unmodifiableList(customPaths);
  }

  /**
   * Replaces the contents in place rather than the list object, which keeps the final field and
   * any earlier views valid. Duplicates in paths are kept as given.
   */
  public void setCustomPaths(Collection paths) {
    customPaths.clear();
    customPaths.addAll(paths);
  }

  /**
   * Each level is written under a key equal to its field name, then the path list under
   * customPaths. These keys must match the ones read in the other visit, or saved values are not
   * found again.
   */
  public void visit(@NotNull WritableSettings settings) {
    SettingsHelper.setType(settings, "fixedDriveApplicability", fixedDriveApplicability);
    SettingsHelper.setType(settings, "removableDriveApplicability", removableDriveApplicability);
    SettingsHelper.setType(settings, "cdromDriveApplicability", cdromDriveApplicability);
    SettingsHelper.setType(settings, "networkShareApplicability", networkShareApplicability);
    SettingsHelper.setType(settings, "ramdiskApplicability", ramdiskApplicability);
    SettingsHelper.setType(settings, "unknownDriveApplicability", unknownDriveApplicability);
    SettingsHelper.setType(settings, "customApplicability", customApplicability);
    SettingsHelper.setFileList(settings, "customPaths", customPaths);
  }

  /**
   * Each current field value is passed to getType as the fallback, with ApplicabilityLevel.levels
   * as the allowed values, and the result is cast back. The path list is handed over as the object
   * itself rather than returned.
   */
  public void visit(@NotNull ReadableSettings settings) {
    fixedDriveApplicability = (ApplicabilityLevel)SettingsHelper.getType(settings, "fixedDriveApplicability",
        fixedDriveApplicability, ApplicabilityLevel.levels);
    removableDriveApplicability = (ApplicabilityLevel)SettingsHelper.getType(settings, "removableDriveApplicability",
        removableDriveApplicability, ApplicabilityLevel.levels);
    cdromDriveApplicability = (ApplicabilityLevel)SettingsHelper.getType(settings, "cdromDriveApplicability",
        cdromDriveApplicability, ApplicabilityLevel.levels);
    networkShareApplicability = (ApplicabilityLevel)SettingsHelper.getType(settings, "networkShareApplicability",
        networkShareApplicability, ApplicabilityLevel.levels);
    ramdiskApplicability = (ApplicabilityLevel)SettingsHelper.getType(settings, "ramdiskApplicability",
        ramdiskApplicability, ApplicabilityLevel.levels);
    unknownDriveApplicability = (ApplicabilityLevel)SettingsHelper.getType(settings, "unknownDriveApplicability",
        unknownDriveApplicability, ApplicabilityLevel.levels);
    customApplicability = (ApplicabilityLevel)SettingsHelper.getType(settings, "customApplicability", customApplicability, ApplicabilityLevel.levels);
    SettingsHelper.getFileList(settings, "customPaths", customPaths);
  }

  /**
   * Final and only ever changed in place, so views returned by getCustomPaths stay attached to it.
   */
  private final List customPaths = new ArrayList();
  /**
   * Null means not yet set; the matching getter then supplies and stores the default.
   */
  private ApplicabilityLevel fixedDriveApplicability;
  private ApplicabilityLevel removableDriveApplicability;
  private ApplicabilityLevel cdromDriveApplicability;
  private ApplicabilityLevel networkShareApplicability;
  private ApplicabilityLevel ramdiskApplicability;
  private ApplicabilityLevel unknownDriveApplicability;
  private ApplicabilityLevel customApplicability;
}
