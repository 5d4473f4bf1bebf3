/*
 * Inflates the main layout and fills its ViewPager with the two home-screen fragments, which an
 * anonymous FragmentPagerAdapter builds on demand.
 */
package com.android.doubleui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.doubleui.fragment.FirstFragment;
import com.android.doubleui.fragment.ScondFragment;

/**
 * The launcher's home: the two home screens in a pager.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager pager = (ViewPager) findViewById(R.id.main_viewpager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Position 0 gets a FirstFragment and every other position gets a ScondFragment.
				// The adapter asks for each page once and keeps that fragment afterwards.
				return position == 0 ? new FirstFragment() : new ScondFragment();
			}

			@Override
			public int getCount() {
				// There are two pages, so the only positions are 0 and 1.
				return 2;
			}
		});
	}
}
