/*
 * Shows one shop with two lists of its people, built from a JSON string and a serialized shop that
 * both arrive in the launching Intent. onCreate parses "data" through GsonUtil and splits the
 * entries by type into princessList and masterList, and only then calls initView, because the
 * adapters are built over those two lists. A click on a row copies the shop name onto that entry
 * and opens MainPeopleDetailsActivity with it under "princess". The shop picture is loaded through
 * a Volley queue owned by this activity, which onDestroy stops.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.adapter.PrincessMasterAdapter;
import com.norrilia.nightclubpire.bean.PrincessBean;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击公主店-- 详情页面= 总管
 */
public class MainMaster extends Activity implements View.OnClickListener {
    private Context context;
    private ImageView back_img;
    private ImageView img_pictuer;
    private TextView tv_title;
    private Intent intent;
    private ShopBean.Shop shop;
    private String data;
    /**
     * Entries whose type is exactly "1".
     */
    private List<PrincessBean.Princess> princessList = new ArrayList<PrincessBean.Princess>();
    /**
     * Every other entry, whatever its type value.
     */
    private List<PrincessBean.Princess> masterList = new ArrayList<PrincessBean.Princess>();
    private ListView listview_princess;
    private ListView listview_master;
    private PrincessMasterAdapter princessAdapter;
    private PrincessMasterAdapter masterAdapter;
    /**
     * Created in onCreate and stopped in onDestroy; it only carries the shop image request.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_master);
        context = this;
        requestQueue = Volley.newRequestQueue(context);
        intent = getIntent();
        shop = (ShopBean.Shop) intent.getSerializableExtra("shop");
        data = intent.getStringExtra("data");

        //将data进行从新的分类，以供给其他的地方使用
        PrincessBean princessBean = GsonUtil.beanFromJson(data, PrincessBean.class);
        List<PrincessBean.Princess> dataList = princessBean.getData();//所有公主或者总管的集合
        for (int i = 0; i < dataList.size(); i++) {
            // Type "1" goes to princessList and anything else, such as "2", goes to masterList, so
            // every entry ends up in exactly one list.
            if (dataList.get(i).getType().equals("1")) {
                princessList.add(dataList.get(i));
            } else {
                masterList.add(dataList.get(i));
            }
        }
        // Has to run after the split, because the adapters take the lists as they are filled now.
        initView();
    }

    private void initView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        img_pictuer = (ImageView) findViewById(R.id.img_pictuer);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listview_princess = (ListView) findViewById(R.id.listview_princess);
        listview_master = (ListView) findViewById(R.id.listview_master);

        // Each adapter is built on the same list that its click handler indexes, so position is
        // the row that was clicked.
        princessAdapter = new PrincessMasterAdapter(context, princessList);
        masterAdapter = new PrincessMasterAdapter(context, masterList);
        listview_princess.setAdapter(princessAdapter);
        listview_master.setAdapter(masterAdapter);
        listview_princess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrincessBean.Princess princess = princessList.get(position);
                // This changes the object held in princessList, so the name stays on it for later
                // clicks too.
                princess.setShopname(shop.getShopname());
                Intent intent = new Intent(context, MainPeopleDetailsActivity.class);
                intent.putExtra("princess", princess);
                startActivity(intent);
            }
        });
        listview_master.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrincessBean.Princess princess = masterList.get(position);
                // Same as the princess list: the shop name is written onto the entry in masterList
                // before it is sent.
                princess.setShopname(shop.getShopname());
                Intent intent = new Intent(context, MainPeopleDetailsActivity.class);
                intent.putExtra("princess", princess);
                startActivity(intent);
            }
        });
        tv_title.setText(shop.getShopname());
        back_img.setOnClickListener(this);
        // The URL is the MyPath.shopLog_url prefix followed by the shop's default image name.
        showSponsorHeadphoto(MyPath.shopLog_url + shop.getDefaultimage());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    private void showSponsorHeadphoto(String url) {
        // Max width and height of 0 mean the bitmap is not scaled down, and RGB_565 uses 2 bytes
        // per pixel instead of 4.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                img_pictuer.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If the download fails, a bundled drawable is shown so the header is not left
                // empty.
                img_pictuer.setImageResource(R.drawable.ic_launche);
            }
        });
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still waiting are not processed after the
        // screen closes.
        requestQueue.stop();
    }
}
