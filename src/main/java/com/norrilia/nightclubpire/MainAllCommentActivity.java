/*
 * Shows every comment for an item. The JSON passed in the "commentData" intent extra is parsed
 * into a CommentBean, and its list feeds both the count in the title and an AllCommentAdapter on
 * the ListView. The back image closes the screen.
 */
package com.norrilia.nightclubpire;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrilia.nightclubpire.adapter.AllCommentAdapter;
import com.norrilia.nightclubpire.bean.CommentBean;
import com.norrilia.nightclubpire.systemstatus.SystemStatus;
import com.norrilia.nightclubpire.utils.GsonUtil;

import java.util.List;

/*
* 全部评论
*
* */
public class MainAllCommentActivity extends Activity {
    private Context context;
    private String commentData;

    private List<CommentBean.Comment> commentList;
    private ImageView back_img;
    private TextView tv_commetncount;
    private ListView listview_comment;
    private AllCommentAdapter allCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatus.setTranslucentStatus(this);
        setContentView(R.layout.activity_allcomment);
        context = this;
        // The caller must supply the comments as a JSON string under this key. They are parsed
        // once here and the list is not refreshed later.
        commentData = getIntent().getStringExtra("commentData");
        CommentBean commentBean = GsonUtil.beanFromJson(commentData, CommentBean.class);
        // commentList must be non-null before initView runs, because initView reads its size() for
        // the title.
        commentList = commentBean.getData();
        initView();
    }

    private void initView() {
        back_img = (ImageView) findViewById(R.id.back_img);
        tv_commetncount = (TextView) findViewById(R.id.tv_commetncount);
        listview_comment = (ListView) findViewById(R.id.listview_comment);

        // Example: a list of 5 comments shows 全部评论(5).
        tv_commetncount.setText("全部评论(" + commentList.size() + ")");

        allCommentAdapter = new AllCommentAdapter(context, commentList);
        listview_comment.setAdapter(allCommentAdapter);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
