/*
 * Copies the "id", "paperCode" and "type" extras from a PracticeResultActivity's launch Intent
 * into its fields. A missing "type" extra leaves the field's current value in place.
 */
package com.galdefen.business.course.practice;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PracticeResultActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException for any other target.
        PracticeResultActivity substitute = (PracticeResultActivity) target;
        substitute.code = substitute.getIntent().getStringExtra("id");
        substitute.paperCode = substitute.getIntent().getStringExtra("paperCode");
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    }
}
