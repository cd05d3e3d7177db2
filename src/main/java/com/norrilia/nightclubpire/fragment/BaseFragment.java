package com.norrilia.nightclubpire.fragment;

import android.support.v4.app.Fragment;

/**
 * Fragment that loads its data once it is shown: subclasses check isVisible in lazyLoad.
 * support-v4 r7's pager adapters report which page is shown only through setMenuVisibility.
 */
public abstract class BaseFragment extends Fragment {

	protected boolean isVisible;

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		isVisible = menuVisible;
		if (menuVisible) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
