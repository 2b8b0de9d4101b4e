/*
 * Abstract framed panel. createPanel wraps the parent, asks the subclass for its content, and
 * stacks a FrameHeader title strip above it in a two-row grid. Subclasses may override wrapContent
 * to place an extra control in the header. setSelected switches the header's active look and works
 * only after createPanel has created the header.
 */
package com.miratra.q.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.app.gui.Composites;
import com.miratra.app.gui.FocusStateHandler;

import talvatra.GridBuilder;
import talvatra.TrackGroup;

public abstract class HeaderedPanel implements FocusStateHandler {

  private final Selection selection = new Selection();

  private FrameHeader header;

  @NotNull
  protected abstract Control createContent(@NotNull Composite composite);

  protected Control wrapContent(@NotNull Composite content) {
    return null;
  }

  public final void setSelected(boolean selected) {
    header.setActive(selected);
    header.refresh();
    selection.add(this);
  }

  public final Composite createPanel(@NotNull String title, TrackGroup trackGroup, @NotNull Composite parent) {
    Composite panel = Composites.wrap(parent);

    // The content is created first so that the header click listener can target it; both share the
    // wrapping composite as parent.
    Control content = createContent(panel);

    header = new FrameHeader();
    // ContentProvider sends FrameHeader's request for an extra control back to this panel's
    // wrapContent.
    Control headerPanel = header.create(trackGroup, new ContentProvider(this), panel);
    header.setTitle(title);
    header.refresh();
    headerPanel.addMouseListener(new HeaderClickListener(this, content));

    GridBuilder grid = new GridBuilder(panel);
    grid.addColumnResizable();
    // The header row keeps its fixed height and the resizable content row takes the remaining
    // space.
    grid.addRowFixed();
    grid.addRowResizable();
    grid.placeControl(headerPanel, 0, 0);
    grid.placeControl(content, 1, 0);
    return panel;
  }
}
