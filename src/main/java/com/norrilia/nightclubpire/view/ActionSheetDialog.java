/*
 * Builds a bottom sheet in steps: builder() inflates the layout and creates the dialog, each
 * addSheetItem appends a centred text line, and show() displays it. builder() must come first,
 * because the dialog and the content layout are null until it runs. The cancel line and every
 * choice close the sheet.
 */
package com.norrilia.nightclubpire.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilia.nightclubpire.R;

/**
 * Sheet of choices at the bottom of the screen, with a cancel line. A tap on a choice closes the
 * sheet and calls its listener with its number (the first added is 1).
 */
public class ActionSheetDialog {

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view_actionsheet, null);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel line closes the sheet without calling any choice's listener.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Full width and bottom gravity place the sheet along the screen's lower edge.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// The number is taken before the line is added: with two lines already there, the next one
		// gets 3.
		final int which = lLayout_content.getChildCount() + 1;
		TextView textView = new TextView(context);
		textView.setText(strItem);
		textView.setTextSize(18);
		textView.setTextColor(Color.parseColor(color.getColor()));
		textView.setGravity(Gravity.CENTER);
		// 45 dp in pixels: at density 2.0 the line is 90 px high.
		textView.setHeight((int) (45 * context.getResources().getDisplayMetrics().density));
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sheet closes even when no listener was given.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		lLayout_content.addView(textView);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public enum SheetItemColor {
		/**
		 * Each colour is a #RRGGBB string that addSheetItem passes to Color.parseColor.
		 */
		Blue("#037BFF"), Red("#FD4A2E");

		private String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		public String getColor() {
			return color;
		}
	}
}
