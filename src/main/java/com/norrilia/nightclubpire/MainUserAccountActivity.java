/*
 * Shows the logged-in user's account screen, built from the user JSON saved in shared preferences
 * under "NeightClubUserData", with the avatar fetched through Volley. Tapping the avatar row
 * offers camera or gallery, and either result goes through the system crop activity. The cropped
 * bitmap is then shown, saved to a file and posted to the server with xUtils. The nickname and
 * phone rows open editor activities whose returned extras replace the displayed text. The request
 * codes below tie each startActivityForResult call to its branch in onActivityResult, and logging
 * out overwrites the stored user data before closing the screen.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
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
import com.norrilia.nightclubpire.bean.UserBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.url.MyPath;
import com.norrilia.nightclubpire.util.BitmapUtil;
import com.norrilia.nightclubpire.util.FileUtil;
import com.norrilia.nightclubpire.utils.GsonUtil;
import com.norrilia.nightclubpire.utils.SharePrefUitl;
import com.norrilia.nightclubpire.view.ActionSheetDialog;
import com.norrilia.nightclubpire.view.CircleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MainUserAccountActivity extends Activity implements View.OnClickListener{

	private ImageView back_img;
	private CircleImageView iv_head;
	private RelativeLayout rl_head,rl_nikeName,rl_tel;
	private TextView tv_nikeName,tv_tel;
	private Button but_Loggedout;
	/**
	 * Holds this activity; used for inflating views, toasts, intents and the Volley queue.
	 */
	private Context context;
	/**
	 * Created in onCreate and stopped in onDestroy; serves only the avatar download.
	 */
	private RequestQueue requestQueue;
	/**
	 * Shared by onClick, camera and album; each assignment replaces the previous intent before it
	 * is started.
	 */
	private Intent intent;
	/**
	 * Request codes passed to startActivityForResult; each must be distinct so onActivityResult
	 * can route the result to the right branch.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_ALBUM = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
	private static final int RSELT_NIKE_ACTIVITY = 4;// 昵称项
	private static final int RSELT_PHONE_ACTIVITY = 5;// 电话项
	/**
	 * Points to the file the camera wrote, rebuilt in onActivityResult from the same path rule
	 * camera() used.
	 */
	private File tempFile;
	/**
	 * Used both in the server avatar URL and in the local file name, e.g. user "42" gives
	 * "42_header.png".
	 */
	private String userID;
	private UserBean.User user;
	private ContextThemeWrapper themedContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatus.setTranslucentStatus(this);//需要在setContentView之前，沉浸式状态栏
		setContentView(R.layout.activity_useraccounts);
		context=this;
		// The queue must exist before initView, because initView issues the avatar request.
		requestQueue=Volley.newRequestQueue(context);
		initView();
	}

	private void initView() {
		// Takes the first user in the stored bean's data list, so this screen expects a logged-in
		// user's JSON to have been saved earlier.
		String res=SharePrefUitl.getStringData(context, "NeightClubUserData", "");
		UserBean userBean=GsonUtil.beanFromJson(res, UserBean.class);
		user=userBean.getData().get(0);
		userID=user.getUserid();
		
		back_img=(ImageView) findViewById(R.id.back_img);
		iv_head=(CircleImageView) findViewById(R.id.iv_head);
		rl_head=(RelativeLayout) findViewById(R.id.rl_head);
		rl_nikeName=(RelativeLayout) findViewById(R.id.rl_nikeName);
		rl_tel=(RelativeLayout) findViewById(R.id.rl_tel);
		tv_nikeName=(TextView) findViewById(R.id.tv_nikeName);
		tv_tel=(TextView) findViewById(R.id.tv_tel);
		but_Loggedout=(Button) findViewById(R.id.but_Loggedout);
		
		tv_nikeName.setText(user.getUsernmae());
		tv_tel.setText(user.getTelephone());
		
		back_img.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		rl_nikeName.setOnClickListener(this);
		rl_tel.setOnClickListener(this);
		but_Loggedout.setOnClickListener(this);
		
		// The avatar URL is header_url followed by "<userID>_header.png"; CommentAdapter builds
		// the same pattern from a comment's userid.
		showSponsorHeadphoto(MyPath.header_url + userID
				+ "_header.png");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img://返回
			finish();
			break;
		case R.id.rl_head://编辑头像 
			updateUserAvatar();
			break;
		case R.id.rl_nikeName://昵称项
			intent=new Intent(context,MainChangeNikeNameActivity.class);
			// The editor receives the currently displayed nickname and the user id; its result
			// returns under RSELT_NIKE_ACTIVITY with the extra "mNikeName".
			intent.putExtra("Nickname", tv_nikeName.getText().toString());
			intent.putExtra("userID", userID);
			startActivityForResult(intent, RSELT_NIKE_ACTIVITY);//修改的是哪个字段，传递参数给MainChangeNikeNameActivity
			break;
		case R.id.rl_tel://电话项
			intent=new Intent(context,MainChangeTelePhoneActivity.class);
			// The result returns under RSELT_PHONE_ACTIVITY with the extra "mPhoneNumble".
			intent.putExtra("PhoneNumble", tv_tel.getText().toString());
			intent.putExtra("userID", userID);
			startActivityForResult(intent, RSELT_PHONE_ACTIVITY);
			break;
		case R.id.but_Loggedout://注销登录
			View view = View.inflate(context,R.layout.dialog_textview_clean, null);
			TextView  tvMessage= (TextView)view.findViewById(R.id.tv_dialog_message);
			try {
				tvMessage.setText("是否退出夜吧？");
			} catch (Exception e) {
				e.printStackTrace();
			}  
			//3.0及以上使用Holo对话框主题
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
	            themedContext = new ContextThemeWrapper(this,  
	                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar);  
	        }else{  
	            themedContext = new ContextThemeWrapper(this,  
	                    android.R.style.Theme_Light_NoTitleBar);  
	        }  
			// The dialog is built on themedContext so the custom message view picks up the chosen
			// dialog theme.
			AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
			builder.setView(view).setPositiveButton("退出",new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {
	                    	// Logging out means overwriting the stored user JSON with an empty
	                    	// string and closing this screen.
	                    	SharePrefUitl.saveStringData(context, "NeightClubUserData", "");
	                    	finish();
	                    }  
	                }).setNegativeButton("取消", null);//取消点击事件
		    final AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}	
	}
	
	/**
	 * 更换头像
	 */
	public void updateUserAvatar() {
		// Each sheet item starts an activity for result, so the chosen image comes back through
		// onActivityResult rather than through this method.
		new ActionSheetDialog(context).builder()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("拍照更换头像", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								camera();
							}
						})
				.addSheetItem("去相册更换头像", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								album();
							}
						}).setCanceledOnTouchOutside(true).show();
	}

	/**
	 * 启动手机相机拍摄照片作为照片
	 */
	private void camera() {
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断内存卡是否可用，可用的话就进行存储
		if (FileUtil.isSDAvailable()) {
			// The camera writes to external storage when it is available and to the app's files
			// directory otherwise; onActivityResult repeats this check to find the same file, so
			// the two branches must stay in step.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), userID+ "_header.png")));
		}else{
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(getFilesDir(), userID + "_header.png")));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * 选择手机相册中的图片作为照片
	 */
	private void album() {
		intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_REQUEST_CAMERA:
				if (FileUtil.isSDAvailable()) {
					// Because EXTRA_OUTPUT was set, the photo is read back from the known path
					// rather than from the result intent.
					tempFile = new File(Environment.getExternalStorageDirectory(),userID + "_header.png");
				}else{
					tempFile = new File(getFilesDir(),userID + "_header.png");
				}
				crop(Uri.fromFile(tempFile));
				break;
			case PHOTO_REQUEST_ALBUM: // 获取相册
				// A gallery pick returns the chosen image's Uri in data.getData(), which is then
				// passed to crop.
				if (data != null) {
					Uri uri = data.getData();
					crop(uri);
				}

				break;

			case PHOTO_REQUEST_CUT:// 裁剪后在此处理：保存到本地并上传服务器
				// crop() asked for "return-data", so the cropped image arrives as a Bitmap in the
				// "data" extra. It is shown at once, written to "<userID>_header.png" and
				// uploaded.
				Bitmap bitmap = data.getParcelableExtra("data");
				iv_head.setImageBitmap(bitmap);
				File file = BitmapUtil.saveBitmap(bitmap, userID + "_header.png");
				updateHeadPic(file);
				break;
			case RSELT_NIKE_ACTIVITY://返回昵称修改数据
				String mNikeName=data.getStringExtra("mNikeName");
				tv_nikeName.setText(mNikeName);
				break;
			case RSELT_PHONE_ACTIVITY://返回电话修改数据
				String mPhoneNumble=data.getStringExtra("mPhoneNumble");
				tv_tel.setText(mPhoneNumble);
				break;		
			default:
				break;
			}
		}
	}

	/**
	 * Sends the file as the multipart field "header". A network failure shows a toast, and on
	 * success only a JSON reply with code 200 is confirmed to the user.
	 */
	private void updateHeadPic(File file) {
		String url=MyPath.saveimage_url;			
		RequestParams params = new RequestParams();
		params.addBodyParameter("header", file);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "当前网络不稳定", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						JSONObject object = null;
						try {
							object = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// object stays null when the reply is not valid JSON, and then nothing is
						// shown.
						if (object == null) {
							return;
						}
						int code = object.optInt("code");
						if (code == 200) {
							Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
						}

					}
				});

	}
	
	/**
	 * Requests a square (aspect 1:1) crop scaled to 300x300 pixels in PNG, returned inline, so the
	 * result arrives as PHOTO_REQUEST_CUT.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * 展示用户头像（有一定延时）
	 * 
	 * @param url
	 */
	private void showSponsorHeadphoto(String url) {
		// Max width and height of 0 make Volley decode the image at full size in RGB_565. On any
		// error the placeholder pic_1_20 is shown instead.
		ImageRequest imageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						iv_head.setImageBitmap(bitmap);
					}
				}, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						iv_head.setImageResource(R.drawable.pic_1_20);
					}
				});
		requestQueue.add(imageRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue so no pending avatar request runs after the screen is gone.
		requestQueue.stop();
	}
}//end
