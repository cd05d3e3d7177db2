/*
 * Shows one shop, taken from the launching Intent's "shop" extra, fills the header views from it,
 * then loads server data in a chain: projects, then people, then comments. Each request is started
 * only from the previous one's success callback, so a network error at any step stops the later
 * ones. When the user is logged in, it also asks whether the shop is a favourite and keeps the
 * answer in attentionState (2 favourite, 1 not, 0 before any answer). The favourite button flips
 * this through insert or cancel requests, and back navigation returns it to the caller as "tags".
 * Every request goes through one Volley queue, created in onCreate and stopped in onDestroy.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.adapter.CommentAdapter;
import com.norrilia.nightclubpire.adapter.GridviewAdapter;
import com.norrilia.nightclubpire.adapter.ProjectListAdapter;
import com.norrilia.nightclubpire.adapter.ProjectsAdapter;
import com.norrilia.nightclubpire.bean.CommentBean;
import com.norrilia.nightclubpire.bean.PrincessBean;
import com.norrilia.nightclubpire.bean.ProjectBean;
import com.norrilia.nightclubpire.bean.ShopBean;
import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.MyJsonObjectRequest;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.utils.UserUtil;
import com.norrilia.nightclubpire.utils.Volleyurl;
import com.norrilia.nightclubpire.view.GrapeGridview;
import com.norrilia.nightclubpire.view.NoScrollListview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick handles every view registered in initView, switching on the view id.
 */
public class MainShopDetails extends Activity implements View.OnClickListener {
    // 用户数据的存储键和接口地址
    private static final String USERDATA = "NeightClubUserData";
    /**
     * Each request passes the same constant both as the request URL and as the base that
     * Volleyurl.appendParameter builds the parameter string from.
     */
    private static final String ISATTENTIONSHOP = MyPath.IsAttentionShop_url;
    private static final String PROJECT = MyPath.project_url;
    private static final String PEOPLE = MyPath.people_url;
    private static final String COMMET = MyPath.comment1_url;
    private static final String CANCELATTENTIONSHOP = MyPath.CancelAttentionShop_url;
    private static final String INSERTATTENTIONSHOP = MyPath.InsertAttentionShop_url;

