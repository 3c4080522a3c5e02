/*
 * Supplies the carousel's page fragments. As the page-change listener, it also scales pages while
 * they scroll and records the selected one. Each page stores its position as its view tag in
 * onCreateView, and setScale looks it up on activity.pager, so scaling only touches pages that
 * exist at that moment. The page count comes from ContentActivity.totalPage, while clip data is
 * indexed by position modulo PAGES, so several pages can show the same clip.
 */
package com.app.hanumanbhaktisangrah;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The pages of ContentActivity's carousel: each shows one clip's picture, the page in view at
 * BIG_SCALE and its neighbours at SMALL_SCALE. A selected page becomes ContentActivity.currentPos
 * and puts its clip's name in the action bar.
 */
public class MyPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private final ContentActivity activity;
	private final ActionBar bar;
	private final String[] names;

	public MyPagerAdapter(ContentActivity activity, FragmentManager fm, ActionBar bar) {
		super(fm);
		this.activity = activity;
		this.bar = bar;
		names = activity.getResources().getStringArray(R.array.ringtone_array);
	}

	@Override
	public Fragment getItem(int position) {
		return PageFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// Positions beyond PAGES wrap back: with PAGES 4, position 5 shows clip index 1.
		return ContentActivity.totalPage;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The page leaving view shrinks as the next one grows, by DIFF_SCALE over a whole page.
		setScale(position, ContentActivity.BIG_SCALE - ContentActivity.DIFF_SCALE * positionOffset);
		// Halfway through a swipe the offset is 0.5, so each page sits half of DIFF_SCALE away
		// from its end size.
		setScale(position + 1, ContentActivity.SMALL_SCALE + ContentActivity.DIFF_SCALE * positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		ContentActivity.currentPos = position;
		bar.setTitle(names[position % ContentActivity.PAGES]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private void setScale(int position, float scale) {
		// The boxed Integer tag matches by equals. A page that has not been created yet, or one
		// past the last page, gives null and is skipped.
		View page = activity.pager.findViewWithTag(position);
		if (page != null) {
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}

	public static class PageFragment extends Fragment {
		/**
		 * Keeps the position in the arguments Bundle so that a fragment the system recreates still
		 * knows its page.
		 */
		static PageFragment newInstance(int position) {
			PageFragment fragment = new PageFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final int position = getArguments().getInt("position");
			View page = inflater.inflate(R.layout.page_fragment, container, false);
			page.setTag(position);
			// Compared with currentPos when the view is built, so a page created while it is
			// already selected starts at full size.
			float scale = position == ContentActivity.currentPos ? ContentActivity.BIG_SCALE : ContentActivity.SMALL_SCALE;
			page.setScaleX(scale);
			page.setScaleY(scale);

			ImageView image = (ImageView) page.findViewById(R.id.page_image);
			image.setImageResource(ConfigApp.picArray[position % ContentActivity.PAGES]);
			image.getLayoutParams().width = ContentActivity.width;
			image.getLayoutParams().height = ContentActivity.height;
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// playSong takes a 1-based clip id.
					((ContentActivity) getActivity()).playSong(position % ContentActivity.PAGES + 1);
				}
			});
			return page;
		}
	}
}
