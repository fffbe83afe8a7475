/*
 * Exercises customer forms that submit to the shared server: entrusting a search, listing a
 * property through the district picker, applying for a gift pack and recommending a customer. Each
 * test opens the screen with open(), fills fields with type(), taps submit and waits with
 * waitForToast(), then checks the record the server added. That record is found by the size of the
 * store's list taken before the submit, because earlier tests leave records there. Validation
 * steps check the error toast for each bad input and, in entrustChecksItsFields, that nothing was
 * stored.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sc.sr.activity.BusinessGiftsActivity;
import com.sc.sr.activity.DeliveryActivity;
import com.sc.sr.activity.EntrustFindActivity;
import com.sc.sr.activity.GiftInformationActivity;
import com.sc.sr.activity.RecommendCustormActivity;
import com.sc.sr.activity.SiteActivity;
import com.sc.sr.bean.UserBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.standin.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Customer services: entrust a search, list a property, gift packs, recommend a customer. */
public class ServicesTest extends ServerTestBase {

    /** Puts an ordinary user into the server's data and logs the app in as that user. */
    static Store.User login(String phone) {
        Store.User u = server.store().userByPhone(phone);
        // Reuses an existing user with this phone, so calling the method again adds no duplicate;
        // a new user gets id "u" plus the phone.
        if (u == null) {
            u = new Store.User();
            u.id = "u" + phone;
            u.phone = phone;
            u.name = "李四";
            u.roleId = "2";
            server.store().users.add(u);
        }
        // The JSON uses single quotes and unquoted keys, which Gson's lenient string parsing
        // accepts; the name comes from the literal, not from u.name.
        Contacts.user = new Gson().fromJson("{id:'" + u.id + "',phone:'" + phone + "',name:'李四',roleId:'2'}", UserBean.class);
        return u;
    }

