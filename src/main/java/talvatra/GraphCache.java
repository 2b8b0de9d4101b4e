package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * Drawings of graph rows kept for reuse, by key. invalidate disposes them all.
 */
public final class GraphCache {
  private final Map images = new HashMap();

  public Image get(final Object key) {
    final Image image = (Image) images.get(key);
    // A disposed image counts as missing.
    return image != null && !image.isDisposed() ? image : null;
  }

  public void put(final Object key, final Image image) {
    final Image previous = (Image) images.put(key, image);
    // Putting the same image again keeps it; a replaced image is disposed.
    if (previous != null && previous != image) {
      previous.dispose();
    }
  }

  /**
   * Every image is disposed, so images obtained earlier must not be used afterwards.
   */
  public void invalidate() {
    for (final Iterator it = images.values().iterator(); it.hasNext();) {
      ((Image) it.next()).dispose();
    }
    images.clear();
  }
}
