/*
 * Hosts a two-page order screen: a ViewPager shows an underway page and a finished page, with two
 * tab labels above it and an indicator line under them. initView builds both fragments, sizes the
 * indicator to one page's share of the display width, and attaches a pager listener. While the
 * pager scrolls, the listener slides the indicator; when a page is selected, changeState recolors
 * and rescales the tabs. Tapping a tab jumps the pager to its page, and the back image closes the
 * activity.
 */
package com.norrilia.nightclubpire;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.nightclubpire.fragment.FragmentUnderway;
import com.norrilia.nightclubpire.fragment.Fragmentfinished;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;

import java.util.ArrayList;

public class MainMyOrderActivity extends FragmentActivity {
	
	private ViewPager viewPager;
	private TextView tab_underway,tab_finished;
	private ImageView back_img;
	private View line;
	/**
	 * Serves both as the adapter's data and as the divisor for the indicator width and offset;
	 * list order fixes the page indexes, with 0 for underway and 1 for finished.
	 */
	private ArrayList<Fragment> fragments ;
	/**指示线的宽度*/
	private int line_width ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		SystemStatus.setTranslucentStatus(this);		
		setContentView(R.layout.activity_myorder);
		
		initView();
		
	}

	/**
	 * 初始化全部的布局
	 */
	private void initView() {
		back_img = (ImageView) findViewById(R.id.back_img);
		tab_underway = (TextView) findViewById(R.id.tab_underway);
		tab_finished = (TextView) findViewById(R.id.tab_finished);
		line=findViewById(R.id.line);
		// Duration 0 applies the enlarged scale at once, because page 0 starts selected and
		// onPageSelected is not called for the initial page.
		animate(tab_underway).scaleX(1.2f).setDuration(0);
		animate(tab_underway).scaleY(1.2f).setDuration(0);
		
		fragments = new ArrayList <Fragment>() ;
		fragments.add(FragmentUnderway .newInstance()) ;
		fragments.add(Fragmentfinished .newInstance()) ;
		// Each page gets an equal slice of the screen width; for example, a 1080 px display with
		// two pages gives 540.
		line_width =getWindowManager().getDefaultDisplay().getWidth() /fragments.size() ;
		line.getLayoutParams().width=line_width;
		line.requestLayout();
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		/**预加载相邻的页面*/
		viewPager.setOffscreenPageLimit(1);
		
		// The adapter hands back the same prebuilt fragment instances from the list, so getCount
		// and getItem must agree with the list's size and order.
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
			/** 总共多少项*/
			@Override
			public int getCount() {
				return  fragments.size();
			}
			/** 每一项是哪一个*/
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				changeState(position) ;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				/**
				* position 是当前的位置
				* positionOffsetPixels 是偏移的像素
				*/
				float tagerX = line_width * position + positionOffsetPixels / fragments.size() ;
				// The target offset is one line width per whole page plus the scrolled pixels
				// divided by the page count; for example, with line_width 540, position 0 and 540
				// px scrolled, the result is 0 + 540 / 2 = 270.
				animate(line).translationX(tagerX).setDuration(0);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		}) ;
		
		tab_finished.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 1 is the finished fragment's position in the fragments list.
				viewPager.setCurrentItem(1) ;
			}
		});
		tab_underway.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0) ;
			}
		});
		back_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	/**
	 * 改变状态
	 * @param position
	 */
	private void changeState(int position) {
		// Any position other than 0 is styled as the finished tab, which matches the two-page
		// list.
		if (position == 0) {
			tab_underway.setTextColor(getResources().getColor(R.color.deepskyblue));
			tab_finished.setTextColor(Color.parseColor("#ffffff"));
			animate(tab_underway).scaleX(1.2f).setDuration(200);
			animate(tab_underway).scaleY(1.2f).setDuration(200);
			animate(tab_finished).scaleX(1.0f).setDuration(200);
			animate(tab_finished).scaleY(1.0f).setDuration(200);
		} else {
			tab_finished.setTextColor(getResources().getColor(R.color.deepskyblue));
			tab_underway.setTextColor(Color.parseColor("#ffffff"));
			animate(tab_underway).scaleX(1.0f).setDuration(200);
			animate(tab_underway).scaleY(1.0f).setDuration(200);
			animate(tab_finished).scaleX(1.2f).setDuration(200);
			animate(tab_finished).scaleY(1.2f).setDuration(200);
		}

	}

}
