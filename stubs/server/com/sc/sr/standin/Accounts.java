// Stand-in backend: accounts, SMS codes, passwords, commission, withdrawals and bank cards.
package com.sc.sr.standin;

import static com.sc.sr.standin.StandInServer.fail;
import static com.sc.sr.standin.StandInServer.m;
import static com.sc.sr.standin.StandInServer.num;
import static com.sc.sr.standin.StandInServer.ok;

import com.sc.sr.standin.Store.Order;
import com.sc.sr.standin.Store.User;
import com.sc.sr.standin.Store.Withdrawal;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Accounts {
    private static final String[] BANKS = {"中国建设银行", "中国农业银行", "中国工商银行", "中国银行", "光大银行", "招商银行",
            "民生银行", "交通银行", "支付宝"};
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    Accounts(Store st, Map<String, StandInServer.Api> r) {
        this.st = st;
        r.put("/rest/admin/loginToCounter", this::login);
        r.put("/rest/web/registerApp", this::register);
        r.put("/rest/web/getPhoneCodeApp", p -> st.userByPhone(p.getOrDefault("phoneNo", "")) != null
                ? fail("该手机号已注册") : sendCode(p.get("phoneNo")));
        r.put("/rest/web/getPhoneCodeForGetApp", p -> resetCode(p.get("phoneNo")));
        r.put("/rest/web/forGetLoginPwdApp", p -> reset(p, false));
        r.put("/rest/web/forGetBusinessPwdApp", p -> reset(p, true));
        r.put("/rest/admin/updateCounterPassWord", this::changeLogin);
        r.put("/rest/web/webUserUpdatePwdjApp", this::changeTrade);
        r.put("/rest/web/webUserUpdateNameApp", p -> {
            User u = st.user(p.getOrDefault("counterId", ""));
            if (u == null) return fail("用户不存在");
            u.name = p.get("username");
            return ok();
        });
        r.put("/rest/admin/checkPhoneToCounter", p -> {
            User u = st.userByPhone(p.getOrDefault("phone", ""));
            return u != null && u.roleId.equals("1") ? ok(user(u)) : fail("该手机号不是业务员");
        });
        r.put("/rest/web/webUserGetUserInfoApp", this::dashboard);
        r.put("/rest/web/getAccountMoneyApp", p -> {
            User u = st.userByPhone(p.getOrDefault("phoneNo", ""));
            return u == null ? fail("用户不存在") : ok(m("totalNum", "" + earned(u).size(), "totalMoney", "" + total(u),
                    "accountMoney", "" + balance(u)));
        });
        r.put("/rest/web/getMoneyDeatilListApp", p -> moneyList(p.get("phoneNo"), p.get("currentPage"), p.get("pageSize")));
        r.put("/rest/admin/selectAwardDetailApp", p -> moneyList(p.get("phoneNo"), p.get("cPage"), p.get("show_number")));
        r.put("/rest/web/getWithdrawRecordListApp", p -> {
            User u = st.userByPhone(p.getOrDefault("phoneNo", ""));
            List<Withdrawal> l = u == null ? List.of() : Catalogue.filter(st.withdrawals, w -> w.userId.equals(u.id));
            return m("errCode", "200", "list", StandInServer.slice(l, num(p.get("pageNo"), 1), num(p.get("pageSize"), 10)));
        });
        r.put("/rest/web/addBackCardApp", this::addCard);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** UserBean. */
    static Map<String, Object> user(User u) {
        return m("id", u.id, "phone", u.phone, "name", u.name, "roleId", u.roleId, "code", u.code);
    }

    private Object login(Map<String, String> p) {
        User u = st.userByPhone(p.getOrDefault("phone", ""));
        if (u == null) return fail("该手机号未注册");
        if (!u.password.equalsIgnoreCase(p.getOrDefault("password", ""))) return fail("密码错误");
        return ok(user(u));
    }

    private Map<String, Object> sendCode(String phone) {
        if (phone == null) return fail("手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(phone, code);
        // The code only goes to standard output; no SMS is sent.
        System.out.println("[standin] SMS code for " + phone + ": " + code);
        return ok();
    }

    private Object resetCode(String phone) {
        return st.userByPhone(phone == null ? "" : phone) == null ? fail("该手机号未注册") : sendCode(phone);
    }

    /** Checks and uses up the code last sent to the phone. */
    private boolean useCode(String phone, String code) {
        if (code == null || !code.equals(st.codes.get(phone))) return false;
        st.codes.remove(phone);
        return true;
    }

    private Object register(Map<String, String> p) throws Exception {
        String phone = p.get("phone"), pass = p.get("passWord");
        if (phone == null || pass == null) return fail("手机号和密码不能为空");
        if (st.userByPhone(phone) != null) return fail("该手机号已注册");
        if (!useCode(phone, p.get("phoneCode"))) return fail("验证码错误");
        User u = new User();
        u.id = st.nextId();
        u.phone = phone;
        u.password = md5(pass);
        u.roleId = "2";
        u.code = "0";
        u.recommendPhone = p.get("recommendPhone");
        st.users.add(u);
        return ok();
    }

    private Object reset(Map<String, String> p, boolean trade) throws Exception {
        String phone = p.getOrDefault("userName", ""), pass = p.get("newPassword");
        User u = st.userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (pass == null) return fail("新密码不能为空");
        if (!useCode(phone, p.get("code"))) return fail("验证码错误");
        if (trade) u.tradePassword = pass;
        else u.password = md5(pass);
        return ok();
    }

    private Object changeLogin(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        User u = st.userByPhone(phone);
        if (u == null) return fail("该手机号未注册");
        if (p.get("newpwd") == null) return fail("新密码不能为空");
        if (p.get("oldpwd") != null ? !u.password.equalsIgnoreCase(p.get("oldpwd")) : !useCode(phone, p.get("code")))
            return fail(p.get("oldpwd") != null ? "原密码错误" : "验证码错误");
        u.password = p.get("newpwd").toLowerCase();
        return ok();
    }

    /** A user who never set a trading password may set one with any old value. */
    private Object changeTrade(Map<String, String> p) {
        User u = st.userByPhone(p.getOrDefault("phoneNo", ""));
        if (u == null) return fail("该手机号未注册");
        if (p.get("newpwd") == null) return fail("新密码不能为空");
        if (u.tradePassword != null && !u.tradePassword.equals(p.get("oldpwd"))) return fail("原交易密码错误");
        u.tradePassword = p.get("newpwd");
        return ok();
    }

    /** Orders this user recommended that closed with success. */
    private List<Order> earned(User u) {
        return Catalogue.filter(st.orders, o -> u.id.equals(o.recommenderId) && "订单已完成成功".equals(o.status));
    }

    private int total(User u) {
        int n = 0;
        for (Order o : earned(u)) n += o.commission;
        return n;
    }

    private int balance(User u) {
        int n = total(u);
        for (Withdrawal w : st.withdrawals)
            if (w.userId.equals(u.id) && !"划款失败".equals(w.status)) n -= num(w.withdrawMoney, 0);
        return n;
    }

    private Object dashboard(Map<String, String> p) throws StandInServer.NotFound {
        User u = st.user(p.getOrDefault("counterId", ""));
        if (u == null) throw new StandInServer.NotFound("用户不存在");
        List<Order> mine = Catalogue.filter(st.orders, o -> u.id.equals(o.recommenderId));
        return m("id", u.id, "bonus", "" + balance(u), "allTuiNumber", "" + mine.size(),
                "ingTuiNumber", "" + Catalogue.filter(mine, o -> o.counterId != null).size(),
                "successTuiNumber", "" + earned(u).size(),
                "cardNumber", "" + Catalogue.filter(st.cards, c -> c.userId.equals(u.id)).size(),
                "countApplyNum", "" + Catalogue.filter(st.withdrawals, w -> w.userId.equals(u.id) && "划款中".equals(w.status)).size(),
                "counter", user(u));
    }

    private Object moneyList(String phone, String page, String size) {
        User u = st.userByPhone(phone == null ? "" : phone);
        List<Object> l = new ArrayList<>();
        if (u != null) for (Order o : earned(u))
            l.add(m("orderId", o.id, "money", "" + o.commission, "type", "佣金", "createTime", o.successTime));
        return m("errCode", "200", "list", StandInServer.slice(l, num(page, 1), num(size, 10)));
    }

    private Object addCard(Map<String, String> p) {
        User u = st.userByPhone(p.getOrDefault("userName", ""));
        if (u == null) return fail("用户不存在");
        int type = num(p.get("type"), -1);
        if (type < 0 || type >= BANKS.length || p.get("no") == null || p.get("holdName") == null) return fail("银行卡信息不完整");
        List<Store.Card> mine = Catalogue.filter(st.cards, c -> c.userId.equals(u.id));
        if (mine.size() >= 5 || !Catalogue.filter(mine, c -> c.no.equals(p.get("no"))).isEmpty())
            return fail("已绑定银行卡或者数量已超过限制");
        Store.Card c = new Store.Card();
        c.userId = u.id;
        c.type = p.get("type");
        c.bank = BANKS[type];
        c.no = p.get("no");
        c.cardAddress = p.get("cardAddress");
        c.holdName = p.get("holdName");
        c.holdPhone = p.get("holdPhone");
        c.status = "已绑定";
        st.cards.add(c);
        return ok();
    }
}
