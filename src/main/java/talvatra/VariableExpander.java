package talvatra;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Variables in texts are written ${name}. An unclosed reference, or a reference to a variable the map
 * lacks, is a ParseException whose offset is where the reference starts.
 */
public final class VariableExpander {
  private static final String START = "${";
  private static final char END = '}';

  private final Map values;

  public VariableExpander(Map values) {
    this.values = values;
  }

  /**
   * Splits a command line into arguments at whitespace outside double quotes, drops the quotes and
   * then expands the variables of each argument, so a value with spaces stays one argument.
   */
  public List tokenize(String commandLine) throws ParseException {
    final List tokens = new ArrayList();
    final StringBuilder token = new StringBuilder();
    boolean quoted = false;
    boolean inToken = false;
    for (int i = 0; i < commandLine.length(); i++) {
      final char c = commandLine.charAt(i);
      // A quote toggles quoting and also starts a token, so an empty pair of quotes gives an empty
      // argument.
      if (c == '"') {
        quoted = !quoted;
        inToken = true;
      }
      else if (!quoted && Character.isWhitespace(c)) {
        if (inToken) {
          tokens.add(expand(token.toString(), values));
          token.setLength(0);
          inToken = false;
        }
      }
      else {
        token.append(c);
        inToken = true;
      }
    }
    if (quoted) {
      // The last quote in the line is the one left open, so the offset points at it.
      throw new ParseException("Unclosed quote.", commandLine.lastIndexOf('"'));
    }
    if (inToken) {
      tokens.add(expand(token.toString(), values));
    }
    return tokens;
  }

  public static String wrapVariable(String name) {
    return START + name + END;
  }

  public static List findVariables(String text) throws ParseException {
    final List names = new ArrayList();
    int index = text.indexOf(START);
    while (index >= 0) {
      final int end = findEnd(text, index);
      names.add(text.substring(index + START.length(), end));
      // The search resumes after the closing brace, so ${a}${b} gives a and b. References do not
      // nest: ${a${b}} gives the name a${b.
      index = text.indexOf(START, end + 1);
    }
    return names;
  }

  public static String expand(String text, Map values) throws ParseException {
    final StringBuilder result = new StringBuilder(text.length());
    int copied = 0;
    int index = text.indexOf(START);
    while (index >= 0) {
      final int end = findEnd(text, index);
      final String name = text.substring(index + START.length(), end);
      // containsKey, not get, so a variable mapped to null counts as known and expands to "null".
      if (!values.containsKey(name)) {
        throw new ParseException("Unknown variable " + wrapVariable(name) + ".", index);
      }
      result.append(text, copied, index);
      result.append(values.get(name));
      // Example: "x${a}y" with a=1: index 1, end 4, "x" is copied, then "1" is appended, copied
      // becomes 5, and the tail "y" gives "x1y".
      copied = end + 1;
      index = text.indexOf(START, copied);
    }
    result.append(text.substring(copied));
    return result.toString();
  }

  public static Map toMap(Properties properties) {
    final Map map = new HashMap();
    // stringPropertyNames includes the defaults and skips entries whose key or value is not a
    // String.
    for (Iterator it = properties.stringPropertyNames().iterator(); it.hasNext(); ) {
      final String name = (String)it.next();
      map.put(name, properties.getProperty(name));
    }
    return map;
  }

  private static int findEnd(String text, int start) throws ParseException {
    // The search starts after "${", so "${}" gives an empty name rather than an error.
    final int end = text.indexOf(END, start + START.length());
    if (end < 0) {
      throw new ParseException("Unclosed variable reference.", start);
    }
    return end;
  }
}
