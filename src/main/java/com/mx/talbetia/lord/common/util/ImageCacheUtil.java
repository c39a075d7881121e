/*
 * Returns the image loader's disk-cached file for a URL, if it is there.
 */
package com.mx.talbetia.lord.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 图片缓存：取已下载到本地的图片
 */
public class ImageCacheUtil {
	/** 图片已缓存时返回其文件，否则返回null */
	public static File getCachedImage(String url, Context context) {
		// Also returns null when a cache entry exists but its file has been deleted.
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		return file != null && file.exists() ? file : null;
	}
}
