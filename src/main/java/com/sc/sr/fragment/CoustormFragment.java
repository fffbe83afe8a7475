/*
 * Shows the signed-in user's account summary (greeting, withdrawable bonus, customer counts,
 * cards, pending withdrawals) and links to related screens. onResume decides what happens on each
 * display. It honours static flags set by other screens, sends users with no stored login to the
 * login screen, and for role "2" fills the views from the locally stored InfromationBean. On first
 * display, or when isShoudRefreshing is set, it also fetches fresh figures, saves them through
 * InfromatinModel and redraws, so the views always read the stored copy. The exit dialog clears
 * the stored login and figures and sends the host back to its index tab.
 */
package com.sc.sr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.activity.AboutActivity;
import com.sc.sr.activity.AddCard;
import com.sc.sr.activity.FinaicialDetailActivity;
import com.sc.sr.activity.LoginActivity;
import com.sc.sr.activity.MainActivity;
import com.sc.sr.activity.MeCardActivity;
import com.sc.sr.activity.MeCoustormActivity;
import com.sc.sr.activity.RecommendCustormActivity;
import com.sc.sr.activity.SetActivity;
import com.sc.sr.activity.UpdateJyPassWord;
import com.sc.sr.activity.WithdrawalsActivity;
import com.sc.sr.activity.WithrawalsDetailsActivity;
import com.sc.sr.bean.InfromationBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.model.InfromatinModel;
import com.sc.sr.model.UserModel;
import com.sc.sr.ui.CircleImageView;
import com.sc.sr.utils.MNetUtils;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CoustormFragment extends BaseFragment {
    private CircleImageView civ_head;
    private TextView tv_name;
    private TextView tv_bounce;
    private TextView tv_coustorm_count;
    private TextView tv_cofirm_coustorm_number;
    private TextView tv_success_number;
    private TextView tv_bounce_rule;// 查看奖励规则
    private TextView tv_recommend_cusotrm;// 推荐我的客户
    private TextView tv_search_custorm;// 查询我的客户
    private LinearLayout ll_add_card;// 添加银行卡
    private LinearLayout ll_me_card;// 管理银行卡
    private LinearLayout ll_update_business;// 修改交易密码
    private LinearLayout ll_aplly_widthwals;// 申请提现
    private LinearLayout ll_widthwals_history;// 提现历史
    private LinearLayout ll_money_history;// 分润历史
    private LinearLayout ll_about;// 关于
    private LinearLayout ll_set;// 设置
    private TextView tv_exit;// 退出
    private TextView tv_card_number;// 已添加n张银行卡
    private TextView apply_number; // 正在处理多少笔审核
    private MNetUtils utils;
    private InfromationBean infromation;
    /**
     * Built by the first setData call and then reused, so it keeps the morning or afternoon of the
     * first display.
     */
    private String greeting;// 上午好，下午好

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_set:// 设置
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.tv_bounce_rule:// 查看奖励规则
                ((MainActivity) getActivity()).changeMeBounce();
                break;
            case R.id.tv_recommend_cusotrm:// 推荐我的客户
                startActivity(new Intent(mView.getContext(), RecommendCustormActivity.class));
                break;
            case R.id.tv_search_custorm:// 查询我的客户
                startActivity(new Intent(mView.getContext(), MeCoustormActivity.class));
                break;
            case R.id.ll_add_card:// 添加银行卡
                startActivity(new Intent(mView.getContext(), AddCard.class));
                break;
            case R.id.ll_me_card:// 管理银行卡
                startActivity(new Intent(mView.getContext(), MeCardActivity.class));
                break;
            case R.id.ll_update_business:// 修改交易密码
                startActivity(new Intent(mView.getContext(), UpdateJyPassWord.class));
                break;
            case R.id.ll_aplly_widthwals:// 申请提现
                startActivity(new Intent(mView.getContext(), WithdrawalsActivity.class));
                break;
            case R.id.ll_widthwals_history:// 提现历史
                startActivity(new Intent(mView.getContext(), WithrawalsDetailsActivity.class));
                break;
            case R.id.ll_money_history:// 分润历史
                startActivity(new Intent(mView.getContext(), FinaicialDetailActivity.class));
                break;
            case R.id.ll_about: // 关于
                startActivity(new Intent(mView.getContext(), AboutActivity.class));
                break;
            case R.id.tv_exit: // 退出
                // Declared final so the confirm listener can dismiss this same dialog.
                final SweetAlertDialog dialog = new SweetAlertDialog(mView.getContext());
                dialog.setTitleText("是否退出？")
                        .setConfirmText("退出").setCancelText("取消")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Clears the stored login and the cached summary before switching
                                // tabs, so a later setData finds no stored summary.
                                UserModel.getInstane().ESC_Login();
                                InfromatinModel.geInstance().delete();
                                ((MainActivity) getActivity()).changeToIndex();
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void findviewsById() {
        ll_set = (LinearLayout) mView.findViewById(R.id.ll_set);
        civ_head = (CircleImageView) mView.findViewById(R.id.civ_head);
        tv_name = (TextView) mView.findViewById(R.id.tv_name);
        tv_bounce = (TextView) mView.findViewById(R.id.tv_bounce);
        tv_coustorm_count = (TextView) mView.findViewById(R.id.tv_coustorm_count);
        tv_cofirm_coustorm_number = (TextView) mView.findViewById(R.id.tv_cofirm_coustorm_number);
        tv_success_number = (TextView) mView.findViewById(R.id.tv_success_number);
        tv_bounce_rule = (TextView) mView.findViewById(R.id.tv_bounce_rule);
        tv_recommend_cusotrm = (TextView) mView.findViewById(R.id.tv_recommend_cusotrm);
        tv_search_custorm = (TextView) mView.findViewById(R.id.tv_search_custorm);
        ll_add_card = (LinearLayout) mView.findViewById(R.id.ll_add_card);
        ll_me_card = (LinearLayout) mView.findViewById(R.id.ll_me_card);
        ll_update_business = (LinearLayout) mView.findViewById(R.id.ll_update_business);
        ll_aplly_widthwals = (LinearLayout) mView.findViewById(R.id.ll_aplly_widthwals);
        ll_widthwals_history = (LinearLayout) mView.findViewById(R.id.ll_widthwals_history);
        ll_money_history = (LinearLayout) mView.findViewById(R.id.ll_money_history);
        ll_about = (LinearLayout) mView.findViewById(R.id.ll_about);
        tv_exit = (TextView) mView.findViewById(R.id.tv_exit);
        tv_card_number = (TextView) mView.findViewById(R.id.tv_card_number);
        apply_number = (TextView) mView.findViewById(R.id.apply_number);
    }

    @Override
    public void setContextViews(LayoutInflater inflater) {
        // mView must be inflated here, before findviewsById runs, because every lookup goes
        // through it.
        mView = inflater.inflate(R.layout.fragment_service, null);
        utils = MNetUtils.getInstance();
    }

    @Override
    public void setOnclickListener() {
        // Each clickable row sends its click to onClick, which branches on the view id.
        ll_set.setOnClickListener(this);
        tv_bounce_rule.setOnClickListener(this);
        tv_recommend_cusotrm.setOnClickListener(this);
        tv_search_custorm.setOnClickListener(this);
        ll_add_card.setOnClickListener(this);
        ll_me_card.setOnClickListener(this);
        ll_update_business.setOnClickListener(this);
        ll_aplly_widthwals.setOnClickListener(this);
        ll_widthwals_history.setOnClickListener(this);
        ll_money_history.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears a cancel flag that an earlier instance may have left set, since the field is
        // static.
        isQuxiao = false;
    }

    /**
     * Static so other screens can set them before this fragment resumes; onResume checks
     * isSaleQuit first, then isQuxiao.
     */
    public static boolean isQuxiao = false;
    public static boolean isSaleQuit = false;
    public static boolean isShoudRefreshing = false;
    @Override
    public void onResume() {
        super.onResume();

        // isSaleQuit skips exactly one resume and resets itself. isQuxiao is not reset here, so
        // every resume while it stays true sends the host back to the index tab.
        if (isSaleQuit){
            isSaleQuit = false;
        }else if (isQuxiao) {
            ((MainActivity) getActivity()).changeToIndex();
            Toast.makeText(getActivity(), "用户取消登录。", 3000).show();
        } else if (Contacts.user == null && (Contacts.user = UserModel.getInstane().getUser()) == null) {// 第一次检查本地有无数据，没有在进行 请求
            Toast.makeText(getActivity(), "请先登录在查看。", 3000).show();
            startActivity(new Intent(mView.getContext(), LoginActivity.class));
        } else if (Contacts.user.getRoleId().equals("2")) {
            setData();
            // isFristOpen makes the first qualifying resume of each instance fetch from the
            // server. isShoudRefreshing forces a fetch and is not cleared by this method.
            if (isShoudRefreshing || isFristOpen) {
                isFristOpen = false;
                refreshingUserData();
            }
        }
    }

    /**
     * An instance field, so a recreated fragment fetches again on its first qualifying resume.
     */
    public boolean isFristOpen = true;

    /**
     * 刷新用户数据
     */
    private void refreshingUserData() {
        // Asks the server for the summary that belongs to the user's id, sent as counterId.
        Map<String, String> params = new HashMap<String, String>();
        params.put("counterId", Contacts.user.getId());

        utils.getData("http://www.shop.example/rest/web/webUserGetUserInfoApp", params, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                // The body is parsed, saved as the local copy, and then setData reads it back from
                // the model rather than from bean.
                InfromationBean bean = new Gson().fromJson(responseInfo.result, InfromationBean.class);
                InfromatinModel.geInstance().save(bean);
                setData();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the views keep the figures that were stored before.
                Toast.makeText(mView.getContext(), "网络异常,请检查您的网络状态。", 3000).show();
            }
        });
    }

    private void setData() {
        // Reads the stored summary, which is null until a fetch has been saved and again after the
        // exit dialog deletes it.
        infromation = InfromatinModel.geInstance().find();
        if (greeting == null) {
            // Uses the default time zone: before noon gives 上午好, from noon on gives 下午好.
            if (new GregorianCalendar().get(GregorianCalendar.AM_PM) == GregorianCalendar.AM) {// AM
                greeting = "上午好，";
            } else {
                greeting = "下午好，";
            }
        }
        // With no name, the phone is masked to its first three and last four characters, so
        // 12345678901 becomes 123****8901. This needs at least four characters.
        if (Contacts.user.getName() == null) {
            String phone = Contacts.user.getPhone().substring(0, 3) + "****" + Contacts.user.getPhone().substring(Contacts.user.getPhone().length() - 4, Contacts.user.getPhone().length());
            tv_name.setText(greeting + phone);
        } else
            tv_name.setText(greeting + Contacts.user.getName());
        if (infromation != null) {
            // A null or empty bonus is shown as 0.
            if (infromation.getBonus() != null && !infromation.getBonus().equals(""))
                tv_bounce.setText(infromation.getBonus());// 可提现金额
            else tv_bounce.setText("0");
            tv_coustorm_count.setText(infromation.getAllTuiNumber());// 推荐的客户总数
            tv_cofirm_coustorm_number.setText(infromation.getIngTuiNumber());// 已确认客户
            tv_success_number.setText(infromation.getSuccessTuiNumber());// 已成功
            // A null card count hides the label; otherwise "2", for example, is shown as 已添加2张.
            if (infromation.getCardNumber() == null)
                tv_card_number.setVisibility(View.GONE);// 已添加银行卡
            else {
                tv_card_number.setVisibility(View.VISIBLE);
                tv_card_number.setText("已添加" + infromation.getCardNumber() + "张");
            }
            // A pending count that is null or "0" hides the line; "3", for example, is shown as
            // 正在处理3笔提现申请.
            if (infromation.getCountApplyNum() == null || infromation.getCountApplyNum().equals("0")) {
                apply_number.setVisibility(View.GONE);
            } else {
                apply_number.setVisibility(View.VISIBLE);
                apply_number.setText("正在处理" + infromation.getCountApplyNum() + "笔提现申请");
            }
            // 正在处理多少笔提现的申请
            Contacts.can_withdrawals_money = infromation.getBonus();
        } else {
            // With no stored summary, every figure shows 0 and the shared withdrawable amount is
            // set to "0"; the card and pending labels keep whatever visibility they had.
            tv_bounce.setText("0");
            Contacts.can_withdrawals_money = "0";// 可提现金额
            tv_coustorm_count.setText("0");
            tv_cofirm_coustorm_number.setText("0");
            tv_success_number.setText("0");
            tv_card_number.setText("已添加" + "0" + "张");
            apply_number.setText("正在处理" + "0" + "笔提现申请");
        }
    }

}
