/*
 * Fetches the people the signed-in user follows, keeps those whose type equals type(), which is
 * "2" here, and lists them with PeopleAdapter. As with the shop pages, onCreateView prepares the
 * views and queue, then lazyLoad requests only when prepared, visible through the inherited
 * isVisible flag, and not yet answered. A tapped person opens MainPeopleDetailsActivity for a
 * result. onActivityResult removes that row when the reply's tag extra is 1. This page has no
 * empty-state layout: the adapter is set even when no person matches.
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
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.MainPeopleDetailsActivity;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.adapter.PeopleAdapter;
import com.norrilia.nightclubpire.bean.PrincessBean;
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

public class FragmentAttentionMaster extends BaseFragment {
    private View view;
    private Context context;
    private boolean isPrepared;
    /**
     * Set by any response, even one whose code is not 200, but not by an error, so a failed load
     * is retried on a later lazyLoad call.
     */
    private boolean mHasLoadedOnce;
    private ListView listview_Master;
    private PeopleAdapter peopleAdapter;
    private RequestQueue requestQueue;
    private List<PrincessBean.Princess> data = new ArrayList<PrincessBean.Princess>();
    /**
     * Filtered people backing the adapter; positions from the list index into this list.
     */
    private List<PrincessBean.Princess> peopleData = new ArrayList<PrincessBean.Princess>();
    /**
     * Position of the last tapped person, used to remove that row on return.
     */
    private int clickedPosition;
    public static FragmentAttentionMaster newInstance() {
        FragmentAttentionMaster fragment = new FragmentAttentionMaster();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_master, null);
        context = getActivity();
        requestQueue = Volley.newRequestQueue(context);
        listview_Master = (ListView) view.findViewById(R.id.listview_Master);

        //初始化完成
        isPrepared = true;
        // Reset so that a recreated view loads again.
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
        // Uses the first user in the stored user JSON, whose id the request sends.
        String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
        UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
        UserBean.User user = userBean.getData().get(0);

        Map<String, String> map = new HashMap<>();
        map.put("userID", user.getUserid());
        // The parameter string is built from the people URL plus a userID entry.
        String params = Volleyurl.appendParameter(MyPath.AllMyAttentionPeople_url, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(MyPath.AllMyAttentionPeople_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // 网络请求完成后将加载过的标志 设置为true
                mHasLoadedOnce = true;
                PrincessBean princessBean = GsonUtil.beanFromJson(response.toString(), PrincessBean.class);
                // Other codes leave the list unchanged while the loaded flag stays set.
                if (princessBean.getCode() == 200) {
                    data = princessBean.getData();
                    // Cleared first so that repeated responses do not duplicate people.
                    peopleData.clear();
                    for (int i = 0; i < data.size(); i++) {
                        // Types "2","1" would keep only the first person, shown at row 0.
                        if (data.get(i).getType().equals(type())) {
                            peopleData.add(data.get(i));
                        }
                    }
                    // A new adapter is made on every successful response, even when peopleData is
                    // empty.
                    peopleAdapter = new PeopleAdapter(context, peopleData);
                    listview_Master.setAdapter(peopleAdapter);
                    listview_Master.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            clickedPosition = position;
                            PrincessBean.Princess princess = peopleData.get(position);

                            Intent intent = new Intent(context, MainPeopleDetailsActivity.class);
                            // The tapped person object itself is passed to the details screen
                            // under the "princess" key.
                            intent.putExtra("princess", princess);
                            // The reply is handled in onActivityResult only for request code 1.
                            startActivityForResult(intent, 1);
                        }
                    });

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shown on any network error; a later lazyLoad call can retry.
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
            // This page reads the "tag" extra; if it is absent, the value is 0 and the list is
            // kept.
            int tag =data.getIntExtra("tag",0);
            if(tag ==1){
                // Removes the remembered row and redraws the list.
                peopleData.remove(clickedPosition);
                peopleAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 本页显示的类型
     */
    protected String type() {
        // The person type this page keeps from the response.
        return "2";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue created with this view.
        requestQueue.stop();
    }
}
