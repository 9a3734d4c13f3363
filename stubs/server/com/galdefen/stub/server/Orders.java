/*
 * Stands in for the app servers' orders, for the account whose current sign is in the header "token": course orders
 * (OrderApiService: course/order/confirm, pay/sign, wxpay/wxsave, order/course/detail, contract/terms/bind (and the
 * contract pages, contract/{code}, that the contract links open under the host of the request),
 * myorders/list) and goods orders (GoodsOrderApiService: goods/order/preview, goods/order/detail, goods/pay/ali,
 * goods/pay/wx, goods/pay/order/status). The courses and goods on sale are in orders.json; goods prices are in fen.
 *
 * A pay request creates an unpaid order from what it is sent (the amount is the seed's own price, an item that ships
 * needs one of the user's addresses) and answers the arguments that the payment SDK takes. An order is paid only once
 * the payment provider says so (markPaid stands for its notice, which can't reach this machine: only tests give it);
 * nothing here marks an order paid by itself. An unpaid order closes PAY_WINDOW_MILLIS after it was created.
 * States as the app reads them: a course order's payStatus 1 = paid; a goods order's status 1 waiting, 4 paid,
 * 5 closed; the order list's payState 0 waiting, 1 paid, 2 closed.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Orders {

    static final long PAY_WINDOW_MILLIS = 30 * 60 * 1000L;
    private static final int PAY_TYPE_WECHAT = 1;
    private static final int PAY_TYPE_ALIPAY = 2;

    private static final class Order {
        final String orderNo;
        final int userId;
        /** the seed course or goods */
        final JsonObject item;
        final boolean goods;
        final int addressId;
        final long createdAt = System.currentTimeMillis();
        int payType;
        boolean paid;
        String contractCode;

        Order(String orderNo, int userId, JsonObject item, boolean goods, int addressId) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.item = item;
            this.goods = goods;
            this.addressId = addressId;
        }

        boolean closed() {
            return !paid && System.currentTimeMillis() - createdAt >= PAY_WINDOW_MILLIS;
        }

        /** The order list's payState. */
        int payState() {
            return paid ? 1 : closed() ? 2 : 0;
        }
    }

    private final Logins logins;
    private final Addresses addresses;
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    Orders(Logins logins, Addresses addresses, JsonObject seed) {
        this.logins = logins;
        this.addresses = addresses;
        for (JsonElement course : seed.getAsJsonArray("courses")) {
            courses.put(course.getAsJsonObject().get("id").getAsInt(), course.getAsJsonObject());
        }
        for (JsonElement item : seed.getAsJsonArray("goods")) {
            goods.put(item.getAsJsonObject().get("goodsCode").getAsString(), item.getAsJsonObject());
        }
    }

    /** The payment provider's notice that this order is paid; false when there is no such unpaid, open order. */
    synchronized boolean markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null || order.paid || order.closed()) {
            return false;
        }
        order.paid = true;
        return true;
    }

    /** Whether this user has paid for this course. */
    synchronized boolean hasPaidCourse(int userId, String courseId) {
        for (Order order : orders.values()) {
            if (order.paid && !order.goods && order.userId == userId && order.item.get("id").getAsString().equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    // --- course orders

    /** Body OrderDetailParams {id: userId, idI: courseId}; answers OrderDetail. */
    synchronized BackendServer.Reply confirmCourse(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        JsonObject course = course(BackendServer.Request.string(request.jsonBody(), "idI"));
        if (user == null || course == null) {
            return user == null ? BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录")
                    : BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课程不存在");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("courseName", course.get("name").getAsString());
        for (String field : new String[] {"price", "discountPrice", "actualPrice", "contractCode", "contractVersion"}) {
            detail.add(field, course.get(field));
        }
        detail.addProperty("contractJumpPath", contractLink(request, course));
        Addresses.Address address = addresses.defaultOf(user);
        // addressid 1: nothing to ship; else the default address (0: none yet)
        detail.addProperty("addressid", !course.get("ships").getAsBoolean() ? 1 : address == null ? 0 : address.id);
        if (course.get("ships").getAsBoolean() && address != null) {
            detail.addProperty("name", address.name);
            detail.addProperty("phone", address.phone);
            detail.addProperty("province", address.province);
            detail.addProperty("addressDetail", address.detailed);
        }
        return BackendServer.Reply.ok("ok", detail);
    }

    /** Body AliPayParams {payType, productName, courseid, userId, total_amount, address}: {aliparam: {orderstr, orderid}}. */
    synchronized BackendServer.Reply aliPayCourse(BackendServer.Request request) throws BackendServer.BadRequest {
        Object created = createCourseOrder(request, PAY_TYPE_ALIPAY);
        if (created instanceof BackendServer.Reply) {
            return (BackendServer.Reply) created;
        }
        Order order = (Order) created;
        JsonObject aliparam = new JsonObject();
        aliparam.addProperty("orderstr", orderString(order, order.item.get("actualPrice").getAsString(), order.item.get("name").getAsString()));
        aliparam.addProperty("orderid", order.orderNo);
        JsonObject data = new JsonObject();
        data.add("aliparam", aliparam);
        return BackendServer.Reply.ok("ok", data);
    }

    /** Body WeChatPayParams (as AliPayParams, plus IP): {sign, prepayId, orderno}. */
    synchronized BackendServer.Reply weChatPayCourse(BackendServer.Request request) throws BackendServer.BadRequest {
        Object created = createCourseOrder(request, PAY_TYPE_WECHAT);
        if (created instanceof BackendServer.Reply) {
            return (BackendServer.Reply) created;
        }
        Order order = (Order) created;
        JsonObject data = new JsonObject();
        // The sign and prepayId are random hex in this stub, unlike WeChat Pay, where the prepayId
        // comes from its unified order API and the sign is computed over the payment fields with
        // the merchant's key, so the WeChat SDK would not accept these.
        data.addProperty("sign", hex(16));
        data.addProperty("prepayId", "wx" + hex(14));
        data.addProperty("orderno", order.orderNo);
        return BackendServer.Reply.ok("ok", data);
    }

    /** Query orderId, payType: OrderState {courseId, orderNo, payStatus, jumpPath}. */
    synchronized BackendServer.Reply courseOrderState(BackendServer.Request request) throws BackendServer.BadRequest {
        Order order = ownOrder(request, request.requireQuery("orderId"));
        if (order == null || order.goods) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "订单不存在");
        }
        JsonObject state = new JsonObject();
        state.addProperty("courseId", order.item.get("id").getAsString());
        state.addProperty("orderNo", order.orderNo);
        state.addProperty("payStatus", order.paid ? 1 : 0);
        state.add("jumpPath", order.item.get("jumpPath"));
        return BackendServer.Reply.ok("ok", state);
    }

    /** Body OrderProtocolParams {orderId, contractCode, contractVersion}: the agreement the order was paid under. */
    synchronized BackendServer.Reply bindContract(BackendServer.Request request) throws BackendServer.BadRequest {
        JsonObject body = request.jsonBody();
        Order order = ownOrder(request, BackendServer.Request.string(body, "orderId"));
        if (order == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "订单不存在", new JsonPrimitive(false));
        }
        order.contractCode = BackendServer.Request.string(body, "contractCode");
        return BackendServer.Reply.ok("ok", new JsonPrimitive(true));
    }

    /** Body OrderListParam {idI: the payState "0", "1" or "2"}: {total, items: OrderItemEntity}, newest first. */
    synchronized BackendServer.Reply list(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        String payState = BackendServer.Request.string(request.jsonBody(), "idI");
        List<Order> own = new ArrayList<>(orders.values());
        JsonArray items = new JsonArray();
        for (int i = own.size() - 1; i >= 0; i--) {
            Order order = own.get(i);
            if (order.userId == user && String.valueOf(order.payState()).equals(payState)) {
                items.add(listItem(request, order));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", items.size());
        data.add("items", items);
        return BackendServer.Reply.ok("ok", data);
    }

    // --- goods orders

    /** Query goodsCode: GoodsOrderDetail of a goods order not yet created (no code). */
    synchronized BackendServer.Reply previewGoods(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = user(request);
        JsonObject item = goods.get(request.requireQuery("goodsCode"));
        if (user == null || item == null) {
            return user == null ? BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录")
                    : BackendServer.Reply.fail(BackendServer.NOT_FOUND, "商品不存在");
        }
        return BackendServer.Reply.ok("ok", goodsDetail(request, user, item, null));
    }

    /** Query orderCode: GoodsOrderDetail of the user's goods order. */
    synchronized BackendServer.Reply goodsOrderDetail(BackendServer.Request request) throws BackendServer.BadRequest {
        Order order = ownOrder(request, request.requireQuery("orderCode"));
        if (order == null || !order.goods) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "订单不存在");
        }
        return BackendServer.Reply.ok("ok", goodsDetail(request, order.userId, order.item, order));
    }

    /** Body GoodsPayParams {addressId, contractCode, goodsCode, ip, orderCode, payMap}: {orderCode, payCode, payParam}. */
    synchronized BackendServer.Reply aliPayGoods(BackendServer.Request request) throws BackendServer.BadRequest {
        Object found = goodsOrderToPay(request, PAY_TYPE_ALIPAY);
        if (found instanceof BackendServer.Reply) {
            return (BackendServer.Reply) found;
        }
        Order order = (Order) found;
        JsonObject data = new JsonObject();
        data.addProperty("orderCode", order.orderNo);
        data.addProperty("payCode", "P" + hex(8));
        data.addProperty("payParam", orderString(order, yuan(order.item.get("discountPrice").getAsInt()), order.item.get("title").getAsString()));
        return BackendServer.Reply.ok("ok", data);
    }

    /** Body GoodsPayParams: WxPayArgs {orderCode, payCode, prepayId, sign, noncestr}. */
    synchronized BackendServer.Reply weChatPayGoods(BackendServer.Request request) throws BackendServer.BadRequest {
        Object found = goodsOrderToPay(request, PAY_TYPE_WECHAT);
        if (found instanceof BackendServer.Reply) {
            return (BackendServer.Reply) found;
        }
        Order order = (Order) found;
        JsonObject data = new JsonObject();
        data.addProperty("orderCode", order.orderNo);
        data.addProperty("payCode", "P" + hex(8));
        // As for course orders, prepayId, sign and noncestr are random here, unlike WeChat Pay,
        // which issues the prepayId itself and checks the sign against the merchant's key.
        data.addProperty("prepayId", "wx" + hex(14));
        data.addProperty("sign", hex(16));
        data.addProperty("noncestr", hex(16));
        return BackendServer.Reply.ok("ok", data);
    }

    /** Query orderCode: GoodsOrderState {orderCode, status, jumpPath}. */
    synchronized BackendServer.Reply goodsOrderState(BackendServer.Request request) throws BackendServer.BadRequest {
        Order order = ownOrder(request, request.requireQuery("orderCode"));
        if (order == null || !order.goods) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "订单不存在");
        }
        JsonObject state = new JsonObject();
        state.addProperty("orderCode", order.orderNo);
        state.addProperty("status", goodsStatus(order));
        state.add("jumpPath", order.item.get("jumpPath"));
        return BackendServer.Reply.ok("ok", state);
    }

    // --- helpers

    private Integer user(BackendServer.Request request) {
        return logins.accountIdOfSign(request.header("token"));
    }

    private Order ownOrder(BackendServer.Request request, String orderNo) {
        Integer user = user(request);
        Order order = orderNo == null ? null : orders.get(orderNo);
        return order != null && user != null && order.userId == user ? order : null;
    }

    private JsonObject course(String id) {
        try {
            return id == null ? null : courses.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A new unpaid course order, or the Reply that refuses it. */
    private Object createCourseOrder(BackendServer.Request request, int payType) throws BackendServer.BadRequest {
        Integer user = user(request);
        JsonObject body = request.jsonBody();
        JsonObject course = course(BackendServer.Request.string(body, "courseid"));
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        if (course == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "课程不存在");
        }
        if (!course.get("actualPrice").getAsString().equals(BackendServer.Request.string(body, "total_amount"))) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "订单金额有误");
        }
        int addressId = body.has("address") ? body.get("address").getAsInt() : 0;
        if (course.get("ships").getAsBoolean() && addresses.find(user, addressId) == null) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "请添加收货地址");
        }
        return create(user, course, false, addressId, payType);
    }

    /** The goods order to pay (a new one when the body has no orderCode), or the Reply that refuses it. */
    private Object goodsOrderToPay(BackendServer.Request request, int payType) throws BackendServer.BadRequest {
        Integer user = user(request);
        JsonObject body = request.jsonBody();
        String orderCode = BackendServer.Request.string(body, "orderCode");
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录");
        }
        if (orderCode != null && !orderCode.isEmpty()) {
            Order order = ownOrder(request, orderCode);
            if (order == null || !order.goods) {
                return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "订单不存在");
            }
            if (order.paid || order.closed()) {
                return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, order.paid ? "订单已支付" : "订单已关闭");
            }
            order.payType = payType;
            return order;
        }
        JsonObject item = goods.get(BackendServer.Request.string(body, "goodsCode"));
        if (item == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "商品不存在");
        }
        int addressId = body.has("addressId") ? body.get("addressId").getAsInt() : 0;
        if (item.get("delivery").getAsInt() == 1) {
            Addresses.Address address = addressId > 0 ? addresses.find(user, addressId) : addresses.defaultOf(user);
            if (address == null) {
                return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, "请添加收货地址");
            }
            addressId = address.id;
        }
        return create(user, item, true, addressId, payType);
    }

    private Order create(int user, JsonObject item, boolean isGoods, int addressId, int payType) {
        String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", random.nextInt(1_000_000));
        Order order = new Order(orderNo, user, item, isGoods, addressId);
        order.payType = payType;
        orders.put(orderNo, order);
        return order;
    }

    private JsonObject goodsDetail(BackendServer.Request request, int user, JsonObject item, Order order) {
        JsonObject detail = new JsonObject();
        Addresses.Address address = order != null && order.addressId > 0 ? addresses.find(user, order.addressId) : addresses.defaultOf(user);
        if (address != null) {
            JsonObject shipTo = new JsonObject();
            shipTo.addProperty("addressId", address.id);
            shipTo.addProperty("name", address.name);
            shipTo.addProperty("phone", address.phone);
            shipTo.addProperty("province", address.province);
            shipTo.addProperty("detailed", address.detailed);
            shipTo.addProperty("userId", user);
            detail.add("address", shipTo);
        }
        detail.addProperty("addressId", address == null ? 0 : address.id);
        detail.addProperty("channel", "app");
        detail.addProperty("code", order == null ? null : order.orderNo);
        detail.add("contractCode", item.get("contractCode"));
        detail.addProperty("contractJumpPath", contractLink(request, item));
        detail.add("delivery", item.get("delivery"));
        JsonObject goodsInfo = new JsonObject();
        goodsInfo.add("code", item.get("goodsCode"));
        goodsInfo.add("coverUrl", item.get("coverUrl"));
        goodsInfo.add("discountPrice", item.get("discountPrice"));
        goodsInfo.add("goodsCode", item.get("goodsCode"));
        goodsInfo.add("title", item.get("title"));
        goodsInfo.add("price", item.get("price"));
        detail.add("goods", goodsInfo);
        detail.add("goodsCode", item.get("goodsCode"));
        JsonObject cash = new JsonObject();
        cash.add("amount", item.get("discountPrice"));
        cash.addProperty("code", "CASH");
        cash.addProperty("payType", order == null ? 0 : order.payType);
        cash.addProperty("promoteCode", "");
        cash.add("resourceCode", item.get("goodsCode"));
        cash.addProperty("status", order != null && order.paid ? 1 : 0);
        cash.addProperty("unit", "fen");
        cash.addProperty("userId", user);
        JsonObject payMap = new JsonObject();
        payMap.add("cash", cash);
        detail.add("payMap", payMap);
        detail.add("price", item.get("price"));
        detail.addProperty("status", order == null ? 0 : goodsStatus(order));
        return detail;
    }

    /** An item's contract link: the in-app browser on its contract page under the request's host, or "" without one. */
    private static String contractLink(BackendServer.Request request, JsonObject item) {
        String path = item.get("contractJumpPath").getAsString();
        return path.isEmpty() ? "" : "todoenword://app/web?url=" + URLEncoder.encode(
                "http://" + request.header("Host") + "/" + path, StandardCharsets.UTF_8);
    }

    /** GET contract/{contractCode}: the contract page of the course or goods that names it. */
    BackendServer.Reply contractPage(BackendServer.Request request) {
        String code = request.path.substring(request.path.lastIndexOf('/') + 1);
        List<JsonObject> items = new ArrayList<>(courses.values());
        items.addAll(goods.values());
        for (JsonObject item : items) {
            if (!code.isEmpty() && code.equals(item.get("contractCode").getAsString())) {
                return BackendServer.Reply.page(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>课程服务协议</title></head>"
                        + "<body><h1>课程服务协议</h1><p>协议编号 " + code + "，第 " + item.get("contractVersion").getAsString()
                        + " 版</p><p>适用于：" + item.get(item.has("name") ? "name" : "title").getAsString() + "</p></body></html>");
            }
        }
        return BackendServer.Reply.page(404, "<!DOCTYPE html><html><body><p>协议不存在</p></body></html>");
    }

    private JsonObject listItem(BackendServer.Request request, Order order) {
        JsonObject entry = new JsonObject();
        String price = order.goods ? yuan(order.item.get("price").getAsInt()) : order.item.get("price").getAsString();
        String amount = order.goods ? yuan(order.item.get("discountPrice").getAsInt()) : order.item.get("actualPrice").getAsString();
        entry.addProperty("orderno", order.orderNo);
        entry.addProperty("originalPrice", price);
        entry.addProperty("orderPrice", amount);
        entry.addProperty("payState", order.payState());
        entry.addProperty("ordertime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(order.createdAt)));
        entry.add("goodsName", order.item.get(order.goods ? "title" : "name"));
        entry.addProperty("courseId", order.goods ? 0 : order.item.get("id").getAsInt());
        entry.addProperty("orderType", order.goods ? 1 : 0);
        long left = order.payState() == 0 ? PAY_WINDOW_MILLIS - (System.currentTimeMillis() - order.createdAt) : 0;
        entry.addProperty("countDown", left / 1000);
        entry.addProperty("payPrice", order.paid ? amount : "");
        entry.addProperty("goodsCode", order.goods ? order.item.get("goodsCode").getAsString() : null);
        String contract = contractLink(request, order.item);
        entry.addProperty("contractJumpPath", order.paid && !contract.isEmpty() ? contract : null);
        return entry;
    }

    private static int goodsStatus(Order order) {
        return order.paid ? 4 : order.closed() ? 5 : 1;
    }

    /** The payment SDK's order text: the order number, amount and subject that the user pays. */
    private static String orderString(Order order, String amount, String subject) {
        // In this stub the order text holds only the order number, amount and subject, with no app
        // id or signature, unlike the signed order string that Alipay's app payment takes.
        return "out_trade_no=" + order.orderNo + "&total_amount=" + amount
                + "&subject=" + URLEncoder.encode(subject, StandardCharsets.UTF_8);
    }

    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private String hex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return HexFormat.of().formatHex(value);
    }
}
