/*
 * Game center screen: a GAME request returns the game list, which drives both a ListView of games
 * and an auto-rotating ViewPager of game pictures. On success, games and the two per-game arrays
 * are set together, the list adapter is bound and PageLoaderThread starts. initPageData builds one
 * page per game, and initPageViews binds the pager and starts the rotation thread. advancePage
 * moves currentPage every 3 seconds, and the page-change listener moves it when the user swipes.
 * Each download runs on its own thread and reports through downloadHandler.
 */
package com.mx.talbetia.lord.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.common.exception.MyApplication;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.store8899.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import callback.TaskCallback;
import model.DataMap;
import task.RequestTask;

/**
 * 游戏中心：GAME返回游戏列表，上方轮播游戏图片；点击下载显示进度，下载完成后交给系统安装
 */
public class GameActivtiy extends BaseActivity {
	View closeButton;
	ViewPager viewPager;
	PagerAdapter pagerAdapter;
	/** 轮播页面已就绪 */
	volatile boolean pagerReady;
	Handler pageHandler = new PagerMessageHandler(this);
	/**
	 * Shared between the rotation thread and the UI thread's page listener, hence atomic.
	 */
	AtomicInteger currentPage = new AtomicInteger(0);
	private ArrayList<ImageView> pageViews = new ArrayList<ImageView>();
	private Thread rotateThread;

