/*
 * Stands in for the app servers' delivery addresses (AddressApiService, all POST): account/address/list/{userId},
 * account/create/{userId}, account/updateAddress/{userId}, account/deleteAddress/{addressId},
 * account/addressStatus/{userId}/{addressId}. Each user's addresses live in memory; the user is the account whose
 * current sign is in the header "token", and a path's userId must be that account's.
 *
 * The list answers AddressEntity {id, name, addressstatus (1 = the default), province, phone, detailed, defult,
 * isCheck}, or the code A90000 with an empty list when the user has none. A save answers data 1 when done.
 */
package com.galdefen.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Addresses {

    static final String EMPTY_LIST = "A90000";

    static final class Address {
        final int id;
        final int userId;
        String name;
        String phone;
        String province;
        String detailed;
        boolean isDefault;

        Address(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }

        JsonObject toEntity() {
            JsonObject entity = new JsonObject();
            entity.addProperty("id", id);
            entity.addProperty("name", name);
            entity.addProperty("addressstatus", isDefault ? 1 : 0);
            entity.addProperty("province", province);
            entity.addProperty("phone", phone);
            entity.addProperty("detailed", detailed);
            entity.addProperty("defult", isDefault);
            entity.addProperty("isCheck", false);
            return entity;
        }
    }

    private final Logins logins;
    private final Map<Integer, List<Address>> byUser = new HashMap<>();
    /** Ids start past 1: an order's addressid 1 means "nothing to ship" (OrderDetail.needInputAddress). */
    private int nextId = 1001;

    Addresses(Logins logins) {
        this.logins = logins;
    }

    synchronized BackendServer.Reply list(BackendServer.Request request) {
        Integer user = pathUser(request, 4);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录", new JsonArray());
        }
        JsonArray result = new JsonArray();
        for (Address address : of(user)) {
            result.add(address.toEntity());
        }
        return result.isEmpty() ? BackendServer.Reply.fail(EMPTY_LIST, "暂无收货地址", result) : BackendServer.Reply.ok("ok", result);
    }

    /** Body SaveAddressParam {phone, province, detailed, addressstatus "1"/"0", name, id}. */
    synchronized BackendServer.Reply create(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = pathUser(request, 3);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录", new JsonPrimitive(0));
        }
        Address address = new Address(nextId++, user);
        String refused = fill(address, request.jsonBody());
        if (refused != null) {
            return BackendServer.Reply.fail(BackendServer.BAD_REQUEST, refused, new JsonPrimitive(0));
        }
        of(user).add(address);
        return BackendServer.Reply.ok("保存成功", new JsonPrimitive(1));
    }

    synchronized BackendServer.Reply update(BackendServer.Request request) throws BackendServer.BadRequest {
        Integer user = pathUser(request, 3);
        if (user == null) {
            return BackendServer.Reply.fail(BackendServer.UNAUTHORIZED, "请先登录", new JsonPrimitive(0));
        }
        JsonObject body = request.jsonBody();
        Address address = find(user, body.has("id") ? body.get("id").getAsInt() : 0);
        if (address == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "地址不存在", new JsonPrimitive(0));
        }
        String refused = fill(address, body);
        return refused != null ? BackendServer.Reply.fail(BackendServer.BAD_REQUEST, refused, new JsonPrimitive(0))
                : BackendServer.Reply.ok("修改成功", new JsonPrimitive(1));
    }

    synchronized BackendServer.Reply delete(BackendServer.Request request) {
        Integer user = logins.accountIdOfSign(request.header("token"));
        Address address = user == null ? null : find(user, segment(request, 3));
        if (address == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "地址不存在", new JsonPrimitive(false));
        }
        of(user).remove(address);
        return BackendServer.Reply.ok("删除成功", new JsonPrimitive(true));
    }

    synchronized BackendServer.Reply setDefault(BackendServer.Request request) {
        Integer user = pathUser(request, 3);
        Address address = user == null ? null : find(user, segment(request, 4));
        if (address == null) {
            return BackendServer.Reply.fail(BackendServer.NOT_FOUND, "地址不存在", new JsonPrimitive(""));
        }
        makeDefault(address);
        return BackendServer.Reply.ok("设置成功", new JsonPrimitive("ok"));
    }

    /** The user's default address, or null. */
    synchronized Address defaultOf(int user) {
        return of(user).stream().filter(a -> a.isDefault).findFirst().orElse(null);
    }

    synchronized Address find(int user, int id) {
        return of(user).stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    synchronized JsonArray entitiesOf(int user) {
        JsonArray result = new JsonArray();
        of(user).forEach(a -> result.add(a.toEntity()));
        return result;
    }

    private List<Address> of(int user) {
        return byUser.computeIfAbsent(user, u -> new ArrayList<>());
    }

    /** Copies the fields of a SaveAddressParam body into [address]; the reason when one is missing, else null. */
    private String fill(Address address, JsonObject body) {
        String name = BackendServer.Request.string(body, "name");
        String phone = BackendServer.Request.string(body, "phone");
        String province = BackendServer.Request.string(body, "province");
        String detailed = BackendServer.Request.string(body, "detailed");
        if (name == null || name.isBlank() || phone == null || phone.isBlank()
                || province == null || province.isBlank() || detailed == null || detailed.isBlank()) {
            return "请填写完整的收货信息";
        }
        address.name = name;
        address.phone = phone;
        address.province = province;
        address.detailed = detailed;
        if ("1".equals(BackendServer.Request.string(body, "addressstatus"))) {
            makeDefault(address);
        } else {
            address.isDefault = false;
        }
        return null;
    }

    private void makeDefault(Address address) {
        of(address.userId).forEach(a -> a.isDefault = false);
        address.isDefault = true;
    }

    /** The signed-in user when the path's segment [index] names that user, else null. */
    private Integer pathUser(BackendServer.Request request, int index) {
        Integer user = logins.accountIdOfSign(request.header("token"));
        return user != null && user == segment(request, index) ? user : null;
    }

    /** Path segment [index] ("/account/addressStatus/10001/1001": 3 is 10001, 4 is 1001) as a number, or -1. */
    private static int segment(BackendServer.Request request, int index) {
        String[] parts = request.path.split("/");
        try {
            return index < parts.length ? Integer.parseInt(parts[index]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
