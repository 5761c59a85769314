/*
 * Shows one person's health code: a QR image drawn in the colour named by colorTag, the person's
 * name, relation and id number, the tip lines and, when present, a test result. newInstance packs
 * the nine values into arguments, and initData reads them back and fills the bound views.
 * viewClick sends taps to the family switch, the declaration and code web pages, the mutually
 * recognised provinces and the plague-source county list. relationId, relationType and openType
 * are kept in fields because the click handlers need them after initData.
 */
package com.caldanor.nmg.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caldanor.core.barcode.QrCodeEncoder;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.base.BaseFragment;
import com.caldanor.nmg.ui.activity.ChangeFamilyActivity;
import com.caldanor.nmg.ui.activity.MutualProvinceActivity;
import com.caldanor.nmg.ui.activity.PlagueCountyListActivity;
import com.caldanor.nmg.ui.activity.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The health code in its colour (colorTag: green, yellow, red ...) with the member, the tips and the
 * test result that came with it, and links to the declaration, the mutually recognised provinces,
 * the plague source counties and the code page.
 */
public class ColorHealthCodeFragment extends BaseFragment {

    @BindView(R.id.tv_cardName)
    TextView tvCardName;
    @BindView(R.id.tv_cardLocation)
    TextView tvCardLocation;
    @BindView(R.id.tv_cardNo)
    TextView tvCardNo;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.qr_img)
    ImageView qrImg;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_relation_type)
    TextView tvRelationType;
    @BindView(R.id.tv_change_family)
    TextView tvChangeFamily;
    @BindView(R.id.rl_er_code)
    RelativeLayout rlErCode;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.health_tips_recyclerview)
    RecyclerView healthTipsRecyclerView;
    @BindView(R.id.tv_estimate)
    TextView tvEstimate;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_code_link)
    TextView tvCodeLink;
    @BindView(R.id.tv_nation_code)
    TextView tvNationCode;
    @BindView(R.id.tv_nation_note)
    TextView tvNationNote;
    @BindView(R.id.tv_plague_source)
    TextView tvPlagueSource;
    @BindView(R.id.ll_nucleate_check_result)
    LinearLayout llNucleateCheckResult;
    @BindView(R.id.nucleate_check_result_hint)
    TextView nucleateCheckResultHint;
    @BindView(R.id.tv_result_str)
    TextView tvResultStr;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.nucleate_check_img)
    ImageView nucleateCheckImg;

    /**
     * Copies of the arguments, filled in initData; with no arguments they stay null, and openType
     * stays 0.
     */
    private String relationId;
    private String name;
    private String idCard;
    private String relationType;
    private String healthCode;
    private String colorTag;
    private String tips;
    private String checkResult;
    private int openType;

    /**
     * Fragment arguments are restored on recreation, unlike plain fields, so the code is redrawn
     * from them after a restart.
     */
    public static ColorHealthCodeFragment newInstance(String relationId, String name, String idCard, String relationType,
                                                      String healthCode, String colorTag, String tips, String checkResult, int openType) {
        ColorHealthCodeFragment fragment = new ColorHealthCodeFragment();
        Bundle args = new Bundle();
        args.putString("relationId", relationId);
        args.putString("name", name);
        args.putString("idCard", idCard);
        args.putString("relationType", relationType);
        args.putString("healthCode", healthCode);
        // The keys colrTag and res are spelled exactly as initData reads them; renaming one side
        // alone loses the value.
        args.putString("colrTag", colorTag);
        args.putString("tips", tips);
        args.putString("res", checkResult);
        args.putInt("openType", openType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_color_health_code;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no arguments every field keeps its default, and the text views show empty text.
        Bundle args = getArguments();
        if (args != null) {
            relationId = args.getString("relationId");
            name = args.getString("name");
            idCard = args.getString("idCard");
            relationType = args.getString("relationType");
            healthCode = args.getString("healthCode");
            colorTag = args.getString("colrTag");
            tips = args.getString("tips");
            checkResult = args.getString("res");
            openType = args.getInt("openType");
        }
        tvUserName.setText(name);
        tvRelationType.setText(relationType);
        tvCardNo.setText(idCard);

        // Drawn at 600 by 600 in the colour from codeColor; a null bitmap leaves the image view as
        // the layout set it.
        Bitmap bitmap = QrCodeEncoder.createQrCode(healthCode, 600, 600, codeColor(colorTag));
        if (bitmap != null) {
            qrImg.setImageBitmap(bitmap);
        }

        // The tips, one line each.
        List<String> tipLines = new ArrayList<>();
        // Example: "stay home\n\n  wear mask " gives two rows, "stay home" and "wear mask"; blank
        // lines are dropped and each line is trimmed.
        if (!StringUtil.isEmpty(tips)) {
            for (String line : tips.split("\n")) {
                if (!line.trim().isEmpty()) {
                    tipLines.add(line.trim());
                }
            }
        }
        healthTipsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        healthTipsRecyclerView.setAdapter(new TipsAdapter(tipLines));
        // With no usable tip lines, the list is hidden entirely rather than left as an empty gap.
        healthTipsRecyclerView.setVisibility(tipLines.isEmpty() ? View.GONE : View.VISIBLE);

        // A null or empty result hides the whole result block.
        if (StringUtil.isEmpty(checkResult)) {
            llNucleateCheckResult.setVisibility(View.GONE);
        } else {
            llNucleateCheckResult.setVisibility(View.VISIBLE);
            tvResultStr.setText(checkResult);
        }
    }

    /** The colour of the code's dark modules for its tag; black for an unknown tag. */
    private static int codeColor(String tag) {
        // Tags are matched exactly and case-sensitively, so "Green" or null falls through to
        // black.
        if ("green".equals(tag)) {
            return Color.parseColor("#1BA953");
        } else if ("yellow".equals(tag)) {
            return Color.parseColor("#F5A623");
        } else if ("red".equals(tag)) {
            return Color.parseColor("#E53935");
        }
        return Color.BLACK;
    }

    @OnClick({R.id.tv_change_family, R.id.tv_estimate, R.id.tv_province, R.id.tv_code_link, R.id.tv_plague_source})
    void viewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_family:
                // Opens the family switch with this member's relationId and relationType.
                ChangeFamilyActivity.start(context, 2, relationId, relationType);
                break;
            case R.id.tv_estimate:
                Bundle applyBundle = new Bundle();
                // The declaration page opens in WebBrowserActivity with enableTitle set to false.
                applyBundle.putString("url", "https://www.health-portal.example/nmg-pass-v2/index.html#/code/apply?from=ihealth");
                applyBundle.putBoolean("enableTitle", false);
                openActivity(WebBrowserActivity.class, applyBundle);
                break;
            case R.id.tv_province:
                startActivity(new Intent(context, MutualProvinceActivity.class));
                break;
            case R.id.tv_code_link:
                Bundle codeBundle = new Bundle();
                // openType from the arguments is appended as a query parameter: openType 1 gives
                // openType=1 in the address.
                codeBundle.putString("url", "https://www.portal.example/nmg-pass-v2/index.html#/code/healthCode?from=ihealth&openType="
                        + openType + "&type=NM_ACCESS_CARD&showBlack=true");
                codeBundle.putBoolean("enableTitle", false);
                openActivity(WebBrowserActivity.class, codeBundle);
                break;
            case R.id.tv_plague_source:
                startActivity(new Intent(context, PlagueCountyListActivity.class));
                break;
            default:
                break;
        }
    }

    /** One TextView per tip line. */
    private static class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The list passed in, not a copy; initData builds it fresh and does not change it
         * afterwards.
         */
        private final List<String> lines;

        TipsAdapter(List<String> lines) {
            this.lines = lines;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code; setPadding takes pixels, so there are 6
            // pixels above and below, and setTextSize(13) is in sp.
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(13);
            textView.setPadding(0, 6, 0, 6);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count equals the number of tip lines, and is zero when tips was empty or
            // blank.
            return lines.size();
        }
    }
}
