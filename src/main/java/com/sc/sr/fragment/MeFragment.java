/*
 * Shows the signed-in user's profile on the "me" screen, or login and register buttons when the
 * shared Contacts.user is null. Each onResume redraws the view from Contacts.user through
 * changeData (buttons, info area, menu rows), then calls sureUserInfor, which asks the server for
 * fresh data and redraws the info area when the reply comes back. Role "1" gets the salesman menu
 * and a points line; any other role gets the user menu and a commission total held in toTalBounce.
 * Each menu row's drawable id is also the key onItemOnclick switches on to open an activity. The
 * pencil icon toggles an in-place name edit that posts the new name.
 */
package com.sc.sr.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.R;
import com.sc.sr.activity.FinaicialDetailActivity;
import com.sc.sr.activity.HistoryActivity;
import com.sc.sr.activity.LoginActivity;
import com.sc.sr.activity.MeBounceActivity;
import com.sc.sr.activity.MeCardActivity;
import com.sc.sr.activity.MeCoustormActivity;
import com.sc.sr.activity.OrderActivity;
import com.sc.sr.activity.RecordedSingleActivity;
import com.sc.sr.activity.RegisterActivity;
import com.sc.sr.activity.UpdateJPassWoprdActivity;
import com.sc.sr.activity.WithdrawalsActivity;
import com.sc.sr.adapter.Adapter;
import com.sc.sr.adapter.ViewHold;
import com.sc.sr.bean.Commission;
import com.sc.sr.bean.Result;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.bean.UserBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.model.UserModel;
import com.sc.sr.ui.CircleImageView;
import com.sc.sr.utils.KeyBoardUtils;
import com.sc.sr.utils.MNetUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc:主页面中个人信息展示的fragment
 */
public class MeFragment extends BaseFragment {

    private String TAG = getClass().getSimpleName();
    private CircleImageView iv_head;
    private LinearLayout ll_btn_content;
    private Button btn_login;
    private Button btn_register;
    private EditText et_acount;
    private TextView tv_order_count;
    private TextView tv_code_count;
    private LinearLayout ll_info_content;
    private ListView mgv;
    private Adapter<Cell> adapter;
    private MNetUtils utils;
    private TextView tv_exit;
    /**
     * Backing list shared with the adapter: it is filled by initUserDataCell or
     * initSaleManDataCell and read by the item click handler by position.
     */
    private List<Cell> data = new ArrayList<MeFragment.Cell>();
    private ImageView iv_edite;
    /**
     * Holds the typed name between the post in applyEditName and updateNameListener, which copies
     * it into Contacts.user only when the server reports success.
     */
    private String cache_name = null;// 缓存修改后的姓名
    private String updata_name_url = "http://www.app.example/rest/web/webUserUpdateNameApp";
    /**
     * Two-state toggle for editeName: false means the next pencil click starts editing, true means
     * the next click submits.
     */
    private boolean isApplyUpdateName = false;// 标记是否为编辑用户姓名
    /**
     * Kept as a string and shown as is in the info line; sureUserInfor sets it and logout puts it
     * back to "0", so a new user never sees the previous user's total.
     */
    private String toTalBounce="0";//佣金总金额

    /**
     * Reads mView, so setContextViews must already have inflated the layout. The adapter is built
     * here because it needs both mView and the list view.
     */
    @Override
    public void findviewsById() {
        iv_head = (CircleImageView) mView.findViewById(R.id.civ_head);
        ll_btn_content = (LinearLayout) mView.findViewById(R.id.ll_btn_content);
        btn_login = (Button) mView.findViewById(R.id.btn_login);
        btn_register = (Button) mView.findViewById(R.id.btn_register);
        et_acount = (EditText) mView.findViewById(R.id.et_acount);
        tv_order_count = (TextView) mView.findViewById(R.id.tv_orderCount);
        tv_code_count = (TextView) mView.findViewById(R.id.tv_haveCollect);
        ll_info_content = (LinearLayout) mView.findViewById(R.id.ll_info_content);
        mgv = (ListView) mView.findViewById(R.id.gl);
        tv_exit = (TextView) mView.findViewById(R.id.exit);
        // Hidden from the start; showCellInfor shows it once a user is present.
        tv_exit.setVisibility(View.GONE);
        iv_edite = (ImageView) mView.findViewById(R.id.iv_edit_name);
        initAdapter();
    }

