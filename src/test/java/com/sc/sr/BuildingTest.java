/*
 * Robolectric tests of the building detail screen and the screens it opens: house types, picture
 * and panorama viewers, navigation, calling and WeChat, booking a viewing, contacts and sharing.
 * Each test starts from a known city, no user, no location and a zero pending-request count, and
 * ends with SearchTest.settle so work still in flight does not spill into the next test. open
 * builds the detail screen for a building id and settles before returning, so its assertions see
 * the loaded detail; login places a user with a chosen role straight into Contacts without the
 * login screen. Expected values come from the server's store, which also shows what the screens
 * wrote back.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;
import com.sc.sr.activity.BuildPhoneActivity;
import com.sc.sr.activity.HouseInformationActivity;
import com.sc.sr.activity.ImagedetailsActivity;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.MainActivity;
import com.sc.sr.activity.RotationActivity;
import com.sc.sr.activity.ShareActivity;
import com.sc.sr.activity.WebActivity;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.UserBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.ratation.Ball;
import com.sc.sr.ratation.MyFragment;
import com.sc.sr.standin.Store;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Building detail (InformationActivity) and the screens it opens. */
public class BuildingTest extends ServerTestBase {

    @Before
    public void reset() {
        Store.Region c = server.store().city;
        // Only the city's id and name are set, taken from the server store's city.
        Contacts.city = new Gson().fromJson("{\"id\":\"" + c.id + "\",\"name\":\"" + c.name + "\"}", AddressBean.class);
        Contacts.user = null;
        Contacts.location = null;
        // Zeroing the shared counter keeps waits on it from seeing requests left by earlier tests.
        HttpHandler.PENDING.set(0);
    }

    @After
    public void settled() {
        SearchTest.settle();
    }

