/*
 * Registers the app's two services for lookup by interface name. Each key is an interface's full
 * name, and each value is a provider RouteMeta whose class and path match the same service's entry
 * in ARouter$$Group$$app. A lookup by interface and a lookup by path therefore reach the same
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.galdefen.recite.ARouterPathReplacer;
import com.galdefen.recite.PayResultService;

import java.util.Map;

/** The services that the code looks up by interface (ARouter.getInstance().navigation(Service.class)). */
public class ARouter$$Providers$$app implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.alibaba.android.arouter.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, ARouterPathReplacer.class, "/app/service/pathReplace", "app", null, -1, Integer.MIN_VALUE));
        providers.put("com.galdefen.android.order.pay.result.GaldefenPayResultService", RouteMeta.build(RouteType.PROVIDER, PayResultService.class, "/app/service/payResult", "app", null, -1, Integer.MIN_VALUE));
    }
}