    @Test
    public void entrustSearch() {
        EntrustFindActivity a = open(EntrustFindActivity.class, null);
        int before = server.store().orders.size();
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_phoe, "13912345678");
        type(a, R.id.et_demand, "福田 200平");
        a.findViewById(R.id.tv_approve).performClick();
        waitForToast("委托成功");
        assertTrue(a.isFinishing());
        Store.Order o = server.store().orders.get(before);
        assertEquals("13912345678", o.mentPhone);
        assertEquals("福田 200平", o.description);
        // An entrusted search records no recommender, unlike the order that recommendCustomer
        // creates.
        assertNull(o.recommenderId);
    }

    @Test
    public void entrustChecksItsFields() {
        EntrustFindActivity a = open(EntrustFindActivity.class, null);
        int before = server.store().orders.size();
        type(a, R.id.et_name, "张三");
        type(a, R.id.et_phoe, "13912345678");
        a.findViewById(R.id.tv_approve).performClick();
        // The demand field is still empty, so the general data check fails before the phone number
        // is checked.
        waitForToast("请检查数据。");
        type(a, R.id.et_demand, "200平");
        // With every field filled, a 7-digit phone is refused on its own.
        type(a, R.id.et_phoe, "1391234");
        a.findViewById(R.id.tv_approve).performClick();
        waitForToast("手机号码错误。");
        assertEquals(before, server.store().orders.size());
    }

    /** The district picker hands back district and business area, the house source names the area. */
    @Test
    public void listPropertyWithDistrictAndArea() {
        // Clears the cached district and business-area lists, so the picker starts without them
        // and fills them asynchronously, as the waitFor below expects.
        Contacts.counties = null;
        Contacts.commerces = null;
        DeliveryActivity d = open(DeliveryActivity.class, null);
        // Submitting before a district is picked fails the completeness check.
        d.findViewById(R.id.tv_approve).performClick();
        waitForToast("请检查数据是否完整。");
        d.findViewById(R.id.ll_site).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(SiteActivity.class.getName(), pick.intent.getComponent().getClassName());
        SiteActivity site = open(SiteActivity.class, pick.intent);
        AdapterView<?> ls1 = (AdapterView<?>) site.findViewById(R.id.ls1), ls2 = (AdapterView<?>) site.findViewById(R.id.ls2);
        // Starts with 4 districts and 8 business areas; tapping the first district narrows the
        // areas to 2.
        waitFor(() -> ls1.getAdapter().getCount() == 4 && ls2.getAdapter().getCount() == 8);
        ls1.performItemClick(null, 0, 0);
        assertEquals(2, ls2.getAdapter().getCount());
        ls2.performItemClick(null, 1, 1);
        assertTrue(site.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(site).getResultCode());
        // The picker's result is handed to the delivery screen by hand, because Robolectric does
        // not deliver it between the two screens.
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(site).getResultIntent());
        assertEquals("福田区", text(d, R.id.city));
        assertEquals("会展中心", text(d, R.id.countries));

        type(d, R.id.et_name, "陈先生");
        type(d, R.id.et_phoe, "13700000000");
        type(d, R.id.et_loupanname, "会展大厦");
        type(d, R.id.et_price, "150");
        type(d, R.id.et_area, "300");
        d.findViewById(R.id.tv_approve).performClick();
        waitForToast("投放房源成功");
        Store.HouseSource h = server.store().houseSources.get(server.store().houseSources.size() - 1);
        assertEquals("9002", h.districtId);
        // The price of 150 is stored inside the description text, not as a number field.
        assertEquals("150元/平方*月", h.description);
        assertEquals("300", h.area);
        assertEquals("会展大厦", h.buildName);
        assertTrue(d.isFinishing());
    }

    /** A district whose business areas were all filtered away is returned alone. */
    @Test
    public void pickDistrictOnly() {
        Contacts.counties = null;
        Contacts.commerces = null;
        DeliveryActivity d = open(DeliveryActivity.class, null);
        d.findViewById(R.id.ll_site).performClick();
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        SiteActivity site = open(SiteActivity.class, pick);
        AdapterView<?> ls1 = (AdapterView<?>) site.findViewById(R.id.ls1), ls2 = (AdapterView<?>) site.findViewById(R.id.ls2);
        waitFor(() -> ls1.getAdapter().getCount() == 4);
        // Removes every business area of the district at position 3 from the shared loaded list,
        // so tapping that district finds none.
        Contacts.commerces.removeIf(c -> c.getParentId().equals("440306"));
        ls1.performItemClick(null, 3, 3);
        assertEquals(0, ls2.getAdapter().getCount());
        // A second tap on the same district, now with no areas, returns the district alone, shown
        // as "此区域无商圈".
        ls1.performItemClick(null, 3, 3);
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, shadowOf(site).getResultIntent());
        assertEquals("宝安区", text(d, R.id.city));
        assertEquals("此区域无商圈", text(d, R.id.countries));
        type(d, R.id.et_name, "陈先生");
        // A landline number is refused here, although the gift pack form below accepts one.
        type(d, R.id.et_phoe, "0755-1234567");
        type(d, R.id.et_loupanname, "宝安大厦");
        type(d, R.id.et_price, "90");
        type(d, R.id.et_area, "100");
        d.findViewById(R.id.tv_approve).performClick();
        waitForToast("手机号码错误。");
        type(d, R.id.et_phoe, "13700000001");
        d.findViewById(R.id.tv_approve).performClick();
        waitForToast("投放房源成功");
        assertEquals("440306", server.store().houseSources.get(server.store().houseSources.size() - 1).districtId);
    }

    /** Browse the packs, open one, apply for it; without a pack the screen closes. */
    @Test
    public void giftPacks() {
        // Opened with no intent, the detail screen finishes at once.
        assertTrue(open(GiftInformationActivity.class, null).isFinishing());
        BusinessGiftsActivity list = open(BusinessGiftsActivity.class, null);
        AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.scroll);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("办公", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        // Opens the second pack, whose cell name was checked above.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GiftInformationActivity.class.getName(), next.getComponent().getClassName());

        GiftInformationActivity g = open(GiftInformationActivity.class, next);
        assertEquals("办公用品商城", text(g, R.id.tv_name));
        assertEquals("入驻送办公用品", text(g, R.id.tv_title));
        g.findViewById(R.id.btn_met).performClick();
        // Both fields are empty.
        waitForToast("请检查电话号码或姓名。");
        type(g, R.id.name, "赵六");
        type(g, R.id.phnoe, "12345");
        g.findViewById(R.id.btn_met).performClick();
        // A number too short to be valid is refused with a different toast than the empty case.
        waitForToast("联系电话不存在。");
        int before = server.store().giftApplies.size();
        // The landline format passes this form's check.
        type(g, R.id.phnoe, "0755-88886666");
        g.findViewById(R.id.btn_met).performClick();
        waitForToast("申请企业礼包成功");
        Store.GiftApply a = server.store().giftApplies.get(before);
        // The application is recorded under enterprise id "2" for the pack opened from position 1.
        assertEquals("2", a.enterpriseId);
        assertEquals("0755-88886666", a.applyPhone);
        assertTrue(g.isFinishing());
    }

    @Test
    public void recommendCustomer() {
        // Logs in first, so the recommendation is stored with this user's id as recommender.
        Store.User u = login("13600000011");
        RecommendCustormActivity a = open(RecommendCustormActivity.class, null);
        a.findViewById(R.id.btn_apply).performClick();
        waitForToast("输入不能为空");
        type(a, R.id.et_name, "孙七");
        type(a, R.id.et_phone, "888");
        a.findViewById(R.id.btn_apply).performClick();
        // A 3-digit phone is refused after the name is filled.
        waitForToast("输入电话号码错误");
        int before = server.store().orders.size();
        type(a, R.id.et_phone, "13512345678");
        type(a, R.id.et_dscript, "需要 100 平");
        a.findViewById(R.id.btn_apply).performClick();
        waitForToast("提交我的秒赚成功,用户成交即可获得佣金");
        Store.Order o = server.store().orders.get(before);
        // The new order carries the logged-in user as recommender, and the recommended customer as
        // its contact.
        assertEquals(u.id, o.recommenderId);
        assertEquals("孙七", o.mentName);
        assertEquals("13512345678", o.mentPhone);
    }
}
