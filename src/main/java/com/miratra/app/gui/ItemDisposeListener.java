/*
 * When a tree or table item is disposed, its link regions are removed from the owner's map, which
 * is keyed by the item's data, so that no entries are left for items that are gone.
 */
package com.miratra.app.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Item;

class ItemDisposeListener
        implements DisposeListener {
    final StyledLabelProvider owner;

    ItemDisposeListener(final StyledLabelProvider styledLabelProvider) {
        owner = styledLabelProvider;
    }

    public void widgetDisposed(final DisposeEvent event) {
        final Item item = (Item)event.widget;
        owner.regionsByItem.remove(item.getData());
    }
}
