/*
 * Static helpers that store richer values through the basic settings getters and setters. Files
 * are kept as path strings, converted by a FilePathMapper when one is found under the context key
 * filePathMapper. Dates are kept as millisecond longs and NamedEnum values by name. A map of longs
 * is kept as a list of names plus one long per entry under key-name keys.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingsHelper {
  /**
   * Binds the mapper under the name that getPathMapper looks up; a second binding in the same
   * registry throws AssertionFailure.
   */
  public static void registerPathMapper(FilePathMapper mapper, DefaultRegistry defaultRegistry) {
    defaultRegistry.registerObject("filePathMapper", mapper);
  }

  public static void setFile(WritableSettings settings, String key, File file) {
    String value;

    if (file != null) {
      FilePathMapper mapper = getPathMapper(settings);

      if (mapper != null) {
        value = mapper.toPath(file);
      } else {
        value = file.getPath();
      }
    } else {
      value = null;
    }

    settings.setString(key, value);
  }

  /**
   * The default file is passed as its path, so it goes through the same mapper as a stored value;
   * a null result, from a null default or a null stored path, returns null.
   */
  public static File getFile(ReadableSettings settings, String key, File defaultValue) {
    String path = settings.getString(key, defaultValue != null ? defaultValue.getPath() : null);

    if (path == null) {
      return null;
    }

    FilePathMapper mapper = getPathMapper(settings);

    if (mapper != null) {
      return mapper.toFile(path);
    } else {
      return new File(path);
    }
  }

  /**
   * Null files become null entries, so positions are kept; files must be non-null and hold only
   * File elements, or a cast fails.
   */
  public static void setFileList(WritableSettings settings, String key, List files) {
    FilePathMapper mapper = getPathMapper(settings);
    List paths = new ArrayList(files.size());
    Iterator iterator = files.iterator();

    while (iterator.hasNext()) {
      File file = (File) iterator.next();
      String path;

      if (file != null) {
        if (mapper != null) {
          path = mapper.toPath(file);
        } else {
          path = file.getPath();
        }
      } else {
        path = null;
      }

      paths.add(path);
    }

    settings.setStringCollection(key, paths);
  }

  /**
   * Paths are read into a temporary list before target is cleared, so a failed read leaves target
   * unchanged. Null paths are skipped, so null entries written by setFileList are dropped on
   * reading. Target must be non-null.
   */
  public static List getFileList(ReadableSettings settings, String key, List target) {
    List paths = new ArrayList();
    settings.getStringCollection(key, paths);
    FilePathMapper mapper = getPathMapper(settings);
    target.clear();
    Iterator iterator = paths.iterator();

    while (iterator.hasNext()) {
      String path = (String) iterator.next();

      if (path == null) {
        continue;
      }
      if (mapper != null) {
        target.add(mapper.toFile(path));
      } else {
        target.add(new File(path));
      }
    }

    return target;
  }

  public static void setDate(WritableSettings settings, String key, Date date) {
    // The conditional has type Long, so the boxed setLong is chosen and a null date is stored as
    // null, with no unboxing.
    settings.setLong(key, date != null ? new Long(date.getTime()) : null);
  }

  public static Date getDate(ReadableSettings settings, String key, Date defaultValue) throws SettingsException {
    // The conditional has type Long, so the boxed getLong is used and a null default is allowed; a
    // null result yields a null date.
    Long value = settings.getLong(key, defaultValue != null ? new Long(defaultValue.getTime()) : null);

    if (value == null) {
      return null;
    } else {
      return new Date(value.longValue());
    }
  }

  public static void setType(WritableSettings settings, String key, NamedEnum namedEnum) {
    settings.setString(key, namedEnum != null ? namedEnum.name() : null);
  }

  /**
   * Compares the stored name with name() of each element of values in order. A name with no match
   * returns defaultValue, and a null name returns null. Example: stored "B" with values [A, B]
   * returns B, while stored "Z" returns defaultValue.
   */
  public static NamedEnum getType(ReadableSettings settings, String key, NamedEnum defaultValue, List values) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (key == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (values == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    String name = settings.getString(key, defaultValue != null ? defaultValue.name() : null);

    if (name == null) {
      return null;
    }

    for (Iterator i = values.iterator(); i.hasNext(); ) {
      NamedEnum namedEnum = (NamedEnum) i.next();

      if (namedEnum.name().equals(name)) {
        return namedEnum;
      }
    }

    return defaultValue;
  }

  public static NamedEnum getType(ReadableSettings settings, String key, NamedEnum defaultValue, Class klass) {
    if (settings == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (key == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (klass == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else {
      return getType(settings, key, defaultValue, NamedEnum.valuesOf(klass));
    }
  }

  /**
   * Writes the key set as the name list, then each value under key-name; e.g. key "limits" with
   * entry "max"→5 stores 5 under "limits-max". Keys must be Strings and values must be Long or
   * null.
   */
  public static void setLongMap(WritableSettings settings, String key, Map map) {
    settings.setStringCollection(key, map.keySet());

    for (Iterator names = map.keySet().iterator(); names.hasNext(); ) {
      String name = (String) names.next();

      settings.setLong(key + "-" + name, (Long) map.get(name));
    }
  }

  public static void getLongMap(ReadableSettings settings, String key, Map target) throws SettingsException {
    // Target is cleared before anything is read, so a failure while reading the names leaves it
    // empty.
    target.clear();
    // The names go into a set, so duplicates collapse and their order is not kept.
    Set names = new HashSet();
    settings.getStringCollection(key, names);
    Long missing = new Long(0L);

    for (Iterator i = names.iterator(); i.hasNext(); ) {
      String name = (String) i.next();
      Long value = settings.getLong(key + "-" + name, missing);

      // A fresh Long 0 serves as the default, and any entry that CompareUtils.equal reports equal
      // to it is left out of target.
      if (!CompareUtils.equal(value, missing)) {
        target.put(name, value);
      }
    }
  }

  /**
   * Returns null when the lookup yields nothing or an object that is not a FilePathMapper, so
   * callers fall back to plain paths.
   */
  private static FilePathMapper getPathMapper(Context context) {
    Object mapper = context.lookup("filePathMapper");

    return mapper instanceof FilePathMapper ? (FilePathMapper) mapper : null;
  }
}