    private static InformationActivity open(String id) {
        // The building id travels in the "data" extra; settling afterwards lets the detail request
        // finish before anything is asserted.
        InformationActivity a = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("data", id)).setup().get();
        SearchTest.settle();
        return a;
    }

    private static void login(String roleId) {
        Store.User u = server.store().user("1");
        // Copies server user "1" but with the given role, so a test can act as a salesman ("1") or
        // an ordinary user ("2") without the login screen.
        Contacts.user = new Gson().fromJson("{\"id\":\"" + u.id + "\",\"phone\":\"" + u.phone + "\",\"name\":\"" + u.name
                + "\",\"roleId\":\"" + roleId + "\"}", UserBean.class);
    }

    /** Facts, price, areas, address, description, house types, picture and panorama counts. */
    @Test
    public void viewBuilding() {
        // Building 1 has three house types, at most five, so the more button stays hidden;
        // building 5 has no panoramas, so its panorama entry reads as none and cannot be tapped.
        InformationActivity a = open("1");
        Store.Building b = server.store().building("1");
        assertEquals(b.name, text(a, R.id.tv_name));
        assertEquals("165", text(a, R.id.tv_price));
        assertEquals("元/㎡·月起", text(a, R.id.tv_utinte));
        assertEquals("80-350m²", text(a, R.id.tv_area));
        assertEquals(b.address, text(a, R.id.tv_site));
        assertEquals("3套", text(a, R.id.havacount));
        assertEquals("电梯：" + b.lift, text(a, R.id.tv_elevator));
        assertEquals("物业：" + b.propertyManagement, text(a, R.id.tv_property));
        assertTrue(text(a, R.id.describe).contains("罗湖核心地标"));
        assertEquals("图片(2)", text(a, R.id.tv_pic_count));
        assertEquals("全景图2套", text(a, R.id.tv_quan_count));
        // The booking message is prefilled from a template holding the building's name.
        assertEquals("我想看京基100的房源，请尽快给我安排。谢谢。", text(a, R.id.et_met_messge));
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("120m²", ((TextView) row.findViewById(R.id.area)).getText().toString());
        assertEquals("180元/㎡·月起", ((TextView) row.findViewById(R.id.price)).getText().toString());
        assertEquals("精装", ((TextView) row.findViewById(R.id.type)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.btn_getmore).getVisibility());
        assertEquals(48, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.mark)).getDrawable()).getBitmap().getWidth());

        InformationActivity none = open("5");
        assertEquals("无全景图", text(none, R.id.tv_quan_count));
        assertFalse(none.findViewById(R.id.picquan).isClickable());
    }

    /** Taps made before the detail has come neither crash nor keep it from showing. */
    @Test
    public void tapsBeforeTheDetailArrives() {
        Contacts.location = new LatLng(22.5431, 114.0579);
        // Only create runs, so no detail has loaded when the taps come; a location is set so
        // navigation is not held up by a missing fix.
        ActivityController<InformationActivity> c = Robolectric.buildActivity(InformationActivity.class,
                new Intent().putExtra("data", "1")).create();
        InformationActivity a = c.get();
        for (int id : new int[] {R.id.btn_met, R.id.mark, R.id.piccount, R.id.tv_navi, R.id.iv_share_icon}) {
            a.findViewById(id).performClick();
        }
        // The rest of the lifecycle and the settle then load the detail, which must still show,
        // with no screen closed or started by the early taps.
        c.start().resume().visible();
        SearchTest.settle();
        assertEquals("京基100", text(a, R.id.tv_name));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The first 5 house types, then the rest; the last one's unfilled facts. */
    @Test
    public void moreHouseTypes() {
        // Building 8 has more than five house types, so the list first shows five and the button
        // counts the rest: with 7 types it reads 更多户型(2).
        InformationActivity a = open("8");
        Store.Building b = server.store().building("8");
        ListView list = (ListView) a.findViewById(R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_getmore).getVisibility());
        assertEquals("更多户型(" + (b.houses.size() - 5) + ")", text(a, R.id.btn_getmore));
        // Expanding lists every type and hides the button.
        a.findViewById(R.id.btn_getmore).performClick();
        assertEquals(b.houses.size(), list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.btn_getmore).getVisibility());
        int last = b.houses.size() - 1;
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        HouseInformationActivity h = next(a, HouseInformationActivity.class);
        // Facts missing on the last house type show as unfilled.
        assertEquals("工位:未填", text(h, R.id.tv_seat));
        assertEquals("最短租期:未填", text(h, R.id.tv_shor_term));
        assertEquals("1/" + b.houses.get(last).picUrls.length, text(h, R.id.tv_house_pic_number));
    }

    /** A house type's photos ("n/N") and facts; a photo opens the picture viewer. */
    @Test
    public void viewHouseType() {
        InformationActivity a = open("1");
        ListView list = (ListView) a.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        HouseInformationActivity h = next(a, HouseInformationActivity.class);
        SearchTest.settle();
        // The total is area times monthly unit price: 120 m² × 180 = 21600.
        assertEquals("总价：21600", text(h, R.id.tv_house_total));
        assertEquals("面积：120㎡", text(h, R.id.tv_house_area));
        assertEquals("价格：180元/㎡·月", text(h, R.id.tv_house_price));
        assertEquals("工位:12-18", text(h, R.id.tv_seat));
        assertEquals("装修:精装", text(h, R.id.tv_type));
        assertEquals("楼层:56", text(h, R.id.tv_floor));
        assertEquals("最短租期:12", text(h, R.id.tv_shor_term));
        ViewPager vp = (ViewPager) h.findViewById(R.id.vp);
        // The counter reads current/total and follows the pager: 1/2, then 2/2 after moving to the
        // second photo.
        assertEquals("1/2", text(h, R.id.tv_house_pic_number));
        assertNotNull(((ImageView) vp.getChildAt(0)).getDrawable());
        vp.setCurrentItem(1);
        assertEquals("2/2", text(h, R.id.tv_house_pic_number));
        // Tapping a photo passes that house type's whole URL list to the picture viewer.
        vp.getChildAt(0).performClick();
        Intent pics = shadowOf(h).getNextStartedActivity();
        assertEquals(ImagedetailsActivity.class.getName(), pics.getComponent().getClassName());
        assertEquals(Arrays.asList(server.store().building("1").houses.get(0).picUrls),
                Arrays.asList(pics.getStringArrayExtra("image_urls")));
    }

    /** Pictures: the building's pictures, swiped one by one. */
    @Test
    public void pictures() {
        InformationActivity a = open("1");
        a.findViewById(R.id.piccount).performClick();
        ImagedetailsActivity p = next(a, ImagedetailsActivity.class);
        SearchTest.settle();
        ViewPager vp = (ViewPager) p.findViewById(R.id.pager);
        // The viewer holds one page per building picture, with an indicator in the same n/N form.
        assertEquals(server.store().building("1").picUrls.length, vp.getAdapter().getCount());
        assertEquals("1/2", text(p, R.id.indicator));
        assertNotNull(((ImageView) vp.getChildAt(0).findViewById(R.id.image)).getDrawable());
        vp.setCurrentItem(1);
        assertEquals("2/2", text(p, R.id.indicator));
        // The map mark opens the viewer with the same two building pictures.
        a.findViewById(R.id.mark).performClick();
        assertEquals(2, shadowOf(a).getNextStartedActivity().getStringArrayExtra("image_urls").length);
    }

    /** One tab per panorama set (switching loads that set); a drag turns the view. */
    @Test
    public void panorama() throws Exception {
        // Each panorama set gets a radio tab; switching tabs replaces the fragment, and a drag
        // turns the sphere.
        InformationActivity a = open("1");
        a.findViewById(R.id.picquan).performClick();
        ActivityController<RotationActivity> c = Robolectric.buildActivity(RotationActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        RotationActivity r = c.get();
        RadioGroup rg = (RadioGroup) r.findViewById(R.id.rg);
        assertEquals(2, rg.getChildCount());
        assertEquals("大堂", ((RadioButton) rg.getChildAt(0)).getText().toString());
        assertEquals("办公区", ((RadioButton) rg.getChildAt(1)).getText().toString());
        waitFor(() -> r.getFragmentManager().findFragmentById(R.id.content) != null);
        MyFragment first = (MyFragment) r.getFragmentManager().findFragmentById(R.id.content);
        // The two sets' images differ in width, 96 and 64 px, which tells the loaded fragments
        // apart.
        assertEquals(96, ((Bitmap) field(first, "bitmap")).getWidth());
        assertEquals(View.GONE, r.findViewById(R.id.progress).getVisibility());

        // Switching tabs must leave the first fragment without a view and its bitmap recycled.
        rg.getChildAt(1).performClick();
        // the picture shown until then is recycled only once its view is gone
        assertTrue(((Bitmap) field(first, "bitmap")).isRecycled());
        assertNull(first.getView());
        waitFor(() -> r.getFragmentManager().findFragmentById(R.id.content) instanceof MyFragment
                && r.getFragmentManager().findFragmentById(R.id.content) != first);
        MyFragment second = (MyFragment) r.getFragmentManager().findFragmentById(R.id.content);
        assertEquals(64, ((Bitmap) field(second, "bitmap")).getWidth());

        View content = r.findViewById(R.id.content);
        long t = SystemClock.uptimeMillis();
        // The drag goes from (100, 100) to (200, 150) and back to (180, 150), a net move of 80 px
        // across and 50 down; the expected angles, 24 and 15, both fit 0.3 degrees per pixel.
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 150, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 180, 150, 0));
        Ball ball = (Ball) field(second, "ball");
        assertEquals(24f, ball.yAngle, 0.01f);
        assertEquals(15f, ball.xAngle, 0.01f);

        // turning the device re-creates the screen, which loads its panorama again
        RotationActivity turned = c.recreate().get();
        waitFor(() -> turned.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNotNull(field(turned.getFragmentManager().findFragmentById(R.id.content), "bitmap"));
        // opened before the building's panoramas have come: nothing to show
        assertTrue(Robolectric.buildActivity(RotationActivity.class).setup().get().isFinishing());
        assertEquals("无全景图", ShadowToast.getTextOfLatestToast());
    }

    /** No fix yet asks to wait; once located, navigation opens the transit route to the building. */
    @Test
    public void navigate() {
        // The baidu.location property carries latitude, longitude and address of the fix; it is
        // cleared so the first tap finds none.
        System.clearProperty("baidu.location");
        BaiduMapRoutePlan.lastTransitRoute = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        InformationActivity a = open("2");
        try {
            a.findViewById(R.id.tv_navi).performClick();
            // Without a fix the tap only toasts and the screen stays.
            assertEquals("正在定位中 请稍后再试", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            System.setProperty("baidu.location", "22.5431,114.0579,福田区深南大道");
            // With the property set, this tap is followed by a wait for Contacts.location, and the
            // next tap has a fix to route from.
            a.findViewById(R.id.tv_navi).performClick();
            waitFor(() -> Contacts.location != null);
            a.findViewById(R.id.tv_navi).performClick();
            // a building without coordinates has nowhere to navigate to
            Store.Building five = server.store().building("5");
            String lat = five.latitude;
            // The store is shared by all tests, so building 5's latitude is removed only for this
            // check and put back in finally.
            five.latitude = null;
            try {
                InformationActivity none = open("5");
                none.findViewById(R.id.tv_navi).performClick();
                assertEquals("暂无该楼盘位置", ShadowToast.getTextOfLatestToast());
                assertFalse(none.isFinishing());
            } finally {
                five.latitude = lat;
            }
        } finally {
            // Clearing the property in finally keeps later tests from inheriting a fix.
            System.clearProperty("baidu.location");
        }
        // The earlier successful tap started the route and closed the screen; its endpoints are
        // checked after the properties are restored.
        assertTrue(a.isFinishing());
        Store.Building b = server.store().building("2");
        assertEquals(b.name, BaiduMapRoutePlan.lastTransitRoute.endName);
        // The building's coordinates are strings in the store and doubles in the route, hence the
        // parse.
        assertEquals(Double.parseDouble(b.latitude), BaiduMapRoutePlan.lastTransitRoute.endPoint.latitude, 1e-9);
        assertEquals(Double.parseDouble(b.longitude), BaiduMapRoutePlan.lastTransitRoute.endPoint.longitude, 1e-9);
        assertEquals(22.5431, BaiduMapRoutePlan.lastTransitRoute.startPoint.latitude, 1e-9);
        assertEquals("福田区深南大道", BaiduMapRoutePlan.lastTransitRoute.startName);
    }

    /** Call the hotline; copy the WeChat id and open WeChat, or ask to install it. */
    @Test
    public void callAndWeixin() {
        InformationActivity a = open("1");
        // The phone row starts a direct call to the hotline number.
        a.findViewById(R.id.ll_phone).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // The WeChat row always copies the WeChat id first; with no WeChat installed it then only
        // toasts.
        a.findViewById(R.id.ll_weixin).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("rentals_service", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.tencent.mm";
        ri.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        // Registering a launcher activity for the WeChat package gives Utility.openWeixin a launch
        // intent to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), ri);
        a.findViewById(R.id.ll_weixin).performClick();
        assertEquals("在微信添加好友处粘贴即可添加", ShadowToast.getTextOfLatestToast());
        assertEquals("com.tencent.mm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
    }

    /** A viewing is booked and stored; empty fields and a bad phone are refused before sending. */
    @Test
    public void bookViewing() {
        // A click while the page is at the top shows no toast; only once the form is scrolled into
        // view do the field checks run, and refused input adds no order.
        InformationActivity a = open("3");
        int before = server.store().orders.size();
        View met = a.findViewById(R.id.btn_met);
        ((TextView) a.findViewById(R.id.et_met_name)).setText("李四");
        met.performClick();
        waitFor(() -> true);
        android.widget.ScrollView sc = (android.widget.ScrollView) a.findViewById(R.id.sc);
        // No toast has been shown in this test yet, so null means the click showed none.
        assertNull(ShadowToast.getTextOfLatestToast());
        sc.scrollTo(0, sc.getChildAt(0).getHeight()); // the user scrolls down to the form
        met.performClick();
        assertEquals("参数不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.et_met_phone)).setText("12345");
        met.performClick();
        assertEquals("联系方式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().orders.size());
        ((TextView) a.findViewById(R.id.et_met_phone)).setText("13712345678");
        met.performClick();
        // The stored order holds the form's name and phone and the prefilled message for building
        // 3.
        waitForToast("预约成功");
        Store.Order o = server.store().orders.get(server.store().orders.size() - 1);
        assertEquals(before + 1, server.store().orders.size());
        assertEquals("李四", o.mentName);
        assertEquals("13712345678", o.mentPhone);
        assertEquals("我想看海运中心的房源，请尽快给我安排。谢谢。", o.description);
    }

    /** Only a salesman sees the contacts button; the contacts and commission show and the view is recorded. */
    @Test
    public void buildingContacts() {
        // As an ordinary user the contacts button is hidden, and even opening the contacts screen
        // directly records no view.
        login("2");
        assertEquals(View.GONE, open("1").findViewById(R.id.btn_see_connctor).getVisibility());
        int views = server.store().contactViews.size();
        Robolectric.buildActivity(BuildPhoneActivity.class, new Intent().putExtra("data", "1")).setup();
        SearchTest.settle();
        assertEquals(views, server.store().contactViews.size());

        // As a salesman the button shows and leads to the contacts screen, whose lines come from
        // the building's contact.
        login("1");
        InformationActivity a = open("1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_see_connctor).getVisibility());
        a.findViewById(R.id.btn_see_connctor).performClick();
        BuildPhoneActivity p = next(a, BuildPhoneActivity.class);
        SearchTest.settle();
        Store.Contact c = server.store().building("1").contact;
        assertEquals("联系人:" + c.name, text(p, R.id.name));
        assertEquals("联系人电话号码:" + c.phoneNo, text(p, R.id.phone));
        assertEquals("收盘人姓名:" + c.conName, text(p, R.id.conname));
        assertEquals("收盘人电话号码:" + c.conPhoneNo, text(p, R.id.conphone));
        assertEquals("佣金:" + c.bonusFee + "个月租金", text(p, R.id.bounce));
        // The new record is appended, so it sits at the index equal to the earlier count.
        Store.ContactView v = server.store().contactViews.get(views);
        assertEquals("1", v.counterId);
        assertEquals("1", v.buildId);
    }

    /** The share panel sends the building's page to WeChat, Moments, QQ, Qzone, the clipboard and SMS. */
    @Test
    public void share() {
        // The share icon starts the share screen; every target gets a fresh screen built from that
        // one intent, since each click closes it.
        InformationActivity a = open("1");
        a.findViewById(R.id.iv_share_icon).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        String url = "http://www.rentals.example/buildDetail/1.html", title = "秒租为你推荐：京基100";
        int[] ids = {R.id.weixin, R.id.panda, R.id.qq, R.id.qzon, R.id.copy, R.id.msg};
        for (int id : ids) {
            ShareActivity s = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
            s.findViewById(id).performClick();
            assertTrue(s.isFinishing());
            if (id == R.id.weixin || id == R.id.panda) {
                SendMessageToWX.Req req = WXAPIFactory.lastReq;
                // Both WeChat targets send the same web page with a thumbnail; only the scene
                // differs, session for one and timeline for the other.
                assertEquals(id == R.id.weixin ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
                assertEquals(title, req.message.title);
                assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
                assertTrue(req.message.thumbData.length > 0);
            } else if (id == R.id.qq || id == R.id.qzon) {
                waitForToast("分享成功");
                // Clearing the toast lets the next QQ target's wait see its own success toast, not
                // this one.
                ShadowToast.reset();
                assertEquals(url, Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
                assertEquals(title, Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_TITLE));
                // The Qzone target differs from QQ only in the auto-open flag, 0 for plain QQ.
                assertEquals(id == R.id.qzon ? QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN : 0,
                        Tencent.lastShare.getInt(QQShare.SHARE_TO_QQ_EXT_INT));
            } else if (id == R.id.copy) {
                assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
                ClipboardManager cm = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copy puts title, a space and the URL on the clipboard.
                assertEquals(title + " " + url, cm.getPrimaryClip().getItemAt(0).getText().toString());
            } else {
                Intent sms = shadowOf(s).getNextStartedActivity();
                assertEquals(Intent.ACTION_SENDTO, sms.getAction());
                assertEquals("smsto:", sms.getDataString());
                // The SMS body starts with the title, a newline and the description, and ends with
                // the URL.
                assertTrue(sms.getStringExtra("sms_body").startsWith(title + "\n<p>罗湖核心地标"));
                assertTrue(sms.getStringExtra("sms_body").endsWith(url));
            }
        }
    }

    /** The panorama page of a building; no id closes it. */
    @Test
    public void panoramaPage() {
        // With a building id the page loads the rotate page for that id with JavaScript on; with
        // none it toasts and closes.
        WebActivity p = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("buildId", "1")).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) p.findViewById(R.id.webView);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("buildRotateAndroid.html?buildId=1"));
        WebActivity none = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals("buildId为空", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
