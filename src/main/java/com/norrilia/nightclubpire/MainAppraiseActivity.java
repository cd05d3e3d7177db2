/*
 * Lets the user write a review for one order passed in as the Serializable "order" extra. onCreate
 * shows the shop's logo and name and the order's two times. The logo is loaded through a Volley
 * RequestQueue that this activity owns and stops in onDestroy, while submitting posts the text
 * with xUtils HttpUtils. When the response has code 200, the activity returns RESULT_OK to its
 * caller and closes; any other outcome re-enables the submit button so the user can retry.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
* 发表评论
*
* */
public class MainAppraiseActivity extends Activity implements View.OnClickListener{
    private Context context;
    private ImageView back_img;
    private ImageView img_ShopImage;
    private TextView tv_Shopbar;
    private TextView tv_ordertime;
    private TextView tv_subscribetime;
    private EditText et_appraiseContent;
    private Button tv_submit;
    /**
     * Created in onCreate and stopped in onDestroy; used only for the logo request.
     */
    private RequestQueue requestQueue;
    private OrderBean.Order order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_appraise);
        context=this;
        requestQueue= Volley.newRequestQueue(context);
        back_img= (ImageView) findViewById(R.id.back_img);
        img_ShopImage= (ImageView) findViewById(R.id.img_ShopImage);
        tv_Shopbar= (TextView) findViewById(R.id.tv_Shopbar);
        tv_ordertime= (TextView) findViewById(R.id.tv_ordertime);
        tv_subscribetime= (TextView) findViewById(R.id.tv_subscribetime);
        et_appraiseContent= (EditText) findViewById(R.id.et_appraiseContent);
        tv_submit= (Button) findViewById(R.id.tv_submit);

        back_img.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // The order must be present, because its fields are read right below.
        order = (OrderBean.Order) getIntent().getSerializableExtra("order");

        // The logo value is appended to the base URL from MyPath to form the full image address.
        showSponsorHeadphoto(MyPath.shopLog_url+order.getLogo());
        tv_Shopbar.setText(order.getShopname());
        tv_ordertime.setText("订单时间："+order.getOrdertime());
        // The subscribe-time label is filled from getReviewtime.
        tv_subscribetime.setText("预约时间："+order.getReviewtime());

    }
    //加载店铺图片
    private void showSponsorHeadphoto(String url) {
        // 创建一个请求图片的request对象
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // 请求成功时回调这里
                        img_ShopImage.setImageBitmap(response);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //请求失败时回调这里
                        img_ShopImage.setImageResource(R.drawable.ic_launche);
                    }
                });
        // 将这个请求对象添加到请求队列里面，系统发现有请求，就会自动发出去这个请求
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_submit:
                // Only an empty field is rejected; text made only of spaces passes
                // TextUtils.isEmpty and is sent as it is.
                if(!TextUtils.isEmpty(et_appraiseContent.getText().toString())) {
                    addComment();
                } else {
                    Toast.makeText(context, "说两句吧~", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void addComment() {
        // The button stays disabled until the request ends, so repeated taps cannot post the same
        // review twice. Both failure paths below enable it again.
        tv_submit.setClickable(false);
        String url = MyPath.updateOrderComment_url;
        RequestParams params = new RequestParams();
        params.addBodyParameter("userID",order.getUserid());
        params.addBodyParameter("shopID",order.getShopid());
        params.addBodyParameter("content",et_appraiseContent.getText().toString());
        // The same text is sent under both the content and the comment parameters.
        params.addBodyParameter("comment",et_appraiseContent.getText().toString());
        params.addBodyParameter("orderID",order.getOrderid());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String s) {
                tv_submit.setClickable(true);
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                JSONObject jsonObject = null;
                try {
                    // A body that is not valid JSON leaves jsonObject null, which sends it to the
                    // failure branch below.
                    jsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // optInt returns 0 when code is missing, so only an explicit 200 counts as
                // success.
                if (jsonObject != null && jsonObject.optInt("code")==200){
                    // Set before finish so that the result reaches the activity that started this
                    // one.
                    setResult(RESULT_OK);
                    finish();
                    Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                } else {
                    tv_submit.setClickable(true);
                    Toast.makeText(context, "评价失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads so that no further logo request is processed after
        // the activity is gone.
        requestQueue.stop();
    }
}
