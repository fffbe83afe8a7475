/*
 * Robolectric tests that drive the app's activities against the `server` supplied by
 * ServerTestBase and check the screens, shared statics and requests that result. Most tests set
 * the static Contacts.city first, either directly or through startMain, because both MainActivity
 * and SelectCityList read it when they start. Replies come back asynchronously, so the tests poll
 * with waitFor before they assert. Tests that change global state (the server's building list, the
 * reply cache directory, a system property) restore it in finally blocks so later tests see the
 * usual data.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ch.cuilibrary.autoscroll.AutoScrollBean;
import com.ch.cuilibrary.autoscroll.AutoScrollView;
import com.ch.cuilibrary.impl.BasePrensenter;
import com.ch.cuilibrary.impl.CacheImpl;
import com.ch.cuilibrary.iter.IBaseView;
import com.google.gson.Gson;
import com.sc.sr.activity.InformationActivity;
import com.sc.sr.activity.MainActivity;
import com.sc.sr.activity.SelectCityList;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.bean.UserBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.fragment.FindFragment;
import com.sc.sr.fragment.HouseFragment;
import com.sc.sr.fragment.MapFragement;
import com.sc.sr.fragment.MeFragment;
import com.sc.sr.model.CityModel;
import com.sc.sr.model.UserModel;
import com.sc.sr.standin.Store;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The first-run path: the city list, MainActivity's tabs, the home tab, location, update and exit. */
public class StartTest extends ServerTestBase {
    /**
     * The one city the tests choose, with its id and name fields parsed by Gson; startMain and
     * several tests assign it to Contacts.city.
     */
    static final AddressBean CITY = new Gson().fromJson("{\"id\":\"440300\",\"name\":\"深圳市\"}", AddressBean.class);

