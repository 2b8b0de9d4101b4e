/*
 * Wraps another renderer for rows that are tree nodes. Each operation unwraps the node's value and
 * forwards only that value to the delegate. A null value is handled here: nothing is measured or
 * painted, the text is empty, and compareNullity orders it. eraseRow, unlike the others, passes
 * the value on even when it is null. The Object overloads cast to the node type and call the node
 * versions.
 */
package talvatra;

import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

class NullSafeRenderer extends ExpansionAwareRenderer {
   final ExpansionAwareRenderer delegate;

   /**
    * The id goes to the base renderer, while rendering, sorting and alignment come from the
    * delegate.
    */
   NullSafeRenderer(ExpansionAwareRenderer delegate, String id) {
      super(id);
      this.delegate = delegate;
   }

   public void measureRow(@NotNull Event event, @NotNull ValueTreeNode node) {
      Object value = node.getValue();
      if(value != null) {
         this.delegate.measureRow(event, value);
      }

   }

   public void paintRow(@NotNull Event event, @NotNull ValueTreeNode node) {
      Object value = node.getValue();
      if(value != null) {
         this.delegate.paintRow(event, value);
      }

   }

   /**
    * Alignment follows the delegate, so wrapping does not change how the column is aligned.
    */
   @Override
   public boolean isCellRightAligned() {
      return this.delegate.isCellRightAligned();
   }

   public int compare(@NotNull ValueTreeNode first, @NotNull ValueTreeNode second, boolean ascending) {
      Object firstValue = first.getValue();
      Object secondValue = second.getValue();
      // Two non-null values use the delegate's order in the requested direction. If either is
      // null, compareNullity decides and the ascending flag is not passed on, so where nulls land
      // does not flip with the sort direction.
      return firstValue != null && secondValue != null?this.delegate.compare(firstValue, secondValue, ascending):CompareUtils.compareNullity(firstValue, secondValue);
   }

   public void eraseRow(Event event, ValueTreeNode node) {
      this.delegate.eraseRow(event, node.getValue());
   }

   @NotNull
   public String getText(@NotNull ValueTreeNode node) {
      Object value = node.getValue();
      // An empty string keeps the @NotNull contract for nodes that carry no value.
      return value != null?this.delegate.getText(value):"";
   }

   /**
    * These object overloads cast to ValueTreeNode, so a row of any other type throws
    * ClassCastException.
    */
   @Override
   public void eraseRow(Event event, Object node) {
      eraseRow(event, (ValueTreeNode)node);
   }

   @Override
   public int compare(Object first, Object second, boolean ascending) {
      return compare((ValueTreeNode)first, (ValueTreeNode)second, ascending);
   }

   @Override
   public void paintRow(Event event, Object node) {
      paintRow(event, (ValueTreeNode)node);
   }

   @Override
   public void measureRow(Event event, Object node) {
      measureRow(event, (ValueTreeNode)node);
   }

   public String getText(Object node) {
      return getText((ValueTreeNode)node);
   }
}
