/*
 * find is a plain wrapper over findViewById on the given parent.
 */
package helper;

import android.view.View;

/**
 * 视图查找
 */
public class ViewUtils {
	public static View find(View parent, int id) {
		return parent.findViewById(id);
	}
}
