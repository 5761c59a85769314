/*
 * Collects a family member's name, ID card number and relation. A tap on the next view checks the
 * name and then the ID card, and shows a toast at the first failure. When both pass, it opens
 * AddCustomActivity with the three values in a bundle. Event code 26 closes this screen.
 */
package com.caldanor.nmg.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.StringUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.util.IdCardUtil;

/**
 * Adding a family member, step one: name, id card and relation of the member. "下一步" hands them to
 * AddCustomActivity, which verifies the member's phone and submits; its event 26 (member added)
 * closes this screen too.
 */
public class FamilyIdcardAuthActivity extends BaseActivity {

    /** Relation codes in the order of R.array.family_relation_names. */
    private static final String[] RELATION_CODES = {"HUSBAND", "WIFE", "FATHER", "MOTHER", "SON",
            "DAUGHTER", "GRANDFATHER", "GRANDMOTHER", "BROTHER", "SISTER", "OTHER"};

    /**
     * Bound in initData and read only when the next view is tapped.
     */
    private EditText nameEt;
    private EditText idCardEt;
    private Spinner relationSpinner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_idcard_auth;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("添加家庭成员");
        nameEt = findViewById(R.id.et_family_name);
        idCardEt = findViewById(R.id.et_family_idcard);
        relationSpinner = findViewById(R.id.sp_family_relation);
        findViewById(R.id.tv_family_next).setOnClickListener(v -> next());
    }

    private void next() {
        String name = nameEt.getText().toString().trim();
        String idCard = idCardEt.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show("请输入成员姓名", false);
            return;
        }
        // checkIdCard returns a message string, and only one equal to IdCardUtil.VALID passes. An
        // empty number is left to that check.
        if (!IdCardUtil.VALID.equals(IdCardUtil.checkIdCard(idCard))) {
            ToastUtil.show("请输入合法的身份证号！", false);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("idCard", idCard);
        // The spinner position indexes RELATION_CODES, so the array and the spinner's entries must
        // stay in the same order. Position 0 gives HUSBAND.
        bundle.putString("relation", RELATION_CODES[relationSpinner.getSelectedItemPosition()]);
        openActivity(AddCustomActivity.class, bundle);
    }

    @Override
    protected void onEventComing(EventMessage eventMessage) {
        // super runs first so the base class still handles every event.
        super.onEventComing(eventMessage);
        if (eventMessage != null && eventMessage.getCode() == 26) {
            finish();
        }
    }
}
