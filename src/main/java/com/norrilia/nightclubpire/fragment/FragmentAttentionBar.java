/*
 * Fetches the signed-in user's followed shops, keeps only those of type "1", and shows them in a
 * list, or shows the empty-state layout when none match. onCreateView binds the views, creates a
 * Volley queue and sets isPrepared, then calls lazyLoad. lazyLoad runs only when the view is
 * ready, the inherited isVisible flag is set and no response has arrived yet. Tapping a row opens
 * MainShopDetails for a result, and onActivityResult removes that row when the reply carries tags
 * 1.
 */
package com.norrilia.nightclubpire.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.MainShopDetails;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.adapter.ShopAdapter;
import com.norrilia.nightclubpire.bean.AttentionShopBean;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.utils.Volleyurl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我关注的舞吧
 */
public class FragmentAttentionBar extends BaseFragment {
    private View view;
    private Context context;
    /**
     * Set once the views are bound; lazyLoad returns early until then.
     */
    private boolean isPrepared;
    /**
     * Set on any response, even one whose code is not 200, but not on an error, so a later
     * lazyLoad call after a failure sends the request again.
     */
    private boolean mHasLoadedOnce;
    private ListView listview_MyAttentionshop;
    private RequestQueue requestQueue;
    private List<AttentionShopBean.AttentionShop> data = new ArrayList<AttentionShopBean.AttentionShop>();
    /**
     * Rows the adapter shows; list positions index into this list, not into data.
     */
    private List<AttentionShopBean.AttentionShop> barData = new ArrayList<AttentionShopBean.AttentionShop>();
    private ShopAdapter shopAdapter;
    private LinearLayout ll_noshop;
    private ShopBean.Shop shop;
    /**
     * Row tapped last, kept so onActivityResult removes that same row when the details screen
     * returns.
     */
    private int clickedPosition;

    public static FragmentAttentionBar newInstance() {
        FragmentAttentionBar fragment = new FragmentAttentionBar();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myattentionshop, null);
        context = getActivity();
        requestQueue = Volley.newRequestQueue(context);
        listview_MyAttentionshop = (ListView) view.findViewById(R.id.listview_MyAttentionshop);
        ll_noshop= (LinearLayout) view.findViewById(R.id.ll_noshop);
        //初始化完成
        isPrepared = true;
        // Reset here so a recreated view loads again instead of keeping the old view's flag.
        mHasLoadedOnce = false;
        //尝试加载
        lazyLoad();
        return view;
    }

    /**
     * 重写父类中的方法
     */
    @Override
    protected void lazyLoad() {
        //如果没有初始化 或者没有显示到屏幕或者已经加载过
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Takes the first user from the stored user JSON, because the request needs that user's
        // id.
        String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
        UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
        UserBean.User user = userBean.getData().get(0);

        Map<String, String> map = new HashMap<>();
        map.put("userID", user.getUserid());
        // Builds the parameter string from the shop URL and a single userID entry; both are passed
        // to the request.
        String params = Volleyurl.appendParameter(MyPath.AllMyAttentionShop_url, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(MyPath.AllMyAttentionShop_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 网络请求完成后将加载过的标志 设置为true
                mHasLoadedOnce = true;
                AttentionShopBean attentionShopBean = GsonUtil.beanFromJson(response.toString(), AttentionShopBean.class);
                // Any other code leaves the list untouched, although the loaded flag is already
                // set.
                if (attentionShopBean.getCode() == 200) {
                    data = attentionShopBean.getData();
                    // Cleared before filtering so that a repeated response does not add the same
                    // shops twice.
                    barData.clear();
                    for (int i =0; i < data.size();i++){
                        // Only type "1" is kept: for types "1","2","1", items 0 and 2 become rows
                        // 0 and 1.
                        if(data.get(i).getType().equals("1")){
                            barData.add(data.get(i));
                        }
                    }
                    // If no shop matched, the empty-state layout replaces the list.
                    if(barData.size()==0){
                        ll_noshop.setVisibility(View.VISIBLE);
                        listview_MyAttentionshop.setVisibility(View.GONE);
                    }else{
                        shopAdapter = new ShopAdapter(context, barData);
                        listview_MyAttentionshop.setAdapter(shopAdapter);
                        listview_MyAttentionshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                clickedPosition=position;
                                AttentionShopBean.AttentionShop attentionShop = barData.get(position);
                                ShopBean shopBean = new ShopBean();
                                // Copies the followed shop's fields into a Shop for the details
                                // screen, passing empty strings for three of the constructor's
                                // arguments.
                                shop = shopBean.new Shop(attentionShop.getShopid(), attentionShop.getType(), attentionShop.getShopname(),
                                        attentionShop.getShopphone(), attentionShop.getShopaddress(), attentionShop.getDefaultimage()
                                        , "", attentionShop.getAvgprice(), "", attentionShop.getLogo(), attentionShop.getScore(), attentionShop.getShopmoney(), "");
                                // 舞吧
                                Intent intent = new Intent(context, MainShopDetails.class);
                                intent.putExtra("shop", shop);
                                // onActivityResult acts on the reply only when it carries request
                                // code 1.
                                startActivityForResult(intent,1);
                            }
                        });
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown on any request error; mHasLoadedOnce stays false, so a later call can
                // retry.
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        //添加到请求队列中
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==Activity.RESULT_OK&&data!=null){
            // If the tags extra is missing it reads as 0, which leaves the list unchanged.
            int tag =data.getIntExtra("tags",0);
            if(tag ==1){
                // Removes the row at the remembered position, then swaps in the empty-state layout
                // if that was the last row.
                barData.remove(clickedPosition);
                if(barData.size()==0) {
                    ll_noshop.setVisibility(View.VISIBLE);
                    listview_MyAttentionshop.setVisibility(View.GONE);
                }
                shopAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops this view's queue; the next onCreateView builds a fresh one.
        requestQueue.stop();
    }
}
