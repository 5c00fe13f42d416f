/*
 * A lazily created singleton that resolves string resources through Lokalise first and through
 * Android resources second. The LokaliseResources object is built once from the injected
 * application context and then reused. getStringFromLokalise calls Lokalise with or without format
 * args. tryGetStringFromResources falls back to Context.getString when the result is null or
 * empty, or when the Lokalise call threw.
 */
package com.brabetix.core.util;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.lokalise.sdk.LokaliseResources;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Description: Helper class used for getting strings from lokalise and localizing them.
 */
public class LokaliseHelper {
	private static LokaliseHelper instance;
	private static LokaliseResources lokaliseResources;

	public static synchronized LokaliseHelper getInstance() {
		if (instance == null)
			instance = new LokaliseHelper();
		return instance;
	}

	private LokaliseHelper() {
	}

	private synchronized LokaliseResources getLokaliseResources() {
		if (lokaliseResources == null){
			Lazy<Context> injectedContext = KoinJavaComponent.inject(Context.class);
			Context appContext = injectedContext.getValue();
			lokaliseResources = new LokaliseResources(appContext);
		}
		return lokaliseResources;
	}

	public String getStringFromLokalise(@StringRes int resource, @Nullable Object... args) {

		String localizedString = null;

		try {
			// With a null or empty args array the plain getString is used, so format placeholders
			// in the string are left as they are.
			if(args != null && args.length > 0) {
				localizedString = getLokaliseResources().getString(resource, args);
			} else {
				localizedString = getLokaliseResources().getString(resource);
			}

			// A Lokalise string is returned as is; an empty one goes to the Android resource.
			return tryGetStringFromResources(localizedString, resource, args);
		} catch (Exception ignored) {
			/* nothing to do */
		}

		// Reached only after an exception, with localizedString still null, so the Android
		// resource is used.
		return tryGetStringFromResources(localizedString, resource, args);
	}

	@Nullable
	private String tryGetStringFromResources(String localizedString, int resource, @Nullable Object... args){
		if(StringHelper.isNullOrEmpty(localizedString)) {
			Lazy<Context> injectedContext = KoinJavaComponent.inject(Context.class);
			if(args != null && args.length > 0) {
				return injectedContext.getValue().getString(resource, args);
			} else return injectedContext.getValue().getString(resource);
		}

		return localizedString;
	}
}
