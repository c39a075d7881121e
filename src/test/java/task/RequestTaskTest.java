/*
 * Checks request tasks against the shop server. ProductRequest pages the INDEX list into
 * AppState.homeGoods, BannerRequest spreads an ATTR result into its named lists, and
 * AlipayRequestTask reports a refused connection through onFailure. page sends one INDEX request
 * as a guest and waits for resultCode.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mx.talbetia.lord.ui.activity.ShopTestCase;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;

import callback.TaskCallback;
import global.AppState;
import model.DataMap;

public class RequestTaskTest extends ShopTestCase {
	private static ProductRequest page(String id, String action, boolean refresh) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", "");
		param.put("id", id);
		param.put("action", action);
		final ProductRequest task = new ProductRequest("", null, null, request("INDEX", param), refresh);
		task.execute();
		// resultCode stays 0 until the reply is handled, so any outcome ends the wait.
		waitFor(() -> task.resultCode != 0);
		return task;
	}

	@Test
	public void pagesLandInTheSameAppStateList() {
		AppState.homeGoods = null;
		assertEquals(1000, page("", "", false).resultCode);
		ArrayList<DataMap<String, String>> list = AppState.homeGoods;
		assertEquals(10, list.size());

		String last = list.get(9).get("id");
		// Paging DOWN from the last id appends to the same list object, which then holds more than
		// 10 rows, the eleventh with a different id.
		ProductRequest next = page(last, "DOWN", false);
		assertEquals(1000, next.code);
		assertSame(list, AppState.homeGoods);
		assertTrue(list.size() > 10);
		assertNotEquals(last, list.get(10).get("id"));

		// A refresh keeps the same instance but replaces its contents, bringing it back to 10
		// rows.
		page("", "", true);
		assertSame(list, AppState.homeGoods);
		assertEquals(10, list.size());
	}

	@Test
	public void anObjectResultFillsTheNamedFields() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uid", "");
		final BannerRequest task = new BannerRequest("", null, null, request("ATTR", param), false);
		task.execute();
		waitFor(() -> task.resultCode != 0);
		assertEquals(1000, task.resultCode);
		assertTrue(task.recommendList.size() > 0);
		assertTrue(task.hotList.get(0).get("name") instanceof String);
	}

	@Test
	public void aFailedRequestCallsOnFailure() throws Exception {
		// Binding port 0 and then closing the socket leaves a loopback address that nothing
		// listens on, so the request fails to connect.
		ServerSocket socket = new ServerSocket(0);
		String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		socket.close();
		// A one-element array lets the callback write an outcome that the test thread then reads.
		final String[] outcome = {null};
		AlipayRequestTask task = new AlipayRequestTask("", null, null, request("HINT", new HashMap<String, Object>()), closed);
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				outcome[0] = "success";
			}

			@Override
			public void onFailure() {
				outcome[0] = "failure";
			}
		});
		waitFor(() -> outcome[0] != null);
		assertEquals("failure", outcome[0]);
	}
}