    /**
     * Starts as the launching Intent; onClick reuses this field for each Intent it starts, and the
     * back handlers attach "tags" to whatever Intent it holds at that moment and send that as the
     * result.
     */
    private Intent intent;
    private Context context;
    private UserUtil util;
    private ImageView back_img;
    private ImageView img_collect;
    /**
     * Stays null until getIsAttentionShop reads the saved user; onResume checks for null to decide
     * whether the favourite status still has to be fetched.
     */
    private String userID;
    private ShopBean.Shop shop;
    /**
     * 2 means favourited and 1 means not; it keeps the int default 0 until a status, insert or
     * cancel response arrives, and onClick treats 0 like 1.
     */
    private int attentionState;
    private ImageView img_pictuer;
    private TextView tv_title;
    private TextView tv_shopname;
    private TextView tv_shoptelePhone;
    private TextView tv_shopAddress;
    private NoScrollListview listview_project;
    private NoScrollListview listview_comment;
    private TextView tv_callservice;
    private TextView tv_onclik;
    private LinearLayout ll_map;
    private RequestQueue requestQueue;
    /**
     * These lists are replaced by the parsed server data, so the empty initial lists only matter
     * before a response arrives.
     */
    private List<ProjectBean.Project> projectList = new ArrayList<>();
    private List<PrincessBean.Princess> princessList = new ArrayList<>();
    private List<CommentBean.Comment> commentList = new ArrayList<>();
    private GrapeGridview gridview_princess;
    private LinearLayout ll_lookAll;
    private LinearLayout ll_lookmuch;
    private ProjectListAdapter listAdapter;
    private GridviewAdapter gridviewAdapter;
    /**
     * Raw JSON of the people response, kept only when its code is 200; it is forwarded to
     * MainMaster and is null until then.
     */
    private String data;
    /**
     * Raw JSON of the comment response, forwarded to MainAllCommentActivity; null until a code-200
     * response arrives.
     */
    private String commentData;
    private String projectData;
    private CommentAdapter commentAdapter;
    private RatingBar ratingBar1;
    private LinearLayout ll_Layout;
    private NoScrollListview listview_project1;
    private TextView tv_projectName;
    private TextView tv_avgprice;
    private ProjectsAdapter projectsAdapter;
    /**
     * Each inner list holds the projects that share one project name, in order of first
     * appearance. The whole structure is shown by the project adapters and sent as a Serializable
     * extra to MainSubscribeActivity.
     */
    private List<List<ProjectBean.Project>> projectGroups=new ArrayList<>();
    private LinearLayout ll_Layout1;
    private Toast toast;
    private ContextThemeWrapper themedContext;
    private TextView tv_tileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the status bar mode applies when the layout is attached.
        SystemStatus.setTranslucentStatus(this);// 设置沉浸式状态栏的模式
        setContentView(R.layout.activity_shopdetails);
        context = MainShopDetails.this;
        util = new UserUtil(context);
        requestQueue = Volley.newRequestQueue(context);
        intent = getIntent();
        // The screen depends on this extra: initView reads the shop's fields right away without a
        // null check.
        shop = (ShopBean.Shop) intent.getSerializableExtra("shop");
        // initView starts network requests, so the queue and shop must already be set at this
        // point.
        initView();
    }

    private void initView() {
        // 获取控件
        back_img = (ImageView) findViewById(R.id.back_img);
        img_collect = (ImageView) findViewById(R.id.img_collect);
        img_pictuer = (ImageView) findViewById(R.id.img_pictuer);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_shoptelePhone = (TextView) findViewById(R.id.tv_shoptelePhone);
        tv_shopAddress = (TextView) findViewById(R.id.tv_shopAddress);
        tv_tileName = (TextView) findViewById(R.id.tv_tileName);
        tv_projectName = (TextView) findViewById(R.id.tv_projectName);
        tv_avgprice = (TextView) findViewById(R.id.tv_avgprice);
        listview_project = (NoScrollListview) findViewById(R.id.listview_project);
        listview_project1 = (NoScrollListview) findViewById(R.id.listview_project1);
        gridview_princess = (GrapeGridview) findViewById(R.id.gridview_princess);
        listview_comment = (NoScrollListview) findViewById(R.id.listview_comment);
        tv_callservice = (TextView) findViewById(R.id.tv_callservice);
        tv_onclik = (TextView) findViewById(R.id.tv_onclik);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        ll_map = (LinearLayout) findViewById(R.id.ll_map);
        ll_lookmuch = (LinearLayout) findViewById(R.id.ll_lookmuch);
        // Both "see more" entries stay hidden until the people or comment response shows that
        // there is something to open.
        ll_lookmuch.setVisibility(View.GONE);
        ll_lookAll = (LinearLayout) findViewById(R.id.ll_lookAll);
        ll_Layout = (LinearLayout) findViewById(R.id.ll_Layout);
        ll_Layout1 = (LinearLayout) findViewById(R.id.ll_Layout1);
        ll_lookAll.setVisibility(View.GONE);
        // 给控件设置点击事件
        back_img.setOnClickListener(this);
        img_collect.setOnClickListener(this);
        ll_map.setOnClickListener(this);
        ll_lookmuch.setOnClickListener(this);
        ll_lookAll.setOnClickListener(this);
        tv_callservice.setOnClickListener(this);
        tv_onclik.setOnClickListener(this);
        // 给控件赋值
        tv_title.setText(shop.getShopname());
        tv_shopname.setText(shop.getShopname());
        ratingBar1.setRating(shop.getScore());
        tv_shoptelePhone.setText(shop.getShopphone());
        tv_shopAddress.setText(shop.getShopaddress());
        // equals is called on getType(), so a shop with a null type would throw here; type "4"
        // picks one section label and any other value picks the other.
        if(shop.getType().equals("4")){
            tv_tileName.setText("技工");
        }else{
            tv_tileName.setText("公主少爷");
        }
        // The logo URL is the shop-logo base path with the shop's default image name appended.
        showSponsorHeadphoto(MyPath.shopLog_url+shop.getDefaultimage(),img_pictuer);
        // 获取项目信息
        getProjectData();
        // Logged-out users get no status request, so attentionState stays 0 and the default icon
        // from the layout remains.
        if (util.isLogin()) {
            getIsAttentionShop();
        }
    }

    /**
     * Reads the saved user JSON under USERDATA and takes the first entry's id, so the stored data
     * must hold at least one user. userID is assigned before the request is sent, which also stops
     * onResume from asking again.
     */
    private void getIsAttentionShop() {
        String response = SharePrefUitl.getStringData(context, USERDATA, "");
        UserBean userBean = GsonUtil.beanFromJson(response, UserBean.class);
        UserBean.User user = userBean.getData().get(0);
        userID = user.getUserid();
        /**
         * 请求是否已收藏该店铺
         */
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("shopID", shop.getShopid());
        String params = Volleyurl.appendParameter(ISATTENTIONSHOP, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(ISATTENTIONSHOP, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // optInt gives 0 when "code" is missing, so any reply other than 200 is
                        // treated as "not favourited" and sets state 1.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            img_collect.setImageResource(R.drawable.icon_collect1);
                            attentionState = 2;
                        } else {
                            img_collect.setImageResource(R.drawable.icon_collect);
                            attentionState = 1;
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network error the icon and attentionState keep their previous values.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 错误响应
                 */
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        // 添加业务操作到请求队列里面
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * First step of the loading chain; its success callback starts getPeopleData.
     */
    private void getProjectData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopID", shop.getShopid());
        String params = Volleyurl.appendParameter(PROJECT, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(PROJECT, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The container is shown whatever the response code is.
                        ll_Layout.setVisibility(View.VISIBLE);
                        // 获取解析的数据
                        projectData = jsonObject.toString();
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            ProjectBean projectBean = GsonUtil.beanFromJson(projectData, ProjectBean.class);
                            // groupByProjectName removes every element from the list it is given,
                            // so after grouping projectList is empty and the data lives only in
                            // projectGroups.
                            projectList = projectBean.getData();
                            if (projectList.size() > 0) {
                                // Grouping only runs when at least one project came back, because
                                // it reads index 0 straight away.
                                groupByProjectName(projectList);
                            }
                        }
                        // 获取人员数据
                        getPeopleData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 错误响应
                 */
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        // 添加业务操作到请求队列里面
        requestQueue.add(jsonObjectRequest);
    }
    /**
     * Recursive grouping: take the first project, append it to the group whose first element has
     * the same project name or start a new group, remove it, then recurse on the rest. For
     * example, names A, B, A give [[A1, A2], [B]]. The recursion goes as deep as the list is long.
     * The adapter block below runs once at each depth as the calls unwind, so the outermost call
     * sets the adapter last.
     */
    private void groupByProjectName(List<ProjectBean.Project> projects){
        List<ProjectBean.Project> newGroup=new ArrayList<>();
        ProjectBean.Project dataBean=projects.get(0);
        // An empty projectGroups means no group exists yet, so the first project always opens a
        // new group.
        if(projectGroups.size()>0){
            boolean groupExists=false;
            for(int i=0;i<projectGroups.size();i++){
                List<ProjectBean.Project>group=projectGroups.get(i);
                // Only the first element of each group is compared, since every member of a group
                // has the same project name.
                if(group.get(0).getProjectname().equals(dataBean.getProjectname())){            //找到项目名相同的分组，然后添加值
                    group.add(dataBean);
                    groupExists=true;
                    break;
                }
            }
            if(!groupExists){                                           //没有找到对应的分组，所以要新建一个集合来存储对应的值
                newGroup.add(dataBean);
                projectGroups.add(newGroup);//添加到大集合中
            }
        }else{      //第一次新建分组
            newGroup.add(dataBean);
            projectGroups.add(newGroup);//添加到大集合中
        }
        // remove(Object) drops the first equal element, and that is index 0, the element just
        // grouped, so each call shrinks the list by exactly one.
        projects.remove(dataBean);                     //去掉已经完成筛选的元素
        if(projects.size()>0){
            groupByProjectName(projects);                             //递归再筛选
        }
        // Only the first group's first project decides the layout. A null name hides the
        // named-project list and shows the shop's average price with ProjectsAdapter; otherwise
        // the price block is hidden and ProjectListAdapter shows the groups.
        if (projectGroups.get(0).get(0).getName()==null){
            listview_project.setVisibility(View.GONE);
            tv_projectName.setText("人均消费");
            tv_avgprice.setText("￥"+shop.getAvgprice());
            projectsAdapter=new ProjectsAdapter(context,projectGroups);
            listview_project1.setAdapter(projectsAdapter);
        }else{
            ll_Layout1.setVisibility(View.GONE);
            listAdapter = new ProjectListAdapter(context, projectGroups);
            listview_project.setAdapter(listAdapter);
        }
    }

    /**
     * Second step of the chain, started from the project success callback; its own success
     * callback starts getCommentData.
     */
    private void getPeopleData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopID", shop.getShopid());
        String params = Volleyurl.appendParameter(PEOPLE, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(PEOPLE, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        ll_Layout.setVisibility(View.VISIBLE);
                        // 获取解析的数据
                        String peopleData = jsonObject.toString();
                        PrincessBean princessBean = GsonUtil.beanFromJson(peopleData, PrincessBean.class);
                        // The code is read from the parsed bean here, not from the JSONObject as
                        // in the other handlers.
                        int code = princessBean.getCode();
                        if (code == 200) {
                            data = jsonObject.toString();
                            princessList = princessBean.getData();
                            if (princessList.size() > 0) {
                                // The entry to MainMaster appears only when at least one person
                                // was returned.
                                ll_lookmuch.setVisibility(View.VISIBLE);
                            }
                            gridviewAdapter = new GridviewAdapter(context, princessList);
                            gridview_princess.setAdapter(gridviewAdapter);
                            gridview_princess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Looks up the clicked person in princessList as it is at
                                    // click time, sets the shop name on that same bean and passes
                                    // it to the detail screen.
                                    PrincessBean.Princess princess = princessList.get(position);
                                    princess.setShopname(shop.getShopname());
                                    Intent intent = new Intent(context, MainPeopleDetailsActivity.class);
                                    intent.putExtra("princess", princess);
                                    startActivity(intent);
                                }
                            });
                        }
                        // 获取评论数据
                        getCommentData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 错误响应
                 */
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        // 添加业务操作到请求队列里面
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Last step of the chain; nothing further is started from here.
     */
    private void getCommentData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("shopID", shop.getShopid());
        String params = Volleyurl.appendParameter(COMMET, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(COMMET, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // 获取解析的数据
                        String commentD = jsonObject.toString();
                        CommentBean commentBean = GsonUtil.beanFromJson(commentD, CommentBean.class);
                        int code = commentBean.getCode();
                        if (code == 200) {
                            commentData = jsonObject.toString();
                            commentList = commentBean.getData();
                            if (commentList.size() > 0) {
                                // The "view all" entry is shown only when comments exist; an empty
                                // list still gets an adapter with nothing to show.
                                ll_lookAll.setVisibility(View.VISIBLE);
                            }
                            commentAdapter = new CommentAdapter(context, commentList);
                            listview_comment.setAdapter(commentAdapter);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 错误响应
                 */
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        // 添加业务操作到请求队列里面
        requestQueue.add(jsonObjectRequest);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                // Returns attentionState as "tags" so the calling screen can update its own
                // favourite display.
                intent.putExtra("tags", attentionState);
                setResult(Activity.RESULT_OK, intent);
                MainShopDetails.this.finish();
                break;
            case R.id.ll_map:
                // Only the address text is passed; the map screen works with that string.
                intent = new Intent(context, MainMap_Location_Activity.class);
                intent.putExtra("address", shop.getShopaddress());
                startActivity(intent);
                break;
            case R.id.ll_lookmuch:
                intent = new Intent(context, MainMaster.class);
                intent.putExtra("shop",shop);
                intent.putExtra("data", data);
                startActivity(intent);
                break;
            case R.id.ll_lookAll:
                intent = new Intent(context, MainAllCommentActivity.class);
                intent.putExtra("commentData", commentData);
                startActivity(intent);
                break;
            case R.id.tv_callservice:
                callPhone();
                break;
            case R.id.tv_onclik:
                if (util.isLogin()) {
                    intent = new Intent(context, MainSubscribeActivity.class);
                    // Sends the grouped projects; if the project response hasn't arrived yet, this
                    // list is still empty.
                    intent.putExtra("projectData", (Serializable) projectGroups);
                    intent.putExtra("shop",shop);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, MainLogin.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_collect:
                if (util.isLogin()) {
                    // Any state other than 2, including 0 before the status reply, sends an insert
                    // request.
                    if (attentionState != 2) {
                        // Turning off clicks blocks repeated taps while a request is in flight;
                        // both callbacks of the request turn them back on.
                        img_collect.setClickable(false);//设为不可点击状态
                        InsertAttentionShop();
                    } else {
                        img_collect.setClickable(false);//设为不可点击状态
                        CancelAttentionShop();
                    }
                } else {
                    intent = new Intent(context, MainLogin.class);
                    // Request code 1 is matched in onActivityResult to fetch the favourite status
                    // after login.
                    startActivityForResult(intent, 1);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Uses userID, which is set only by getIsAttentionShop; a server reply other than 200 shows a
     * failure message and leaves the state unchanged.
     */
    private void CancelAttentionShop() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("shopID", shop.getShopid());
        String params = Volleyurl.appendParameter(CANCELATTENTIONSHOP, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(CANCELATTENTIONSHOP, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Clicks come back for every response before the code is checked, so a
                        // failed reply doesn't leave the button dead.
                        img_collect.setClickable(true);//设为可点击状态
                        if (jsonObject.optInt("code") != 200) {
                            Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        toast = Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_LONG);
                        //居中显示
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // The toast's root view is cast to LinearLayout and the icon is inserted
                        // at index 0, placing it before the message text.
                        LinearLayout toastView = (LinearLayout) toast.getView();
                        ImageView toastIcon = new ImageView(getApplicationContext());
                        toastIcon.setImageResource(R.drawable.shoucang2);
                        toastView.addView(toastIcon, 0);
                        toast.show();
                        img_collect.setImageResource(R.drawable.icon_collect);
                        // Only a code-200 reply reaches this line, so attentionState changes only
                        // after the server confirms.
                        attentionState = 1;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 错误响应
                 */
                img_collect.setClickable(true);//设为可点击状态
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        // 添加业务操作到请求队列里面
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Mirror of CancelAttentionShop: same parameters, different endpoint, and it sets state 2 and
     * the filled icon on a code-200 reply.
     */
    private void InsertAttentionShop() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", userID);
        map.put("shopID", shop.getShopid());
        String params = Volleyurl.appendParameter(INSERTATTENTIONSHOP, map);

        MyJsonObjectRequest jsonObjectRequest = new MyJsonObjectRequest(INSERTATTENTIONSHOP, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        img_collect.setClickable(true);//设为可点击状态
                        if (jsonObject.optInt("code") != 200) {
                            Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Set before the toast is built, so the state is already updated even if
                        // building the toast throws.
                        attentionState = 2;
                        toast = Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT);
                        //居中显示
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        LinearLayout toastView = (LinearLayout) toast.getView();
                        ImageView toastIcon = new ImageView(getApplicationContext());
                        toastIcon.setImageResource(R.drawable.shoucang1);
                        toastView.addView(toastIcon, 0);
                        toast.show();
                        img_collect.setImageResource(R.drawable.icon_collect1);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                /**
                 * 错误响应
                 */
                img_collect.setClickable(true);//设为可点击状态
                Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
            }
        });
        // 添加业务操作到请求队列里面
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Shows a yes/no dialog with the shop's phone number; "yes" starts ACTION_CALL, which places
     * the call directly and, on the platform, needs the CALL_PHONE permission.
     */
    private void callPhone() {
        View view = View.inflate(context, R.layout.dialog_textview_clean, null);
        TextView tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        // 设置内容
        try {
            tv_dialog_message.setText("是否要拨打 " + shop.getShopphone() + "电话？");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 对话框主题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Light_NoTitleBar);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
        builder.setView(view)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The number is appended as-is after "tel:", so the call goes to exactly
                        // the text stored as the shop phone.
                        Uri data = Uri.parse("tel:" + shop.getShopphone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("否", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Loads a remote image into the given view through the shared queue and shows the launcher
     * drawable if loading fails.
     */
    private void showSponsorHeadphoto(String url, final ImageView iv) {
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        iv.setImageBitmap(bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        iv.setImageResource(R.drawable.ic_launche);
                    }
                });
        // 将请求添加到队列中
        requestQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a login done on another screen, such as the one opened from tv_onclik. Right
        // after onCreate a logged-in user already has userID set by initView's synchronous read,
        // so this doesn't send a second request.
        if (userID == null && util.isLogin()) {
            getIsAttentionShop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of this screen's queue when the activity is destroyed.
        requestQueue.stop();
    }

    /**
     * Does the same as back_img: returns attentionState as "tags" before the default back handling
     * finishes the activity.
     */
    public void onBackPressed() {
        intent.putExtra("tags", attentionState);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    //方法有三个参数:
    //1.requestCode
    //启动活动时传入的请求码
    //2.resultCode
    //活动返回时的数据所携带处理结果
    //3.Intent
    //携带返回的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 this checks the login state rather than resultCode. Because
        // onActivityResult runs before onResume, userID is already set here, and onResume skips
        // its own query.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (util.isLogin()) {
                    getIsAttentionShop();
                            }
                break;
            default:
                break;
        }
    }
}
