/*
 * Declares an empty package-private class with no fields or behavior.
 */
package talvatra;

class LayoutPlaceholder
{
  LayoutPlaceholder()
  {
  }
}
