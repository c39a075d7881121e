/*
 * Tests the screens that the home page starts: the gallery goods list, search and its paged
 * results, the brand page, the video player and the HTML page. start builds an activity from an
 * intent, and rows counts the goods list adapter's rows. The tests set their inputs through intent
 * extras or AppState before building each screen, because the screens read them when they are
 * created.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.mx.store8899.R;
import com.mx.talbetia.lord.common.util.AddressPicker;

import global.AppState;
import model.DataMap;

/** The screens the home page opens. */
public class HomeScreensTest extends ShopTestCase {
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static int rows(Activity a) {
		// Counts list rows and not goods; the goods list shows two goods per row.
		return ((ListView) a.findViewById(R.id.goods_list)).getAdapter().getCount();
	}

	@Test
	public void galleryListShowsThatGallery() {
		CommonGoodsListActivity list = start(CommonGoodsListActivity.class,
				new Intent().putExtra("from", 2).putExtra("name", "本周热销").putExtra("attr", "2"));
		waitFor(() -> rows(list) > 0);
		assertEquals("本周热销", ((TextView) list.findViewById(R.id.the_title)).getText().toString());
		// Ten goods at two a row give 5 rows.
		assertEquals(5, rows(list));	// ten goods, two a row
		ListView view = (ListView) list.findViewById(R.id.goods_list);
		// The second item of the first row is goods 4.
		view.getAdapter().getView(0, null, view).findViewById(R.id.goods_item2).performClick();
		assertEquals("4", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void searchOpensTheFoundGoodsAndPagesOnScroll() {
		// Cleared first so that the final check proves the search did not fill the home page's
		// goods.
		AppState.homeGoods = null;
		SearchActivity search = start(SearchActivity.class, new Intent());
		search.findViewById(R.id.search_btn).performClick();
		// An empty search only shows a toast and starts nothing.
		assertEquals(search.getString(R.string.please_enter), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
		((EditText) search.findViewById(R.id.search_edit)).setText(" 杯 ");
		search.findViewById(R.id.search_btn).performClick();
		Intent found = shadowOf(search).getNextStartedActivity();
		// The search text is trimmed before it is passed on.
		assertEquals("杯", found.getStringExtra("name"));
		CommonGoodsListActivity list = start(CommonGoodsListActivity.class, found);
		waitFor(() -> rows(list) > 0);
		// Three cups at two a row give 2 rows.
		assertEquals(2, rows(list));	// three cups
		list.onScrollStateChanged((ListView) list.findViewById(R.id.goods_list), 0);	// idle at the end
		// Scroll state 0 is idle, which asks for the next page. The task field returns to null
		// when that request ends, and hasMore is then false because the page came back empty.
		waitFor(() -> ReflectionHelpers.getField(list, "task") == null);
		assertFalse(ReflectionHelpers.<Boolean>getField(list, "hasMore"));	// the next page was empty
		assertEquals(2, rows(list));
		assertNull(AppState.homeGoods);	// found goods are not the home page's
		CommonGoodsListActivity none = start(CommonGoodsListActivity.class, new Intent().putExtra("from", 1).putExtra("name", "无此商品"));
		// A search that finds nothing is done once a view tagged with the AddressPicker class
		// appears inside common_goods.
		waitFor(() -> none.findViewById(R.id.common_goods).findViewWithTag(AddressPicker.class) != null);
	}

	@Test
	public void brandVideoAndHtmlScreens() {
		// The brand page reads its title and story from AppState.homeData when it is created, so
		// the data is set first.
		AppState.homeData = new DataMap<String, Object>();
		AppState.homeData.put("name", "示例商城");
		AppState.homeData.put("story", "品牌故事");
		BrandActivity brand = start(BrandActivity.class, new Intent());
		assertEquals("示例商城", ((TextView) brand.findViewById(R.id.the_title)).getText().toString());
		assertEquals("品牌故事", ((TextView) brand.findViewById(R.id.brand_story)).getText().toString());
		// The URL is built from the store.server system property, which the video player and the
		// HTML page load as given.
		String url = System.getProperty("store.server") + "video";
		VideoPlayerActivity player = start(VideoPlayerActivity.class, new Intent().putExtra("video_url", url));
		assertEquals(url, shadowOf(player.webView).getLastLoadedUrl());
		player.findViewById(R.id.left_return_btn).performClick();
		assertTrue(player.isFinishing());
		HtmlActivity html = start(HtmlActivity.class, new Intent().putExtra("addressUrl", url));
		WebView web = (WebView) ((ViewGroup) html.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		html.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(html.isFinishing());
		// Only the back key finishes the HTML page; a volume key does not.
		html.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(html.isFinishing());
	}
}
