/*
 * Takes a new avatar from the camera or the gallery, crops the centre square, scales it to
 * HEAD_SIZE and stores it as Base64 PNG under HeadPortrait before closing. onCreate starts the
 * picker only on a fresh launch, so a recreated activity waits for the pending result instead of
 * opening a second picker. On newer Android a camera launch first asks for the camera permission,
 * and onRequestPermissionsResult then starts the camera or closes the page. Every path through
 * onActivityResult ends in finish(), whether or not a picture was saved.
 */
package com.mx.talbetia.lord.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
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
	/**
	 * Side length in pixels of the stored square avatar.
	 */
	private static final int HEAD_SIZE = 160;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Any type other than Camera, a missing extra included, opens the gallery.
			boolean camera = "Camera".equals(getIntent().getStringExtra("type"));
			// 清单声明了相机权限：未授权时拍照会抛SecurityException，先申请
			if (camera && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[] {Manifest.permission.CAMERA}, 1);
				return;
			}
			Intent pick = camera
					? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pick, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		} else {
			finish();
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
			// Example: a 640x480 picture gives a size of 480 and a crop that starts at x 80, y 0.
			int size = Math.min(picture.getWidth(), picture.getHeight());
			Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2, (picture.getHeight() - size) / 2, size, size);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// PNG ignores the quality value, so 100 does not change the size of the output.
			Bitmap.createScaledBitmap(square, HEAD_SIZE, HEAD_SIZE, true).compress(Bitmap.CompressFormat.PNG, 100, bytes);
			AppPreferences.getInstance().getEditor()
					.putString("HeadPortrait", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		}
		finish();
	}
}
