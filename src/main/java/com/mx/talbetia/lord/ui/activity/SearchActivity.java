/*
 * Search page: the user types a product name, and a keyword that is not blank opens
 * CommonGoodsListActivity with it. The return button closes the page. Both buttons share one click
 * handler that tells them apart by view id.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mx.talbetia.lord.ui.view.ViewAnimUtil;
import com.mx.store8899.R;

/**
 * 商品搜索：输入名称，在商品列表页中显示名称包含它的商品
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText searchEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		findViewById(R.id.left_return_btn).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click plays the press animation first, the return button included.
		ViewAnimUtil.animateClick(v, 0.9f);
		if (v.getId() == R.id.left_return_btn) {
			finish();
			return;
		}
		// Trimmed so that a keyword made only of spaces counts as empty.
		String keyword = searchEdit.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(this, getResources().getString(R.string.please_enter), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, CommonGoodsListActivity.class);
		intent.putExtra("from", 1);
		intent.putExtra("name", keyword);
		startActivity(intent);
	}
}
