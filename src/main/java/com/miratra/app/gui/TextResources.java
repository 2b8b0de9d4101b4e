package com.miratra.app.gui;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * User-visible texts read from a resource bundle by key; a missing key gives the key itself.
 */
public final class TextResources implements Translator, Captions, ImageProvider, SettingsManager {
	private final ResourceBundle bundle;
	/**
	 * Keyed by name only, so the size passed to getImage never picks a different image.
	 */
	private final Map images = new HashMap();

	public TextResources(@NotNull String bundleName) {
		// Locale and class loader are fixed at construction; a later change of the default locale
		// is not seen.
		this.bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), TextResources.class.getClassLoader());
	}

	@NotNull
	public String getText(@NotNull String key) {
		return getText(key, null);
	}

	@NotNull
	public String getText(@NotNull String key, int argument) {
		// The int becomes argument {0}. MessageFormat formats it by locale, so 1234 may read
		// "1,234".
		return getText(key, new Object[] {Integer.valueOf(argument)});
	}

	@NotNull
	public String translate(@NotNull String key) {
		return getText(key);
	}

	@NotNull
	public String getCaption(@NotNull String key) {
		return getText(key);
	}

	@NotNull
	public String getString(@NotNull String key) {
		return getText(key);
	}

	@NotNull
	public String getString(@NotNull String key, int argument) {
		return getText(key, argument);
	}

	@NotNull
	public String getText(@NotNull String key, @Nullable Object[] arguments) {
		String text;
		try {
			text = bundle.getString(key);
		} catch (MissingResourceException e) {
			// A missing key is returned as is, without the arguments.
			return key;
		}
		// Without arguments, the text is not run through MessageFormat, so quotes and braces stay
		// literal. With arguments, single quotes follow MessageFormat's rules.
		return arguments != null ? MessageFormat.format(text, arguments) : text;
	}

	/**
	 * Images are read once per name from /images/talvatra/ on the SWT thread; every size is served
	 * by the one image.
	 */
	@NotNull
	public Image getImage(@NotNull String name, int size) {
		Image image = (Image)images.get(name);
		if (image != null) {
			return image;
		}
		InputStream in = TextResources.class.getResourceAsStream("/images/talvatra/" + name + ".png");
		if (in == null) {
			// A missing image is an error, never a null result.
			throw new IllegalStateException("Missing image " + name);
		}
		try {
			try {
				// Display.getCurrent() is null off the SWT thread.
				image = new Image(Display.getCurrent(), in);
			} finally {
				// Closed even when creating the image fails.
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Can't read image " + name, e);
		}
		images.put(name, image);
		return image;
	}
}
