/*
 * Lists the user's orders whose state is "1" by chaining two server requests. lazyLoad reads the
 * stored user JSON and queries the all-orders endpoint, then keeps the state "1" orders in
 * OrderData. getmyPeopleOrder then queries the second endpoint with the same userID and appends
 * its state "1" orders. Only after that does initAdapter bind the list. Loading needs the view to
 * be inflated, the fragment to be visible and no earlier response to have arrived; a successful
 * return from the details screen resets this and reloads. Tapping a row opens the details screen,
 * and waits for a result only for unpaid orders.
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
import com.norrilia.nightclubpire.MainOrderDetails;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.adapter.FragmentMyOrderAdapter;
import com.norrilia.nightclubpire.bean.OrderBean;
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
 * 进行中
 */

public class FragmentUnderway extends BaseFragment {

    private View view;
    private ListView listview_Myoreder;
    private Context context;
    private FragmentMyOrderAdapter fragmentMyOrderAdapter;
    private RequestQueue requestQueue;
    /**
     * Both response handlers fill this list, and the adapter and click listener read it. The
     * adapter holds this same instance, so clearing it empties the shown rows.
     */
    private List<OrderBean.Order> OrderData = new ArrayList<>();
    /**
     * Set once the view is inflated, so lazyLoad cannot run before listview_Myoreder and
     * requestQueue exist.
     */
    private boolean isPrepared;
    /**
     * Becomes true when the first response arrives, not when the request is sent, so it only
     * blocks later calls once a response has come back.
     */
    private boolean mHasLoadedOnce;

    public FragmentUnderway() {
    }

    public static FragmentUnderway newInstance() {
        FragmentUnderway fragment = new FragmentUnderway();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myorder, null);
        context = getActivity();
        // Each view creation gets its own queue, which onDestroyView stops.
        requestQueue = Volley.newRequestQueue(context);
        listview_Myoreder = ((ListView) view.findViewById(R.id.listview_Myoreder));
        // Must be set before the lazyLoad call below, or its guard returns at once and nothing
        // loads on creation.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initAdapter() {
        // Built only after both requests have finished, over the same OrderData list.
        fragmentMyOrderAdapter = new FragmentMyOrderAdapter(context, OrderData);
        listview_Myoreder.setAdapter(fragmentMyOrderAdapter);
        listview_Myoreder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                OrderBean.Order order = OrderData.get(position);
                Intent intent = new Intent(context, MainOrderDetails.class);
                intent.putExtra("order", order);
                // Payment state "0" opens the details screen for a result with request code 1, so
                // onActivityResult can reload; any other state opens it without waiting for a
                // result.
                if (order.getPaymentstate().equals("0")) {
                    intent.putExtra("Tag", "0");
                    startActivityForResult(intent, 1);
                } else {
                    intent.putExtra("Tag", "1");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the request-code-1 launch triggers a reload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // reload the list from scratch
            mHasLoadedOnce = false;
            OrderData.clear();
            // Notifying after the clear makes the list show no rows while the new requests run.
            fragmentMyOrderAdapter.notifyDataSetChanged();
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // The user JSON is saved under "NeightClubUserData"; the first element of its data list
        // supplies the userID for both requests.
        String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
        UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
        final UserBean.User user = userBean.getData().get(0);
        Map<String, String> map = new HashMap<>();
        map.put("userID", user.getUserid());
        String params = Volleyurl.appendParameter(MyPath.AllMyorder_url, map);
        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(MyPath.AllMyorder_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Marked as loaded on any parsed response, even a non-200 code, in which case the
                // second request and initAdapter are both skipped.
                mHasLoadedOnce = true;
                OrderBean orderBean = GsonUtil.beanFromJson(response.toString(), OrderBean.class);
                if (orderBean.getCode() == 200) {
                    List<OrderBean.Order> data = orderBean.getData();
                    // Example: orders with states "0", "1" and "2" leave only the "1" order in
                    // OrderData.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getState().equals("1")) {
                            OrderData.add(data.get(i));
                        }
                    }
                    // Started only here, so the second request begins after the first list is in
                    // OrderData; own orders come first, then these.
                    getmyPeopleOrder(user);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error nothing is added and mHasLoadedOnce stays false, so a later
                // lazyLoad call tries again.
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    protected void getmyPeopleOrder(UserBean.User user) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", user.getUserid());
        String params = Volleyurl.appendParameter(MyPath.myPeopleOrder_url, map);
        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(MyPath.myPeopleOrder_url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A missing "code" gives 0 through optInt, which skips parsing.
                int code = response.optInt("code");
                if (code == 200) {
                    OrderBean orderBean = GsonUtil.beanFromJson(response.toString(), OrderBean.class);
                    List<OrderBean.Order> datas = orderBean.getData();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getState().equals("1")) {
                            OrderData.add(datas.get(i));
                        }
                    }
                }
                // Runs whatever the code is, so the list is bound even when only the first request
                // returned orders.
                initAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue halts this view's pending requests; the next onCreateView builds a
        // new queue.
        requestQueue.stop();
    }
}
