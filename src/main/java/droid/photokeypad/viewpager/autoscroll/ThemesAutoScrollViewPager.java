/*
 * Scrolling begins only when startAutoScroll is called. The task then reposts itself every 3000 ms
 * on this view's handler, until the view is detached from its window.
 */
package droid.photokeypad.viewpager.autoscroll;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns its pages by itself every few seconds once started: forward with direction 1, back with 0.
 */
public class ThemesAutoScrollViewPager extends ViewPager {
	private static final long INTERVAL = 3000;
	private int direction = 1;
	private Handler handler = new Handler();
	private Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			// Any direction value other than 1 steps back one page.
			setCurrentItem(getCurrentItem() + (direction == 1 ? 1 : -1), true);
			handler.postDelayed(this, INTERVAL);
		}
	};

	public ThemesAutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		// Removing the task first keeps repeated starts from queuing a second chain of scrolls.
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, INTERVAL);
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(scrollTask);
		super.onDetachedFromWindow();
	}
}
