/*
 * Presents any DateFormat under the SimpleDateFormat type, so code that requires a
 * SimpleDateFormat can use another formatter.
 */
package talvatra;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A SimpleDateFormat which delegates formatting and parsing to the
 * given DateFormat.
 */
@SuppressWarnings("serial") class DelegatingDateFormat extends SimpleDateFormat {
  private final DateFormat delegate;

  public DelegatingDateFormat(DateFormat aDelegate) {
    delegate = aDelegate;
  }

  /**
   * Synchronized on this wrapper, so callers sharing one instance reach the delegate one at a
   * time; results and positions come straight from the delegate.
   */
  public synchronized StringBuffer format(Date aDate, StringBuffer aText, FieldPosition aPosition) {
    return delegate.format(aDate, aText, aPosition);
  }
  
  public synchronized Date parse(String aText, ParsePosition aPosition) {
    return delegate.parse(aText, aPosition);
  }
}
