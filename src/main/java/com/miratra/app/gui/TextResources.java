package com.miratra.app.gui;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * User-visible texts read from a resource bundle by key; a missing key gives the key itself.
 */
public final class TextResources implements Translator, Captions {
	private final ResourceBundle bundle;

	public TextResources(@NotNull String bundleName) {
		this.bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), TextResources.class.getClassLoader());
	}

	@NotNull
	public String getText(@NotNull String key) {
		return getText(key, null);
	}

	@NotNull
	public String getText(@NotNull String key, int argument) {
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
	public String getText(@NotNull String key, @Nullable Object[] arguments) {
		String text;
		try {
			text = bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
		return arguments != null ? MessageFormat.format(text, arguments) : text;
	}
}
