/*
 * Tests building search in SelectActivity, its saved search history, and picking from
 * SearchResultActivity, including the flow that hands a building back to OrderInformationActivity.
 * Before each test the city comes from the server's seeded city, the user is logged out, and the
 * HttpHandler pending counter is zeroed. settle() waits for that counter to return to zero, so the
 * search helper and the @After step block until requests finish. Results are read from
 * SearchResultActivity's static data list, and the expected names come from the server's building
 * list filtered by substring.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.OrderInformationActivity;
import com.sc.sr.activity.SearchResultActivity;
import com.sc.sr.activity.SelectActivity;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.standin.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Building search (SelectActivity, its history) and the result list (SearchResultActivity). */
public class SearchTest extends ServerTestBase {

    @Before
    public void city() {
        Store.Region c = server.store().city;
        // The AddressBean is built from JSON that carries only the city's id and name.
        Contacts.city = new Gson().fromJson("{\"id\":\"" + c.id + "\",\"name\":\"" + c.name + "\"}", AddressBean.class);
        Contacts.user = null;
        HttpHandler.PENDING.set(0);
    }

    @After
    public void settled() {
        // Waiting here keeps a request from this test from finishing during the next one.
        settle();
    }

    static void settle() {
        // Uses waitFor rather than until, so the clock does not advance; it polls every 20 ms for
        // up to 20 seconds.
        waitFor(() -> HttpHandler.PENDING.get() == 0);
    }

    private static List<String> names(String part) {
        List<String> l = new ArrayList<>();
        // Keeps the store's order, so comparing with results() also checks the order of the
        // results.
        for (Store.Building b : server.store().buildings) if (b.name.contains(part)) l.add(b.name);
        return l;
    }

