/*
 * Shows an action dialog for one audience member, with the member's nickname as the title, a
 * cancel icon and a grid of seven actions. initView builds the option list, binds it to the grid
 * through ChatOptionAdapter and sends clicks back to this dialog. Actions reach subclasses through
 * the empty hooks onOptionSelected and onNameClicked, and the dialog dismisses itself after either
 * hook is called.
 */
package com.cydero.m95xiu.View;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calravik.nine.momo.R;
import com.cydero.m95xiu.live.bean.AudienceUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天时弹出框
 *
 */
public class ChatOptionDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleView;
	private GridView chatGrid;
	private ImageView cancelView;
	private Context context;
	private List<ChatOption> options;
	private AudienceUser info;
	
	/**
	 * info must be non-null, because initView reads its nickname during construction.
	 */
	public ChatOptionDialog(Context context,int theme, AudienceUser info) {
		super(context, R.style.DialogTheme);
		this.context=context;
		this.info=info;
		initView();
	}
	
	public class ChatOption {
		public int iconResId;
		public String text;
		public ChatOption(int iconResId,String text) {
			this.iconResId=iconResId;
			this.text=text;
		}
	}
	/**
	 * Holds the text view of one grid cell so that recycled cells skip findViewById.
	 */
	public class ChatOptionHolder {
		public TextView content;
	}
	public class ChatOptionAdapter extends BaseAdapter{
		private List<ChatOption> options;
		private ChatOptionHolder holder;

		public ChatOptionAdapter(List<ChatOption> options) {
			this.options=options;
		}
		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view without a tag is re-inflated like a new one, so the tag cast below
			// only runs on views this adapter has tagged.
			if(convertView == null || convertView.getTag() == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_live_chat_dialog, null);
				holder = new ChatOptionHolder();
				holder.content = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			}else {
				holder = (ChatOptionHolder) convertView.getTag();
			}
			// The icon goes in the top slot of the compound drawables, which places it above the
			// label.
			holder.content.setCompoundDrawablesWithIntrinsicBounds(0 , options.get(position).iconResId, 0, 0);
			holder.content.setText(options.get(position).text);
			return convertView;
		}
		
	}
	
	/**
	 * Subclasses override this; the chosen action is identified only by its icon resource id, so
	 * two options sharing a drawable could not be told apart.
	 */
	public void onOptionSelected(int iconResId){}
	public void onNameClicked(View v) {}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_chat_cancel:
			dismiss();
			break;
		case R.id.tv_chat_name:
			onNameClicked(v);
			dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the same list the adapter displays, so grid position and option line
		// up.
		onOptionSelected(options.get(position).iconResId);
		dismiss();
	}

	public void initView() {
		setContentView(R.layout.live_chat_dialog);
		titleView=(TextView) findViewById(R.id.tv_chat_name);
		chatGrid=(GridView) findViewById(R.id.gv_chat);
		cancelView=(ImageView) findViewById(R.id.iv_chat_cancel);
		cancelView.setOnClickListener(this);
		
		options=new ArrayList<ChatOption>();
		// List order sets grid order, from the profile entry first to the report entry last.
		options.add(new ChatOption(R.drawable.ichat_talking_data, "Ta的档案"));
		options.add(new ChatOption(R.drawable.ichat_talking_public, "公开对Ta说"));
		options.add(new ChatOption(R.drawable.ichat_talking_private, "悄悄对Ta说"));
		options.add(new ChatOption(R.drawable.ichat_talking_send_gift, "送礼给Ta"));
		options.add(new ChatOption(R.drawable.ichat_talking_kick, "踢出半小时"));
		options.add(new ChatOption(R.drawable.ichat_talking_gag, "禁言半小时"));
		options.add(new ChatOption(R.drawable.ichat_talking_inform, "举报"));
		ChatOptionAdapter adapter = new ChatOptionAdapter(options);
		chatGrid.setAdapter(adapter);
		chatGrid.setOnItemClickListener(this);
		
		titleView.setText(info.getNickname());
		titleView.setOnClickListener(this);
	}

}
