package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.galdefen.android.order.pay.result.PayResultActivity;
import com.galdefen.business.course.courseDetail.CourseStudyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group "course": the page that PayResultService opens for a paid course (its "result" extra, a PayResultEntity), and
 * the study page of a course (PathProvider.PATH_COURSE_LIVE_DETAIL; its "id" extra, a string: TypeKind 8, which ARouter
 * fills from a link's query).
 */
public class ARouter$$Group$$course implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/course/paySuccess", RouteMeta.build(RouteType.ACTIVITY, PayResultActivity.class, "/course/paySuccess", "course", null, -1, Integer.MIN_VALUE));
        Map<String, Integer> studyParams = new HashMap<>();
        studyParams.put("id", 8);
        atlas.put("/course/detail", RouteMeta.build(RouteType.ACTIVITY, CourseStudyActivity.class, "/course/detail", "course", studyParams, -1, Integer.MIN_VALUE));
    }
}
