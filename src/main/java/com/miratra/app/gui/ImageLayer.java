/*
 * Holds one layer of a LayeredImage: its image, its cached image height, a pixel offset and
 * visibility, which LayeredImage reads directly while painting; only classes in this package can
 * create one.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

public final class ImageLayer {
    Image image;
    int imageHeight;
    int offsetX;
    int offsetY;
    boolean visible = true;

    ImageLayer() {
    }

    public void setImage(@Nullable Image image) {
        this.image = image;
        // A null image stores height 0, which turns off centring when this is the first layer.
        if (image != null) {
            this.imageHeight = image.getBounds().height;
        } else {
            this.imageHeight = 0;
        }

    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
