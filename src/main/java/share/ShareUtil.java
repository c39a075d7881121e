/*
 * Hands the system share chooser a plain-text ACTION_SEND intent. The title serves as both subject
 * and chooser heading, and the text is the content, a space and the url.
 */
package share;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享：把文字交给系统的分享选择器
 */
public class ShareUtil {
	public static void share(Activity activity, String title, String content, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
