package com.caldanor.core.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caldanor.core.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments. Inflates {@link #getLayoutId()}, binds it with ButterKnife, registers for
 * events (when {@link #isBindEventBus()}; they arrive in {@link #onEventArrived(EventMessage)}),
 * then calls {@link #initData(Bundle)}. The first time the fragment is shown it gets
 * {@link #onFirstVisible()} and {@link #onLazyLoad()}; each time {@link #onVisible()} /
 * {@link #onInvisible()}. {@link #context} is the host from onAttach until onDetach, null before
 * and after, so late callbacks can tell the fragment is gone.
 */
public abstract class QuickFragment extends Fragment {

    protected Context context;

    private Unbinder unbinder;
    private boolean firstVisible = true;
    private boolean visible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isBindEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData(savedInstanceState);
    }

    /** The fragment's layout. */
    protected abstract int getLayoutId();

    /** Sets up the fragment after its view is inflated and bound. */
    protected void initData(Bundle savedInstanceState) {
    }

    protected boolean isBindEventBus() {
        return true;
    }

    /** Receives every EventMessage posted while the view exists (main thread). */
    protected void onEventArrived(EventMessage eventMessage) {
    }

    /** The EventBus entry point; hands the event to {@link #onEventArrived(EventMessage)}. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage eventMessage) {
        onEventArrived(eventMessage);
    }

    /** The first time the fragment is shown, after {@link #onFirstVisible()}: load its data. */
    public void onLazyLoad() {
    }

    /** Load again (e.g. from the loading view's retry). */
    public void onReload() {
    }

    /** A view the fragment shows while it loads, or null. */
    protected View getFragmentLoadingView() {
        return null;
    }

    protected void onFirstVisible() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    /** The view is going away: release what the fragment holds. */
    protected void onRelease() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    /** A ViewPager page: shown or left (the pager resumes its neighbours too). */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser && !isHidden()) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchInvisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            dispatchInvisible();
        } else if (getUserVisibleHint()) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (visible) {
            return;
        }
        visible = true;
        if (firstVisible) {
            firstVisible = false;
            onFirstVisible();
            onLazyLoad();
        }
        onVisible();
    }

    private void dispatchInvisible() {
        if (!visible) {
            return;
        }
        visible = false;
        onInvisible();
    }

    /** The intent that opens {@code cls}. */
    protected Intent createIntent(Class<?> cls) {
        return new Intent(getActivity(), cls);
    }

    protected void launchActivity(Class<?> cls) {
        startActivity(createIntent(cls));
    }

    protected void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = createIntent(cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /** The host activity's fragment manager (siblings go into the activity's container). */
    protected FragmentManager getHostFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }

    @Override
    public void onDestroyView() {
        onRelease();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unbound only now: a fragment kept on the back stack keeps its (detached) views, so a
        // late answer writes into them instead of failing on null fields.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }
}
