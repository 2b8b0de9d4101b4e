/*
 * Composes image layers into one fixed-size painter: the factory methods size it from an image,
 * optionally padded, and addLayer appends layers that paint draws in insertion order. Every layer
 * is shifted by one shared vertical offset, derived from the first layer so that its image sits
 * centred in the height the caller offers, and each layer then adds its own offset.
 */
package com.miratra.app.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

import talvatra.Diagnostics;

public final class LayeredImage implements ImagePainter {
    @NotNull
    public static LayeredImage create(@NotNull Image image) {
        Rectangle bounds = image.getBounds();
        return new LayeredImage(bounds.width, bounds.height);
    }

    @NotNull
    public static LayeredImage createPadded(@NotNull Image image, int extraWidth, int extraHeight) {
        Rectangle bounds = image.getBounds();
        return new LayeredImage(bounds.width + extraWidth, bounds.height + extraHeight);
    }

    /**
     * Returns null for a null image; otherwise returns a painter of exactly the image's size with
     * that image as its only layer.
     */
    public static LayeredImage createWithImage(Image image) {
        if (image == null) {
            return null;
        } else {
            LayeredImage layeredImage = create(image);
            layeredImage.addLayer().setImage(image);
            return layeredImage;
        }
    }

    private final int width;
    private final int height;
    private final List layers = new ArrayList();

    private LayeredImage(int width, int height) {
        // Both dimensions must be positive, so creating one from a zero-sized image fails.
        Diagnostics.check(width > 0 && height > 0);
        this.width = width;
        this.height = height;
    }

    /**
     * Layers without an image are skipped, and so are hidden layers, although a hidden first layer
     * still sets the shared offset.
     */
    public void paint(int x, int y, int availableHeight, @NotNull Event event) {
        int verticalOffset = this.getFirstLayerOffset(availableHeight);
        Iterator iterator = this.layers.iterator();

        while(true) {
            ImageLayer layer;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                layer = (ImageLayer)iterator.next();
            } while(layer.image == null);

            if (layer.visible) {
                int layerX = x + layer.offsetX;
                int layerY = y + layer.offsetY + verticalOffset;
                event.gc.drawImage(layer.image, layerX, layerY);
            }
        }
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @NotNull
    public ImageLayer addLayer() {
        ImageLayer layer = new ImageLayer();
        this.layers.add(layer);
        return layer;
    }

    // centers the first layer vertically within the available height
    private int getFirstLayerOffset(int availableHeight) {
        int offset = 0;
        if (this.layers.size() > 0) {
            ImageLayer firstLayer = (ImageLayer)this.layers.get(0);
            int imageHeight = firstLayer.imageHeight;
            if (imageHeight > 0) {
                // For example, available 24, image 16 and offsetY 0 give 4; with offsetY 6 the
                // result is max(0, -2) = 0, so the offset is never negative; a first layer without
                // an image gives 0.
                offset = Math.max(0, (availableHeight - imageHeight) / 2 - firstLayer.offsetY);
            }
        }

        return offset;
    }
}
