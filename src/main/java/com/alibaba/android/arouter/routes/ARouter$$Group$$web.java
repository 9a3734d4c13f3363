package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galdefen.android.browser.BrowserActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "web". The parameter types (TypeKind ordinals: 0 boolean, 3 int, 8 string) are those of the extras that
 * BrowserActivity$$ARouter$$Autowired reads; ARouter fills them from a route Uri's query.
 */
public class ARouter$$Group$$web implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> browserParams = new HashMap<>();
        browserParams.put("url", 8);
        browserParams.put("fullScreen", 3);
        browserParams.put("showProgress", 0);
        browserParams.put("showSystemTitle", 0);
        atlas.put("/web/activity", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/web/activity", "web", browserParams, -1, Integer.MIN_VALUE));
    }
}
