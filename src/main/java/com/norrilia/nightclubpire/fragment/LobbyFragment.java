/*
 * Shows the lobby screen: a looping frame animation on the marquee image and four text labels that
 * each open MainBarActivity with a category typeID. Nothing is fetched, because lazyLoad is empty,
 * so all setup happens in onCreateView.
 */
package com.norrilia.nightclubpire.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilia.nightclubpire.MainBarActivity;
import com.norrilia.nightclubpire.R;

public class LobbyFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    /**
     * Set from getActivity() in onCreateView and used only to build intents in onClick.
     */
    private Context context;
    private ImageView img_marquee;

    /**
     * Overwritten on every click before use, so it carries nothing from one click to the next.
     */
    private Intent intent;
    private TextView tv_bar;
    private TextView tv_ktv;
    private TextView tv_NightBars;
    private TextView tv_SpaandSauna;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_lobby_main,null);
        context=getActivity();
        img_marquee= (ImageView) view.findViewById(R.id.img_marquee);
        tv_bar= (TextView) view.findViewById(R.id.tv_bar);
        tv_ktv= (TextView) view.findViewById(R.id.tv_ktv);
        tv_NightBars= (TextView) view.findViewById(R.id.tv_NightBars);
        tv_SpaandSauna=  (TextView) view.findViewById(R.id.tv_SpaandSauna);




        // This resource must inflate to an AnimationDrawable, or the cast below throws
        // ClassCastException.
        img_marquee.setBackgroundResource(R.anim.lobbymarquee);
        final AnimationDrawable animationDrawable= (AnimationDrawable) img_marquee.getBackground();
        //等视图准备好后再开始播放动画
        img_marquee.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });

        // All four labels share this fragment as their listener, and onClick tells them apart by
        // view id.
        tv_bar.setOnClickListener(this);
        tv_ktv.setOnClickListener(this);
        tv_NightBars.setOnClickListener(this);
        tv_SpaandSauna.setOnClickListener(this);
        return view;
    }

    /**
     * Empty because the lobby loads nothing, unlike HomeFragment, whose lazyLoad starts its
     * network requests.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // typeID "1" to "4" runs bar, KTV, night bars, then spa and sauna, the same codes the home
        // screen tiles send.
        switch (v.getId()){
            case R.id.tv_bar:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","1");
                startActivity(intent);
                break;
            case R.id.tv_ktv:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","2");
                startActivity(intent);
                break;
            case R.id.tv_NightBars:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","3");
                startActivity(intent);
                break;
            case R.id.tv_SpaandSauna:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","4");
                startActivity(intent);
                break;
        }
    }
}
