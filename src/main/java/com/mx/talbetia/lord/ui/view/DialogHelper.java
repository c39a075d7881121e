/*
 * Builds the winning-number dialog. The name becomes the title at once, while the lucky number and
 * the draw numbers are stored and joined into the message only when create runs, each line filled
 * into a formatted string resource.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mx.store8899.R;

/**
 * 中奖号码对话框：商品名称、幸运号码和中奖者的抽奖号码，一个按钮
 */
public class DialogHelper {
	public static class Builder {
		private final Context context;
		private final AlertDialog.Builder builder;
		private String number = "";
		private String luckyNumbers = "";

		public Builder(Context context) {
			this.context = context;
			builder = new AlertDialog.Builder(context);
		}

		public Builder setName(String name) {
			builder.setTitle(name);
			return this;
		}

		/** 幸运号码 */
		public Builder setNumber(String number) {
			this.number = number;
			return this;
		}

		/** 中奖者的抽奖号码，逗号分隔 */
		public Builder setLuckyNumbers(String luckyNumbers) {
			this.luckyNumbers = luckyNumbers;
			return this;
		}

		public Builder setButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Dialog create() {
			// The message is built here rather than in the setters, so setNumber and
			// setLuckyNumbers can be called in any order before create.
			builder.setMessage(context.getString(R.string.lucky_number, number) + "\n" + context.getString(R.string.draw_numbers, luckyNumbers));
			return builder.create();
		}
	}
}
