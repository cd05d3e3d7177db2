/*
 * Shows one order, passed in as a serializable extra, and offers the action its state allows. The
 * Tag extra sets the state text and decides whether the pay button, the appraise row or the
 * comment is made visible. Paying posts the order ID with xUtils and returns RESULT_OK on code
 * 200. The appraise row opens MainAppraiseActivity for a result, and its RESULT_OK is passed on
 * the same way. The shop image loads through the activity's Volley queue, which is stopped in
 * onDestroy.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.bean.OrderBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 订单详情
* Tag: "0" 待支付, "1" 已预约, "2" 待评价, "3" 已评价
* */
public class MainOrderDetails extends Activity implements View.OnClickListener{
    private Context context;
    private ImageView back_img;
    private ImageView img_ShopImage;
    private TextView tv_Shopbar;
    private TextView tv_reviewtime;
    private TextView tv_ordertime;
    private TextView tv_reviewcount;
    private TextView tv_reviewphone;
    private TextView tv_liuyan;
    private TextView tv_orderMoney;
    private TextView tv_orderstate;
    private TextView tv_reviewcomment;
    private Button button;
    private RelativeLayout rl_toappraise;
    private RequestQueue requestQueue;
    /**
     * Set from the order extra in onCreate and read by every later handler; the order and Tag
     * extras are both required, since onCreate dereferences them directly.
     */
    private OrderBean.Order order;
    private String tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_orderdetails);
        context=this;
        requestQueue= Volley.newRequestQueue(context);
        back_img= (ImageView) findViewById(R.id.back_img);
        img_ShopImage= (ImageView) findViewById(R.id.img_ShopImage);
        tv_Shopbar= (TextView) findViewById(R.id.tv_Shopbar);
        tv_reviewtime= (TextView) findViewById(R.id.tv_reviewtime);
        tv_ordertime= (TextView) findViewById(R.id.tv_ordertime);
        tv_reviewcount= (TextView) findViewById(R.id.tv_reviewcount);
        tv_reviewphone= (TextView) findViewById(R.id.tv_reviewphone);
        tv_liuyan= (TextView) findViewById(R.id.tv_liuyan);
        tv_orderMoney= (TextView) findViewById(R.id.tv_orderMoney);
        tv_orderstate= (TextView) findViewById(R.id.tv_orderstate);
        tv_reviewcomment= (TextView) findViewById(R.id.tv_reviewcomment);
        button= (Button) findViewById(R.id.button);
        rl_toappraise= (RelativeLayout) findViewById(R.id.rl_toappraise);

        back_img.setOnClickListener(this);
        button.setOnClickListener(this);
        rl_toappraise.setOnClickListener(this);

        order = (OrderBean.Order) getIntent().getSerializableExtra("order");
        tag = getIntent().getStringExtra("Tag");

        // The logo filename is appended to the shop image base path. The load is asynchronous, so
        // the text fields below are filled before the image arrives.
        showSponsorHeadphoto(MyPath.shopLog_url+order.getLogo());
        tv_Shopbar.setText(order.getShopname());
        tv_reviewtime.setText("预约时间："+order.getReviewtime());
        tv_ordertime.setText("下单时间："+order.getOrdertime());
        tv_reviewcount.setText("人数："+order.getCount());
        tv_reviewphone.setText("电话："+order.getPhone());
        tv_liuyan.setText("留言："+order.getMessage());
        // Money is shown as the order's own string after the yuan sign, with no number formatting.
        tv_orderMoney.setText("金额：￥"+order.getMoney());

        // 只显示当前状态能用的按钮，布局里默认都隐藏
        if (tag.equals("0")) {
            tv_orderstate.setText("待支付");
            button.setVisibility(View.VISIBLE);
        } else if (tag.equals("1")) {
            tv_orderstate.setText("已预约");
        } else if (tag.equals("2")) {
            tv_orderstate.setText("待评价");
            rl_toappraise.setVisibility(View.VISIBLE);
        } else {
            // Any Tag other than "0", "1" or "2" lands here, "3" included, and shows the stored
            // comment.
            tv_orderstate.setText("已评价");
            tv_reviewcomment.setText("我的评价："+order.getComment());
            tv_reviewcomment.setVisibility(View.VISIBLE);
        }
    }
    //加载店铺图片
    private void showSponsorHeadphoto(String url) {
        // Width and height of 0 ask Volley for the full decoded size. RGB_565 uses 2 bytes per
        // pixel instead of 4, so a 400x300 logo takes 240,000 bytes rather than 480,000.
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        img_ShopImage.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any load error shows the launcher icon drawable instead.
                        img_ShopImage.setImageResource(R.drawable.ic_launche);
                    }
                });
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.button:
                payOrder();
                break;
            case R.id.rl_toappraise:
                Intent intent = new Intent(context, MainAppraiseActivity.class);
                intent.putExtra("order", order);
                // Request code 1 is matched in onActivityResult to pass the review outcome back to
                // this screen's caller.
                startActivityForResult(intent, 1);
                break;
        }
    }

    //支付订单
    private void payOrder() {
        // Clicks are blocked while the payment request is pending so the order is not posted
        // twice; onFailure re-enables the button.
        button.setClickable(false);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orderID",order.getOrderid());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, MyPath.updateOrderPaymentState_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String s) {
                button.setClickable(true);
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only a parsed reply with code 200 counts as paid; a null object from a parse
                // failure skips this branch.
                if (jsonObject != null && jsonObject.optInt("code")==200){
                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评价成功后通知订单列表刷新
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The caller gets the same RESULT_OK for a reviewed order as for a paid one.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate, including any image request still pending.
        requestQueue.stop();
    }
}
