package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galdefen.recite.main.HomeActivity;

import java.util.HashMap;
import java.util.Map;

/** Group "home": the home screen, which the splash opens with the tab to show ("tabName", a string: TypeKind 8). */
public class ARouter$$Group$$home implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        Map<String, Integer> homeParams = new HashMap<>();
        homeParams.put("tabName", 8);
        atlas.put("/home/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/home/home", "home", homeParams, -1, Integer.MIN_VALUE));
    }
}
