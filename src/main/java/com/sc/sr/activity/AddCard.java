/*
 * Lets the user bind a bank card or payment account to their profile. The radio group sets
 * `current` to one `Card` constant, and the next button shows the detail form headed with that
 * card's name. The apply button runs `check`, opens a progress dialog and calls `apply`, which
 * posts the form fields through `MNetUtils`. The network callbacks then use `changeAlertType` to
 * turn the shared `diloag` into a success or error dialog after a short delay. Because of this,
 * `diloag` must exist before `apply` runs, which `onClick` guarantees by creating it first.
 */
package com.sc.sr.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.Card;
import com.sc.sr.bean.Result;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AddCard extends BaseActivity {
    private Button btn_next;
    private RadioGroup rg;
    private LinearLayout layout_information;
    private EditText et_name, et_phone, et_account, et_addrress;
    private ImageView iv_back;
    private Button btn_apply;
    private TextView tv_type;
    private String type;
    private MNetUtils utils;
    private String addUrl = "https://www.app-server.example/rest/web/addBackCardApp";
    private String TAG = getClass().getSimpleName();
    /**
     * Defaults to ALIPAY, so if the user never touches the radio group, the request is sent with
     * ALIPAY's id.
     */
    private Card current = Card.ALIPAY;

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_add_card);
        utils = MNetUtils.getInstance();
    }

    @Override
    public void initData() {

    }

    @Override
    public void findviewsByIds() {
        rg = (RadioGroup) findViewById(R.id.rg);
        btn_next = (Button) findViewById(R.id.btn_next);
        layout_information = (LinearLayout) findViewById(R.id.ll_content);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phnoe);
        et_account = (EditText) findViewById(R.id.et_account);
        et_addrress = (EditText) findViewById(R.id.et_address);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        iv_back = (ImageView) findViewById(R.id.back);
        tv_type = (TextView) findViewById(R.id.tv_type);
    }

    @Override
    public void setOnclickListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id not listed here leaves `current` unchanged.
                switch (checkedId) {
                    case R.id.icbc:
                        current = Card.ICBC;
                        break;
                    case R.id.boc:
                        current = Card.BOC;
                        break;
                    case R.id.ccb:
                        current = Card.CCB;
                        break;
                    case R.id.abc:
                        current = Card.ABC;
                        break;
                    case R.id.alipay:
                        current = Card.ALIPAY;
                        break;
                }
            }
        });
        btn_next.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_apply.setOnClickListener(this);


    }

    @Override
    public void initmHanderl() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                layout_information.setVisibility(View.VISIBLE);
                // The form heading is built from the card chosen at the moment "next" is pressed.
                // Changing the radio selection afterwards does not update the heading, but the
                // later request still uses the new `current`.
                tv_type.setText("请填写" + current.getName() + "信息");
                break;
            case R.id.btn_apply:
                if (check()) {
                    // 加载提示框
                    diloag = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    diloag.setTitleText("绑定银行卡中");
                    diloag.show();
                    // `apply` must come after the dialog is created, because its callbacks update
                    // `diloag`.
                    apply();
                }
                break;
            case R.id.back:
                AppManager.getAppManager().killActivity(this);
                break;

        }
    }


    /**
     * 绑定银行卡
     */
    private void apply() {
        // `userName` comes from the logged-in user's phone in `Contacts.user`. `cardAddress` is
        // not part of `check`, so it can be sent empty.
        Map<String, String> map = new HashMap<>();
        map.put("userName", Contacts.user.getPhone());
        map.put("type", current.getId());
        map.put("no", et_account.getText().toString());
        map.put("cardAddress", et_addrress.getText().toString());
        map.put("holdName", et_name.getText().toString());
        map.put("holdPhone", et_phone.getText().toString());
        utils.getData(addUrl, map, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The response is parsed with the raw `Result.class`, so the generic type of the
                // data is not kept. Only `isSuccess` is read here.
                Result<String> r = new Gson().fromJson(result.result, Result.class);
                if (r.isSuccess()) {
                    Log.i(TAG, result.result);
                    changeAlertType(1, "绑定银行卡成功");
                } else {
                    // On a server-side rejection the dialog body explains the likely cause before
                    // the title and type change. A network failure skips this text.
                    diloag.setContentText("已绑定银行卡或者数量已超过限制");
                    changeAlertType(2, "绑定银行卡失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                changeAlertType(2, "绑定银行卡失败");
            }
        });
    }

    /**
     * Shared by `onClick`, the network callbacks and `changeAlertType`. It is null until apply is
     * first pressed with valid input.
     */
    private SweetAlertDialog diloag;

    private void changeAlertType(final int type, final String msg) {

        // `new Handler()` with no arguments binds to the calling thread's looper, and the update
        // runs 500 ms later. A `type` of 1 selects the success style; any other value selects the
        // error style.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                diloag.setTitleText(msg);
                if (type == 1) {//成功
                    diloag.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                } else {//失败
                    diloag
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                }
            }
        }, 500);
    }

    /**
     * 检查信息是否完善
     */
    private boolean check() {
        boolean b = false;
        // Only account, name and phone are checked. A true result lets `onClick` start the
        // request; otherwise a toast asks for those three fields.
        if (StringUtils.isEidtextnull(et_account, et_name, et_phone)) {
            b = true;
        } else {
            showMessgeShort("请填写账户、持有人姓名，以及持有人联系方式。");
        }
        return b;
    }

}
