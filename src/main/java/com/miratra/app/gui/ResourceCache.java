/*
 * Caches SWT fonts, colors and images for one display and frees them together through disposeAll.
 * Derived fonts are built lazily from the display's system font and kept in single fields. Images,
 * colors and FontData fonts are held in maps keyed by name or value, so each key creates its
 * native resource only once. Most accessors assert they run on the SWT thread, and nothing locks,
 * so the cache depends on that single-thread rule.
 */
package com.miratra.app.gui;

import talvatra.AssertionFailure;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Resource;
import org.eclipse.swt.widgets.Display;

public final class ResourceCache {

	private static final talvatra.Logger3 LOG = talvatra.LoggerFactory3.getLogger("q.swt.resources");
	/**
	 * Fonts made by createFont; disposeAll frees these first.
	 */
	private final Collection<Resource> disposables;
	private final Map<String, Image> images;
	/**
	 * Images created elsewhere whose disposal is handed over to this cache.
	 */
	private final Set<Image> registeredImages;
	private final Map<ColorValue, Color> colors;
	private final Map<FontData, Font> fonts;
	private final Display display;
	private Font defaultFont;
	private Font smallFont;
	private Font systemFont;
	private Font monospaceFont;

	ResourceCache(final Display display) {
		if (display == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.disposables = new ArrayList<>();
		this.images = new HashMap<>();
		this.registeredImages = new HashSet<>();
		this.colors = new HashMap<>();
		this.fonts = new HashMap<>();
		this.display = display;
	}

	public Font getDefaultFont() {
		SwtThreads.assertSwtThread();
		if (this.defaultFont == null) {
			final FontData fontData = this.getSystemFont().getFontData()[0];
			float fontHeight = fontData.height;
			int style = fontData.getStyle();
			// SWT.BOLD is bit 0x1. A non-bold system font just becomes bold at the same height. An
			// already bold one keeps its style and grows: by one point below 13 (12 becomes 13),
			// or by a factor of 10/9 from 13 up (18 becomes 20).
			if ((style & 0x1) == 0x0) {
				style |= 0x1;
			} else {
				fontHeight = ((fontHeight < 13.0f) ? (fontHeight + 1.0f) : (fontHeight * 10.0f / 9.0f));
			}
			this.defaultFont = this.createFont(fontData.getName(), fontHeight, style);
		}
		final Font result = this.defaultFont;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * Returns the default font, which is always bold.
	 */
	public Font getBoldFont() {
		return this.getDefaultFont();
	}

	public Font getSmallFont() {
		SwtThreads.assertSwtThread();
		if (this.smallFont == null) {
			final FontData fontData = this.getSystemFont().getFontData()[0];
			float fontHeight = fontData.height;
			// Shrinks the system height: 13 becomes 11 on macOS, and 10 becomes 9 elsewhere.
			if (talvatra.Platform2.isMacOs()) {
				fontHeight = fontHeight * 11.0f / 13.0f;
			} else {
				fontHeight = fontHeight * 9.0f / 10.0f;
			}
			this.smallFont = this.createFont(fontData.getName(), fontHeight, fontData.getStyle());
		}
		final Font result = this.smallFont;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public Font getTitleFont() {
		return this.getDefaultFont();
	}

	/**
	 * The subtitle, hint, label, link and secondary getters, and getFont, all share the small
	 * font.
	 */
	public Font getSubtitleFont() {
		return this.getSmallFont();
	}

	public Font getHintFont() {
		return this.getSmallFont();
	}

	public Font getLabelFont() {
		return this.getSmallFont();
	}

	public Font getLinkFont() {
		return this.getSmallFont();
	}

	public Font getSecondaryColor() {
		return this.getSmallFont();
	}

	public Font getFont() {
		return this.getSmallFont();
	}

	public Font getSystemFont() {
		SwtThreads.assertSwtThread();
		// The system font belongs to the display, so it is only borrowed and never added to
		// disposables.
		if (this.systemFont == null) {
			this.systemFont = this.display.getSystemFont();
		}
		final Font result = this.systemFont;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public Font getMonospaceFont() {
		SwtThreads.assertSwtThread();
		if (this.monospaceFont == null) {
			// A fixed 10-point plain font, named Monospace on Linux and Courier New on every other
			// platform.
			this.monospaceFont = (talvatra.Platform2.isLinux() ? this.createFont("Monospace", 10.0f, 0) : this.createFont("Courier New", 10.0f, 0));
		}
		final Font result = this.monospaceFont;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public Image getImage(final String name) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		SwtThreads.assertSwtThread();
		Image image = this.images.get(name);
		if (image != null) {
			if (image != null) {
				return image;
			}
		} else {
			final URL url = talvatra.ClassUtils.getJarResourceUrl(this.getClass(), name);
			// A missing resource or an unreadable image is fatal: it is logged, the display is
			// disposed and the JVM exits. The throw after System.exit is not reached at run time.
			if (url == null) {
				ResourceCache.LOG.fatal("Can't create URL (" + name + ")");
				SwtThreads.disposeDisplay();
				System.exit(-1);
				throw new AssertionFailure();
			}
			try {
				final InputStream in = url.openStream();
				image = new Image(this.display, in);
				in.close();
			} catch (IOException ex) {
				ResourceCache.LOG.fatal("can't read graphic from " + url, ex);
				SwtThreads.disposeDisplay();
				System.exit(-1);
				throw new AssertionFailure();
			}
			this.images.put(name, image);
			if (image != null) {
				return image;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	public Color getColor(final ColorValue colorDefinition) {
		if (colorDefinition == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		SwtThreads.assertSwtThread();
		// ColorValue's equals and hashCode decide which definitions share one Color.
		Color color = this.colors.get(colorDefinition);
		if (color == null) {
			color = colorDefinition.toSwtColor(this.display);
			this.colors.put(colorDefinition, color);
		}
		final Color result = color;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	public Font getFont(final FontData fontData, final Device device) {
		if (fontData == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (device == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		SwtThreads.assertSwtThread();
		// The map is keyed by FontData only. The device is used just on a miss, so a later call
		// with another device gets the font made for the first one.
		Font font = this.fonts.get(fontData);
		if (font == null) {
			font = new Font(device, fontData);
			this.fonts.put(fontData, font);
		}
		final Font result = font;
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	/**
	 * Adding the same image twice keeps one entry. Unlike the getters, this method makes no thread
	 * assertion.
	 */
	public void registerImage(final Image image) {
		if (image == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.registeredImages.add(image);
	}

	/**
	 * Runs from ResourceDisposer when the display is disposed. The maps are not cleared, so the
	 * cache must not be used afterwards.
	 */
	void disposeAll() {
		SwtThreads.assertSwtThread();
		for (final Resource resource : this.disposables) {
			resource.dispose();
		}
		for (final Image image : this.images.values()) {
			image.dispose();
		}
		for (final Color color : this.colors.values()) {
			color.dispose();
		}
		for (final Image image : this.registeredImages) {
			image.dispose();
		}
		for (final Font font : this.fonts.values()) {
			font.dispose();
		}
	}

	/**
	 * FontData takes an int height, so the float height field is set afterwards to keep fractional
	 * sizes. The font is made on the system font's device and queued for disposal.
	 */
	private Font createFont(final String fontName, final float fontHeight, final int style) {
		final FontData fontData = new FontData(fontName, (int) fontHeight, style);
		fontData.height = fontHeight;
		final Font font = new Font(this.getSystemFont().getDevice(), fontData);
		this.disposables.add(font);
		return font;
	}

}
