/*
 * Shows a "my cards" list screen: the list is filled with six placeholder rows whose item view is
 * left unchanged, a back button closes the screen through AppManager, an add button opens AddCard,
 * and tapping any row opens CardInformation. initData needs list to be found already, and
 * initSimilar needs adapter set before it notifies.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的名片页面
 *
 */
public class MeCardActivity extends BaseActivity{

	private ImageView iv_back;
	private ImageView iv_add;
	private ListView list;
	
	/**
	 * Backing list shared with adapter; rows are only appended, and only in initSimilar.
	 */
	private List<String> data = new ArrayList<String>();  //数据的容器
	private Adapter<String> adapter = null;  //适配器
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back:  //返回键
			AppManager.getAppManager().killActivity(this);
			break;
		case R.id.add:  //添加页面
			startActivity(new Intent(this , AddCard.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void setContentViews() {
		
		setContentView(R.layout.activity_me_card);
	}

	@Override
	public void findviewsByIds() {

		iv_back = (ImageView) findViewById(R.id.back);
		iv_add = (ImageView) findViewById(R.id.add);

		list = (ListView) findViewById(R.id.list);
		
		
	}

	@Override
	public void setOnclickListener() {
		
		iv_add.setOnClickListener(this);  //点击添加
		iv_back.setOnClickListener(this);  //返回
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				Intent intent = new Intent(MeCardActivity.this , CardInformation.class);
				// The extra is the fixed string "data" for every row, so the clicked position is
				// not passed on.
				intent.putExtra("data", "data");
				startActivity(intent);
				
			}
		});
		
		
	}

	@Override
	public void initData() {
		
		
		// convert is empty, so each row shows item_card exactly as inflated; only the row count
		// comes from data.
		adapter = new Adapter<String>(this , data , R.layout.item_card) {
			
			@Override
			public void convert(ViewHold holder, int position) {

			}
		};
		
		list.setAdapter(adapter);
		
		initSimilar();
	}
	
	/**
	 * 添加一些假数据
	 */
	private void initSimilar() {

		// i runs 0 through 5 inclusive, giving six empty strings.
		for (int i = 0; i <= 5; i++) {  //暂时添加6个值
			
			data.add("");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initmHanderl() {
		
	}

}
