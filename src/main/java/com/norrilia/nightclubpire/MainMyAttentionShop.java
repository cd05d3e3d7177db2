/*
 * Shows the shops the user follows in four swipeable pages: bar at index 0, KTV at 1, nightclub at
 * 2 and SPA at 3. Tab clicks set the ViewPager page, and the pager's callbacks move an underline
 * one quarter of the screen wide and call changeState to recolour and rescale the labels. The
 * index order of the fragments list, the tab click handlers and the branches of changeState must
 * stay in step. The first tab is enlarged at start-up, because no page-change callback has run
 * yet.
 */
package com.norrilia.nightclubpire;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.nightclubpire.fragment.FragmentAttentionBar;
import com.norrilia.nightclubpire.fragment.FragmentAttentionKTV;
import com.norrilia.nightclubpire.fragment.FragmentAttentionNightCulb;
import com.norrilia.nightclubpire.fragment.FragmentAttentionSPA;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * 我关注的店
 */
public class MainMyAttentionShop extends FragmentActivity{
    private ImageView back_img;
    private TextView tab_bar;
    private TextView tab_ktv;
    private TextView tab_nightclub;
    private TextView tab_spa;
    private ViewPager viewPager;
    private View line;
    /**
     * Built once in initView; the adapter hands out these same instances, so each page index
     * always maps to the same fragment.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Screen width divided by the page count, e.g. 1080 / 4 = 270 px.
     */
    private int line_width;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_myattentionshop);
        initView();
    }

    private void initView() {
       back_img=(ImageView)findViewById(R.id.back_img);
        tab_bar = (TextView) findViewById(R.id.tab_bar);
        tab_ktv = (TextView) findViewById(R.id.tab_ktv);
        tab_nightclub = (TextView) findViewById(R.id.tab_nightclub);
        tab_spa = (TextView) findViewById(R.id.tab_spa);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        // A limit of 4 covers more than the three neighbours any page can have, so every page
        // stays alive once created.
        viewPager.setOffscreenPageLimit(4);
        line=findViewById(R.id.line);

        //初始放大第一个标签
        ViewPropertyAnimator.animate(tab_bar).scaleX(1.2f).setDuration(0);
        // Duration 0 applies the enlargement at once, so the bar tab starts highlighted.
        ViewPropertyAnimator.animate(tab_bar).scaleY(1.2f).setDuration(0);

        fragments=new ArrayList<>();
        fragments.add(new FragmentAttentionBar());
        fragments.add(new FragmentAttentionKTV());
        fragments.add(new FragmentAttentionNightCulb());
        fragments.add(new FragmentAttentionSPA());
        //线宽:按页面数等分
        line_width=getWindowManager().getDefaultDisplay().getWidth()/fragments.size();
        line.getLayoutParams().width=line_width;
        // Needed so the new width from the LayoutParams is measured and drawn.
        line.requestLayout();

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // E.g. on a 1080 px pager at position 1 with 540 px swiped: 1*270 + 540/4 = 405,
                // halfway between the second and third tab; the division is integer.
                float tagerX=position*line_width+positionOffsetPixels/fragments.size();//获取当前位置坐标
                ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
            }

            @Override
            public void onPageSelected(int position) {
                // The highlight only changes here, once a page is settled as selected, not while
                // dragging.
                changeState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Each tab sends the pager to its own index, 0 to 3; the highlight then follows through
        // onPageSelected.
        tab_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(0);
            }
        });
        tab_ktv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(1);
            }
        });
        tab_nightclub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(2);
            }
        });
        tab_spa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(3);
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the one that opened it.
                finish();
            }
        });
    }

    /**
     * Exactly one tab ends up with blue text and 1.2 scale, while the other three return to white
     * and 1.0 over 200 ms. Positions 0, 1 and 2 are checked explicitly, and any other value,
     * including 3, falls into the last branch and highlights SPA.
     */
    private void changeState(int position) {
        if (position==0) {
            tab_bar.setTextColor(getResources().getColor(R.color.deepskyblue));
            tab_ktv.setTextColor(Color.parseColor("#ffffff"));
            tab_nightclub.setTextColor(Color.parseColor("#ffffff"));
            tab_spa.setTextColor(Color.parseColor("#ffffff"));
            ViewPropertyAnimator.animate(tab_bar).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_bar).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_ktv).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_ktv).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_nightclub).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_nightclub).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_spa).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_spa).scaleY(1.0f).setDuration(200);
        } else if (position==1) {
            // Position 1 highlights KTV and resets bar, nightclub and SPA.
            tab_ktv.setTextColor(getResources().getColor(R.color.deepskyblue));
            tab_bar.setTextColor(Color.parseColor("#ffffff"));
            tab_nightclub.setTextColor(Color.parseColor("#ffffff"));
            tab_spa.setTextColor(Color.parseColor("#ffffff"));
            ViewPropertyAnimator.animate(tab_ktv).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_ktv).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_bar).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_bar).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_nightclub).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_nightclub).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_spa).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_spa).scaleY(1.0f).setDuration(200);
        } else if (position==2) {
            // Position 2 highlights nightclub and resets bar, KTV and SPA.
            tab_nightclub.setTextColor(getResources().getColor(R.color.deepskyblue));
            tab_bar.setTextColor(Color.parseColor("#ffffff"));
            tab_ktv.setTextColor(Color.parseColor("#ffffff"));
            tab_spa.setTextColor(Color.parseColor("#ffffff"));
            ViewPropertyAnimator.animate(tab_nightclub).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_nightclub).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_bar).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_bar).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_ktv).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_ktv).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_spa).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_spa).scaleY(1.0f).setDuration(200);
        } else {
            // The last branch highlights SPA and resets the other three tabs.
            tab_spa.setTextColor(getResources().getColor(R.color.deepskyblue));
            tab_bar.setTextColor(Color.parseColor("#ffffff"));
            tab_ktv.setTextColor(Color.parseColor("#ffffff"));
            tab_nightclub.setTextColor(Color.parseColor("#ffffff"));
            ViewPropertyAnimator.animate(tab_spa).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_spa).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_bar).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_bar).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_ktv).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_ktv).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_nightclub).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_nightclub).scaleY(1.0f).setDuration(200);
        }
    }
}
