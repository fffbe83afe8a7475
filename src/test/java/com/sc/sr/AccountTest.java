/*
 * Robolectric tests that drive the login, registration, password, name, Me-tab and logout screens
 * against the shared test server, then check toasts, dialog titles, the server's stored accounts
 * and the static login and push state. Contacts and XGPushManager are static, so loggedOut clears
 * them before every test. The helpers form a chain: user seeds an account in the server's store,
 * logIn fills the login screen and answers its two dialogs in order, and meTab opens MainActivity
 * on the Me fragment. Dialog helpers read only the latest dialog, so each press follows a
 * waitForTitle that confirms which dialog is up.
 */
package com.sc.sr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ch.cuilibrary.uitls.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.HttpHandler;
import com.sc.sr.activity.AboutActivity;
import com.sc.sr.activity.ClientWebActivity;
import com.sc.sr.activity.EntrustFindActivity;
import com.sc.sr.activity.FogetLoginPassActivity;
import com.sc.sr.activity.ForgetLoginPassWordActivity;
import com.sc.sr.activity.LoginActivity;
import com.sc.sr.activity.MainActivity;
import com.sc.sr.activity.RegisterActivity;
import com.sc.sr.activity.RestActivity;
import com.sc.sr.activity.SetActivity;
import com.sc.sr.activity.UpDateLoginPassActivity;
import com.sc.sr.activity.UpdateNameActivity;
import com.sc.sr.bean.AddressBean;
import com.sc.sr.contacts.Contacts;
import com.sc.sr.fragment.CoustormFragment;
import com.sc.sr.fragment.FindFragment;
import com.sc.sr.fragment.ForgetPassSteup1;
import com.sc.sr.fragment.FragementStuep2;
import com.sc.sr.fragment.MeBouceFragment;
import com.sc.sr.fragment.MeFragment;
import com.sc.sr.fragment.SeverFragment;
import com.sc.sr.model.InfromatinModel;
import com.sc.sr.model.UserModel;
import com.sc.sr.standin.Store;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Accounts: log in, register, passwords, name, the Me tab, log out, and the other version's account screens. */
public class AccountTest extends ServerTestBase {
    /**
     * Seeded account that logs in with 123456 and comes back with role "1"; the Me tab then shows
     * the salesman cells for it.
     */
    static final String SALESMAN = "13800000001";
    /**
     * Seeded ordinary account, also with password 123456, whose Me tab shows a commission figure.
     */
    static final String SEEDED_USER = "13800000002";

    @Before
    public void loggedOut() {
        // Login and push state live in static fields that outlive a test, so each test starts with
        // no user, no push account, no tags and push not registered.
        Contacts.user = null;
        Contacts.isRegisterPush = false;
        XGPushManager.account = null;
        XGPushManager.tags.clear();
    }

    static <T extends Activity> T open(Class<T> cls) {
        // Builds an explicit intent for the activity and hands it to the inherited open that takes
        // an intent.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static void click(Activity a, int id) {
        // performClick runs the click handler at once on this thread; an id missing from the
        // layout makes findViewById return null and the click throw.
        a.findViewById(id).performClick();
    }

    /** Clicks and checks the toast the click shows at once. */
    static void expect(Activity a, int id, String toast) {
        click(a, id);
        // The toast is read right after the click, so this suits only checks that toast
        // synchronously; toasts that follow a server reply go through waitForToast instead.
        assertEquals(toast, toast());
    }

