/*
 * Thin fluent wrapper over AlertDialog.Builder for two-button confirmation dialogs. Each setter
 * passes its value to the builder and returns this so calls can be chained, and create builds the
 * dialog without showing it.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：一段消息，左边取消、右边确定两个按钮
 */
public class CustomDialog {
	/**
	 * The setters can be called in any order before create; a button that is never set does not
	 * appear.
	 */
	public static class ConfirmDialogBuilder {
		private final AlertDialog.Builder builder;

		public ConfirmDialogBuilder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public ConfirmDialogBuilder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		/** 右边（确定）按钮 */
		public ConfirmDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		/** 左边（取消）按钮 */
		public ConfirmDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public Dialog create() {
			return builder.create();
		}
	}
}
