/*
 * Extends NormalDialog with a ListView of terms, placed right after its explain text in the same
 * parent.
 */
package com.cydero.m95xiu.View;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * The VIP offer: a title and one row per term (months and price); a tap on a row goes to the
 * listener, OK and the close icon to the NormalDialog hooks.
 */
public class VipDialog extends NormalDialog {

	public VipDialog(Context context, String title, String[] months, String[] prices,
			AdapterView.OnItemClickListener listener) {
		super(context);
		getTitleText().setText(title);
		// There are only as many rows as the shorter array allows: 3 months and 2 prices give 2
		// rows, so a row's position is its index in both arrays.
		String[] rows = new String[Math.min(months.length, prices.length)];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = months[i] + "个月    " + prices[i] + "元";
		}
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(listener);
		ViewGroup content = (ViewGroup) getExplainText().getParent();
		// Inserted at the index after the explain text, so the list appears directly below it.
		content.addView(list, content.indexOfChild(getExplainText()) + 1,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
