package com.elvilin.logic.fast.charging;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directory.
 */
public class Cache {

	public static void trimCache(Context context) {
		File[] children = context.getCacheDir().listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
	}

	private static void deleteDir(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		file.delete();
	}
}
