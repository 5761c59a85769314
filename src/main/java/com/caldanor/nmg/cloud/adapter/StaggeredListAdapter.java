/*
 * Shows doctors as cards in a staggered grid. When showFooter is set, one extra full-width footer
 * row follows them, and its text and visibility follow a numeric state. The footer holder is built
 * in the constructor, so callers can set its state through footerHolder before the list first lays
 * it out. onCreateViewHolder hands that same holder to the RecyclerView, or a fresh one carrying
 * the same state if its view already has a parent. Positions below doctors.size() are doctors, and
 * the position equal to it is the footer.
 */
package com.caldanor.nmg.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.caldanor.nmg.R;
import com.caldanor.nmg.cloud.bean.DoctorBean;

import java.util.List;

/**
 * 出诊医生瀑布流列表（两列），最后可带一个占满整行的底部加载状态
 * （0无 1上拉加载更多 2加载中 3没有更多 4加载失败）
 */
public class StaggeredListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    public interface OnItemClickListener {
        void onItemClick(View view, DoctorBean info, int position);
    }

    private final Context context;
    private final List<DoctorBean> doctors;
    /**
     * Fixed at construction. It decides the extra row in getItemCount and whether footerHolder is
     * created at all, so footerHolder stays null when this is false.
     */
    private final boolean showFooter;
    private OnItemClickListener listener;

    /**
     * 底部状态，建好即有，列表还没显示底部时设置的状态也会保留
     */
    public FooterHolder footerHolder;

    public StaggeredListAdapter(Context context, List<DoctorBean> doctors, boolean showFooter) {
        this.context = context;
        this.doctors = doctors;
        this.showFooter = showFooter;
        if (showFooter) {
            footerHolder = new FooterHolder(inflateFooter(null));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With a null parent the inflated view gets no layout params from a parent, so full-width,
     * wrap-height RecyclerView params are set by hand. With a parent, inflation supplies them.
     */
    private View inflateFooter(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cloud_list_footer_view, parent, false);
        if (parent == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 6 doctors with a footer give 7 rows, and only position 6 is TYPE_FOOTER.
        return showFooter && position == doctors.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return doctors.size() + (showFooter ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // A view can have only one parent, so once the prebuilt footer is attached somewhere a
            // new holder is inflated and inherits the current state. footerHolder then points to
            // the new holder, so later updateState calls reach the footer on screen.
            if (footerHolder.itemView.getParent() != null) {
                int state = footerHolder.state;
                footerHolder = new FooterHolder(inflateFooter(parent));
                footerHolder.updateState(state);
            }
            return footerHolder;
        }
        return new DoctorHolder(LayoutInflater.from(context).inflate(R.layout.cloud_doctor_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).updateState(((FooterHolder) holder).state);
            return;
        }
        DoctorHolder doctorHolder = (DoctorHolder) holder;
        DoctorBean doctor = doctors.get(position);
        doctorHolder.nameView.setText(doctor.getEmployeeName() == null ? "" : doctor.getEmployeeName());
        doctorHolder.titleView.setText(doctor.getEmployeeTitle() == null ? "" : doctor.getEmployeeTitle());
        doctorHolder.deptView.setText(doctor.getDeptName() == null ? "" : doctor.getDeptName());
        doctorHolder.itemView.setOnClickListener(v -> {
            // Position is read at click time, not captured at bind time, so items moved since
            // binding report their current index. NO_POSITION and the size check drop clicks on
            // rows being removed or outside the doctor range.
            int index = doctorHolder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION && index < doctors.size()) {
                listener.onItemClick(v, doctors.get(index), index);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only a staggered grid's params have a full-span flag. Setting it makes the footer cover
        // every column; under other layout managers nothing changes.
        if (holder instanceof FooterHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    static class DoctorHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView titleView;
        final TextView deptView;

        DoctorHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_doctor_name);
            titleView = itemView.findViewById(R.id.tv_doctor_title);
            deptView = itemView.findViewById(R.id.tv_doctor_dept);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        private final TextView stateView;
        private int state = 1;

        FooterHolder(View itemView) {
            super(itemView);
            stateView = itemView.findViewById(R.id.tv_footer_state);
            updateState(state);
        }

        public void updateState(int state) {
            this.state = state;
            switch (state) {
                case 1:
                    stateView.setText("上拉加载更多");
                    break;
                case 2:
                    stateView.setText("正在加载...");
                    break;
                case 3:
                    stateView.setText("没有更多内容了");
                    break;
                case 4:
                    stateView.setText("加载失败，上拉重试");
                    break;
                default:
                    stateView.setText("");
                    break;
            }
            // State 0 hides the footer with GONE, so it takes no space. Any other value stays
            // visible, including unknown ones such as 5, which show an empty text.
            itemView.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
