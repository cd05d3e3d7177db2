/*
 * Shows the people the user follows in two swipeable pages, the princess fragment at index 0 and
 * the master fragment at index 1. A tab label click moves the ViewPager, and the pager's callbacks
 * then move the underline and call changeState, so the highlight always follows the page and not
 * the click. The underline is as wide as the screen divided by the page count and slides with the
 * swipe offset. The first tab is enlarged at start-up, because no page-change callback has run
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

import com.norrilia.nightclubpire.fragment.FragmentAttentionMaster;
import com.norrilia.nightclubpire.fragment.FragmentAttentionPrincess;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * 我关注的人
 */
public class MainMyAttentionPeople extends FragmentActivity{
    private TextView tab_princess;
    private TextView tab_master;
    private ImageView back_img;
    private ViewPager viewPager;
    private View line;
    /**
     * Set once in initView; e.g. a 1080 px wide display with 2 pages gives 540.
     */
    private int line_width;
    /**
     * The order fixes the page indices that the tab clicks and changeState depend on.
     */
    private ArrayList<Fragment> fragments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_myattentionpeople);
        initView();
    }

    private void initView() {
        back_img=(ImageView)findViewById(R.id.back_img);
        tab_princess = (TextView) findViewById(R.id.tab_princess);
        tab_master = (TextView) findViewById(R.id.tab_master);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        line=findViewById(R.id.line);

        //初始放大第一个标签
        ViewPropertyAnimator.animate(tab_princess).scaleX(1.2f).setDuration(0);
        // Duration 0 applies the scale at once, so the first tab starts highlighted before any
        // swipe.
        ViewPropertyAnimator.animate(tab_princess).scaleY(1.2f).setDuration(0);

        fragments=new ArrayList<>();
        fragments.add(FragmentAttentionPrincess.newInstance());
        fragments.add(FragmentAttentionMaster.newInstance());
        //线宽:按页面数等分
        line_width=getWindowManager().getDefaultDisplay().getWidth()/fragments.size();
        line.getLayoutParams().width=line_width;
        // Changing the LayoutParams width alone is not applied until a new layout pass is
        // requested.
        line.requestLayout();

        // With only two pages, a limit of 1 keeps both pages alive.
        viewPager.setOffscreenPageLimit(1);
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
                // The offset is divided by the page count so a full swipe moves the line by one
                // line width when the pager spans the display. E.g. 1080 px: position 0 with 540
                // px swiped gives 0 + 540/2 = 270; the division is integer.
                float tagerX=position*line_width+positionOffsetPixels/fragments.size();//获取当前位置坐标
                ViewPropertyAnimator.animate(line).translationX(tagerX).setDuration(0);
            }

            @Override
            public void onPageSelected(int position) {
                changeState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab_princess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The highlight is not changed here; it follows through onPageSelected when the
                // page changes.
                viewPager.setCurrentItem(0);
            }
        });
        tab_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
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
     * Position 0 highlights the princess tab and any other value highlights the master tab: blue
     * text and 1.2 scale for the chosen tab, white text and 1.0 scale for the other, over 200 ms.
     */
    private void changeState(int position) {
        if (position==0) {
            tab_princess.setTextColor(getResources().getColor(R.color.deepskyblue));
            tab_master.setTextColor(Color.parseColor("#ffffff"));
            ViewPropertyAnimator.animate(tab_princess).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_princess).scaleY(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_master).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_master).scaleY(1.0f).setDuration(200);
        } else {
            tab_master.setTextColor(getResources().getColor(R.color.deepskyblue));
            tab_princess.setTextColor(Color.parseColor("#ffffff"));
            ViewPropertyAnimator.animate(tab_princess).scaleX(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_princess).scaleY(1.0f).setDuration(200);
            ViewPropertyAnimator.animate(tab_master).scaleX(1.2f).setDuration(200);
            ViewPropertyAnimator.animate(tab_master).scaleY(1.2f).setDuration(200);
        }
    }
}
