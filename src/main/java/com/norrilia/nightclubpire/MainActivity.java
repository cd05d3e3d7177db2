/*
 * Hosts a four-tab bottom navigation screen: each of the four RelativeLayout buttons maps to a
 * fixed index into mFragments. onClick switches the visible fragment through setIndexSelected and
 * swaps each tab's pair of icons. A fragment is added to the fl_order container the first time it
 * is selected, and after that it is only hidden or shown, so it keeps its view and state across
 * tab switches. Back key presses go through exitBy2Click, which needs a second press within two
 * seconds before the process exits.
 */
package com.norrilia.nightclubpire;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norrilia.nightclubpire.fragment.HomeFragment;
import com.norrilia.nightclubpire.fragment.LobbyFragment;
import com.norrilia.nightclubpire.fragment.MastertheprincessFragment;
import com.norrilia.nightclubpire.fragment.MySelfFragment;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private RelativeLayout but_home,but_mastertheprincess,but_lobby,but_myself;
    /**
     * Each tab has two icons: the _ic view is visible while the tab is unselected, and the
     * matching _ice view is visible while it is selected. After any tab click, exactly one _ice
     * view is visible.
     */
    private ImageView home_ic,mastertheprincess_ic,lobby_ic,myself_ic,home_ice, mastertheprincess_ice, lobby_ice, myself_ice;
    private View view;
    /**
     * The index order is 0 home, 1 mastertheprincess, 2 lobby, 3 myself, and it must match the
     * indices that onClick passes to setIndexSelected.
     */
    private Fragment[] mFragments;
    /**
     * Index of the fragment currently shown. It starts at 0, which matches the home fragment that
     * initFragment adds directly.
     */
    private int mIndex;
    /**
     * This field is static, so every instance of this activity shares it, and the Timer's thread
     * resets it in exitBy2Click.
     */
    private static Boolean isExit = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    private void initView(){
        view = findViewById(R.id.mainview);
        view.setBackgroundResource(R.drawable.icon_homebackground);
        but_home = (RelativeLayout)findViewById(R.id.but_home);
        but_mastertheprincess = (RelativeLayout)findViewById(R.id.but_mastertheprincess);
        but_lobby = (RelativeLayout)findViewById(R.id.but_lobby);
        but_myself = (RelativeLayout)findViewById(R.id.but_myself);
        home_ic = (ImageView)findViewById(R.id.home_ic);
        home_ice = (ImageView)findViewById(R.id.home_ice);
        mastertheprincess_ic = (ImageView)findViewById(R.id.mastertheprincess_ic);
        mastertheprincess_ice = (ImageView)findViewById(R.id.mastertheprincess_ice);
        lobby_ic = (ImageView)findViewById(R.id.lobby_ic);
        lobby_ice = (ImageView)findViewById(R.id.lobby_ice);
        myself_ic = (ImageView)findViewById(R.id.myself_ic);
        myself_ice = (ImageView)findViewById(R.id.myself_ice);
        // Runs before the click listeners are attached, because onClick reads mFragments through
        // setIndexSelected.
        initFragment();

        but_home.setOnClickListener(this);
        but_mastertheprincess.setOnClickListener(this);
        but_lobby.setOnClickListener(this);
        but_myself.setOnClickListener(this);
    }
    private void initFragment() {
        HomeFragment homeFragment = new HomeFragment();
        MastertheprincessFragment mastertheprincessFragment = new MastertheprincessFragment();
        LobbyFragment lobbyFragment = new LobbyFragment();
        MySelfFragment myselfFragment = new MySelfFragment();
        mFragments = new Fragment[]{homeFragment, mastertheprincessFragment, lobbyFragment, myselfFragment};
        // Home is added here directly because mIndex is already 0, so the setIndexSelected(0) call
        // below returns at once and adds nothing.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_order, homeFragment).commit();
        setIndexSelected(0);
    }
    private void setIndexSelected(int index) {
        // Reselecting the visible tab does nothing, so the same fragment is never hidden and shown
        // again in one transaction.
        if (mIndex == index) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Hide the fragment currently displayed
        ft.hide(mFragments[mIndex]);
        // Add the target fragment if it is not added yet, then show it
        if (!mFragments[index].isAdded()) {
            // A fragment is added only once; later selections take the show branch, so its view
            // and state are kept rather than recreated.
            ft.add(R.id.fl_order, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }

        ft.commit();
        // mIndex is updated after the commit so that the next call hides this fragment. Example:
        // from 0, selecting 2 hides mFragments[0], adds and shows mFragments[2], then sets mIndex
        // to 2.
        mIndex = index;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_home:
                setIndexSelected(0);
                // The icons are updated even when setIndexSelected returned early, so tapping the
                // current tab again just re-applies the same state.
                home_ic.setVisibility(View.GONE);
                home_ice.setVisibility(View.VISIBLE);
                mastertheprincess_ic.setVisibility(View.VISIBLE);
                lobby_ic.setVisibility(View.VISIBLE);
                myself_ic.setVisibility(View.VISIBLE);
                mastertheprincess_ice.setVisibility(View.GONE);
                lobby_ice.setVisibility(View.GONE);
                myself_ice.setVisibility(View.GONE);
                break;
            case R.id.but_mastertheprincess:
                setIndexSelected(1);
                home_ic.setVisibility(View.VISIBLE);
                home_ice.setVisibility(View.GONE);
                mastertheprincess_ic.setVisibility(View.GONE);
                lobby_ic.setVisibility(View.VISIBLE);
                myself_ic.setVisibility(View.VISIBLE);
                mastertheprincess_ice.setVisibility(View.VISIBLE);
                lobby_ice.setVisibility(View.GONE);
                myself_ice.setVisibility(View.GONE);
                break;
            case R.id.but_lobby:
                setIndexSelected(2);
                home_ic.setVisibility(View.VISIBLE);
                home_ice.setVisibility(View.GONE);
                mastertheprincess_ic.setVisibility(View.VISIBLE);
                lobby_ic.setVisibility(View.GONE);
                myself_ic.setVisibility(View.VISIBLE);
                mastertheprincess_ice.setVisibility(View.GONE);
                lobby_ice.setVisibility(View.VISIBLE);
                myself_ice.setVisibility(View.GONE);
                break;
            case R.id.but_myself:
                setIndexSelected(3);
                home_ic.setVisibility(View.VISIBLE);
                home_ice.setVisibility(View.GONE);
                mastertheprincess_ic.setVisibility(View.VISIBLE);
                lobby_ic.setVisibility(View.VISIBLE);
                myself_ic.setVisibility(View.GONE);
                mastertheprincess_ice.setVisibility(View.GONE);
                lobby_ice.setVisibility(View.GONE);
                myself_ice.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false for every key and never calls super, so a back press is handled only by
        // exitBy2Click.
        return false;
    }
    private void exitBy2Click() {
        // On the first press the flag is set and a hint toast is shown. A second press within 2000
        // ms finds isExit true and ends the process.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Clears the flag once the window has passed, so a later single press shows
                    // the hint again. Cancelling the Timer ends its background thread.
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            // System.exit(0) ends the whole process, not just this activity.
            System.exit(0);
        }
    }

}
