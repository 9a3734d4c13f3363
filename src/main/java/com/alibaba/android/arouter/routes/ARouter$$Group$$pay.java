package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galdefen.android.order.pay.result.PayResultActivity;

import java.util.Map;

/** Group "pay": the page that PayResultService opens for paid goods (its "result" extra, a PayResultEntity). */
public class ARouter$$Group$$pay implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/pay/result/product", RouteMeta.build(RouteType.ACTIVITY, PayResultActivity.class, "/pay/result/product", "pay", null, -1, Integer.MIN_VALUE));
    }
}
