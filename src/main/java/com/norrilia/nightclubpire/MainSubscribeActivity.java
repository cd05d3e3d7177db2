/*
 * Books a visit to a shop passed in as the shop extra, optionally with one of its packages. The
 * projectData extra holds one list of rows per package, reduced here to one selectable entry each.
 * SubscribeProjectAdapter shows these entries, writes the running total into tv_totalvalue and
 * reports the choice through getSubscribeProject. onClick checks package, head count, time and
 * message in that order; chooseTime fills the time from a date picker and then a time picker.
 * insertOrder sends everything through the Volley queue and closes the screen on code 200. A saved
 * login record is required, since onCreate reads the user from it.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.adapter.SubscribeProjectAdapter;
import com.norrilia.nightclubpire.bean.ProjectBean;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.bean.SubscribeProjectBean;
import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.utils.Volleyurl;
import com.norrilia.nightclubpire.view.NoScrollListview;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
* 预约店铺
*
* */
public class MainSubscribeActivity extends Activity implements View.OnClickListener {
    private Context context;
    private RequestQueue requestQueue;
    private ShopBean.Shop shop;
    /**
     * Unchecked cast from the serializable extra; it may be null, in which case no packages are
     * offered.
     */
    private List<List<ProjectBean.Project>> projectData;
    /**
     * Selection entries built from projectData, each starting unselected; the adapter works on
     * this same list.
     */
    private ArrayList<SubscribeProjectBean.SubscribeProject> projectList = new ArrayList<>();
    private SubscribeProjectAdapter adapter;
    private ImageView back_img;
    private TextView tv_shopname;
    private NoScrollListview listview;
    private TextView tv_totalvalue;
    private EditText et_subscribenumber;
    private TextView tv_subscribetime;
    private EditText et_subscribe;
    private Button btn_Submit;
    private UserBean.User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_subscribe);
        context = this;
        requestQueue = Volley.newRequestQueue(context);
        shop = (ShopBean.Shop) getIntent().getSerializableExtra("shop");
        projectData = (List<List<ProjectBean.Project>>) getIntent().getSerializableExtra("projectData");
        String response = SharePrefUitl.getStringData(context, "NeightClubUserData", "");
        // The first data entry of the login record supplies the user ID and phone sent with the
        // order.
        user = GsonUtil.beanFromJson(response, UserBean.class).getData().get(0);

        back_img = (ImageView) findViewById(R.id.back_img);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        listview = (NoScrollListview) findViewById(R.id.listview);
        tv_totalvalue = (TextView) findViewById(R.id.tv_totalvalue);
        et_subscribenumber = (EditText) findViewById(R.id.et_subscribenumber);
        tv_subscribetime = (TextView) findViewById(R.id.tv_subscribetime);
        et_subscribe = (EditText) findViewById(R.id.et_subscribe);
        btn_Submit = (Button) findViewById(R.id.btn_Submit);
        back_img.setOnClickListener(this);
        tv_subscribetime.setOnClickListener(this);
        btn_Submit.setOnClickListener(this);

        tv_shopname.setText(shop.getShopname());
        // 每个套餐一项，取该套餐第一行的名称和价格
        if (projectData != null) {
            for (List<ProjectBean.Project> rows : projectData) {
                // rows.get(0) requires every package list to hold at least one row.
                ProjectBean.Project project = rows.get(0);
                projectList.add(new SubscribeProjectBean().new SubscribeProject(project.getProjectid(),
                        project.getShopid(), project.getProjectname(), project.getProjectprice(), false));
            }
        }
        // With packages, the total starts at 0.0 until one is picked. Without any, the shop's
        // average price is shown, and insertOrder also sends it as money.
        if (projectList.size() > 0) {
            tv_totalvalue.setText("￥0.0");
        } else {
            tv_totalvalue.setText("￥" + shop.getAvgprice());
        }
        // The adapter receives tv_totalvalue so it can rewrite the total when the selection
        // changes.
        adapter = new SubscribeProjectAdapter(context, projectList, tv_totalvalue);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_subscribetime:
                chooseTime();
                break;
            case R.id.btn_Submit:
                // The package check applies only when packages exist; a shop without packages
                // books at its average price.
                if (projectList.size() > 0 && adapter.getSubscribeProject() == null) {
                    Toast.makeText(context, "请选择套餐", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_subscribenumber.getText().toString())) {
                    Toast.makeText(context, "请输入人数", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tv_subscribetime.getText().toString())) {
                    Toast.makeText(context, "请选择预约时间", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_subscribe.getText().toString())) {
                    Toast.makeText(context, "请输入留言", Toast.LENGTH_SHORT).show();
                } else {
                    insertOrder();
                }
                break;
        }
    }

    // 先选日期，再选时间，显示为 yyyy-MM-dd HH:mm
    private void chooseTime() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                // The date picker opens on today, and the time picker opens on the current time,
                // read at the moment the date is chosen.
                Calendar now = Calendar.getInstance();
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // DatePicker months are 0-based, hence month + 1. With zero padding, month
                        // 0 prints as 01, and hour 9 with minute 5 prints as 09:05.
                        tv_subscribetime.setText(String.format("%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute));
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void insertOrder() {
        // Blocks a second submission until the response or error listener re-enables the button.
        btn_Submit.setClickable(false);
        SubscribeProjectBean.SubscribeProject project = adapter.getSubscribeProject();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", user.getUserid());
        map.put("shopID", shop.getShopid());
        // project is null only when the shop has no packages, because onClick stops a submission
        // that has packages but no choice. The name is then empty and money falls back to the
        // average price.
        map.put("project", project != null ? project.getProjectname() : "");
        map.put("count", et_subscribenumber.getText().toString());
        map.put("reviewtime", tv_subscribetime.getText().toString());
        // The contact phone comes from the login record, not from a field on this screen.
        map.put("phone", user.getTelephone());
        map.put("message", et_subscribe.getText().toString());
        map.put("money", project != null ? project.getProjectprice() : shop.getAvgprice());
        // Every value is sent as a string; count is the raw text of the head-count field.
        String params = Volleyurl.appendParameter(MyPath.InsertOrder_url, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(MyPath.InsertOrder_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        btn_Submit.setClickable(true);
                        // Code 200 closes the screen without setting a result; other codes keep
                        // the form open for another try.
                        if (jsonObject.optInt("code") == 200) {
                            Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "预约失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                btn_Submit.setClickable(true);
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate, including an order request that is still pending.
        requestQueue.stop();
    }
}