	ArrayList<DataMap<String, String>> games;
	/** 下载状态：0未下载，1开始，2下载中，3失败，4完成 */
	int[] downloadStates;
	/**
	 * Last reported percent per game, at the same index as games and downloadStates.
	 */
	int[] downloadProgress;
	GameItemAdapter gameAdapter;
	private Handler downloadHandler = new DownloadProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_layout);
		findViewById(R.id.top).setBackgroundColor(HomeActivity.headerBgColor);
		((TextView) findViewById(R.id.the_title)).setText(getResources().getString(R.string.game_center));
		closeButton = findViewById(R.id.left_return_btn);
		closeButton.setOnClickListener(new CloseClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.game_pager);

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("request", "GAME");
		data.put("param", new HashMap<String, Object>());
		final RequestTask task = new RequestTask(getResources().getString(R.string.please_later), this, null, JsonUtil.toJson(data));
		task.execute(new TaskCallback() {
			@Override
			public void onSuccess() {
				// Only code 1000 with a non-empty list fills the screen; any other result, and a
				// failure, leave the page empty with no message.
				if (task.code == 1000 && task.dataList != null && task.dataList.size() != 0) {
					games = task.dataList;
					downloadStates = new int[games.size()];
					downloadProgress = new int[games.size()];
					gameAdapter = new GameItemAdapter(GameActivtiy.this);
					((ListView) findViewById(R.id.game_listview)).setAdapter(gameAdapter);
					new PageLoaderThread(GameActivtiy.this).start();
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/** 轮播的每一页是一个游戏的图片 */
	void initPageData() {
		// One ImageView per game in list order, so carousel page i shows the picture of game i.
		for (DataMap<String, String> game : games) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			MyApplication.getInstance().imageLoader.displayImage(game.get("picture"), image, MyApplication.getInstance().displayOptions);
			pageViews.add(image);
		}
	}

	/** 创建轮播的适配器并开始轮播 */
	void initPageViews() {
		pagerAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		// 页面已关闭（游戏列表在关闭后才返回）时不再轮播：onDestroy已不能结束它
		if (!isDestroyed()) {
			rotateThread = new Thread(new PageRotateRunnable(this));
			rotateThread.start();
		}
	}

	/** 停留3秒后轮到下一页（在轮播线程中调用） */
	void advancePage() {
		try {
			// The sleep comes first, so each page stays up for 3 seconds before the index moves.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// sleep clears the interrupt flag when it throws; setting it again keeps the onDestroy
			// interrupt visible to the calling thread.
			Thread.currentThread().interrupt();
		}
		// The index wraps to the first page: with 3 pages, index 2 becomes 0. pageViews must not
		// be empty here, or the modulo throws ArithmeticException.
		currentPage.set((currentPage.get() + 1) % pageViews.size());
	}

	/** 用户翻页后从这一页继续轮播 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentPage.set(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** 下载游戏：未下载或失败时开始下载，已下载时重新安装 */
	void downloadGame(final int position) {
		// Each game's APK goes to the cache directory as <id>.apk, so a retry overwrites the
		// earlier partial file.
		final File file = new File(getCacheDir(), games.get(position).get("id") + ".apk");
		// State 4 reinstalls the stored file, and states 0 and 3 start a new download. States 1
		// and 2 ignore the tap while a download is under way.
		if (downloadStates[position] == 4) {
			installApk(file.getPath());
		} else if (downloadStates[position] == 0 || downloadStates[position] == 3) {
			// Message 0 is posted before the worker thread starts, so it reaches the handler ahead
			// of any progress message.
			sendDownload(0, position, 0, null);
			new Thread() {
				@Override
				public void run() {
					try {
						URLConnection connection = new URL(games.get(position).get("url")).openConnection();
						// getContentLength is -1 when the server sends no length; then no progress
						// messages are sent, only the final one.
						int total = connection.getContentLength();
						InputStream in = connection.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						int done = 0, progress = 0;
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
							done += n;
							// 进度变化时才通知
							if (total > 0 && done * 100L / total != progress) {
								// Long arithmetic keeps done*100 from overflowing int past about
								// 21 MB. For example, 50,000 of 2,000,000 bytes gives 2, and the
								// next message waits until the percent reaches 3.
								progress = (int) (done * 100L / total);
								sendDownload(1, position, progress, null);
							}
						}
						out.close();
						in.close();
						// Message 3 carries 100 and the file path. Any IOException, including a
						// failed write, sends message 2 instead.
						sendDownload(3, position, 100, file.getPath());
					} catch (IOException e) {
						sendDownload(2, position, 0, null);
					}
				}
			}.start();
		}
	}

	private void sendDownload(int what, int position, int progress, String path) {
		Message msg = downloadHandler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putInt("progress", progress);
		data.putString("APKpath", path);
		msg.setData(data);
		downloadHandler.sendMessage(msg);
	}

	/** 交给系统安装程序 */
	void installApk(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The content URI carries only the file name under ApkProvider.AUTHORITY, not the cache
		// path.
		intent.setDataAndType(Uri.parse("content://" + ApkProvider.AUTHORITY + "/" + new File(path).getName()),
				"application/vnd.android.package-archive");
		// The read grant lets the installer open the content URI; NEW_TASK starts it in its own
		// task.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (rotateThread != null) {
			// rotateThread is null when the list never loaded, or when the page closed before the
			// carousel started.
			rotateThread.interrupt();
		}
		super.onDestroy();
	}

	/** 游戏列表：图标、名称和下载按钮（显示下载状态和进度） */
	static class GameItemAdapter extends BaseAdapter {
		final GameActivtiy activity;

		GameItemAdapter(GameActivtiy activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.games.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.list_game_item, null);
			}
			DataMap<String, String> game = activity.games.get(position);
			((TextView) convertView.findViewById(R.id.game_name)).setText(game.get("name"));
			MyApplication.getInstance().imageLoader.displayImage(game.get("picture"),
					(ImageView) convertView.findViewById(R.id.game_icon), MyApplication.getInstance().displayOptions);
			TextView button = (TextView) convertView.findViewById(R.id.game_download);
			// Picks the label for the row's state, so game_states needs an entry for each of 0 to
			// 4. The label's format argument is filled with the percent, e.g. 42.
			String state = activity.getResources().getStringArray(R.array.game_states)[activity.downloadStates[position]];
			button.setText(String.format(state, activity.downloadProgress[position]));
			// A fresh listener on each bind keeps the click tied to the row's current position
			// after the view is reused.
			button.setOnClickListener(new GameItemClickListener(this, position));
			return convertView;
		}
	}
}
