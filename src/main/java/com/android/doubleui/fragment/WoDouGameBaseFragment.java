/*
 * Holds one focus listener shared by the tiles of both home screens. Gaining focus plays the
 * enlarge animation and keeps its end state, and losing focus plays the decrease animation.
 */
package com.android.doubleui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.doubleui.R;

/**
 * Base of the two home screens: the focused tile zooms in and returns to normal on blur.
 */
public class WoDouGameBaseFragment extends Fragment {

	public View.OnFocusChangeListener mFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			Animation mAnimation = AnimationUtils.loadAnimation(getActivity().getApplication(),
					hasFocus ? R.anim.enlarge : R.anim.decrease);
			mAnimation.setBackgroundColor(0);
			// Fill-after is set only on focus. The enlarged size stays while the tile is focused,
			// and a blurred tile ends at its laid-out size.
			mAnimation.setFillAfter(hasFocus);
			v.startAnimation(mAnimation);
			mAnimation.start();
			// Raises the tile in its parent's drawing order so the zoomed tile draws over its
			// neighbours.
			v.bringToFront();
		}
	};
}
