/*
 * Shows one person's health code as a QR image, together with their name, id card and relation,
 * all taken from the arguments packed by newInstance. initData reads those arguments, fills the
 * text views and encodes the healthCode string into a QR bitmap for ivHealthCode. Tapping the QR
 * image runs a zoom animation that grows a copy of it into the container, and tapping the copy
 * shrinks it back. A family member request decides whether the member-switching entry is shown,
 * and it runs again when certain events arrive. The click handlers open the member switcher, the
 * add-member screen, or a bottom dialog whose two options each open a web page.
 */
package com.caldanor.nmg.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.barcode.QrCodeEncoder;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.glide.GlideUtil;
import com.caldanor.core.data.remote.ServiceManager;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.DensityUtil;
import com.caldanor.core.util.ToastUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.api.NmgApiService;
import com.caldanor.nmg.base.BaseActivity;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.bean.BaseResult;
import com.caldanor.nmg.bean.FamilyMemberBean;
import com.caldanor.nmg.ui.activity.ChangeFamilyActivity;
import com.caldanor.nmg.ui.activity.FamilyIdcardAuthActivity;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;
import com.caldanor.nmg.ui.dialogfragment.BottomSelectDialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class HealthCodeFragment extends BaseFragment {
    @BindView(R.id.tv_show_family)
    public TextView tvShowFamily;

    @BindView(R.id.iv_health_code)
    public ImageView ivHealthCode;

    @BindView(R.id.tv_add_family)
    public TextView tvAddFamily;


    @BindView(R.id.tv_show_name)
    public TextView tvShowName;
    @BindView(R.id.tv_relation_type)
    public TextView tvRelationType;

    @BindView(R.id.tv_name)
    public TextView tvName;

    @BindView(R.id.tv_idcard)
    public TextView tvIdcard;

    @BindView(R.id.tv_health_info_apply)
    public TextView tvHealthInfoApply;


    @BindView(R.id.rv_layout_bg)
    RelativeLayout rvLayoutBg;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.expanded_image)
    ImageView expandedImageView;

    /**
     * Copied from the arguments in initData. relationId and relationType are later passed to the
     * member switcher, and healthCode is the text encoded into the QR image.
     */
    private String relationId;
    private String name;
    private String idCard;
    private String relationType;
    private String healthCode;


    /**
     * The zoom animation that is running, or null when none is. Each new zoom cancels it first, so
     * two sets never drive expandedImageView at once, and its listeners set it back to null on end
     * or cancel.
     */
    private Animator currentAnimator;
    /**
     * Duration in milliseconds for both zoom directions, read from the platform's short animation
     * time at the end of initData.
     */
    private int shortAnimTime;

    /**
     * Fetches the family member list on the io scheduler and handles the result on the main
     * thread, where views may be touched. Only the list size is used: two or more members show
     * tvShowFamily, and one or zero hide it. A non-zero code or a null item leaves its visibility
     * as it was, and a failure only shows the error message.
     */
    private void loadFamilyMembers() {
        ServiceManager.getInstance().create(context, NmgApiService.class)
                .getFamilyMemberList("api/v2/user/person/list/nmg")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseResult<List<FamilyMemberBean>>>() {
                    @Override
                    public void onFailure(ApiException e) {
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResult<List<FamilyMemberBean>> result) {
                        if (result.getCode() == 0 && result.getItem() != null) {
                            // Switching members only makes sense with more than one
                            if (result.getItem().size() > 1) {
                                tvShowFamily.setVisibility(View.VISIBLE);
                            } else {
                                tvShowFamily.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Packs all six values into the argument bundle under their own key names, so initData can
     * read them back, also when the system recreates the fragment.
     */
    public static HealthCodeFragment newInstance(String relationId, String name, String idCard, String relationType, String healthCode, int openType) {
        HealthCodeFragment healthCodeFragment = new HealthCodeFragment();
        Bundle args = new Bundle();
        args.putString("relationId", relationId);
        args.putString("name", name);
        args.putString("idCard", idCard);
        args.putString("relationType", relationType);
        args.putString("healthCode", healthCode);
        args.putInt("openType", openType);
        healthCodeFragment.setArguments(args);
        return healthCodeFragment;
    }

    /**
     * Animates expandedImageView from the area of rvLayoutBg to the area of container. Both
     * rectangles are taken in global screen coordinates and shifted by container's offset, so they
     * are relative to container, where View.X and View.Y are measured.
     */
    private void expandImageToFullscreen(ImageView thumbImageView, final Drawable drawable) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        expandedImageView.setImageDrawable(drawable);
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        rvLayoutBg.getGlobalVisibleRect(startBounds);
        container.getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);
        // Widen the start bounds to the final aspect ratio so the image is not stretched
        float startScale;
        // Example: a start area of 200x100 (ratio 2) and a final area of 1000x1000 (ratio 1).
        // Since 1 is not greater than 2, the else branch gives startScale = 200/1000 = 0.2,
        // startHeight = 0.2*1000 = 200 and deltaHeight = (200-100)/2 = 50. The start bounds grow
        // 50px up and 50px down to 200x200, matching the square final shape.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // The background is hidden at once, so only the zooming copy is visible. The shrink
        // listeners restore its alpha when that animation ends or is cancelled.
        rvLayoutBg.setAlpha(0f);
        expandedImageView.setVisibility(View.VISIBLE);

        // Scaling around the top-left corner keeps the X/Y translation and the scale in step: at
        // startScale the scaled view exactly covers the widened startBounds.
        expandedImageView.setPivotX(0.0f);
        expandedImageView.setPivotY(0.0f);

        // All four properties run together and end at the final left and top with scale 1, which
        // is the view at its full laid-out size inside container.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                startBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        startBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_Y, startScale, 1f));
        set.setDuration(shortAnimTime);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        // Stored after start, so that a tap during the grow can cancel it.
        currentAnimator = set;

        // Tapping the expanded image shrinks it back to the start bounds
        final float startScaleFinal = startScale;
        // Each zoom replaces this listener, so a shrink always returns to the bounds computed for
        // the latest zoom. The single-value ofFloat calls animate from the current property
        // values, so a shrink started mid-grow runs back from wherever the view is at that moment.
        expandedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }
                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator
                        .ofFloat(expandedImageView, View.X, startBounds.left))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_Y, startScaleFinal));
                set.setDuration(shortAnimTime);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    // End and cancel both restore the background and hide the copy, so the screen
                    // is never left with the background invisible.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rvLayoutBg.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        currentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        rvLayoutBg.setAlpha(1f);
                        expandedImageView.setVisibility(View.GONE);
                        currentAnimator = null;
                    }
                });
                set.start();
                currentAnimator = set;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_code;
    }

    /**
     * If the encoder returns null, the method returns before the click listener and shortAnimTime
     * are set, so the image cannot be tapped. The QR bitmap is drawn at 1000x1000 pixels and
     * loaded with a target size of 750dp on each side.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle argumentsBundle = getArguments();
        if (argumentsBundle != null) {
            relationId = argumentsBundle.getString("relationId");
            name = argumentsBundle.getString("name");
            idCard = argumentsBundle.getString("idCard");
            relationType = argumentsBundle.getString("relationType");
            healthCode = argumentsBundle.getString("healthCode");
            argumentsBundle.getInt("openType");
        }

        // The request is asynchronous, so the text views below are filled without waiting for it.
        loadFamilyMembers();

        tvName.setText(name);
        tvIdcard.setText(idCard);
        tvShowName.setText(name);
        tvRelationType.setText(relationType);

        Bitmap bitmap = QrCodeEncoder.createQrCode(healthCode, 1000, 1000, Color.BLACK);
        if (bitmap == null) {
            return;
        }
        GlideUtil.loadBitmap(context, bitmap, ivHealthCode, DensityUtil.dp2px(750.0F), DensityUtil.dp2px(750.0F));
        ivHealthCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandImageToFullscreen(ivHealthCode, ivHealthCode.getDrawable());
            }
        });


        shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Null events are ignored, and any other code leaves the screen unchanged.
     */
    @Override
    protected void onEventArrived(EventMessage event) {
        if (event == null) {
            return;
        }
        // These event types change the family member list
        if (event.getCode() == 4
                || event.getCode() == 26
                || event.getCode() == 25) {
            loadFamilyMembers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches the three bound views by id. The member switcher receives the value 2 together
     * with the current relationId and relationType. The health-info entry builds a bottom dialog
     * with two options, and its third-option callback does nothing.
     */
    @OnClick({R.id.tv_show_family, R.id.tv_add_family, R.id.tv_health_info_apply})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_show_family:
                ChangeFamilyActivity.start(context, 2, relationId, relationType);
                break;
            case R.id.tv_add_family:
                startActivity(new Intent(context, FamilyIdcardAuthActivity.class));
                break;
            case R.id.tv_health_info_apply:
                BottomSelectDialogFragment.BottomSelectBuilder builder = BottomSelectDialogFragment.builder();
                builder.setFirstOption("新冠肺炎健康信息申报");
                builder.setSecondOption("鼠疫防控健康信息申报");
                builder.setOnSelectListener(new BottomSelectDialogFragment.BottomSelectListener() {
                            @Override
                            public void onThirdOptionClick() {
                            }

                            @Override
                            public void onFirstOptionClick() {
                                // Each option opens the in-app browser with its own page address
                                // and with enableTitle set to false.
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "https://www.health-portal.example/nmg-pass-v2/index.html#/code/apply?from=ihealth");
                                bundle.putBoolean("enableTitle", false);
                                openActivity(WebBrowserActivity.class, bundle);
                            }

                            @Override
                            public void onSecondOptionClick() {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "https://www.health-portal.example/nmg-pass-v2/#/plagueApply?from=ihealth");
                                bundle.putBoolean("enableTitle", false);
                                openActivity(WebBrowserActivity.class, bundle);
                            }
                        });
                // The cast requires the hosting context to be a BaseActivity, whose support
                // fragment manager shows the dialog.
                builder.build().showDialog(((BaseActivity) context).getSupportFragmentManager());
                break;
            default:
                break;
        }
    }
}
