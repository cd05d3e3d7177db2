/*
 * Shows at most the first two comments of a list, each row with user name, time, text and the
 * commenter's avatar. The avatar is fetched by Volley from header_url plus "<userid>_header.png"
 * and falls back to a placeholder on error.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.norrilia.nightclubpire.R;
import com.norrilia.nightclubpire.bean.CommentBean;
import com.norrilia.nightclubpire.url.MyPath;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private List<CommentBean.Comment> commentList;
	private LayoutInflater mInflater;
	private RequestQueue requestQueue;
	
	public CommentAdapter(Context context,List<CommentBean.Comment> commentList) {
		this.commentList=commentList;
		mInflater=LayoutInflater.from(context);
		// Each adapter creates its own Volley queue for the avatar requests of its rows.
		requestQueue=Volley.newRequestQueue(context);
	}
	
	@Override
	public int getCount() {
		// Caps the row count at two: 5 comments give 2 rows, 1 gives 1, and an empty list gives
		// none.
		return commentList.size()<=2?commentList.size():2;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the comment object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentBean.Comment comment=commentList.get(position);
		// A new row is inflated on every call instead of reusing convertView, so each image
		// response lands only on the view it was issued for.
		View view=mInflater.inflate(R.layout.activity_shopdetails_commentitem, null);
		ImageView img_userHeader=(ImageView) view.findViewById(R.id.img_userHeader);
		TextView tv_userName=(TextView) view.findViewById(R.id.tv_userName);
		TextView tv_commenttime=(TextView) view.findViewById(R.id.tv_commenttime);
		TextView tv_commentContent=(TextView) view.findViewById(R.id.tv_commentContent);
		tv_userName.setText(comment.getUsernmae());
		tv_commenttime.setText(comment.getTime());
		tv_commentContent.setText(comment.getContent());
		showSponsorHeadphoto(MyPath.header_url + comment.getUserid()
				+ "_header.png", img_userHeader);
		return view;
	}
	
	/**
	 *  加载网络图片（Volley框架）有延时
	 * @param url 网址
	 * @param iv   控件
	 */
	  private void showSponsorHeadphoto(String url,final ImageView iv) {
			// Sets the bitmap when the download finishes, so the row first shows the layout's
			// default image. On failure the placeholder pic_1_20 is used.
			ImageRequest imageRequest = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							iv.setImageBitmap(bitmap);
						}
					}, 0, 0, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565,
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							iv.setImageResource(R.drawable.pic_1_20);
						}
					});
			requestQueue.add(imageRequest);

		}

}
