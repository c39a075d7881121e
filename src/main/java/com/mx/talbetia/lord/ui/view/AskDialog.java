/*
 * Question dialog whose confirm button does not close it. The button is created with no listener,
 * and onCreate sets this dialog as its click handler, which passes each tap on to submitListener.
 * The submit listener must dismiss the dialog itself, while the cancel button keeps the usual
 * close-on-click behaviour.
 */
package com.mx.talbetia.lord.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mx.store8899.R;

/**
 * 咨询对话框：输入问题，确定提交、取消关闭。确定按钮不自动关闭对话框，由提交的回调决定
 */
public class AskDialog extends AlertDialog implements View.OnClickListener {
	/** 问题的输入框 */
	public static class InputContent extends EditText {
		public InputContent(Context context) {
			super(context);
		}
	}

	private final DialogInterface.OnClickListener submitListener;

	public AskDialog(Context context, InputContent input, DialogInterface.OnClickListener submitListener,
			DialogInterface.OnClickListener cancelListener) {
		super(context);
		this.submitListener = submitListener;
		setTitle(R.string.ask);
		setView(input);
		setButton(BUTTON_POSITIVE, context.getString(R.string.determine), (DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buttons exist only after the dialog is created, so this cannot be done in the
		// constructor.
		getButton(BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		submitListener.onClick(this, BUTTON_POSITIVE);
	}
}
