/*
 * Draws a row of equal circles centred in the view, one for each page of the attached pager's
 * adapter. setViewPager subscribes to page selection, so every newly selected page calls
 * setCurrentItem, which stores the index and requests a redraw. onDraw then fills the circle at
 * that index and strokes the rest.
 */
package droid.photokeypad.viewpager.autoscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One circle per page of its pager, the current page's circle filled.
 */
public class CirclePageIndicator extends View {
	private ViewPager viewPager;
	private int currentItem;
	private float radius;
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 5 dp converted to pixels; at density 2 that gives 10 px, and the stroke
		// width below is then 10/3 px.
		radius = 5 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(Color.WHITE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 3);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCurrentItem(position);
			}
		});
		// This catches up with the page the pager already shows, since the listener only hears
		// later changes.
		setCurrentItem(pager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pager or no adapter the count is zero, so the loop draws nothing.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		float step = radius * 3;
		// Centres the row across count-1 gaps of three radii each; for example, width 300, radius
		// 10 and 4 pages give step 30 and a first x of (300-90)/2=105, then 135, 165 and 195.
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++, x += step) {
			canvas.drawCircle(x, getHeight() / 2f, radius, i == currentItem ? fillPaint : strokePaint);
		}
	}
}