    @Override
    public void setContextViews(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.activity_me, null);
    }


    @Override
    public void setOnclickListener() {
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> lav, View view, int postion, long id) {
                // The position indexes straight into data because the list has no header rows, and
                // the row's drawable id selects the action.
                onItemOnclick(data.get(postion).getDrawId());
            }
        });
        tv_exit.setOnClickListener(this);
        iv_edite.setOnClickListener(this);
    }

    /**
     * Indexes line up with user_drawaId, so entry i of both arrays forms one row, and the last
     * entry is shown only to a signed-in user.
     */
    private String[] user_cell_titls = {"佣金提现", "秒赚佣金", "秒赚客户", "修改交易密码"};
    private int[] user_drawaId = {R.drawable.me_withdrawals, R.drawable.me_bounce, R.drawable.me_order, R.drawable.update_icon};

    /**
     * Indexes line up with salesman_drawId; onItemOnclick tells the two menus apart only by
     * drawable id, so no id may appear in both arrays.
     */
    private String[] salesman_title = {"订单管理", "业务员录单", "查看联系人记录"};
    private int[] salesman_drawId = {R.drawable.me_order_icon, R.drawable.me_bounce_icon, R.drawable.me_collect_icon};

    private void initAdapter() {
        adapter = new Adapter<Cell>(mView.getContext(), data, R.layout.layout_me_cell_item) {
            @Override
            public void convert(ViewHold hold, int posion) {
                // A row whose drawable id is 0 still calls setImageId with 0, which overwrites the
                // icon left behind when ListView recycles the row view.
                if (data.get(posion).getDrawId() != 0) {
                    hold.setImageId(R.id.icon, data.get(posion).getDrawId());
                } else {
                    hold.setImageId(R.id.icon, 0);
                }
                hold.setText(R.id.title, data.get(posion).getTitle());
            }
        };
        mgv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // changeData draws right away from the cached user, and sureUserInfor then corrects the
        // display once the network reply arrives.
        changeData();
        sureUserInfor();
    }

    /**
     * @desc:验证是否为合法身份
     */
    private void sureUserInfor() {
        // With no user signed in there is no phone number to look up, so nothing is fetched.
        if (Contacts.user == null)
            return;
        if (utils == null) {
            utils = MNetUtils.getInstance();
        }
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://www.app.example/rest/admin/checkPhoneToCounter";
        // Role "1" calls checkPhoneToCounter with key "phone" and replaces the whole stored user.
        // Any other role calls getAccountMoneyApp with key "phoneNo" and updates only the
        // commission total.
        if (Contacts.user.getRoleId().equals("1")) {
            params.put("phone", Contacts.user.getPhone());
            utils.getData(url, params, new NetListener() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    Log.i(TAG, response.result);
                    Result<UserBean> result = new Gson().fromJson(response.result, new TypeToken<Result<UserBean>>() {
                    }.getType());
                    if (result.isSuccess()) {
                        // The fresh server copy becomes Contacts.user and is saved through
                        // UserModel, so later screens and the next launch see it. A reply without
                        // success changes nothing, and a network failure is ignored.
                        UserModel.getInstane().ESC_Login();
                        Contacts.user = result.getData();
                        UserModel.getInstane().saveUser(Contacts.user);
                        isShowUserInfor();
                    }
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {

                }
            });
        } else {
            params.put("phoneNo", Contacts.user.getPhone());
            String contextUrl = "http://www.app.example/rest/web/getAccountMoneyApp";
            utils.getData(contextUrl, params, new NetListener() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    Log.i(TAG, response.result);
                    Result<Commission> result = new Gson().fromJson(response.result, new TypeToken<Result<Commission>>() {
                    }.getType());
                    // A null total falls back to "0", so the info line reads "佣金:0元可提现" rather
                    // than printing null.
                    toTalBounce = result.getData().getTotalMoney() != null ? result.getData().getTotalMoney() : "0";
                    isShowUserInfor();
                }

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // Redraws even on failure, so the info line shows the last known toTalBounce.
                    isShowUserInfor();
                }
            });


        }

    }

    /**
     * The order matters only for visibility: isShowButton sets the button and edit icon,
     * isShowUserInfor fills the text, and showCellInfor rebuilds the menu and shows the exit link
     * for a signed-in user.
     */
    private void changeData() {
        isShowButton();
        isShowUserInfor();
        showCellInfor();
    }

    /* 是否显示登录，注册，退出按钮以及是否显示编辑按钮 */
    private void isShowButton() {
        if (Contacts.user == null) {
            ll_btn_content.setVisibility(View.VISIBLE);
            iv_edite.setVisibility(View.GONE);
            // Hiding the exit link here covers the signed-out case; the signed-in case is shown in
            // showCellInfor, not in this method.
            tv_exit.setVisibility(View.GONE);
        } else {
            ll_btn_content.setVisibility(View.GONE);
            iv_edite.setVisibility(View.VISIBLE);
        }
    }

    /* 是否显示用户信息展示区域 */
    private void isShowUserInfor() {

        if (Contacts.user == null) {
            et_acount.setVisibility(View.GONE);
            ll_info_content.setVisibility(View.GONE);
        } else {
            et_acount.setVisibility(View.VISIBLE);
            ll_info_content.setVisibility(View.VISIBLE);
            // Example: a role "1" user named A with 30 points sees "姓名:A" and "积分:30分可用". Any
            // other role sees "姓名:未填" when the name is null, plus the commission total.
            if (Contacts.user.getRoleId().equals("1")) {
                et_acount.setText("姓名:" + Contacts.user.getName());
                tv_order_count.setText("电话号码:" + Contacts.user.getPhone());
                tv_code_count.setText("积分:" + Contacts.user.getCode() + "分可用");
            } else {
                et_acount.setText(Contacts.user.getName() == null ? "姓名:未填" : "姓名:" + Contacts.user.getName());
                tv_order_count.setText("电话号码:" + Contacts.user.getPhone());
                tv_code_count.setText("佣金:" + toTalBounce + "元可提现");
            }

        }
    }

    /** 是否展示cell上的数据 */
    private void showCellInfor() {
        // A signed-out visitor gets the user menu without its last row. Only a signed-in role "1"
        // user gets the salesman menu.
        if (Contacts.user == null) {
            initUserDataCell();
        } else {
            tv_exit.setVisibility(View.VISIBLE);
            if (Contacts.user.getRoleId().equals("1")) {
                initSaleManDataCell();
            } else {
                initUserDataCell();
            }
        }
    }

    /* 初始化用户data */
    private void initUserDataCell() {
        // Cleared and refilled on each call, so repeated onResume calls never stack duplicate
        // rows.
        data.clear();
        for (int i = 0; i < user_cell_titls.length; i++) {
            // Signed out this gives three rows (withdraw, instant commission, customers); signed
            // in it gives four, adding the trade-password row.
            if (i == user_cell_titls.length - 1) {// 用户未登录之前隐藏最后一项
                if (Contacts.user != null) {
                    data.add(new Cell(user_drawaId[i], user_cell_titls[i]));
                }
            } else {
                data.add(new Cell(user_drawaId[i], user_cell_titls[i]));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /* 初始化业务员data */
    private void initSaleManDataCell() {
        data.clear();
        for (int i = 0; i < salesman_title.length; i++) {
            // The last two salesman rows also require a user. Because showCellInfor only reaches
            // this method with a user present, all three rows are shown.
            if (i == salesman_title.length - 1 || i == salesman_title.length - 2) {
                if (Contacts.user != null) {
                    data.add(new Cell(salesman_drawId[i], salesman_title[i]));
                }
            } else {
                data.add(new Cell(salesman_drawId[i], salesman_title[i]));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * mgv点击事件
     * 
     */
    private void onItemOnclick(int drawId) {
        // A tap while signed out opens login whatever row was tapped, and the toast asks the user
        // to sign in first.
        if (Contacts.user == null) {
            startActivity(new Intent(mView.getContext(), LoginActivity.class));
            Toast.makeText(mView.getContext(), "请登录之后在操作", Toast.LENGTH_SHORT).show();
        } else {

            // A drawable id that matches no case does nothing.
            switch (drawId) {
                case R.drawable.me_withdrawals:
                    startActivity(new Intent(mView.getContext(), WithdrawalsActivity.class));
                    break;
                case R.drawable.me_bounce:
                    startActivity(new Intent(mView.getContext(), MeBounceActivity.class));
                    break;
                case R.drawable.me_order:
                    startActivity(new Intent(mView.getContext(), MeCoustormActivity.class));
                break;
                case R.drawable.update_icon:
                    startActivity(new Intent(mView.getContext(), UpdateJPassWoprdActivity.class));
                    break;

                case R.drawable.me_order_icon:
                    startActivity(new Intent(mView.getContext(), OrderActivity.class));
                    break;
                case R.drawable.me_bounce_icon:
                    startActivity(new Intent(mView.getContext(), RecordedSingleActivity.class));
                    break;
                case R.drawable.me_collect_icon:
                    startActivity(new Intent(mView.getContext(), HistoryActivity.class));
                    break;
                case R.drawable.card_icon:
                    startActivity(new Intent(mView.getContext(), MeCardActivity.class));
                    break;
                case R.drawable.money:
                    startActivity(new Intent(mView.getContext(), FinaicialDetailActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                startActivity(new Intent(mView.getContext(), LoginActivity.class));
                break;
            case R.id.btn_register:
                startActivity(new Intent(mView.getContext(), RegisterActivity.class));
                break;

            case R.id.exit:

                // The exit link only opens a confirm dialog; the logout runs in its confirm
                // callback.
                final SweetAlertDialog sweetAlertDialog =new SweetAlertDialog(mView.getContext());
                sweetAlertDialog.setConfirmText("确定").setCancelText("取消") .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    
                    @Override  
                    public void onClick(SweetAlertDialog dialog) {
                            // Runs in order: log out through UserModel, reset the cached
                            // commission, unregister push, close the dialog, then redraw from
                            // Contacts.user.
                            UserModel.getInstane().ESC_Login();
                            toTalBounce="0";
                            //当用户不可用的时候，就将推送服务取消
                            unregisterXGPush();
                            dialog.dismiss();
                            changeData();
                        }
                    }).setTitleText("你确定要退出吗？");
                sweetAlertDialog.show();
                
              
                break;
            case R.id.iv_edit_name:
                editeName();
                break;
            default:
                break;
        }
    }

    /**
     * Shared callback for name posts. Every outcome, including failure, ends in changeData, so the
     * edit field is refilled with the stored name instead of the typed text.
     */
    private NetListener updateNameListener = new NetListener() {
        @Override
        public void onSuccess(ResponseInfo<String> response) {
            Log.i(TAG, response.result);
            ResultMsg result = new Gson().fromJson(response.result, ResultMsg.class);
            if (result.isSuccess()) {
                Contacts.user.setName(cache_name);
                // Persists the new name so it survives the next sureUserInfor or app launch.
                UserModel.getInstane().updateUserName(Contacts.user);
                changeData();
            } else {
                changeData();
            }
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            changeData();
        }
    };

    /** 是否为可编辑状态 */
    private void editeName() {
        // On the second click the typed text is saved into cache_name before applyEditName,
        // because the request body reads it from there. The field is then locked while the post is
        // still pending.
        if (isApplyUpdateName) {
            et_acount.setBackgroundColor(getResources().getColor(R.color.headColor));
            cache_name = et_acount.getText().toString();
            applyEditName();
            et_acount.setEnabled(false);
            et_acount.setTextColor(Color.WHITE);
            isApplyUpdateName = false;
        } else {
            isApplyUpdateName = true;
            et_acount.setBackgroundColor(Color.WHITE);
            // Entering edit mode clears the field and sets a hint, then focuses it and opens the
            // keyboard so the user types a fresh name.
            et_acount.setText(null);
            et_acount.setEnabled(true);
            et_acount.setFocusable(true);
            et_acount.requestFocus();
            et_acount.setHint("修改姓名");
            et_acount.setTextColor(Color.BLACK);
            KeyBoardUtils.openKeyboard(et_acount, mView.getContext());
        }
    }

    private void applyEditName() {
        KeyBoardUtils.closeKeyboard(et_acount, mView.getContext());
        // Empty input sends nothing and just redraws, which puts the current name back in the
        // field.
        if (et_acount.getText().toString().equals("")) {
            changeData();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", cache_name);
            // The server identifies the record by the user's id sent as counterId, with the new
            // name sent as username.
            params.put("counterId", Contacts.user.getId());
            if (utils == null) {
                utils = MNetUtils.getInstance();
            }
            utils.postData(updata_name_url, params, updateNameListener);
        }
    }

    /**
     * 取消注册推送服务
     */
    private void unregisterXGPush(){
        // The application context is passed to the push SDK rather than the fragment's view
        // context.
        XGPushManager.unregisterPush(mView.getContext().getApplicationContext(), new XGIOperateCallback() {
            
            @Override
            public void onSuccess(Object data, int flag) {
                // Both callbacks clear Contacts.isRegisterPush, so the app treats push as
                // unregistered even when unregistering fails.
                Contacts.isRegisterPush=false;
                Log.i("TAG", "注销信鸽成功");
            }
            
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Contacts.isRegisterPush=false;
                Log.i("TAG", "注销信鸽失败");
            }
        });
    }
    
    /**
     * One menu row. drawId is both the icon shown and the key for the click action, so a row with
     * no matching case in onItemOnclick opens nothing.
     */
    class Cell {
        private int drawId;
        private String title;

        public Cell(int drawId, String title) {
            super();
            this.drawId = drawId;
            this.title = title;
        }

        public int getDrawId() {
            return drawId;
        }

        public String getTitle() {
            return title;
        }
    }
}
