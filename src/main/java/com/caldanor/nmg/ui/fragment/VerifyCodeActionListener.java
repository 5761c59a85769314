package com.caldanor.nmg.ui.fragment;

/**
 * The ActionListener a VerifyCodeFragment hands to AddCustomActivity.submitVerifyCode. It only
 * knows its fragment; ActionListener declares no callbacks.
 */
public class VerifyCodeActionListener implements VerifyCodeFragment.ActionListener {

    private final VerifyCodeFragment fragment;

    public VerifyCodeActionListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }
}
