/*
 * Mouse listener on a header panel: a press moves keyboard focus into the panel's content through
 * WidgetUtils.focusFirstTarget, so clicking the title strip focuses the body.
 */
package com.miratra.q.gui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.WidgetUtils;

class HeaderClickListener extends MouseAdapter {

  final Control content;

  final HeaderedPanel owner;

  HeaderClickListener(HeaderedPanel owner_, Control content) {
    this.owner = owner_;
    this.content = content;
  }

  public void mouseDown(MouseEvent event) {
    WidgetUtils.focusFirstTarget(content);
  }
}
