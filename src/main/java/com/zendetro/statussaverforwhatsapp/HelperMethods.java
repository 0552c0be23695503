/*
 * Static file helpers. transfer copies one file into a folder named after the app at the external
 * storage root, records a "saved" flag in the default preferences and asks the media scanner to
 * index the copy. copyFile does the channel copy, and getLatestFilefromDir picks the newest entry
 * of a directory.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class HelperMethods {
	public static void transfer(Context context, File file) {
		try {
			File targetLocation, sourceLocation = file;
			// The target folder is the storage root plus the app name with spaces removed, so a
			// name "My App" gives <root>/MyApp/; the file keeps its own name.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name).replace(" ", "") + "/";
			targetLocation = new File(path + sourceLocation.getName());

			copyFile(sourceLocation, targetLocation);

			// Reached only when copyFile returns without throwing; failures inside its byte copy
			// are printed there, not thrown.
			SharedPreferences.Editor preferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			preferencesEditor.putBoolean("saved", true);
			preferencesEditor.apply();
			preferencesEditor.commit();

			// API 19 and up scan the path directly; older releases get the scan-file broadcast
			// instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				String[] files = {path + sourceLocation.getName()};
				MediaScannerConnection.scanFile(context, files, null, null);
			} else {
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intent.setData(Uri.fromFile(new File(path + sourceLocation.getName())));
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//
// To copy file to a particular location
//
	public static void copyFile(File sourceFile, File destFile) throws IOException {
		Log.e("Copy", "error");
		// Missing parent folders and the target file are created first, so the output stream can
		// open on a first save.
		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}

		if (!destFile.exists()) {
			destFile.createNewFile();
		}

		FileChannel source = null;
		FileChannel destination = null;

		// Failures while copying or closing are only printed, not thrown
		try {
			try {
				source = new FileInputStream(sourceFile).getChannel();
				destination = new FileOutputStream(destFile).getChannel();
				// Copies the whole source from position 0; the FileOutputStream has already
				// truncated any existing target, so old content is replaced.
				destination.transferFrom(source, 0, source.size());
			} finally {
				if (source != null) {
					source.close();
				}
				if (destination != null) {
					destination.close();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static File getLatestFilefromDir(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// Returns null for a missing path, a non-directory or an empty directory.
		if (files == null || files.length == 0) {
			return null;
		}

		File lastModifiedFile = files[0];
		for (int i = 1; i < files.length; i++) {
			// The strict comparison keeps the earliest-listed file when modification times tie.
			if (lastModifiedFile.lastModified() < files[i].lastModified()) {
				lastModifiedFile = files[i];
			}
		}
		return lastModifiedFile;
	}
}