    private static List<String> results() {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < SearchResultActivity.data.size(); i++) l.add(SearchResultActivity.data.get(i).getName());
        return l;
    }

    private static void search(SelectActivity a, String text) {
        ((TextView) a.findViewById(R.id.et_seach)).setText(text);
        // The same button cancels while the box is empty ("取消") and searches once text is entered
        // ("搜索").
        a.findViewById(R.id.tv_cancel).performClick();
        settle();
    }

    private static List<String> rows(SelectActivity a) {
        LinearLayout ll = (LinearLayout) a.findViewById(R.id.ll_content);
        List<String> l = new ArrayList<>();
        // Each history child is read as a TextView; when the history is not empty, the last child
        // is the "清除记录" entry.
        for (int i = 0; i < ll.getChildCount(); i++) l.add(((TextView) ll.getChildAt(i)).getText().toString());
        return l;
    }

    /** Typed name, hot tag; the city's buildings whose name contains it open SearchResultActivity. */
    @Test
    public void searchByName() {
        SelectActivity a = Robolectric.buildActivity(SelectActivity.class).setup().get();
        TextView button = (TextView) a.findViewById(R.id.tv_cancel);
        assertEquals("取消", button.getText().toString());
        search(a, "大厦");
        assertEquals("搜索", button.getText().toString());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // Without ac_name, a tap on a result opens the building's detail rather than returning it
        // to an order.
        assertNull(next.getStringExtra("ac_name"));
        assertEquals(names("大厦"), results());
        // Guards against both lists being empty, which would make the equality check pass.
        assertTrue(results().size() > 1);
        assertTrue(a.isFinishing());

        SelectActivity b = Robolectric.buildActivity(SelectActivity.class).setup().get();
        ((android.view.ViewGroup) b.findViewById(R.id.tagview)).getChildAt(2).performClick();
        settle();
        assertEquals("海运中心", ((TextView) b.findViewById(R.id.et_seach)).getText().toString());
        assertEquals(List.of("海运中心"), results());
    }

    /** No match stays with "查无数据"; an empty box closes. */
    @Test
    public void searchWithoutMatch() {
        SelectActivity a = Robolectric.buildActivity(SelectActivity.class).setup().get();
        search(a, "不存在的楼");
        assertEquals("查无数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
        // Input of only spaces counts as empty and closes the screen.
        search(a, "  ");
        assertTrue(a.isFinishing());
    }

    /** Searches are kept newest first, at most 4, across restarts; a row searches again; "清除记录" clears. */
    @Test
    public void history() {
        ActivityController<SelectActivity> c = Robolectric.buildActivity(SelectActivity.class).setup();
        assertEquals("无搜索记录", ((TextView) c.get().findViewById(R.id.near_history)).getText().toString());
        // The five distinct searches leave 戊 丁 丙 乙, with 甲 dropped by the cap of four; the
        // repeated 乙 adds no new entry and does not move up, as the next assertion shows.
        for (String s : new String[]{"甲", "乙", "丙", "丁", "戊", "乙"}) search(c.get(), s);
        // Destroying the screen and building a new one checks that the history survives a restart.
        c.pause().stop().destroy();

        ActivityController<SelectActivity> d = Robolectric.buildActivity(SelectActivity.class).setup();
        SelectActivity a = d.get();
        assertEquals("最近搜索记录", ((TextView) a.findViewById(R.id.near_history)).getText().toString());
        assertEquals(List.of("戊", "丁", "丙", "乙", "清除记录"), rows(a));
        // 己 goes to the top and pushes 乙, the oldest, out of the four.
        search(a, "己");
        d.pause().stop().destroy();

        d = Robolectric.buildActivity(SelectActivity.class).setup();
        a = d.get();
        assertEquals(List.of("己", "戊", "丁", "丙", "清除记录"), rows(a));
        LinearLayout ll = (LinearLayout) a.findViewById(R.id.ll_content);
        // With four entries, child 4 is the "清除记录" entry.
        ll.getChildAt(4).performClick();
        assertEquals(List.of(), rows(a));
        assertEquals("无搜索记录", ((TextView) a.findViewById(R.id.near_history)).getText().toString());
        search(a, "科技园");
        assertEquals(names("科技园"), results());
        d.pause().stop().destroy();

        SelectActivity e = Robolectric.buildActivity(SelectActivity.class).setup().get();
        assertEquals(List.of("科技园", "清除记录"), rows(e));
        ((LinearLayout) e.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        settle();
        assertEquals(names("科技园"), results());
    }

    /** Rows show the building; a tap opens its detail, or with ac_name hands it back to the order. */
    @Test
    public void pickResult() {
        SelectActivity s = Robolectric.buildActivity(SelectActivity.class).setup().get();
        search(s, "京基");
        // The result screen is built from the intent that SelectActivity started.
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        ListView list = (ListView) r.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        Store.Building b = server.store().building("1");
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(b.name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("罗湖区", ((TextView) row.findViewById(R.id.tv_site)).getText().toString());
        assertEquals("165元/㎡·月", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        // The count text comes from the number of houses the building has in the store.
        assertEquals("正在出租" + b.houses.size() + "套", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        // Lets the image request finish before the drawable is checked.
        settle();
        assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(r).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("data"));

        // From an order: 选择大厦 -> search -> pick -> back to the order with the building.
        ActivityController<OrderInformationActivity> o = Robolectric.buildActivity(OrderInformationActivity.class).setup();
        o.get().findViewById(R.id.btn_check_build).performClick();
        Intent pick = shadowOf(o.get()).getNextStartedActivity();
        // The order screen is paused and stopped while the picker is in front, as in real
        // navigation.
        o.pause().stop();
        SelectActivity orderSelect = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
        search(orderSelect, "枫叶");
        Intent res = shadowOf(orderSelect).getNextStartedActivity();
        // The ac_name extra travels with the search, so the result screen returns the pick instead
        // of opening the detail.
        assertEquals("OrderInformation", res.getStringExtra("ac_name"));
        SearchResultActivity orderResult = Robolectric.buildActivity(SearchResultActivity.class, res).setup().get();
        ListView orderResultList = (ListView) orderResult.findViewById(R.id.list);
        orderResultList.performItemClick(orderResultList.getAdapter().getView(0, null, orderResultList), 0, 0);
        assertTrue(orderResult.isFinishing());
        assertNull(shadowOf(orderResult).getNextStartedActivity());
        // The picked building's name is checked only after the order screen is brought back to the
        // front.
        o.restart().start().resume();
        assertEquals("大厦名称:南园枫叶大厦", ((TextView) o.get().findViewById(R.id.build_name)).getText().toString());
    }
}