    /**
     * Sets the city before building, so MainActivity starts as if a city had already been picked;
     * setup() takes the activity through create, start and resume.
     */
    static MainActivity startMain() {
        Contacts.city = CITY;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void choosingACityStoresItAndOpensMain() {
        // With no city set, SelectCityList shows its list; the last test shows that with a city
        // set it forwards to MainActivity straight away.
        Contacts.city = null;
        Activity cities = Robolectric.buildActivity(SelectCityList.class).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.lv_citys);
        // The rows come from a server reply, so the adapter is empty until that reply lands.
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("深圳市", Contacts.city.getName());
        assertEquals("深圳市", CityModel.getInstance().getCityAddress().getName());
        assertEquals(4, Contacts.counties.size());
        // getNextStartedActivity pops the intent the list screen fired, which should name
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(cities).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cities.isFinishing());
    }

    @Test
    public void choosingACityFromTheHomeTabReturnsToIt() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_site).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // Builds the list screen from the intent the home tab fired, so it sees whatever extras
        // the caller put there.
        Activity cities = Robolectric.buildActivity(SelectCityList.class, pick).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.lv_citys);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(cities.isFinishing());
        // Null means nothing new was started: a list opened from the home tab only finishes and
        // does not launch MainActivity again.
        assertNull(shadowOf(cities).getNextStartedActivity());
    }

    @Test
    public void eachTabOpensItsScreen() {
        MainActivity main = startMain();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bottom_select);
        // The two arrays are parallel: ids[i] is the tab that should bring up screens[i], so their
        // orders must match.
        int[] ids = {R.id.footer_house, R.id.footer_map, R.id.footer_server, R.id.footer_find};
        Class<?>[] screens = {HouseFragment.class, MapFragement.class, MeFragment.class, FindFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            waitFor(() -> true);
            Fragment shown = main.getFragmentManager().findFragmentById(R.id.content);
            assertEquals(screens[i], shown.getClass());
            // isShown needs the view and each of its ancestors to be visible, so a fragment that
            // is attached but hidden fails here.
            assertTrue(shown.getView().isShown());
        }
    }

    /** Drops the cached replies, as on a first start. */
    private static void clearCache() throws Exception {
        // Reads the cache's private "dir" field through the base class's reflection helper;
        // listFiles gives null when that is not a readable directory, which the next line allows
        // for.
        File[] cached = ((File) field(CacheImpl.getCache(), "dir")).listFiles();
        // Only files directly in the directory are deleted; subdirectories are left alone.
        if (cached != null) for (File f : cached) f.delete();
    }

    @Test
    public void homeTabListsFeaturedBuildingsAndOpensOne() throws Exception {
        // a first start: no cached reply
        clearCache();
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.lv_content);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // The site label shows the name of the city startMain set.
        assertEquals("深圳市", ((TextView) main.findViewById(R.id.tv_site)).getText().toString());
        // the first five go to the carousel, the rest to the list
        assertEquals(server.store().buildings.size() - 5, list.getAdapter().getCount());
        // the carousel pages built before the reply are rebuilt with the buildings, so each opens one
        ViewGroup pages = (ViewGroup) main.findViewById(com.ch.cuilibrary.R.id.vp);
        // Each page of the carousel's ViewPager must have a click listener.
        for (int i = 0; i < pages.getChildCount(); i++) assertTrue(pages.getChildAt(i).hasOnClickListeners());
        TextView name = (TextView) list.getChildAt(0).findViewById(R.id.tv_name);
        assertFalse(name.getText().toString().isEmpty());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), detail.getComponent().getClassName());
        // The first list row is building index 5, because indices 0 to 4 went to the carousel; its
        // id is sent to the detail screen under the "data" extra.
        assertEquals(server.store().buildings.get(5).id, detail.getStringExtra("data"));
        // the carousel stands still while another tab shows, and turns again on return
        ViewPager pager = (ViewPager) pages;
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.bottom_select);
        // Switches away to the house tab, whose fragment does not hold the carousel.
        tabs.check(R.id.footer_house);
        waitFor(() -> true);
        int at = pager.getCurrentItem();
        // Ten seconds of main-looper time would be enough for auto-scroll to turn a page, so an
        // unchanged item shows that scrolling is paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(at, pager.getCurrentItem());
        // footer_find brings back the fragment that holds the carousel, and the same ten seconds
        // should now move it on.
        tabs.check(R.id.footer_find);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotEquals(at, pager.getCurrentItem());
    }

    @Test
    public void carouselWithoutDataKeepsOnlyItsNearPages() {
        // A bare Activity hosts the carousel on its own, apart from MainActivity and any server
        // data.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollView v = new AutoScrollView(a);
        a.setContentView(v);
        v.setData(new ArrayList<AutoScrollBean>());
        // Thirty seconds lets the auto-scroll timer fire many times over an empty data list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Three is the current page plus one on either side, which is what ViewPager keeps under
        // its default offscreen limit of 1.
        assertTrue(((ViewGroup) v.findViewById(com.ch.cuilibrary.R.id.vp)).getChildCount() <= 3);
    }

    @Test
    public void presenterSendsItsParametersAndCancels() throws Exception {
        List<Object> got = new ArrayList<>();
        // Only chageView and showErro record into got, so got counts each answer, whether it
        // succeeded or failed.
        BasePrensenter<Object> p = new BasePrensenter<>(new IBaseView() {
            public <T> void chageView(T t) { got.add(t); }
            public <T> void showLoading(T t) { }
            public <T> void getCacheDisplayView(T t) { }
            public <T> void showErro(T t) { got.add(t); }
            public <T> void showLoading() { }
        }, Robolectric.buildActivity(Activity.class).get());
        String url = Contacts.ROOT_URL + "rest/getEnterpriseList";
        // One GET and one POST carry the same type filter, so got should reach two entries.
        p.getData(url, Collections.singletonMap("type", "办公"));
        p.postData(url, Collections.singletonMap("type", "办公"));
        waitFor(() -> got.size() == 2);
        // Each reply must include one expected name and leave out another, which checks that the
        // type parameter reached the server by both GET and POST.
        for (Object reply : got) assertTrue(reply.toString(), reply.toString().contains("办公用品商城") && !reply.toString().contains("快餐连锁"));
        // a cancelled request never answers
        p.getData(url, null);
        // cancel() comes after the GET and before the POST, so only the POST should answer and got
        // reaches 3.
        p.cancel();
        p.postData(url, null);
        waitFor(() -> got.size() >= 3);
        // The half-second pause gives a late reply from the cancelled GET time to arrive; it must
        // not push the count to 4.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(3, got.size());
    }

    @Test
    public void fewFeaturedBuildingsFillTheCarouselOnce() throws Exception {
        // `all` is the server's live list and `kept` is a copy used to restore it in the finally
        // block.
        List<Store.Building> all = server.store().buildings, kept = new ArrayList<>(all);
        // Leaves only buildings 0 to 2, fewer than the five the carousel takes.
        all.subList(3, all.size()).clear();
        try {
            clearCache();
            Contacts.city = CITY;
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // The fragment's private data_av list is read by reflection; the test keeps this same
            // list object and watches it grow.
            List<?> carousel = (List<?>) field(c.get().getFragmentManager().findFragmentById(R.id.content), "data_av");
            waitFor(() -> carousel.size() == 3);
            // coming back to the home tab shows them once still
            c.pause().resume();
            waitFor(() -> true);
            // Still 3 after the reload on resume: the buildings replace the earlier entries
            // instead of being added after them.
            assertEquals(3, carousel.size());
        } finally {
            all.clear();
            all.addAll(kept);
            // Clears the cache again so later tests do not read the cached three-building reply.
            clearCache();
        }
    }

    @Test
    public void locationComesFromTheLocationService() {
        // Cleared so that the wait below can only end on a fresh fix.
        Contacts.location = null;
        // The LocationClient stub reads this property as latitude, longitude and description,
        // splitting into at most three parts so the description can contain commas.
        System.setProperty("baidu.location", "22.54,114.06,福田区深南大道");
        try {
            Contacts.city = CITY;
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            // The stub posts the fix to the main looper, so Contacts.location is filled only after
            // that post runs.
            waitFor(() -> Contacts.location != null);
            assertEquals(22.54, Contacts.location.latitude, 1e-9);
            assertEquals("福田区深南大道", Contacts.site_name);
            // closing the main screen releases it from the location client
            c.pause().stop().destroy();
            // mLocationClient is static and outlives the activity, so the listener must be removed
            // on destroy to leave it empty.
            assertTrue(MainActivity.mLocationClient.listeners.isEmpty());
        } finally {
            // Without the property the stub reports nothing, so later tests get no location.
            System.clearProperty("baidu.location");
        }
    }

    @Test
    public void checksForUpdatesAndExitsOnTheSecondBack() {
        // The flag is static and other tests' startMain calls also set it, so it is reset before
        // this start.
        UmengUpdateAgent.silentUpdateCalled = false;
        MainActivity main = startMain();
        assertTrue(UmengUpdateAgent.silentUpdateCalled);
        // The first back press only shows the toast and leaves the activity running; the second
        // one finishes it.
        main.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theNextStartRestoresTheLoginAndCity() {
        // Saved through the model's own store so that it can be read back by the restart below.
        UserModel.getInstane().saveUser(new Gson().fromJson("{\"id\":\"7\",\"roleId\":\"2\",\"phone\":\"13900000007\"}", UserBean.class));
        CityModel.getInstance().saveAddress(CITY);
        // Nulling the statics means the values asserted next can only come from what was saved.
        Contacts.user = null;
        Contacts.city = null;
        // Runs Application.onCreate again, as a fresh process start would.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("13900000007", Contacts.user.getPhone());
        assertEquals("深圳市", Contacts.city.getName());
        // the launcher goes on with the restored city
        Activity cities = Robolectric.buildActivity(SelectCityList.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(cities).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cities.isFinishing());
    }
}
