package com.caldanor.nmg.util;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.bean.BaseResult;

/**
 * Observer of a request started with LoadingUtil.show: closes the loading box and, while the screen
 * is still there, shows a failure's message; an answer with code 0 that {@link #isDone} accepts goes
 * to {@link #onDone}, any other shows its message (failMessage when there is no answer).
 */
public abstract class ResultSubscriber<R extends BaseResult> extends ApiSubscriber<R> {

    /**
     * The screen that asked: once it is gone (activity finishing, fragment detached) nothing is shown.
     */
    public interface Screen {
        boolean isGone();
    }

    private final Screen screen;
    private final String failMessage;

    public ResultSubscriber(Screen screen, String failMessage) {
        this.screen = screen;
        this.failMessage = failMessage;
    }

    protected boolean isDone(R result) {
        return true;
    }

    protected abstract void onDone(R result);

    @Override
    public void onFailure(ApiException e) {
        LoadingUtil.dismiss();
        if (screen.isGone()) {
            return;
        }
        ToastUtil.show(e.msg, false);
    }

    @Override
    public void onSuccess(R result) {
        LoadingUtil.dismiss();
        if (screen.isGone()) {
            return;
        }
        if (result != null && result.getCode() == 0 && isDone(result)) {
            onDone(result);
        } else {
            ToastUtil.show(result != null ? result.getMessage() : failMessage, false);
        }
    }
}
