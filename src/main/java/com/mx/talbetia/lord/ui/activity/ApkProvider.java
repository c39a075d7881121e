/*
 * Serves files from the app's cache directory read-only with the APK MIME type, so another app
 * given a content URI can open a downloaded package. Only openFile and getType do any work; query,
 * insert, delete and update return null or 0.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 让系统安装程序读取下载到缓存目录的游戏安装包（content://AUTHORITY/文件名，经FLAG_GRANT_READ_URI_PERMISSION授权）
 */
public class ApkProvider extends ContentProvider {
	static final String AUTHORITY = "com.mx.store8899.apk";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), new File(uri.getPath()).getName()),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
