/*
 * Value that pairs a URL with a line and a column, all fixed at construction.
 */
package talvatra;

import java.net.URL;

public class UrlSpan {
   private final URL url;
   private final int line;
   private final int column;

   /**
    * Values are stored as given, with no check on range, sign or whether counting starts at 0 or
    * 1.
    */
   public UrlSpan(URL url, int line, int column) {
      this.url = url;
      this.line = line;
      this.column = column;
   }

   public URL getUrl() {
      return this.url;
   }

   public int getLine() {
      return this.line;
   }

   public int getColumn() {
      return this.column;
   }
}
