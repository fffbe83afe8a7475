/*
 * Bottom-anchored share sheet. It receives a ShareBean in the "data" extra, passes it to the
 * ShareFactor call for the tapped target, and then closes. QQ and Qzone shares report back through
 * the IUiListener methods, each of which only shows a toast.
 */
package com.sc.sr.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.sc.sr.R;
import com.sc.sr.share.ShareBean;
import com.sc.sr.share.ShareFactor;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareActivity extends Activity implements IUiListener {
    private ImageView ic_back;
    private ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setWindownsBottom();
        ic_back = (ImageView) this.findViewById(R.id.iv_back);
        // Every share target reads this bean, so callers must put a ShareBean under "data".
        shareBean = (ShareBean) getIntent().getSerializableExtra("data");
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }


    public void share_click(View v) {
        Bitmap thumbBmp;

        // An unmatched id falls through to finish(), just as every handled case does.
        switch (v.getId()) {
            case R.id.weixin:
                Bitmap bitmp = BitmapFactory.decodeResource(getResources(), R.drawable.min_logo);
                // For the weixin share the logo is shrunk to 150×150, and the full-size decode is
                // recycled because only the scaled copy is passed on.
                thumbBmp = Bitmap.createScaledBitmap(bitmp, 150, 150, true);
                bitmp.recycle();
                shareBean.setBitmap(thumbBmp);
                ShareFactor.shareWeixin(shareBean, ShareActivity.this);
                break;
            case R.id.qq:
                // Passes this activity as the listener, so the outcome lands in onCancel,
                // onComplete or onError.
                ShareFactor.shareQQ(ShareActivity.this, shareBean, this);
                break;
            case R.id.panda:
                // Here the logo is passed at full size, without the scaling used for weixin.
                shareBean.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.min_logo));
                ShareFactor.sharePanda(shareBean, ShareActivity.this);
                break;
            case R.id.qzon:
                ShareFactor.shareQzon(ShareActivity.this, shareBean, this);
                break;
            case R.id.copy:
                ShareFactor.copy(ShareActivity.this, shareBean);
                showMessgeShort("复制成功");
                break;
            case R.id.msg:
                ShareFactor.shareMsg(ShareActivity.this, shareBean);
                break;

        }
        // The sheet closes as soon as the share call returns, whichever target was tapped.
        finish();
    }

    private void showMessgeShort(String str) {
        Toast.makeText(this, str, 1000).show();

    }

    @Override
    public void onCancel() {
        showMessgeShort("取消分享");
    }

    @Override
    public void onComplete(Object response) {
        showMessgeShort("分享成功");
    }

    @Override
    public void onError(UiError error) {
        showMessgeShort("分享失败");
    }

    private void setWindownsBottom() {
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // The window is sized to the full display and anchored to the bottom, fully opaque, with a
        // 0.7 dim behind it.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.alpha = 1.0f;
        p.dimAmount = 0.7f;
        Point point = new Point();
        d.getSize(point);
        p.width = point.x;    //宽度设置为屏幕
        p.height = point.y;    //高度设置为屏幕
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