    static String toast() {
        // Null when no toast has been shown since the shadow state was last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    static Dialog dialog() {
        // Returns the most recent dialog, which may still be one already answered; callers confirm
        // its title before acting on it.
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog shows this title. */
    static void waitForTitle(String text) {
        // The null check comes first so the wait does not throw before any dialog has been
        // created; the title is read from the dialog's own decor view.
        until(() -> dialog() != null && text.equals(text(dialog().getWindow().getDecorView(), R.id.title_text)));
    }

    static void press(int button) {
        // Call only after waitForTitle, because the button is looked up in whichever dialog is
        // latest.
        dialog().findViewById(button).performClick();
        // The condition is always true, so press waits on no particular state; callers follow it
        // with their own waitForTitle or assertions.
        until(() -> true);
    }

    /** A new account on the server (ordinary user, role "2"), as registration leaves it. */
    static Store.User user(String password) {
        Store.User u = new Store.User();
        // Phone is "139" plus eight zero-padded digits from the microsecond clock: a clock of
        // 123456789012 µs gives 56789012, so the id becomes 56789012. Calls made at different
        // times get different numbers, which keeps accounts from colliding within a run.
        u.phone = "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        u.id = u.phone.substring(3);
        // The store holds the MD5 of the password, which is why later checks compare u.password
        // with StringUtils.toMD5 of the new password.
        u.password = StringUtils.toMD5(password);
        u.roleId = "2";
        u.code = "0";
        // Tests keep the returned object and read u.password and u.name back from it after the
        // screens change them.
        server.store().users.add(u);
        return u;
    }

    /** Logs in on the login screen; auto = answer 是 to "是否自动登陆?". */
    static void logIn(String phone, String password, boolean auto) {
        logIn(open(LoginActivity.class), phone, password, auto);
    }

    /**
     * The steps must come in this order: the auto-login question appears before the server's
     * answer, and only after it is answered does the success dialog show.
     */
    static void logIn(LoginActivity login, String phone, String password, boolean auto) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_pass, password);
        click(login, R.id.btn_login);
        waitForTitle("是否自动登陆?");
        press(auto ? R.id.confirm_button : R.id.cancel_button);
        waitForTitle("登陆成功!");
        press(R.id.confirm_button);
    }

    @Test
    public void logInAsSalesmanWithAutoLogin() {
        // Full salesman login with auto-login, then a simulated restart that must restore the
        // saved user.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_account, SALESMAN);
        type(login, R.id.et_pass, "123456");
        click(login, R.id.btn_login);
        waitForTitle("是否自动登陆?");
        press(R.id.confirm_button);
        // Answering yes to the auto-login question ticks the screen's auto-login box.
        assertTrue(((CheckBox) login.findViewById(R.id.cb_auto)).isChecked());
        waitForTitle("登陆成功!");
        assertEquals("1", Contacts.user.getRoleId());
        // overTls records the request paths sent over TLS; the login request must be among them.
        assertTrue(server.overTls.contains("/rest/admin/loginToCounter"));
        // For this salesman the push account and a tag are both "1", and the registered flag is
        // set.
        assertEquals("1", XGPushManager.account);
        assertTrue(XGPushManager.tags.contains("1"));
        assertTrue(Contacts.isRegisterPush);
        press(R.id.confirm_button);
        // Confirming the success dialog closes the login screen.
        assertTrue(login.isFinishing());
        // the next start restores the saved login
        Contacts.user = null;
        // Contacts.user is cleared first, so a user present after onCreate must come from the
        // login saved because auto-login was chosen.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(SALESMAN, Contacts.user.getPhone());
        assertEquals("王业务", Contacts.user.getName());
    }

    @Test
    public void loginChecksFieldsAndPassword() {
        // Checks run in order: empty fields, then an eleven-digit number the screen refuses as a
        // phone, then a wrong password that only the server rejects.
        Store.User u = user("secret1");
        LoginActivity login = open(LoginActivity.class);
        expect(login, R.id.btn_login, "所填账号或者密码为空");
        type(login, R.id.et_account, "12345678901");
        type(login, R.id.et_pass, "secret1");
        expect(login, R.id.btn_login, "所填账号不为手机号码");
        type(login, R.id.et_account, u.phone);
        type(login, R.id.et_pass, "wrong");
        click(login, R.id.btn_login);
        // Even a wrong password passes through the auto-login question before the server's error
        // title appears, and no user is set.
        waitForTitle("是否自动登陆?");
        press(R.id.cancel_button);
        waitForTitle("密码错误");
        assertNull(Contacts.user);
        // without auto-login the user is kept for this run only, and an ordinary user is not registered for push
        type(login, R.id.et_pass, "secret1");
        click(login, R.id.btn_login);
        waitForTitle("是否自动登陆?");
        press(R.id.cancel_button);
        waitForTitle("登陆成功!");
        assertEquals(u.id, Contacts.user.getId());
        // Declining auto-login sets Contacts.user but saves nothing in UserModel and leaves the
        // push account unset for this ordinary user.
        assertNull(UserModel.getInstane().getUser());
        assertNull(XGPushManager.account);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() {
        // Registration reached from the login screen: request a code, type the code the server
        // issued, set a password and a referrer, then register, which also logs in.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.ll_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // A "137" prefix keeps this number apart from the "139" numbers user creates.
        String phone = "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        type(reg, R.id.et_account, phone);
        click(reg, R.id.btn_cocde);
        waitForToast("获取验证码成功,由于网络问题可能会有延误。");
        // lastCode reads back the code the server generated for this phone.
        type(reg, R.id.et_code, server.lastCode(phone));
        type(reg, R.id.et_pass, "pass123");
        type(reg, R.id.et_recommend_account, SALESMAN);
        click(reg, R.id.btn_register);
        waitForTitle("登陆成功!");
        Store.User u = server.store().userByPhone(phone);
        assertEquals(StringUtils.toMD5("pass123"), u.password);
        // The referrer phone typed on the form is stored on the new account.
        assertEquals(SALESMAN, u.recommendPhone);
        assertTrue(server.overTls.containsAll(Arrays.asList("/rest/web/registerApp", "/rest/admin/loginToCounter")));
        assertEquals("2", Contacts.user.getRoleId());
        // Unlike a login without auto-login, registration leaves the user saved in UserModel.
        assertEquals(u.id, UserModel.getInstane().getUser().getId());
        press(R.id.confirm_button);
        assertTrue(reg.isFinishing());
        // Confirming the success dialog closes both the register screen and the login screen under
        // it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerChecksFieldsAndCode() {
        // The asserted order of checks: empty phone for the code button, any empty field, a bad
        // referrer (checked before the bad main phone), a bad phone, a space in the password, the
        // unticked agreement, and finally the server refusing the code.
        RegisterActivity reg = open(RegisterActivity.class);
        expect(reg, R.id.btn_cocde, "请检查电话号码是否正确");
        expect(reg, R.id.btn_register, "所填信息不能为空");
        String phone = "136" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
        type(reg, R.id.et_code, "000000");
        type(reg, R.id.et_pass, "a b");
        type(reg, R.id.et_account, "2345");
        type(reg, R.id.et_recommend_account, "999");
        // Both phones are bad here, yet the referrer error wins; clearing the referrer then
        // exposes the main phone error.
        expect(reg, R.id.btn_register, "输入的推荐用户手机号码错误");
        type(reg, R.id.et_recommend_account, "");
        expect(reg, R.id.btn_register, "手机号码错误");
        type(reg, R.id.et_account, phone);
        expect(reg, R.id.btn_register, "密码中不能有空格");
        type(reg, R.id.et_pass, "pass123");
        ((CheckBox) reg.findViewById(R.id.cb_read)).setChecked(false);
        expect(reg, R.id.btn_register, "阅读协议后并勾选");
        ((CheckBox) reg.findViewById(R.id.cb_read)).setChecked(true);
        click(reg, R.id.btn_register);
        waitForTitle("注册失败");
        // The dialog's body carries the server's reason, and the store stays without this phone.
        assertEquals("验证码错误", text(dialog().getWindow().getDecorView(), R.id.content_text));
        assertNull(server.store().userByPhone(phone));
        type(reg, R.id.et_account, SALESMAN);
        click(reg, R.id.btn_cocde);
        // Asking for a code for a phone that already has an account is refused by the server.
        waitForToast("获取验证码失败该手机号已注册");
    }

    @Test
    public void readTheAgreement() {
        // The agreement link opens a web screen titled with the agreement and loading its page;
        // back closes it.
        RegisterActivity reg = open(RegisterActivity.class);
        click(reg, R.id.tv_read);
        ClientWebActivity web = next(reg, ClientWebActivity.class);
        assertEquals("注册协议", text(web.getWindow().getDecorView(), R.id.tv_head_title));
        assertEquals("http://www.shop.example/custom/zhuce.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        click(web, R.id.back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void changeLoginPasswordWithTheOldOne() {
        // Change via the login screen's reset link: phone, old password, new password; the stored
        // hash becomes that of the new password.
        Store.User u = user("old111");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_rest);
        RestActivity rest = next(login, RestActivity.class);
        type(rest, R.id.et_account, u.phone);
        type(rest, R.id.et_old_pass, "old111");
        type(rest, R.id.et_new_pass, "new222");
        click(rest, R.id.btn_update);
        waitForTitle("修改成功");
        assertEquals(StringUtils.toMD5("new222"), u.password);
        assertTrue(server.overTls.contains("/rest/admin/updateCounterPassWord"));
        press(R.id.confirm_button);
        assertTrue(rest.isFinishing());
    }

    @Test
    public void resetForgottenLoginPassword() {
        // Reset by SMS code: the screen asks the server for a code, the test types the code the
        // server issued, and the new password's hash is stored.
        Store.User u = user("lost111");
        FogetLoginPassActivity forget = open(FogetLoginPassActivity.class);
        type(forget, R.id.et_account, u.phone);
        click(forget, R.id.btn_cocde);
        waitForToast("获取验证码成功");
        type(forget, R.id.et_code, server.lastCode(u.phone));
        type(forget, R.id.et_new_pass, "found222");
        click(forget, R.id.btn_update);
        waitForTitle("修改成功");
        assertEquals(StringUtils.toMD5("found222"), u.password);
        assertTrue(server.overTls.contains("/rest/web/forGetLoginPwdApp"));
        press(R.id.confirm_button);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void passwordScreensCheckTheirInput() {
        // Walks the error paths of all three password screens and ends with the stored password
        // unchanged.
        Store.User u = user("right1");
        RestActivity rest = open(RestActivity.class);
        expect(rest, R.id.btn_update, "所填信息不能为空");
        type(rest, R.id.et_account, "1234");
        type(rest, R.id.et_old_pass, "wrong");
        type(rest, R.id.et_new_pass, "new1");
        expect(rest, R.id.btn_update, "手机号码错误");
        type(rest, R.id.et_account, u.phone);
        click(rest, R.id.btn_update);
        // The format checks pass, so the wrong old password is refused by the server in a dialog.
        waitForTitle("原密码错误");
        ((RadioButton) rest.findViewById(R.id.rb_code)).setChecked(true);
        assertEquals("暂时不支持验证码修改", toast());
        assertEquals(View.VISIBLE, rest.findViewById(R.id.btn_cocde).getVisibility());
        assertEquals(StringUtils.toMD5("right1"), u.password);

        FogetLoginPassActivity forget = open(FogetLoginPassActivity.class);
        expect(forget, R.id.btn_cocde, "手机号码填写不正确");
        // A number the server holds no account for; only the server can tell, so the toast is
        // waited for.
        type(forget, R.id.et_account, "13900000000");
        click(forget, R.id.btn_cocde);
        waitForToast("该手机号未注册");
        type(forget, R.id.et_account, u.phone);
        expect(forget, R.id.btn_update, "请填写完整。");
        type(forget, R.id.et_code, "1");
        type(forget, R.id.et_new_pass, "other1");
        click(forget, R.id.btn_update);
        // A one-character code passes the screen's own checks and is refused by the server.
        waitForTitle("验证码错误");

        // The in-app password screen needs a logged-in user, so one logs in first without
        // auto-login.
        logIn(u.phone, "right1", false);
        UpDateLoginPassActivity up = open(UpDateLoginPassActivity.class);
        expect(up, R.id.btn_update, "输入数据不完整");
        type(up, R.id.et_old, "wrong");
        type(up, R.id.et_new_pass, "new1");
        type(up, R.id.et_confirm, "new2");
        expect(up, R.id.btn_update, "两次密码不一致");
        type(up, R.id.et_confirm, "new1");
        click(up, R.id.btn_update);
        waitForTitle("原密码错误");
        // The delete icon clears the old-password field.
        click(up, R.id.iv_delete);
        assertEquals("", text(up.getWindow().getDecorView(), R.id.et_old));
        assertEquals(StringUtils.toMD5("right1"), u.password);
    }

    @Test
    public void forgetPasswordStepsShowTheirViews() {
        // Both step fragments are added straight into the activity's content view with commitNow,
        // so getView is ready at once.
        ForgetLoginPassWordActivity steps = open(ForgetLoginPassWordActivity.class);
        ForgetPassSteup1 one = new ForgetPassSteup1();
        steps.getFragmentManager().beginTransaction().add(android.R.id.content, one).commitNow();
        ((EditText) one.getView().findViewById(R.id.et_phone)).setText("13900000000");
        assertEquals(View.VISIBLE, one.getView().findViewById(R.id.iv_delete).getVisibility());
        assertEquals("输入手机号码正确", text(one.getView(), R.id.tv_descript));
        one.getView().findViewById(R.id.iv_delete).performClick();
        assertEquals("", text(one.getView(), R.id.et_phone));
        FragementStuep2 two = new FragementStuep2();
        steps.getFragmentManager().beginTransaction().replace(android.R.id.content, two).commitNow();
        two.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("账号:", text(two.getView(), R.id.tv_account));
        click(steps, R.id.back);
        assertTrue(steps.isFinishing());
    }

    static ActivityController<MainActivity> meTab() {
        // A JSON round trip copies the store's city into an AddressBean, since the two types share
        // field names but not a class.
        Contacts.city = new Gson().fromJson(new Gson().toJson(server.store().city), AddressBean.class);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) c.get().findViewById(R.id.bottom_select)).check(R.id.footer_server);
        until(() -> showing(c.get()) instanceof MeFragment);
        return c;
    }

    static android.app.Fragment showing(MainActivity main) {
        // Pending transactions run first, so the fragment found reflects the latest replace.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void meTabShowsTheProfileOfWhoIsLoggedIn() {
        // Logged out, then logged in as the salesman, then as the seeded user: each time the Me
        // tab must show that person's info and cells.
        ActivityController<MainActivity> c = meTab();
        MainActivity main = c.get();
        ListView cells = main.findViewById(R.id.gl);
        assertTrue(shown(main.findViewById(R.id.ll_btn_content)));
        assertHidden(main.findViewById(R.id.ll_info_content));
        assertEquals("佣金提现 秒赚佣金 秒赚客户", rows(cells));
        // Position 1 is the second cell; logged out, it asks to log in and opens the login screen.
        cells.performItemClick(null, 1, 1);
        assertEquals("请登录之后在操作", toast());
        next(main, LoginActivity.class);
        click(main, R.id.btn_register);
        next(main, RegisterActivity.class);
        click(main, R.id.btn_login);
        // The login screen opened from the Me tab is the one filled in.
        logIn(next(main, LoginActivity.class), SALESMAN, "123456", false);
        // Pause and resume make the tab read the newly logged-in user.
        c.pause().resume();
        assertHidden(main.findViewById(R.id.ll_btn_content));
        assertEquals("姓名:王业务", text(main.getWindow().getDecorView(), R.id.et_acount));
        assertEquals("电话号码:13800000001", text(main.getWindow().getDecorView(), R.id.tv_orderCount));
        assertEquals("积分:100分可用", text(main.getWindow().getDecorView(), R.id.tv_haveCollect));
        assertEquals("订单管理 业务员录单 查看联系人记录", rows(cells));
        assertTrue(shown(main.findViewById(R.id.exit)));
        // PENDING counts HTTP requests still in flight; waiting for zero keeps the salesman's
        // replies from landing after the switch to the other user.
        until(() -> HttpHandler.PENDING.get() == 0);
        logIn(SEEDED_USER, "123456", false);
        c.pause().resume();
        assertEquals("姓名:李客户", text(main.getWindow().getDecorView(), R.id.et_acount));
        // The commission arrives by a later request, so it is waited for instead of asserted at
        // once.
        until(() -> "佣金:800元可提现".equals(text(main.getWindow().getDecorView(), R.id.tv_haveCollect)));
        assertEquals("佣金提现 秒赚佣金 秒赚客户 修改交易密码", rows(cells));
    }

    @Test
    public void editMyNameOnTheMeTab() {
        // The first tap on the edit icon enables an empty name field, the second saves; the new
        // name must reach Contacts, the server, UserModel and the field.
        Store.User u = user("pw1234");
        logIn(u.phone, "pw1234", true);
        MainActivity main = meTab().get();
        EditText name = main.findViewById(R.id.et_acount);
        click(main, R.id.iv_edit_name);
        assertTrue(name.isEnabled());
        assertEquals("", name.getText().toString());
        name.setText("李四");
        click(main, R.id.iv_edit_name);
        // Saving is asynchronous, so the test waits for Contacts.user to change.
        until(() -> "李四".equals(Contacts.user.getName()));
        assertEquals("李四", u.name);
        assertEquals("李四", UserModel.getInstane().getUser().getName());
        assertEquals("姓名:李四", name.getText().toString());
    }

    @Test
    public void logOutFromTheMeTab() {
        // Logging out from the Me tab clears the user, the saved user and the push state, and the
        // tab returns to its logged-out layout.
        logIn(SALESMAN, "123456", true);
        MainActivity main = meTab().get();
        assertEquals("1", XGPushManager.account);
        click(main, R.id.exit);
        waitForTitle("你确定要退出吗？");
        press(R.id.confirm_button);
        assertNull(Contacts.user);
        assertNull(UserModel.getInstane().getUser());
        assertNull(XGPushManager.account);
        assertFalse(Contacts.isRegisterPush);
        assertTrue(shown(main.findViewById(R.id.ll_btn_content)));
        assertHidden(main.findViewById(R.id.exit));
    }

    @Test
    public void changeMyNameInSettings() {
        // Settings shows the name in full-width brackets; the update screen is prefilled, and a
        // blank name is refused before anything is sent.
        Store.User u = user("pw1234");
        u.name = "老名";
        logIn(u.phone, "pw1234", true);
        SetActivity set = open(SetActivity.class);
        assertEquals("（老名）", text(set.getWindow().getDecorView(), R.id.name));
        click(set, R.id.tv_update_name);
        UpdateNameActivity update = next(set, UpdateNameActivity.class);
        EditText name = update.findViewById(R.id.et_accout);
        assertEquals("老名", name.getText().toString());
        // The save button has no id used here; it is the second child of the name field's parent.
        View save = ((ViewGroup) name.getParent()).getChildAt(1);
        // A lone space counts as empty and is refused.
        name.setText(" ");
        save.performClick();
        assertEquals("请填写用户姓名", toast());
        name.setText("新名");
        save.performClick();
        waitForTitle("修改成功");
        assertEquals("新名", u.name);
        assertEquals("新名", Contacts.user.getName());
        assertEquals("新名", UserModel.getInstane().getUser().getName());
        press(R.id.confirm_button);
        assertTrue(update.isFinishing());
        click(set, R.id.back);
        assertTrue(set.isFinishing());
    }

    @Test
    public void changeMyLoginPasswordInSettings() {
        // The in-app password change from settings shows a masked phone and keeps its button
        // unclickable until the three fields are filled.
        Store.User u = user("pw1234");
        logIn(u.phone, "pw1234", false);
        SetActivity set = open(SetActivity.class);
        click(set, R.id.tv_update);
        UpDateLoginPassActivity up = next(set, UpDateLoginPassActivity.class);
        // An 11-digit phone keeps its first three and last two digits around six stars.
        assertEquals(u.phone.substring(0, 3) + "******" + u.phone.substring(9), text(up.getWindow().getDecorView(), R.id.tv_account));
        assertFalse(up.findViewById(R.id.btn_update).isClickable());
        type(up, R.id.et_old, "pw1234");
        type(up, R.id.et_new_pass, "pw5678");
        type(up, R.id.et_confirm, "pw5678");
        assertTrue(up.findViewById(R.id.btn_update).isClickable());
        click(up, R.id.btn_update);
        waitForTitle("修改成功");
        assertEquals(StringUtils.toMD5("pw5678"), u.password);
        assertTrue(server.overTls.contains("/rest/admin/updateCounterPassWord"));
        press(R.id.confirm_button);
        assertTrue(up.isFinishing());
    }

    @Test
    public void dashboardOfTheOtherVersion() {
        // A card and the seeded user's auto-login feed the dashboard fragment shown in place of
        // the Me tab, whose counts, bonus and links are checked before logging out from it.
        Store.User u = server.store().userByPhone(SEEDED_USER);
        Store.Card card = new Store.Card();
        card.userId = u.id;
        server.store().cards.add(card);
        logIn(u.phone, "123456", true);
        MainActivity main = meTab().get();
        // replaceOther swaps the shown fragment; the wait covers both the swap and the reply that
        // fills the counts.
        main.replaceOther(new CoustormFragment());
        until(() -> showing(main) instanceof CoustormFragment && "1".equals(text(main.getWindow().getDecorView(), R.id.tv_coustorm_count)));
        View v = main.getWindow().getDecorView();
        assertEquals("500", text(v, R.id.tv_bounce));
        assertEquals("1", text(v, R.id.tv_success_number));
        assertEquals("已添加1张", text(v, R.id.tv_card_number));
        assertHidden(v.findViewById(R.id.apply_number));
        assertTrue(text(v, R.id.tv_name).endsWith(u.name));
        // The bonus shown is also kept in InfromatinModel, which logout later empties.
        assertEquals("500", InfromatinModel.geInstance().find().getBonus());
        click(main, R.id.ll_about);
        next(main, AboutActivity.class);
        click(main, R.id.tv_bounce_rule);
        // The bonus rule link swaps fragments inside MainActivity, and back returns to MeFragment
        // instead of closing the activity.
        assertTrue(showing(main) instanceof MeBouceFragment);
        click(main, R.id.back);
        assertTrue(showing(main) instanceof MeFragment);
        main.replaceOther(new SeverFragment());
        showing(main);
        click(main, R.id.rl_weituo);
        next(main, EntrustFindActivity.class);
        Contacts.user = null; // the saved login stands in
        main.replaceOther(new CoustormFragment());
        showing(main);
        // Showing the dashboard again with no user puts the auto-login user back into Contacts.
        assertEquals(u.id, Contacts.user.getId());
        // Outstanding requests finish before logout, so the assertions after it see the final
        // state.
        until(() -> HttpHandler.PENDING.get() == 0);
        click(main, R.id.tv_exit);
        waitForTitle("是否退出？");
        press(R.id.confirm_button);
        assertNull(Contacts.user);
        assertNull(InfromatinModel.geInstance().find());
        // After logout the activity shows FindFragment.
        assertTrue(showing(main) instanceof FindFragment);
    }

    static String rows(ListView list) {
        // Joins each row's title with single spaces and trims the end; an empty adapter gives "".
        // Rows are built with getView, so off-screen rows count too.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            b.append(text(list.getAdapter().getView(i, null, list), R.id.title)).append(' ');
        return b.toString().trim();
    }

    static boolean shown(View v) {
        // Only VISIBLE counts as shown; assertHidden accepts both INVISIBLE and GONE.
        return v.getVisibility() == View.VISIBLE;
    }

    static void assertHidden(View v) {
        assertFalse(shown(v));
    }
}
