/*
 * Fills the "order" group's route table with five activity routes, keyed by path. Each route is
 * built with its page class, the same path and the group name "order". Three routes carry a map
 * from extra name to type ordinal. The address-list and order-list routes pass null, so no extras
 * are typed for them. ARouter$$Root$$app maps "order" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galdefen.android.order.address.AddAddressActivity;
import com.galdefen.android.order.address.AddressListActivity;
import com.galdefen.android.order.orderlist.MyOrderActivity;
import com.galdefen.android.order.pay.OrderPayActivity;
import com.galdefen.android.order.pay.goods.GoodsOrderPayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "order" (OrderComponent's paths). The parameter types (TypeKind ordinals: 8 string, 10 parcelable) are those
 * of the extras that the pages' $$ARouter$$Autowired injectors read.
 */
public class ARouter$$Group$$order implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> coursePayParams = new HashMap<>();
        coursePayParams.put("courseId", 8);
        // The path's first segment matches this group's name, which is how the root table leads a
        // lookup here.
        atlas.put("/order/course/pay", RouteMeta.build(RouteType.ACTIVITY, OrderPayActivity.class, "/order/course/pay", "order", coursePayParams, -1, Integer.MIN_VALUE));
        Map<String, Integer> goodsPayParams = new HashMap<>();
        goodsPayParams.put("productId", 8);
        goodsPayParams.put("idType", 8);
        atlas.put("/order/pay", RouteMeta.build(RouteType.ACTIVITY, GoodsOrderPayActivity.class, "/order/pay", "order", goodsPayParams, -1, Integer.MIN_VALUE));
        atlas.put("/order/address/list", RouteMeta.build(RouteType.ACTIVITY, AddressListActivity.class, "/order/address/list", "order", null, -1, Integer.MIN_VALUE));
        Map<String, Integer> addAddressParams = new HashMap<>();
        // The add page takes one parcelable extra, address; the other routes here take strings or
        // nothing.
        addAddressParams.put("address", 10);
        atlas.put("/order/address/add", RouteMeta.build(RouteType.ACTIVITY, AddAddressActivity.class, "/order/address/add", "order", addAddressParams, -1, Integer.MIN_VALUE));
        atlas.put("/order/list", RouteMeta.build(RouteType.ACTIVITY, MyOrderActivity.class, "/order/list", "order", null, -1, Integer.MIN_VALUE));
    }
}
