/*
 * Deletes everything under the app's cache directory, depth first, and keeps the directory itself.
 */
package com.elvilin.logic.fast.charging;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directory.
 */
public class Cache {

	public static void trimCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Each directory is emptied before its own delete, because File.delete fails on a
				// non-empty directory.
				deleteContents(child);
				child.delete();
			}
		}
	}
}
