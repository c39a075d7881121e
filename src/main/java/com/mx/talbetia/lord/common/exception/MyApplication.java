/*
 * When the process starts, stores a static instance and sets up the shared image loader with its
 * default configuration and with options that cache in memory and on disk. Other classes reach the
 * loader, the options and the Context through getInstance().
 */
package com.mx.talbetia.lord.common.exception;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载器，并为工具类提供全局Context
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	public ImageLoader imageLoader;
	public DisplayImageOptions displayOptions;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the loader is initialised, so anything running afterwards can reach the
		// instance.
		instance = this;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
