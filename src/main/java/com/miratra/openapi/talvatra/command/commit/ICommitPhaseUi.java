package com.miratra.openapi.talvatra.command.commit;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The page a commit phase shows in the commit wizard.
 */
public interface ICommitPhaseUi {

    String getTitle();

    String getInstructions();

    Control createComponent(Composite parent);

    /**
     * The control that should get the focus when the page is shown.
     */
    Control getFocusableComponent();
}
