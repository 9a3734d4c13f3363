package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's route groups, in the form that arouter-compiler generates: a group is a path's first segment, and each
 * has its own ARouter$$Group$$ class. A group class joins in here once its target classes are in the build.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("app", ARouter$$Group$$app.class);
        routes.put("web", ARouter$$Group$$web.class);
        routes.put("order", ARouter$$Group$$order.class);
        routes.put("course", ARouter$$Group$$course.class);
        routes.put("pay", ARouter$$Group$$pay.class);
        routes.put("home", ARouter$$Group$$home.class);
    }
}
