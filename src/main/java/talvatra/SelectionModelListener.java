package talvatra;

/**
 * Callback fired after a selection model's items were replaced.
 */
public interface SelectionModelListener {
   /**
    * getSelection on the event is null unless exactly one item is selected.
    */
   void onSelectionChanged(SelectionEvent selection);
}
