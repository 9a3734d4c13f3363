package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galdefen.recite.ARouterPathReplacer;
import com.galdefen.recite.PayResultService;

import java.util.Map;

/** Group "app": the paths of the app's services (ARouter reaches a service through its path's group too). */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/app/service/pathReplace", RouteMeta.build(RouteType.PROVIDER, ARouterPathReplacer.class, "/app/service/pathReplace", "app", null, -1, Integer.MIN_VALUE));
        atlas.put("/app/service/payResult", RouteMeta.build(RouteType.PROVIDER, PayResultService.class, "/app/service/payResult", "app", null, -1, Integer.MIN_VALUE));
    }
}
