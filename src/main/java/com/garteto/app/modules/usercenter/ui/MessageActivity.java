/*
 * Shows system notifications. MessageTask fetches them, and each MessageEntity becomes a map
 * holding its content under ItemTitle and its creation time under createTime. SimpleAdapter binds
 * those keys, by position in the from array, to the matching view ids in the messagelist row
 * layout.
 */
package com.garteto.app.modules.usercenter.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garteto.app.R;
import com.garteto.app.common.entity.InvokeResult;
import com.garteto.app.common.utils.ViewUtil;
import com.garteto.app.modules.usercenter.biz.MessageBiz;
import com.garteto.app.modules.usercenter.entity.MessageEntity;
import com.garteto.app.modules.usercenter.entity.MessageListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统通知
 */
public class MessageActivity extends Activity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		((TextView) findViewById(R.id.headtitle)).setText("系统通知");
		listView = (ListView) findViewById(R.id.calist);
		ViewUtil.doReturn(this);
		new MessageTask().execute();
	}

	private class MessageTask extends AsyncTask<String, Object, InvokeResult> {
		@Override
		protected InvokeResult doInBackground(String... params) {
			return new MessageBiz(MessageActivity.this).loadCaMessage();
		}

		@Override
		protected void onPostExecute(InvokeResult result) {
			super.onPostExecute(result);
			// On failure the list stays empty.
			if (result.status.intValue() == InvokeResult.RESULT_OK) {
				MessageListEntity entity = new Gson().fromJson(result.returnObject.toString(), MessageListEntity.class);
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				// One map per message, in the order the server returned them.
				for (MessageEntity message : entity.rows) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("ItemTitle", message.contentf);
					item.put("createTime", message.createTimef);
					items.add(item);
				}
				// from[i] fills to[i], so the two arrays must stay the same length and order, and
				// their keys must match the ones put above.
				listView.setAdapter(new SimpleAdapter(MessageActivity.this, items, R.layout.messagelist,
						new String[] { "ItemTitle", "createTime" }, new int[] { R.id.ItemTitle, R.id.createTime }));
			}
		}
	}
}
