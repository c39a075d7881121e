/*
 * Falling-coin animation: setDropCount gives each coin a start height and a speed, and onDraw
 * moves and redraws the coins every 30 ms until stop is called.
 */
package effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Random;

/**
 * 金币掉落动画
 */
public class GoldDropView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private float[] x, y, speed;
	private boolean running;

	public GoldDropView(Context context) {
		super(context);
		paint.setColor(0xffffc107);
	}

	/** 设置金币个数并开始掉落 */
	public void setDropCount(int count) {
		x = new float[count];
		y = new float[count];
		speed = new float[count];
		for (int i = 0; i < count; i++) {
			// Coins start 0 to 799 pixels above the top, so they enter at different times; each
			// falls 8 to 19 pixels a frame.
			y[i] = -random.nextInt(800);
			speed[i] = 8 + random.nextInt(12);
		}
		running = true;
		invalidate();
	}

	public void stop() {
		running = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (x == null) {
			return;
		}
		float radius = getWidth() / 30f + 4;
		for (int i = 0; i < x.length; i++) {
			// An x of 0 marks a coin not yet placed; a coin past the bottom returns just above the
			// top at a new x.
			if (x[i] == 0 || y[i] > getHeight()) {
				x[i] = radius + random.nextFloat() * Math.max(1, getWidth() - 2 * radius);
				y[i] = y[i] > getHeight() ? -radius : y[i];
			}
			canvas.drawCircle(x[i], y[i], radius, paint);
			y[i] += speed[i];
		}
		if (running) {
			postInvalidateDelayed(30);
		}
	}
}
