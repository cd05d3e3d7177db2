/*
 * Holds the server endpoint strings, all derived from one host value read from the nightclub.host
 * system property when the class initializes. API endpoints are url plus a controller/action path.
 * The avatar folder, upload script and shop image folder hang off host directly, outside the
 * index.php routing.
 */
package com.norrilia.nightclubpire.url;

public class MyPath {

	// 服务器地址：系统属性 nightclub.host（可带端口，如 127.0.0.1:8080），默认 203.0.113.10
	public static final String host="http://"+System.getProperty("nightclub.host", "203.0.113.10");
	/**
	 * Host is read once at class initialization, so setting the property later has no effect.
	 * Every API constant appends its action to this prefix, e.g. register_url ends in
	 * "/NeightClub/index.php/home/User/register".
	 */
	public static final String url=host+"/NeightClub/index.php/home/";
	/*
	 * 注册接口
	 */
	public static final String register_url = url+"User/register";

	/*
	 * 登录接口
	 */
	public static final String login_url = url+"User/login";
	/**
	 * Unlike the other endpoints, this path is written in lowercase as user/appstate and is sent
	 * exactly as written.
	 */
	public static final String appStates_url = url+"user/appstate";
	/*
	 * 用户更改用户名
	 */
	public static final String updateUserName_url = url+"User/updateUserName";
	/*
	 * 用户更改手机号码
	 */
	public static final String updateUserphone_url = url+"User/updateUserphone";
	/*
	 * 用户密码修改接口
	 */
	public static final String updateUserpaswordByPhone_url = url+"User/updateUserpaswordByPhone";
	/*
	 * 意见反馈接口
	 */
	public static final String feedback_url = url+"User/feedback";
	/*
	 * 生成订单
	 */
	public static final String InsertOrder_url = url+"User/InsertOrder";
	/*
	 * 更改订单的支付状态
	 */
	public static final String updateOrderPaymentState_url = url+"User/updateOrderPaymentState";
	/*
	 * 请求用户个人信息
	 */
	public static final String requestUserInfo_url = url+"User/requestUserInfo";
	/*
	 *获取所有订单
	 */
	public static final String AllMyorder_url = url+"User/AllMyorder";
	/*
	 *获取用户订单
	 */
	public static final String myPeopleOrder_url = url+"User/myPeopleOrder";
	/*
	 * 更改订单的评论状态
	 */
	public static final String updateOrderComment_url = url+"User/updateOrderComment";
	/**
	 * Person-follow endpoints: check whether a person is followed, cancel a follow (the
	 * CancelAttentionPeople action), and add a follow.
	 */
	public static final String IsAttentionPeople_url = url+"User/IsAttentionPeople";
	public static final String CancelAttention_url = url+"User/CancelAttentionPeople";
	public static final String InsertAttention_url = url+"User/InsertAttention";
	/*
	 * 按类型查询店铺列表
	 */
	public static final String bar_url = url+"User/bar";
	/*
	 * 查询商家信息
	 */
	public static final String AllHotShop_url = url+"User/AllHotShop";
	/*
	 * 查询人家信息
	 */
	public static final String AllHotpeople_url = url+"User/AllHotpeople";
	/*
	 * 查询项目信息
	 */
	public static final String project_url = url+"User/project";
	/*
	 * 查询项目评论信息
	 */
	public static final String comment1_url = url+"User/comment1";
	public static final String Allpeople_url = url+"User/Allpeople";
	/*
	 * 查询用户的关注商家
	 */
	public static final String AllMyAttentionShop_url = url+"User/AllMyAttentionShop";
	/*
	 * 查询用户的关注好友
	 */
	public static final String AllMyAttentionPeople_url = url+"User/AllMyAttentionPeople";
	/*
	 * 查询用户是否关注该商家
	 */
	public static final String IsAttentionShop_url = url+"User/IsAttentionShop";
	/*
	 * 用户取消关注商家
	 */
	public static final String CancelAttentionShop_url = url+"User/CancelAttentionShop";
	/*
	 * 用户添加关注商家
	 */
	public static final String InsertAttentionShop_url = url+"User/InsertAttentionShop";
	/*
	 * 查询所有人家信息
	 */
	public static final String people_url = url+"User/people";
	/*
	 * 客服
	 */
	public static final String services_url = url+"User/services";

	/**
	 * Avatar folder ending in a slash; MySelfFragment appends userid + "_header.png" to it.
	 */
	public static final String header_url = host+"/NeightClub/home/header/";
	/**
	 * The upload script sits in the same folder that serves the avatars.
	 */
	public static final String saveimage_url = host+"/NeightClub/home/header/saveimage.php";
	/**
	 * Shop image folder ending in a slash, so a file name can be appended directly.
	 */
	public static final String shopLog_url = host+"/NeightClub/home/image/";


}
