/*
 * Displays one withdrawal record passed in through the Intent extra "data" as a
 * WithrawalsDetailBean. setContentViews reads the bean, findviewsByIds binds the views, and
 * initData fills them. So initData needs a non-null bean and bound views. initData picks the card
 * icon and name by matching the card-type string, sets a progress image and text from the status,
 * and shows the amount, a masked name and phone, the audit time and any refusal reason.
 */
package com.sc.sr.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.Card;
import com.sc.sr.bean.WithrawalsDetailBean;

public class WithalsInformationActivity extends BaseActivity {
	private ImageView iv_back,iv_card_icon,iv_progress;
	private TextView tv_descript,start_statu,over_statu,tv_money,tv_type,tv_no,tv_name,tv_phone,tv_time,tv_refuseReason;
	
	private WithrawalsDetailBean bean = null;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AppManager.getAppManager().killActivity(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setContentViews() {
		setContentView(R.layout.activity_withawls);
		// The bean stays null if the Intent has no "data" extra, and initData then fails at its
		// first use.
		bean=(WithrawalsDetailBean)getIntent().getSerializableExtra("data");
	}
	
	@Override
	public void findviewsByIds() {
		iv_back=(ImageView)findViewById(R.id.back);
		iv_card_icon = (ImageView) findViewById(R.id.iv_card_icon);
		iv_progress = (ImageView) findViewById(R.id.iv_progress);
		tv_descript = (TextView) findViewById(R.id.tv_descript);
		start_statu = (TextView) findViewById(R.id.start_statu);
		over_statu = (TextView) findViewById(R.id.over_statu);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_refuseReason = (TextView) findViewById(R.id.tv_refuseReason);
	}

	@Override
	public void setOnclickListener() {
		iv_back.setOnClickListener(this);
	}
	
	@Override
	public void initData() {
		setCardType();
		setDescript();
		tv_money.setText(bean.getWithdrawMoney()+"元");
		// Shows only the holder name's first character followed by a fixed polite suffix.
		// substring(0,1) throws on an empty name.
		tv_name.setText(bean.getHoldName().substring(0,1)+"先生/女士");	
		// Keeps the first three and last four characters of the phone around four asterisks, so
		// ABCDEFGHIJK becomes ABC****HIJK. A value shorter than four characters makes substring
		// throw.
		tv_phone.setText(bean.getHoldPhone().substring(0,3)+"****"+bean.getHoldPhone().substring(bean.getHoldPhone().length()-4,bean.getHoldPhone().length()));
		tv_time.setText(bean.getAuditTime());
		// A null refusal reason shows a fixed placeholder text instead.
		if(bean.getRefuseReason() == null)
			tv_refuseReason.setText("未填");
		else
			tv_refuseReason.setText(bean.getRefuseReason());
	}

	/**
	 * Both stage labels start in the in-progress color. Then three cases follow by exact status
	 * string: in progress, success, or anything else treated as failure.
	 */
	private void setDescript() {
		start_statu.setTextColor(getResources().getColor(R.color.withals_doing));
		over_statu.setTextColor(getResources().getColor(R.color.withals_doing));
		
		if(!bean.getStatus().equals("划款中")){
			if(bean.getStatus().equals("划款成功")){
				iv_progress.setImageDrawable(getResources().getDrawable(R.drawable.withals_success));
				tv_descript.setText("划款成功，请查看资金记录");
				tv_descript.setTextColor(getResources().getColor(R.color.withals_success));
			}else {
				iv_progress.setImageDrawable(getResources().getDrawable(R.drawable.withals_faile));	
				tv_descript.setText("划款失败，请查看底部【备注】");
				tv_descript.setTextColor(getResources().getColor(R.color.withals_faile));
				// Only the failure case rewrites the end label. The success case keeps the
				// layout's label and changes just the image and description.
				over_statu.setText("划款失败");
			}
		}else{
			tv_descript.setTextColor(getResources().getColor(R.color.withals_doing));
			tv_descript.setText("别着急，我们正在划款中");
			// While in progress, the end label names the success stage as the next step, and the
			// progress image is left as the layout sets it.
			over_statu.setText("划款成功");
		}
	}
	
	@Override
	public void initmHanderl() {}

	private void setCardType() {
		Card currentCard=sureBankIcon(bean.getCardType());
		iv_card_icon.setImageResource(currentCard.getDrawId());
		tv_type.setText(currentCard.getName());
	}

	/**
	 * Compares the card-type string with each Card constant's getName() in turn and returns the
	 * first match. An unmatched string falls back to Card.ABC, and a null string throws on the
	 * first equals call.
	 */
	private Card sureBankIcon(String data){
		return data.equals(Card.ABC.getName())?Card.ABC:
			data.equals(Card.ALIPAY.getName())?Card.ALIPAY:
				data.equals(Card.BOC.getName())?Card.BOC:
					data.equals(Card.CCB.getName())?Card.CCB:
						data.equals(Card.ICBC.getName())?Card.ICBC:
							data.equals(Card.GD.getName())?Card.GD:
								data.equals(Card.ZS.getName())?Card.ZS:
									data.equals(Card.MS.getName())?Card.MS:
										data.equals(Card.JT.getName())?Card.JT:Card.ABC;
	}
}
