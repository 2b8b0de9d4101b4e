/*
 * Base for field editors that links an editor to its SWT widgets and keeps the state every editor
 * shares. Besides the editor itself, an id string is kept on the text control under
 * "miratra.editor.id". Subclasses supply the editor and text controls, setDocument and
 * updateEnabled. The base holds the enabled flag, a listener list created on first use and a
 * dispatcher built around this editor, which dispose fires.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.swt.widgets.Control;

import com.miratra.app.gui.WidgetUtils;

/**
 * Base of the field editors. The editor is stored on its SWT control under the "miratra.editor"
 * key so it can be found from the widget.
 */
public abstract class AbstractEditor {
	/**
	 * Returns null when the control carries no data under the key or carries an object of another
	 * type, so callers must handle a widget that has no editor.
	 */
	public static AbstractEditor getEditor(Control control) {
		if (control == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Object data = control.getData("miratra.editor");
		if (data instanceof AbstractEditor) {
			return (AbstractEditor) data;
		}
		return null;
	}

	public static void setEditor(AbstractEditor editor, Control control) {
		if (editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (control == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		control.setData("miratra.editor", editor);
	}

	/**
	 * The id lives on getTextControl(), so this needs a subclass whose text control already
	 * exists; a missing or non-String value gives null.
	 */
	public static String getEditorId(AbstractEditor editor) {
		if (editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		Object data = editor.getTextControl().getData("miratra.editor.id");
		if (data instanceof String) {
			return (String) data;
		}
		return null;
	}

	public static void setEditorId(AbstractEditor editor, String id) {
		if (editor == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (id == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		editor.getTextControl().setData("miratra.editor.id", id);
	}

	/**
	 * Created once per editor and handed this editor; dispose is what fires it.
	 */
	private final BatchNotifier eventHandler;
	private boolean enabled;
	/**
	 * Stays null until the first addListener call, which is how that call knows to run onInit.
	 */
	Collection listeners;

	protected AbstractEditor() {
		this.eventHandler = new DefaultDispatcher(this);
		this.enabled = true;
	}

	public abstract void setDocument(BindingContext editorDocument);

	public final boolean isEnabled() {
		return enabled;
	}

	public abstract Control getEditorControl();

	public abstract Control getTextControl();

	public BatchNotifier getEventHandler() {
		return eventHandler;
	}

	protected boolean isHandled() {
		Control textControl = getTextControl();
		return false;
	}

	/**
	 * A null listener is ignored. The first real listener creates the list and calls onInit before
	 * it is added. Later listeners pass through Diagnostics.check, which requires that the same
	 * listener is not already registered. clearListeners empties the list but leaves it non-null,
	 * so onInit does not run a second time.
	 */
	public final void addListener(EditorListener editorListener) {
		if (editorListener == null) {
			return;
		}
		if (listeners == null) {
			listeners = new ArrayList();
			onInit();
		} else {
			Diagnostics.check(!listeners.contains(editorListener));
		}
		listeners.add(editorListener);
	}

	public void addChangeListener(EditorListener editorListener) {
		addListener(editorListener);
	}

	public void onInit() {
	}

	public final void clearListeners() {
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * This and each bind-style method below only forwards to setDocument, so overriding
	 * setDocument changes all of them at once.
	 */
	public void bind(BindingContext context) {
		setDocument(context);
	}

	public void attachTo(BindingContext context) {
		setDocument(context);
	}

	public void bindTo(BindingContext context) {
		setDocument(context);
	}

	public void bindContext(BindingContext context) {
		setDocument(context);
	}

	public void bindListener(BindingContext context) {
		setDocument(context);
	}

	public void applyStyle(BindingContext context) {
		setDocument(context);
	}

	public void addTo(BindingContext context) {
		setDocument(context);
	}

	public void setData(BindingContext context) {
		setDocument(context);
	}

	public void addToLayout(BindingContext context) {
		setDocument(context);
	}

	public boolean isMultiLine() {
		return false;
	}

	/**
	 * The editor control may be null and is then skipped; the text control is used without a
	 * check.
	 */
	public void setEditorVisible(boolean visible) {
		Control editorControl = getEditorControl();
		if (editorControl != null) {
			editorControl.setVisible(visible);
		}
		getTextControl().setVisible(visible);
	}

	/**
	 * updateEnabled runs only when the flag really changes, so repeated calls with the same value
	 * do nothing.
	 */
	public void setEnabled(boolean enabled) {
		if (this.enabled == enabled) {
			return;
		}
		this.enabled = enabled;
		updateEnabled();
	}

	protected abstract void updateEnabled();

	/**
	 * In this class isHandled returns false, so focus goes to WidgetUtils.focusFirstTarget unless
	 * a subclass overrides isHandled to return true.
	 */
	public void focus() {
		if (isHandled()) {
			return;
		}
		Control textControl = getTextControl();
		WidgetUtils.focusFirstTarget(textControl);
	}

	protected void dispose() {
		// Dispose fires the event dispatcher, which is also what TextFieldChangeNotifier triggers on
		// every text change.
		eventHandler.fire();
	}
}
