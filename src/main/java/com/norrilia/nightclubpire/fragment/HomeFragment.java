/*
 * Builds the home screen: it inflates the layout, starts a looping frame animation on the marquee
 * strip, wires four category tiles and loads two server lists one after the other. lazyLoad posts
 * for hot people and splits the result by type into princessList and masters for the grid. Only
 * after that response succeeds does it call getAllHotShop, which posts for hot shops and sorts
 * them by type code into four lists, each behind its own ListView. Every click handler indexes the
 * same field list that was passed to the matching adapter. The shop type codes "1" to "4" are the
 * same codes onClick sends as typeID.
 */
package com.norrilia.nightclubpire.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.norrilia.nightclubpire.MainBarActivity;
import com.norrilia.nightclubpire.MainNightclubDetails;
import com.norrilia.nightclubpire.MainPeopleDetailsActivity;
import com.norrilia.nightclubpire.MainShopDetails;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.adapter.HotPeopleGridviewAdapter;
import com.norrilia.nightclubpire.adapter.HotShopLisetAdapter;
import com.norrilia.nightclubpire.bean.PrincessBean;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.view.GrapeGridview;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Shared by onClick and the shop list click handlers; each click overwrites it before starting
     * the activity, so it carries nothing from one click to the next.
     */
    private Intent intent;
    /**
     * Set in onCreateView and used later by the network callbacks for toasts, adapters and
     * intents, so lazyLoad has to run after it is assigned.
     */
    private Context context;
    private View view;
    private LinearLayout ll_bar;
    private LinearLayout ll_ktv;
    private LinearLayout ll_nightcuble;
    private LinearLayout ll_spa;
    private GrapeGridview grapeGridview;
    private ListView barlistview;
    private ListView ktvlistview;
    private ListView nightcublelistview;
    private ListView spalistview;
    private HotPeopleGridviewAdapter gridviewAdapter;
    private LinearLayout marqueeLinearLayout;
    /**
     * Hot people whose type is "1"; lazyLoad fills it and the grid click handler reads it for
     * positions 0 to 5.
     */
    private List<PrincessBean.Princess> princessList=new ArrayList<>();
    /**
     * Every hot person whose type is not "1"; the grid click handler reads it at position minus 6.
     */
    private List<PrincessBean.Princess> masters=new ArrayList<>();
    /**
     * Shops of type "1" to "4" in these four lists; each list is cleared and refilled on every
     * successful shop response and backs one ListView and its click handler.
     */
    private List<ShopBean.Shop> barShop=new ArrayList<>();
    private List<ShopBean.Shop> ktvShop=new ArrayList<>();
    private List<ShopBean.Shop> nightcubleShop=new ArrayList<>();
    private List<ShopBean.Shop> spaShop=new ArrayList<>();
    private HotShopLisetAdapter barShopAdapter;
    private HotShopLisetAdapter ktvShopAdapter;
    private HotShopLisetAdapter nightcubleShopAdapter;
    private HotShopLisetAdapter spaShopAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Captured here so the asynchronous callbacks have a context for toasts, adapters and
         // intents.
         context=getActivity();
        SystemStatus.setTranslucentStatus(getActivity());
        // With a null root, the layout parameters declared on the layout's root element are not
        // applied from a parent.
        view=inflater.inflate(R.layout.activity_home_main,null);
        ll_bar= (LinearLayout) view.findViewById(R.id.ll_bar);
        ll_ktv= (LinearLayout) view.findViewById(R.id.ll_ktv);
        ll_nightcuble= (LinearLayout) view.findViewById(R.id.ll_nightcuble);
        ll_spa= (LinearLayout) view.findViewById(R.id.ll_spa);
        grapeGridview= (GrapeGridview) view.findViewById(R.id.gridview);
        barlistview= (ListView) view.findViewById(R.id.barlistview);
        ktvlistview= (ListView) view.findViewById(R.id.ktvlistview);
        nightcublelistview=  (ListView) view.findViewById(R.id.nightcublelistview);
        spalistview= (ListView) view.findViewById(R.id.spalistview);
        marqueeLinearLayout=
                (LinearLayout) view.findViewById(R.id.marqueeLinearLayout);
        // This resource must inflate to an AnimationDrawable, or the cast below throws
        // ClassCastException.
        marqueeLinearLayout.setBackgroundResource(R.anim.homemarquee);
        final AnimationDrawable animationDrawable= (AnimationDrawable) marqueeLinearLayout.getBackground();
        //等视图准备好后再开始播放动画
        marqueeLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        // The four tiles share this fragment as their listener, and onClick tells them apart by
        // view id.
        ll_bar.setOnClickListener(this);
        ll_ktv.setOnClickListener(this);
        ll_nightcuble.setOnClickListener(this);
        ll_spa.setOnClickListener(this);


        // lazyLoad is called directly here, so the people request, and the shop request after it,
        // start every time the view is created.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
            // A new HttpUtils is made for each call, and the callback runs when the response
            // arrives, after lazyLoad has returned.
            HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, MyPath.AllHotpeople_url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure only a toast is shown and getAllHotShop is never reached, so the shop
                // lists keep their previous contents.
                Toast.makeText(context,"当前网络不稳定",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> reInfo) {
                String resq=reInfo.result;
                PrincessBean princessBean= GsonUtil.beanFromJson(resq, PrincessBean.class);
                // Any code other than 200 skips the grid update but still falls through to
                // getAllHotShop below.
                if (princessBean.getCode()==200){
                    List<PrincessBean.Princess> list=princessBean.getData();
                    // Clearing first stops a repeated load from appending to the previous results.
                    princessList.clear();
                    masters.clear();
                    // Example: types ["1","2","1"] put two entries in princessList and one in
                    // masters; every type other than "1", unknown ones included, lands in masters.
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getType().equals("1")){
                            princessList.add(list.get(i));
                        }else {
                            masters.add(list.get(i));
                        }
                    }
                    gridviewAdapter=new HotPeopleGridviewAdapter(context,princessList,masters);
                    grapeGridview.setAdapter(gridviewAdapter);
                    grapeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The split is fixed at six whatever princessList's size: positions 0
                            // to 5 read princessList directly, and from 6 on the index is shifted
                            // down by six, so position 6 gives masters entry 0 and position 8
                            // gives entry 2.
                            if (position<=5){
                                PrincessBean.Princess princess=princessList.get(position);
                                Intent intent=new Intent(context,MainPeopleDetailsActivity.class);
                                // Both branches pass the selected bean under the key "princess" to
                                // the same details activity.
                                intent.putExtra("princess",princess);
                                startActivity(intent);
                            }else {
                                PrincessBean.Princess princess=masters.get(position-6);
                                Intent intent=new Intent(context,MainPeopleDetailsActivity.class);
                                intent.putExtra("princess",princess);
                                startActivity(intent);
                            }
                        }
                    });
                }
                // Runs after the people response is handled, whatever its code, so the shop
                // request starts only once the people request has succeeded and the two never run
                // in parallel.
                getAllHotShop();
            }
        });
    }

    /**
     * 获取热门店铺
     */
    protected void getAllHotShop() {
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, MyPath.AllHotShop_url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                Toast.makeText(context,"当前网络不稳定",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> reInfo) {
                String resq=reInfo.result;
                ShopBean shopBean=GsonUtil.beanFromJson(resq,ShopBean.class);
                // A non-200 response leaves the four lists and their list views unchanged.
                if (shopBean.getCode()==200){
                    List<ShopBean.Shop> list=shopBean.getData();
                    barShop.clear();
                    ktvShop.clear();
                    nightcubleShop.clear();
                    spaShop.clear();
                    // Example: types ["2","4","9","2"] put two shops in ktvShop and one in
                    // spaShop; the "9" entry matches no branch and is dropped.
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getType().equals("1")){
                            barShop.add(list.get(i));
                        }else if (list.get(i).getType().equals("2")){
                            ktvShop.add(list.get(i));
                        }else if (list.get(i).getType().equals("3")){
                            nightcubleShop.add(list.get(i));
                        }else if (list.get(i).getType().equals("4")){
                            spaShop.add(list.get(i));
                        }
                    }
                    // A new adapter is built over the field list on each response, and each click
                    // handler indexes that same list, so position n in a list view reads entry n
                    // of its list.
                    barShopAdapter=new HotShopLisetAdapter(context,barShop);
                    barlistview.setAdapter(barShopAdapter);
                    barlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShopBean.Shop shop=barShop.get(position);
                            intent=new Intent(context,MainShopDetails.class);
                            intent.putExtra("shop",shop);
                            startActivity(intent);
                        }
                    });
                    ktvShopAdapter=new HotShopLisetAdapter(context,ktvShop);
                    ktvlistview.setAdapter(ktvShopAdapter);
                    ktvlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShopBean.Shop shop=ktvShop.get(position);
                            intent=new Intent(context,MainShopDetails.class);
                            intent.putExtra("shop",shop);
                            startActivity(intent);
                        }
                    });
                    nightcubleShopAdapter=new HotShopLisetAdapter(context,nightcubleShop);
                    nightcublelistview.setAdapter(nightcubleShopAdapter);
                    nightcublelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShopBean.Shop shop=nightcubleShop.get(position);
                            // Only the night-club list opens MainNightclubDetails; the bar, KTV
                            // and spa lists all open MainShopDetails, each passing the shop under
                            // the key "shop".
                            intent=new Intent(context,MainNightclubDetails.class);
                            intent.putExtra("shop",shop);
                            startActivity(intent);
                        }
                    });
                    spaShopAdapter=new HotShopLisetAdapter(context,spaShop);
                    spalistview.setAdapter(spaShopAdapter);
                    spalistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ShopBean.Shop shop=spaShop.get(position);
                            intent=new Intent(context,MainShopDetails.class);
                            intent.putExtra("shop",shop);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tile opens MainBarActivity with typeID "1" to "4", the same codes getAllHotShop
        // uses to sort shops into barShop, ktvShop, nightcubleShop and spaShop.
        switch (v.getId()){
            case R.id.ll_bar:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","1");
                startActivity(intent);
                break;
            case R.id.ll_ktv:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","2");
                startActivity(intent);
                break;
            case R.id.ll_nightcuble:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","3");
                startActivity(intent);
                break;
            case R.id.ll_spa:
                intent=new Intent(context,MainBarActivity.class);
                intent.putExtra("typeID","4");
                startActivity(intent);
                break;
        }
    }
}
