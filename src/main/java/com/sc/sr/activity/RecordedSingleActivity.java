/*
 * Collects a name, phone, area, price and optional description for an order request and posts them
 * with the logged-in user's id as counterId. A single text watcher re-evaluates the four required
 * fields after every edit and toggles the apply button's clickability and look, so a submit can
 * only start once StringUtils.isEidtextnull accepts them. On click the phone is checked as mobile
 * or landline, then apply shows a progress dialog and posts the form. After an 800 ms delay the
 * result turns that same dialog into a success or error state.
 */
package com.sc.sr.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ch.cuilibrary.alertDloag.SweetAlertDialog;
import com.ch.cuilibrary.uitls.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.sc.sr.AppManager;
import com.sc.sr.BaseActivity;
import com.sc.sr.R;
import com.sc.sr.bean.Result;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.iterface.NetListener;
import com.sc.sr.utils.MNetUtils;
import com.sc.sr.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 录单申请界面
 */
public class RecordedSingleActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_area;
    private EditText et_price;
    private Button btn_apply;
    private EditText et_descript;

    private String TAG = getClass().getSimpleName();
    private final String url = "http://www.shop.example/rest/web/addAppointmentToOrderByUserApp";
    private MNetUtils utils;
    /**
     * One shared watcher instance serves all four required fields, so an edit in any of them
     * re-checks all four together; the description field is not watched and never affects the
     * button.
     */
    private TextChangetListnter listener = new TextChangetListnter();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AppManager.getAppManager().killActivity(this);

                break;
            case R.id.btn_apply:
                    // Reaching here already implies the required fields passed the watcher,
                    // because the button stays unclickable otherwise; only the phone format is
                    // checked at this point.
                    if (check()) {
                        apply();
                    } else {
                        showMessgeLong("电话号码不正确");
                    }

                break;
        }
    }

    private void apply() {
        // The dialog is final so the delayed callbacks below can reuse it, switching its type
        // instead of opening a second dialog.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.setTitleText("提交数据");
        sweetAlertDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("realName", et_name.getText().toString());
        params.put("phoneName", et_phone.getText().toString());
        params.put("area", et_area.getText().toString());
        params.put("price", et_price.getText().toString());
        // Contacts.user must already be set, since its id is read here and a null user would throw
        // before the request is sent.
        params.put("counterId", Contacts.user.getId());
        params.put("description",et_descript.getText().toString());
        utils= MNetUtils.getInstance();
        utils.postData(url, params, new NetListener() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);

                // The TypeToken keeps the generic String parameter of Result so Gson can build
                // Result<String> rather than a raw Result.
                final Result<String> result = new Gson().fromJson(responseInfo.result, new TypeToken<Result<String>>() {   }.getType());
                // The 800 ms delay keeps the progress state visible briefly before the dialog
                // changes type.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            // On success, confirming the dialog closes this screen.
                            sweetAlertDialog.setTitleText("提交信息成功").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finish();
                                }
                            }).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

                        } else {

                            // A server-side rejection shows the server's errMsg as content, and
                            // confirming also closes the screen.
                            sweetAlertDialog.setTitleText("提交信息失败").setContentText(result.getErrMsg()).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finish();
                                }
                            }).changeAlertType(SweetAlertDialog.ERROR_TYPE);

                        }
                    }
                }, 800);


            }

            @Override
            public void onFailure(HttpException e, String s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure sets no confirm listener that calls finish, so the
                        // form stays open with its input for another try.
                        sweetAlertDialog.setTitleText("提交信息失败").changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    }
                }, 800);
            }
        });
    }

    private boolean check() {
        // Accepts either a mobile or a landline number; any other input makes the caller show the
        // phone-number toast.
        if (StringUtils.isMoblieNumber(et_phone) || StringUtils.isLandLineNumber(et_phone)) {
            return true;
        } else {
            return false;
        }


    }


    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_recoder_singele_activity);
    }

    @Override
    public void findviewsByIds() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_area = (EditText) findViewById(R.id.et_area);
        et_price = (EditText) findViewById(R.id.et_price);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        iv_back = (ImageView) findViewById(R.id.back);
        et_descript = (EditText) findViewById(R.id.describe);

    }

    @Override
    public void setOnclickListener() {
        btn_apply.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // This must come after setOnClickListener, because attaching a click listener makes the
        // view clickable again; the button starts disabled until the watcher enables it.
        btn_apply.setClickable(false);
        et_name.addTextChangedListener(listener);
        et_phone.addTextChangedListener(listener);
        et_area.addTextChangedListener(listener);
        et_price.addTextChangedListener(listener);


    }

    @Override
    public void initData() {

    }

    @Override
    public void initmHanderl() {

    }

    /**
     * Only afterTextChanged does work, so the check runs once per edit with the field's final
     * text.
     */
    class TextChangetListnter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // When all four fields pass, the button becomes clickable and gets the white-text
            // active background; otherwise it goes back to the grey disabled style.
            if (StringUtils.isEidtextnull(et_area, et_name, et_phone, et_price)) {
                btn_apply.setClickable(true);
                btn_apply.setTextColor(Color.WHITE);
                btn_apply.setBackground(getResources().getDrawable(R.drawable.shpe_login));

            } else {
                btn_apply.setClickable(false);
                btn_apply.setBackground(getResources().getDrawable(R.drawable.shpe_widthrawals));
                btn_apply.setTextColor(Color.rgb(215, 215, 215));
            }


        }


    }
}
