// Stand-in backend: appointments and referrals, the salesmen's order pool and tracks, building-contact views,
// house sources and gift applications. Every appointment becomes an order released to the pool.
package com.sc.sr.standin;

import static com.sc.sr.standin.StandInServer.fail;
import static com.sc.sr.standin.StandInServer.m;
import static com.sc.sr.standin.StandInServer.num;
import static com.sc.sr.standin.StandInServer.ok;
import static com.sc.sr.standin.StandInServer.page;

import com.sc.sr.standin.Store.Building;
import com.sc.sr.standin.Store.Order;
import com.sc.sr.standin.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Orders {
    static final String POOL = "抢单中", TRACKING = "订单跟踪中", SUCCESS = "订单已完成成功", FAILED = "订单已完成失败";
    private final Store st;

    Orders(Store st, Map<String, StandInServer.Api> r) {
        this.st = st;
        r.put("/rest/addAppointment", p -> appointment(p, null) == null ? fail("请填写联系电话") : ok());
        r.put("/rest/web/addAppointmentByUserApp", p -> {
            User u = st.user(p.getOrDefault("counterId", ""));
            if (u == null) return fail("请先登录");
            return appointment(p, u.id) == null ? fail("请填写客户电话") : ok();
        });
        r.put("/rest/web/getAppointmentRentalListByCounterApp", this::referrals);
        r.put("/rest/web/getOrderTrackListByOrderId", p -> {
            List<Object> l = new ArrayList<>();
            for (Store.Track t : st.tracks) {
                if (!t.orderId.equals(p.get("orderId"))) continue;
                Building b = t.buildId == null ? null : st.building(t.buildId);
                l.add(m("status", t.status, "description", t.description, "buildId", t.buildId,
                        "buildName", b == null ? null : b.name, "buildPic", b == null ? null : b.picUrls[0], "createTime", t.createTime));
            }
            return l;
        });
        r.put("/rest/web/addAppointmentToOrderByUserApp", this::record);
        r.put("/rest/admin/selectOrderReloseStatus", p -> Catalogue.map(Catalogue.filter(st.orders, o -> POOL.equals(o.status)),
                o -> m("id", o.id, "releaseTime", o.releaseTime, "name", o.mentName, "area", or(o.oarea), "price", or(o.oprice),
                        "description", or(o.description), "code", o.code, "userName", o.userName)));
        r.put("/rest/admin/counterToDoOrder", this::grab);
        r.put("/rest/admin/selectOrderListByCounter", p -> {
            List<Order> l = newest(Catalogue.filter(st.orders, o -> o.counterId != null && o.counterId.equals(p.get("counterId"))
                    && (p.get("status") == null || p.get("status").equals(o.status))));
            return page(Catalogue.map(l, this::info), num(p.get("cpage"), 1), num(p.get("number"), 10));
        });
        r.put("/rest/admin/selectOrderListByOrderId", p -> {
            Order o = st.order(p.getOrDefault("orderId", ""));
            if (o == null) throw new StandInServer.NotFound("订单不存在");
            return info(o);
        });
        r.put("/rest/web/addOrderTrackApp", this::track);
        r.put("/rest/admin/addSeeBuildApp", this::seeBuild);
        r.put("/rest/admin/showSeeBuildByCounterIdApp", p -> {
            List<Object> l = new ArrayList<>();
            for (Store.ContactView v : st.contactViews)
                if (v.counterId.equals(p.get("counterId")))
                    l.add(0, m("buildId", v.buildId, "buildName", st.building(v.buildId).name, "createTime", v.createTime));
            return page(l, num(p.get("cpage"), 1), num(p.get("number"), 10));
        });
        r.put("/rest/addHouseSource", p -> {
            if (p.get("phoneNo") == null || p.get("buildName") == null) return fail("请填写联系电话和楼盘名称");
            Store.HouseSource h = new Store.HouseSource();
            h.phoneNo = p.get("phoneNo");
            h.name = p.get("name");
            h.buildName = p.get("buildName");
            h.districtId = p.get("districtId");
            h.description = p.get("description");
            h.area = p.get("area");
            h.createTime = Store.now();
            st.houseSources.add(h);
            return ok();
        });
        r.put("/rest/addEnterPriseApply", p -> {
            if (Store.find(st.gifts, g -> g.id.equals(p.get("enterpriseId"))) == null) return fail("礼包不存在");
            if (p.get("applyName") == null || p.get("applyPhone") == null) return fail("请填写姓名和电话");
            Store.GiftApply a = new Store.GiftApply();
            a.enterpriseId = p.get("enterpriseId");
            a.applyName = p.get("applyName");
            a.applyPhone = p.get("applyPhone");
            a.createTime = Store.now();
            st.giftApplies.add(a);
            return ok();
        });
    }

    private static String or(String s) {
        return s == null ? "未填" : s;
    }

    private static <T> List<T> newest(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    private Order appointment(Map<String, String> p, String recommenderId) {
        if (p.get("phoneName") == null) return null;
        Order o = new Order();
        o.id = st.nextId();
        o.status = POOL;
        o.mentName = p.get("realName");
        o.mentPhone = p.get("phoneName");
        o.description = p.get("description");
        o.recommenderId = recommenderId;
        o.releaseTime = Store.now();
        st.orders.add(o);
        return o;
    }

    private static String name(User u) {
        return u.name != null ? u.name : u.phone;
    }

    private User salesman(Map<String, String> p) {
        User u = st.user(p.getOrDefault("counterId", ""));
        return u != null && u.roleId.equals("1") ? u : null;
    }

    private Object referrals(Map<String, String> p) {
        String code = p.get("status");
        List<Object> l = new ArrayList<>();
        for (Order o : newest(Catalogue.filter(st.orders, o -> o.recommenderId != null && o.recommenderId.equals(p.get("counterId"))))) {
            String s = "" + (1 + List.of(POOL, TRACKING, SUCCESS, FAILED).indexOf(o.status));
            if (code == null || code.equals(s))
                l.add(m("oid", o.id, "state", POOL.equals(o.status) ? null : o.status, "orderStatus", s,
                        "createTime", o.releaseTime, "realName", o.mentName, "phoneName", o.mentPhone, "description", o.description));
        }
        return page(l, num(p.get("cpage"), 1), num(p.get("number"), 10));
    }

    /** OrderInformation / MyOrder. */
    private Map<String, Object> info(Order o) {
        return m("id", o.id, "oid", o.id, "status", o.status, "releaseTime", o.releaseTime, "mentName", o.mentName,
                "mentPhone", o.mentPhone, "code", o.code, "oarea", or(o.oarea), "oprice", or(o.oprice), "counterName", o.counterName,
                "counterTime", o.counterTime, "price", o.price, "area", o.area, "priceCount", o.priceCount,
                "bonusFee", o.bonusFee, "successTime", o.successTime);
    }

    private Object record(Map<String, String> p) {
        User u = salesman(p);
        if (u == null) return fail("只有业务员可以录单");
        if (p.get("realName") == null || p.get("phoneName") == null) return fail("请填写客户姓名和电话");
        Order o = appointment(p, null);
        o.oarea = p.get("area");
        o.oprice = p.get("price");
        o.userName = name(u);
        return ok();
    }

    private Object grab(Map<String, String> p) {
        User u = salesman(p);
        Order o = st.order(p.getOrDefault("orderId", ""));
        if (u == null) return fail("只有业务员可以抢单");
        if (o == null || !POOL.equals(o.status)) return fail("该订单已被抢");
        if (num(u.code, 0) < num(o.code, 0)) return fail("积分不足");
        u.code = "" + (num(u.code, 0) - num(o.code, 0));
        o.status = TRACKING;
        o.counterId = u.id;
        o.counterName = name(u);
        o.counterTime = Store.now();
        return ok();
    }

    /** Track codes: "1" success and "2" failure close the order, "3" viewed, "4" pre-signed. */
    private Object track(Map<String, String> p) {
        Order o = st.order(p.getOrDefault("orderId", ""));
        if (o == null) return fail("订单不存在");
        if (p.get("description") == null) return fail("请填写跟进描述");
        if (p.get("buildId") != null && st.building(p.get("buildId")) == null) return fail("楼盘不存在");
        Store.Track t = new Store.Track();
        t.orderId = o.id;
        t.status = p.get("status");
        t.description = p.get("description");
        t.buildId = p.get("buildId");
        t.createTime = Store.now();
        st.tracks.add(t);
        if ("1".equals(t.status) || "2".equals(t.status)) {
            o.status = "1".equals(t.status) ? SUCCESS : FAILED;
            o.successTime = t.createTime;
        }
        return ok();
    }

    private Object seeBuild(Map<String, String> p) throws StandInServer.NotFound {
        User u = salesman(p);
        Building b = st.building(p.getOrDefault("buildId", ""));
        if (u == null) return fail("只有业务员可以查看联系方式");
        if (b == null) throw new StandInServer.NotFound("楼盘不存在");
        Store.ContactView v = new Store.ContactView();
        v.counterId = u.id;
        v.buildId = b.id;
        v.createTime = Store.now();
        st.contactViews.add(v);
        Store.Contact c = b.contact;
        return ok(m("buildId", b.id, "name", c.name, "phoneNo", c.phoneNo, "conName", c.conName,
                "conPhoneNo", c.conPhoneNo, "bonusFee", c.bonusFee));
    }
}
