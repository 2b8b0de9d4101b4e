package talvatra;

/**
 * Callback fired after a selection model's items were replaced.
 */
public interface SelectionListener4 {
   void onSelectionChanged(SelectionEvent selection);
}
