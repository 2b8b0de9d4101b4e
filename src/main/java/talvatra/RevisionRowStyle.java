package talvatra;

import org.eclipse.swt.graphics.Device;

/**
 * Style of the revision graph's rows: the renderer they are painted with, list or graph. A renderer
 * set while a device is known is allocated for it, and the one it replaces is released.
 */
final class RevisionRowStyle implements Resources {
    private AbstractTreeRenderer renderer;
    private Device device;

    public AbstractTreeRenderer getRenderer() {
        return this.renderer;
    }

    public void setRenderer(AbstractTreeRenderer renderer) {
        // Setting the same renderer again returns early, so a live renderer is never disposed and
        // then re-initialized.
        if (this.renderer == renderer) {
            return;
        }
        // Without a device the renderer is only stored; initialize() allocates it later.
        if (this.device != null) {
            if (this.renderer != null) {
                this.renderer.dispose();
            }
            renderer.initialize(this.device);
        }
        this.renderer = renderer;
    }

    Device getDevice() {
        return this.device;
    }

    void initialize(Device device) {
        this.device = device;
        if (this.renderer != null) {
            this.renderer.initialize(device);
        }
    }

    void dispose() {
        // The renderer is only disposed if it was initialized for a device. It is kept, so a later
        // initialize() allocates it again.
        if (this.renderer != null && this.device != null) {
            this.renderer.dispose();
        }
        this.device = null;
    }
}
