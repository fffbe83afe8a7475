/*
 * Inflates `activity_card_information` and leaves every other `BaseActivity` hook empty, so the
 * screen loads no data and handles no clicks.
 */
package com.sc.sr.activity;

import android.view.View;

import com.sc.sr.BaseActivity;
import com.sc.sr.R;

public class CardInformation extends BaseActivity {
    @Override
    public void setContentViews() {
        setContentView(R.layout.activity_card_information);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findviewsByIds() {

    }

    @Override
    public void setOnclickListener() {

    }

    @Override
    public void initmHanderl() {

    }

    @Override
    public void onClick(View v) {

    }
}
