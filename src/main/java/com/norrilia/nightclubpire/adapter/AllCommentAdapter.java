/*
 * Lists every comment using the row drawing of CommentAdapter; getCount reports the full size of
 * the same list handed to the parent.
 */
package com.norrilia.nightclubpire.adapter;

import android.content.Context;

import com.norrilia.nightclubpire.bean.CommentBean;

import java.util.List;

/**
 * 全部评论：与店铺详情的评论行相同，但显示每一条
 */
public class AllCommentAdapter extends CommentAdapter {

	private List<CommentBean.Comment> commentList;

	public AllCommentAdapter(Context context,List<CommentBean.Comment> commentList) {
		super(context, commentList);
		this.commentList=commentList;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}
}
