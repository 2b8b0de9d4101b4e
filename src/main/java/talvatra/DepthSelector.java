/*
 * A depth chooser with two interchangeable views stacked in one panel: an advanced combo of all
 * four depths and a standard recurse checkbox. setDepth picks the view from the current mode, and
 * getDepth reads whichever view is on top. createControl must run before the depth, recursion,
 * bind and visibility methods, since they dereference the panel and widgets it creates.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.Composites;

public final class DepthSelector
{
    /**
     * Raw list of ValueChangeListener, called in registration order by notifyListeners.
     */
    private final List listeners = new ArrayList(); // ValueChangeListener

    private final String comboLabel;
    private final String checkboxLabel;
    /**
     * In the standard view a checked box reads as defaultDepth and an unchecked one as
     * fallbackDepth; the one-argument constructor uses INFINITY and EMPTY.
     */
    private final Depth defaultDepth;
    private final Depth fallbackDepth;

    private final ModeSourceHolder modeProvider;
    private UrlChooser depthCombo;
    private CheckBoxField recurseCheckbox;
    private FocusNotifiable panel;
    private Control comboControl;
    private Control checkboxControl;

    public DepthSelector(ModeSourceHolder modeSourceHolder)
    {
        this(DepthLabels.getDepthLabel(), DepthLabels.getRecurseLabel(), Depth.INFINITY, Depth.EMPTY,
                modeSourceHolder);
    }

    public DepthSelector(String comboLabel, String checkboxLabel, Depth defaultDepth, Depth fallbackDepth,
                         ModeSourceHolder modeSourceHolder)
    {
        this.comboLabel = comboLabel;
        this.checkboxLabel = checkboxLabel;
        this.defaultDepth = defaultDepth;
        this.fallbackDepth = fallbackDepth;
        this.modeProvider = modeSourceHolder;
    }

    public boolean isComboShown()
    {
        return panel.getTopControl() == comboControl;
    }

    public Depth getDepth()
    {
        if (isComboShown())
        {
            return (Depth)depthCombo.getSelectedValue();
        }
        else
        {
            // With the default depths, a checked box gives INFINITY and an unchecked one EMPTY, so
            // FILES or IMMEDIATES never come out of this view.
            return recurseCheckbox.isSelected() ? defaultDepth : fallbackDepth;
        }
    }

    public void setRecursive(boolean recursive)
    {
        // Only enables or disables both widgets; the chosen depth stays as it is.
        depthCombo.setEnabled(recursive);
        recurseCheckbox.setEnabled(recursive);
    }

    public void setDepth(Depth depth)
    {
        if (modeProvider.getModeSource().isAdvanced())
        {
            depthCombo.setSelectedValue(depth);
            panel.setTopControl(comboControl);
        }
        else
        {
            // Any depth other than defaultDepth collapses to an unchecked box, so setDepth(FILES)
            // in standard mode later reads back as fallbackDepth, which is EMPTY by default.
            recurseCheckbox.setSelected(depth == defaultDepth);
            panel.setTopControl(checkboxControl);
        }
    }

    public void addListener(ValueChangeListener listener)
    {
        listeners.add(listener);
    }

    public Control createControl(TrackGroup trackGroup, Composite parent)
    {
        if (parent == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Both views are children of the same panel; which one shows is decided later by setDepth.
        panel = new FocusNotifiable(parent);
        comboControl = createDepthCombo(trackGroup, panel);
        checkboxControl = createRecurseCheckbox(panel);
        return panel;
    }

    public void bind(BindingContext context)
    {
        depthCombo.bind(context);
        recurseCheckbox.bind(context);
    }

    private Control createDepthCombo(TrackGroup group, Composite parent)
    {
        Composite composite = Composites.create(parent);

        depthCombo = new ConfigTextField(this, comboLabel, composite);
        AbstractEditor.setEditorId(depthCombo, comboLabel + "-combobox");
        depthCombo.setValues(Arrays.asList(new Depth[]
        {
                Depth.EMPTY, Depth.FILES, Depth.IMMEDIATES, Depth.INFINITY
        }));
        // The combo starts at INFINITY regardless of defaultDepth, until setDepth selects another
        // value.
        depthCombo.setSelectedValue(Depth.INFINITY);
        depthCombo.addListener(new ReloadHandler(this));

        GridBuilder gridBuilder = new GridBuilder(composite);
        gridBuilder.addColumnFixed(0, group);
        gridBuilder.addDefaultColumnPadding();
        gridBuilder.addColumnFixed();
        gridBuilder.addRowFixed();
        gridBuilder.placeControl(depthCombo, 0, 0);
        return composite;
    }

    private Control createRecurseCheckbox(Composite parent)
    {
        Composite composite = Composites.create(parent);

        recurseCheckbox = new CheckBoxField(checkboxLabel, composite);
        AbstractEditor.setEditorId(recurseCheckbox, checkboxLabel + "-checkbox");
        GridBuilder gridBuilder = new GridBuilder(composite);
        gridBuilder.addColumnFixed();
        gridBuilder.addRowFixed();
        gridBuilder.placeControl(recurseCheckbox.getControl(), 0,
                0, true, true, true, false);
        return composite;
    }

    final void notifyListeners()
    {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext();)
        {
            ValueChangeListener listener = (ValueChangeListener)iterator.next();
            listener.onValueChanged();
        }
    }
}
