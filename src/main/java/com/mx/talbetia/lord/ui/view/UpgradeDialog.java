/*
 * Plain Dialog subclass with an empty nested Builder; it adds no behaviour of its own.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 版本升级对话框（欢迎页只声明了它的构建器字段）
 */
public class UpgradeDialog extends Dialog {
	public UpgradeDialog(Context context) {
		super(context);
	}

	/** 升级对话框的构建器 */
	public static class Builder {
	}
}
