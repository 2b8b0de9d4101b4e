/*
 * Cuts an image into fixed-size tiles on demand while keeping each tile's transparency. The
 * constructor captures the source pixel data, splits its alpha bytes and unpacked transparency
 * mask into per-tile arrays, and builds an opaque copy of the image. getTile draws one tile from
 * that copy and reattaches the matching transparency. Each image it creates is registered with the
 * shared SWT resources.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import talvatra.Diagnostics;

public class TiledImage {
    private final Device device;
    private final Image sourceImage;
    private final int tileHeight;
    private final int tileWidth;
    /**
     * Unmodified source data; getTile reads its transparency type, mask padding and transparent
     * pixel from here.
     */
    private final ImageData imageData;
    private final Object[][] alphaTiles;
    private final Object[][] maskTiles;

    public TiledImage(@NotNull Image image, int tileHeight, int tileWidth, int count) {
        this.device = image.getDevice();
        this.tileHeight = tileHeight;
        this.tileWidth = tileWidth;
        this.imageData = image.getImageData();
        // The alpha and mask grids are null when the source has no alpha data or no mask.
        this.alphaTiles = this.splitTiles(this.imageData.alphaData);
        this.maskTiles = this.splitTiles(this.unpackMask());
        // opaque copy; transparency is reapplied per tile
        ImageData opaqueData = image.getImageData();
        // Clearing all transparency fields makes drawing a region copy raw pixel colours instead
        // of blending them onto the blank tile.
        opaqueData.maskData = null;
        opaqueData.transparentPixel = -1;
        opaqueData.alphaData = null;
        opaqueData.alpha = -1;
        this.sourceImage = new Image(image.getDevice(), opaqueData);
        SwtThreads.getResources().registerImage(this.sourceImage);
    }

    /**
     * Row and column count from zero in tile units; tile (1, 2) copies the source region starting
     * at x = 2 * tileWidth, y = tileHeight. The temporary image is disposed once its data is read,
     * and every call returns a new registered image.
     */
    @NotNull
    public Image getTile(int row, int column) {
        Image tileImage = new Image(this.device, this.tileWidth, this.tileHeight);
        GC gc = new GC(tileImage);
        gc.drawImage(this.sourceImage, this.tileWidth * column, this.tileHeight * row, this.tileWidth, this.tileHeight, 0, 0, this.tileWidth, this.tileHeight);
        gc.dispose();
        ImageData tileData = tileImage.getImageData();
        tileImage.dispose();
        // Depending on the source's transparency type, the tile gets its slice of alpha bytes, its
        // mask slice repacked with the source's row padding, or the source's transparent pixel;
        // any other type leaves the tile opaque.
        switch(this.imageData.getTransparencyType()) {
            case 1:
                tileData.alphaData = (byte[])this.alphaTiles[row][column];
                break;
            case 2:
                tileData.maskPad = this.imageData.maskPad;
                tileData.maskData = this.packMask((byte[])this.maskTiles[row][column], tileData.maskPad);
                break;
            case 4:
                tileData.transparentPixel = this.imageData.transparentPixel;
        }

        tileImage = new Image(this.device, tileData);
        SwtThreads.getResources().registerImage(tileImage);
        return tileImage;
    }

    /**
     * Expands the source mask to one byte per pixel in row-major order so splitIntoTiles can slice
     * it like alpha data; null when the source has no mask.
     */
    @Nullable
    private byte[] unpackMask() {
        if (this.imageData.maskData == null) {
            return null;
        }
        ImageData mask = this.imageData.getTransparencyMask();
        byte[] bytes = new byte[this.imageData.width * this.imageData.height];
        for(int y = 0; y < this.imageData.height; ++y) {
            for(int x = 0; x < this.imageData.width; ++x) {
                bytes[y * this.imageData.width + x] = (byte)mask.getPixel(x, y);
            }
        }
        return bytes;
    }

    /**
     * Packs one bit per pixel, most significant bit first, with each row rounded up to a multiple
     * of pad bytes: tileWidth 10 and pad 4 give 2 bytes, rounded to 4. Pixel x = 9 sets bit 0x40
     * of the row's second byte.
     */
    @NotNull
    private byte[] packMask(@NotNull byte[] tile, int pad) {
        int bytesPerLine = ((this.tileWidth + 7) / 8 + pad - 1) / pad * pad;
        byte[] packed = new byte[bytesPerLine * this.tileHeight];
        for(int y = 0; y < this.tileHeight; ++y) {
            for(int x = 0; x < this.tileWidth; ++x) {
                if (tile[y * this.tileWidth + x] != 0) {
                    packed[y * bytesPerLine + x / 8] |= (byte)(0x80 >> (x % 8));
                }
            }
        }
        return packed;
    }

    @Nullable
    private Object[][] splitTiles(@Nullable byte[] data) {
        return data == null ? null : splitIntoTiles(data, this.imageData.width, this.imageData.height, this.tileWidth, this.tileHeight);
    }

    /**
     * Data must hold exactly one byte per pixel. The grid has height / tileHeight rows and width /
     * tileWidth columns, and each tile array is allocated when its first byte arrives. For
     * example, with width 32 and 16 x 16 tiles, pixel (20, 3) goes to row 0, column 1, index 3 *
     * 16 + 4 = 52.
     */
    @NotNull
    private static Object[][] splitIntoTiles(@NotNull byte[] data, int width, int height, int tileWidth, int tileHeight) {
        Diagnostics.checkEqual(data.length, width * height);
        Object[][] tiles = new Object[height / tileHeight][width / tileWidth];

        for(int index = 0; index < data.length; ++index) {
            int x = index % width;
            int y = index / width;
            int column = x / tileWidth;
            int row = y / tileHeight;
            int tileX = x - column * tileWidth;
            int tileY = y - row * tileHeight;
            int tileIndex = tileY * tileWidth + tileX;
            byte[] tile = (byte[])tiles[row][column];
            if (tile == null) {
                tile = new byte[tileWidth * tileHeight];
                tiles[row][column] = tile;
            }

            tile[tileIndex] = data[index];
        }

        return tiles;
    }
}
