/*
 * A screen for submitting an appointment request made of a name, a phone number and free-text
 * requirements. getData checks the fields, then posts them through the shared MNetUtils instance
 * with the activity itself as the listener. onSuccess shows a toast and closes the screen when
 * ResultMsg reports success; otherwise it only shows a toast. onFailure shows the transport error
 * code.
 */
package com.sc.sr.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.ResultMsg;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.ui.MyProssbar;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EntrustFindActivity extends BaseActivity  implements NetListener{
    private ImageView iv_back;
    private TextView tv_approve;
    private EditText et_name, et_phone,et_xuqiu;
    private MyProssbar bar;
    private MNetUtils utils;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                AppManager.getAppManager().killActivity(this);
                break;
            case R.id.tv_approve:
                getData();
                break;
        }
    }
    /**
     * Validation runs in two steps, emptiness first and then the phone format. The progress bar is
     * shown only after both pass, which matches the hide calls in the callbacks.
     */
    private void getData() {
        if (StringUtils.isEidtextnull(et_name, et_phone,et_xuqiu)) {
            if (StringUtils.isMoblieNumber(et_phone)) {
                bar.show(this);
                Map<String, String> data = new HashMap<>();
                data.put("realName",et_name.getText().toString());
                // The phone number is sent under the key "phoneName".
                data.put("phoneName",et_phone.getText().toString());
                data.put("description",et_xuqiu.getText().toString());
                utils.postData("http://www.rental.example//rest/addAppointment",data,EntrustFindActivity.this);
            }else{
                showMessgeLong("手机号码错误。");
            }
        }else{
            showMessgeLong("请检查数据。");
        }
    }

    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_entrust);
    }

    @Override
    public void findviewsByIds() {
        iv_back = (ImageView) findViewById(R.id.back);
        tv_approve = (TextView) findViewById(R.id.tv_approve);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phoe);
        et_xuqiu = (EditText) findViewById(R.id.et_demand);
        bar = new MyProssbar();
        // MNetUtils.getInstance supplies the network helper that getData uses for the post.
        utils = MNetUtils.getInstance();
    }

    @Override
    public void setOnclickListener() {
        iv_back.setOnClickListener(this);
        tv_approve.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initmHanderl() {

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        // The bar is hidden before the body is parsed, so it closes on both the success and the
        // rejection path.
        bar.hiden();
        ResultMsg  msg= new Gson().fromJson(response.result,ResultMsg.class);
        if(msg.isSuccess()){
            Toast.makeText(this,"委托成功",Toast.LENGTH_SHORT).show();
            // Only a successful result closes the screen; a rejection leaves the entered text so
            // the user can resend it.
            AppManager.getAppManager().killActivity(this);
        }else{
            Toast.makeText(this,"委托失败，请稍后再试。",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailure(HttpException error, String message) {
        bar.hiden();
        // The message includes the exception code from xutils' HttpException, for example a status
        // code from the response.
        showMessgeLong("数据提交失败" + error.getExceptionCode());
    }
}
