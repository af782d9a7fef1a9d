/*
 * Shows the tutorial as an auto-scrolling pager of five asset images with a circle indicator.
 * Tapping the surrounding layout closes the screen through onBackPressed.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import droid.photokeypad.viewpager.autoscroll.CirclePageIndicator;
import droid.photokeypad.viewpager.autoscroll.ThemesAutoScrollViewPager;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemesTutorialActivity extends Activity {
	public static ThemesAutoScrollViewPager pager;
	RelativeLayout tutorialLayout;
	/**
	 * Set by ThemesStartActivity from the signing certificates and returned by its preference
	 * copy. An empty value there stops the start button from opening the themes.
	 */
	public static String trackerId="";

	/**
	 * File names inside the assets tutorial folder, shown by TutorialPagerAdapter in this order.
	 */
	String imageNames[] = { "1.png", "2.png", "3.png", "4.png", "5.png" };


	private TutorialPagerAdapter adapter;

	private CirclePageIndicator indicator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssactivity_tutorial);

		pager = findViewById(R.id.pager1);
		adapter = new TutorialPagerAdapter(getApplicationContext(),
				new ArrayList<>(Arrays.asList(imageNames)));
		pager.setAdapter(adapter);

		indicator = findViewById(R.id.indicator1);
		indicator.setViewPager(pager);
		// Auto-scroll starts after the adapter and indicator have been attached to the pager.
		pager.startAutoScroll();

		tutorialLayout = findViewById(R.id.relativeLayout1);
		tutorialLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the static pager reference so it does not keep this destroyed activity's views
		// reachable.
		pager = null;
		super.onDestroy();
	}
}
