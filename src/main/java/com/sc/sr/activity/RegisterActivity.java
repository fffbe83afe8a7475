/*
 * Registers a phone account, then logs straight in with the same phone and password. A code
 * request validates the phone, starts a 60-second countdown thread that posts ticks to mHandler to
 * drive the code button, and fetches an SMS code. A register click validates all input, shows a
 * progress dialog held in the dialog field, and posts the registration; on success getData logs
 * in, stores the returned user in Contacts.user and UserModel, and registers push for role "1".
 * The dialog created in register is the one getData's callbacks update, so getData only works
 * after register has run. Confirming the success dialog closes both this screen and LoginActivity.
 */
package com.sc.sr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.bean.URL;
import com.sc.sr.bean.UserData;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.model.UserModel;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {


    private ImageView iv_back;//返回
    private EditText et_acount;//账号
    private EditText et_code;//验证码
    private EditText et_pass;//密码
    private Button btn_code;//验证码按钮
    private Button btn_register;//注册
    private CheckBox cb_read;//阅读协议
    private TextView tv_read;//点击查看阅读协议
    /**
     * Recommender phone is optional: checkUpdate only rejects it when it is non-empty and not a
     * mobile number.
     */
    private EditText et_recommend_phone;
    private MNetUtils utils;
    /**
     * Created in register and reused by the register and getData callbacks to show progress, then
     * success or error.
     */
    private SweetAlertDialog dialog = null;
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().killActivity(this);
                break;
            case R.id.btn_register://点击注册
                // Registration only starts when every check in checkUpdate passes; each failed
                // check shows its own message.
                if (checkUpdate()) {
                    register();
                }
                break;
            case R.id.btn_cocde://点击下发验证码
                if (checkGetCode()) {
                    // The countdown starts before the code request answers, so the button stays
                    // disabled even if the request fails.
                    starUpdateCodeBotton();
                    getCode();
                }

                break;
            case R.id.tv_read://点击查看协议
                Intent intentWeb = new Intent(RegisterActivity.this, ClientWebActivity.class);
                Bundle bundle = new Bundle();
                // Passes a serializable URL bean under the "data" key so ClientWebActivity can
                // show the agreement page with its title.
                bundle.putSerializable("data",new URL("http://www.shop.example/custom/zhuce.html","注册协议"));
                intentWeb.putExtras(bundle);
                startActivity(intentWeb);
                break;
            default:
                break;
        }

    }

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_register);
        // The single network helper is fetched once here and shared by getCode, register and
        // getData.
        utils= MNetUtils.getInstance();
    }

    @Override
    public void findviewsByIds() {
        iv_back = (ImageView) this.findViewById(R.id.back);
        et_acount = (EditText) this.findViewById(R.id.et_account);
        et_code = (EditText) this.findViewById(R.id.et_code);
        et_pass = (EditText) this.findViewById(R.id.et_pass);
        btn_code = (Button) this.findViewById(R.id.btn_cocde);
        btn_register = (Button) this.findViewById(R.id.btn_register);
        cb_read = (CheckBox) this.findViewById(R.id.cb_read);
        tv_read = (TextView) this.findViewById(R.id.tv_read);
        et_recommend_phone= (EditText) this.findViewById(R.id.et_recommend_account);
    }

    @Override
    public void setOnclickListener() {
        iv_back.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_read.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initmHanderl() {
        // Only messages with what 0 are handled; arg1 carries the seconds left, sent by the
        // countdown thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // At zero the button is re-enabled and restyled for resending; it is not
                    // clickable again before this tick.
                    if (msg.arg1 == 0) {//时间到了
                        btn_code.setText("重新发送验证码");
                        btn_code.setClickable(true);
                        btn_code.setBackgroundColor(getResources().getColor(R.color.codeColor));


                    } else {//时间没到
                        btn_code.setBackgroundColor(getResources().getColor(R.color.gray_b4));
                        // For example arg1 45 shows "(+45)秒后重试" on the grey background.
                        btn_code.setText("(+" + msg.arg1 + ")秒后重试");
                    }

                }


            }
        };
    }

    /**
     * 注册
     */
    private void register() {
        // The progress dialog stays open through the following login step, because success here
        // hands over to getData instead of changing the dialog.
        dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("注册中");
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", et_acount.getText().toString());
        // The password is sent as typed here, while getData sends its MD5 form for the login.
        params.put("passWord", et_pass.getText().toString());
        params.put("phoneCode", et_code.getText().toString());
        params.put("recommendPhone", et_recommend_phone.getText().toString());
        utils.postData("https://www.shop.example/rest/web/registerApp", params, new NetListener() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                final ResultMsg result = new Gson().fromJson(responseInfo.result, ResultMsg.class);
                // A successful registration goes straight on to login; only a server rejection or
                // a network failure changes the dialog here.
                if (result.isSuccess()) {
                    getData();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The server's errMsg is shown as content under the failure title.
                            dialog.setTitleText("注册失败").setContentText(result.getErrMsg()).changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        }
                    }, 800);


                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setTitleText("注册失败").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }, 800);
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        Map<String, String> prams = new HashMap<String, String>();
        // The account field's text is sent as phoneNo in a GET request; checkGetCode has already
        // required it to be a mobile number.
        prams.put("phoneNo", et_acount.getText().toString());//手机号
        utils.getData("http://www.shop.example/rest/web/getPhoneCodeApp", prams, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TAG", responseInfo.result);
                ResultMsg resultMsg = new Gson().fromJson(responseInfo.result, ResultMsg.class);
                if (resultMsg.isSuccess()) {
                    // Success only means the server accepted the request; the message warns that
                    // the SMS may arrive late.
                    showMessgeLong("获取验证码成功,由于网络问题可能会有延误。");
                } else {
                    showMessgeLong("获取验证码失败" + resultMsg.getErrMsg());
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                showMessgeLong("获取验证码失败");
            }
        });
    }

    /**
     * 检查下发验证码的输入
     *
     * @return
     */
    private boolean checkGetCode() {
        boolean value = true;
        // Both an empty field and a non-mobile number block the request; landline numbers are not
        // accepted here.
        if (!StringUtils.isEidtextnull(et_acount) || !StringUtils.isMoblieNumber(et_acount)) {
            showMessgeShort("请检查电话号码是否正确");
            value = false;
        }
        return value;
    }

    /**
     * 检查注册的输入
     *
     * @return
     */
    private boolean checkUpdate() {
        // Checks run in order and stop at the first failure: required fields, recommender phone,
        // account phone, spaces in the password, then the agreement checkbox.
        boolean value = false;
        if (!StringUtils.isEidtextnull(et_acount,et_code,et_pass)) {
            showMessgeLong("所填信息不能为空");
        } else if(!StringUtils.isMoblieNumber(et_recommend_phone)&&et_recommend_phone.getText().toString()!=null&&!et_recommend_phone.getText().toString().equals("")){
            showMessgeLong("输入的推荐用户手机号码错误");
        } else if (!StringUtils.isMoblieNumber(et_acount)) {
            showMessgeLong("手机号码错误");
        } else if (et_pass.getText().toString().contains(" ")) {
            showMessgeLong("密码中不能有空格");
        } else if (!cb_read.isChecked()) {
            showMessgeLong("阅读协议后并勾选");
        } else {
            value = true;
        }

        return value;
    }

    /**
     * 开始更新验证码按钮倒计时
     */
    private void starUpdateCodeBotton() {
        // The button is disabled right away, before the thread's first tick arrives.
        btn_code.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Counts from 60 down to 0, sending one message per second, so 61 ticks span about
                // 60 seconds; the loop stops early if the activity is finishing, which can leave
                // the button disabled.
                for (int i = 60; i >= 0 && !isFinishing(); i--) {
                    Message message = new Message();
                    message.what = 0;
                    message.arg1 = i;
                    mHandler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }).start();
    }
    private void getData() {
        // The relative path is joined to the host below to form the login address.
        String url="rest/admin/loginToCounter";
        String acuuont = et_acount.getText().toString();
        // The login sends the MD5 form of the password produced by StringUtils.toMD5 from the
        // field.
        String pass = StringUtils.toMD5(et_pass);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", acuuont);
        params.put("password", pass);
        utils.postData("https://www.shop.example/"+url, params, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                final UserData data = new Gson().fromJson(responseInfo.result, UserData.class);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data.getSuccess()) {
                            // The logged-in user is kept both in memory in Contacts.user and
                            // through UserModel's saveUser.
                            Contacts.user = data.getData();
                            UserModel.getInstane().saveUser(data.getData());
                            // Push registration is only attempted for role id "1"; other roles log
                            // in without it.
                            if(Contacts.user.getRoleId().equals("1")){//角色为1时注册推送
                                registerXGPush(Contacts.user.getId());
                            }
                           dialog.setTitleText("登陆成功!").setConfirmText("确认").setConfirmClickListener(new  SweetAlertDialog.OnSweetClickListener() {
                               @Override
                               public void onClick(SweetAlertDialog sweetAlertDialog) {
                                   // Confirming closes this screen and LoginActivity, leaving
                                   // whatever activity lies below them.
                                   dialog.cancel();
                                   AppManager.getAppManager().killActivity(RegisterActivity.this);
                                   AppManager.getAppManager().killActivity(LoginActivity.class);

                               }
                           }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                        } else {
                            // A rejected login shows the server's errMsg as the dialog title.
                            dialog.setTitleText(data.getErrMsg()).changeAlertType(SweetAlertDialog.ERROR_TYPE);
                        }
                    }
                },800);


            }

            @Override
            public void onFailure(HttpException e, String s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The title tells the user registration went through but the automatic
                        // login did not.
                        dialog.setTitleText("注册成功,登陆失败").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                },800);
            }
        });
    }

    /**
     * 注册信鸽推送服务
     *
     * @param userid
     */
    private void registerXGPush(final String userid) {
        // The role id is set as a push tag before the device registers under the user's id.
        XGPushManager.setTag(this, Contacts.user.getRoleId());
        XGPushManager.registerPush(getApplicationContext(), userid, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                // Contacts.isRegisterPush records the outcome: true on success, false on failure.
                Contacts.isRegisterPush = true;

            }

            @Override
            public void onFail(Object o, int i, String s) {
                Contacts.isRegisterPush = false;
            }
        });
    }
}
