package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.mx.talbetia.lord.common.util.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 修改头像：按"type"（Camera拍照，Photo相册）取图，居中裁成正方形并缩小，
 * 以Base64存入HeadPortrait后关闭；个人中心返回时解码显示。
 */
public class ShearPicturesActivity extends BaseActivity {
	private static final int HEAD_SIZE = 160;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Intent pick = "Camera".equals(getIntent().getStringExtra("type"))
					? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap picture = null;
		if (resultCode == RESULT_OK && data != null) {
			if (data.getData() != null) {			// 相册返回图片地址
				try {
					InputStream in = getContentResolver().openInputStream(data.getData());
					picture = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					picture = null;
				}
			} else if (data.getExtras() != null) {	// 相机返回缩略图
				picture = (Bitmap) data.getExtras().get("data");
			}
		}
		if (picture != null) {
			int size = Math.min(picture.getWidth(), picture.getHeight());
			Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2, (picture.getHeight() - size) / 2, size, size);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true).compress(Bitmap.CompressFormat.PNG, 100, bytes);
			AppPreferences.getInstance().getEditor()
					.putString("HeadPortrait", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		}
		finish();
	}
}
