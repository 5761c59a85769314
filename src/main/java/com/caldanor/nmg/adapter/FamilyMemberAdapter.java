/*
 * Binds a list of family members into list rows, each showing name, relation label, masked ID
 * number, gender, a selected mark, a status tag and a delete control. getView inflates a row only
 * when none is recycled and keeps its child views in a holder stored in the row's tag. Every bind
 * then resets and refills those views from the member at that position. A member counts as
 * selected when it is the SELF entry under the "自己" label or when its rid matches currentId.
 * Tapping delete posts an EventBus message with code 5 carrying that member, and handling the
 * removal is left to whoever subscribes.
 */
package com.caldanor.nmg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.util.StringUtil;
import com.caldanor.nmg.R;
import com.caldanor.nmg.bean.FamilyMemberBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyMemberAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself; getCount and getItem treat a null list as empty.
     */
    private List<FamilyMemberBean> members;
    private Context context;
    /**
     * The rid of the member to mark as selected; a null currentId never selects anyone, because
     * rid.equals(null) is false.
     */
    private String currentId;
    /**
     * Only the exact value "自己" matters here: with it, the SELF member is marked selected whatever
     * currentId holds.
     */
    private String selfLabel;


    public FamilyMemberAdapter(Context context, List<FamilyMemberBean> list, String currentId, String selfLabel) {
        this.context = context;
        this.members = list;
        this.currentId = currentId;
        this.selfLabel = selfLabel;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members != null ? members.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyViewHolder holder;
        View itemView;
        // ListView only asks for positions below getCount, so when a row is requested the list is
        // non-null and the index is in range.
        FamilyMemberBean member = members.get(position);
        // With no recycled row, one is inflated using the parent for layout params without
        // attaching it. Each child is looked up once and kept in the tag, so later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new FamilyViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.add_family_member_item_view, parent, false);
            holder.statusView = itemView.findViewById(R.id.tv_status);
            holder.deleteView = itemView.findViewById(R.id.tv_del_family);
            holder.checkedView = itemView.findViewById(R.id.iv_checked_status);
            holder.nameView = itemView.findViewById(R.id.tv_family_name);
            holder.relationView = itemView.findViewById(R.id.tv_family_relation);
            holder.idCardView = itemView.findViewById(R.id.tv_family_IDcard);
            holder.genderView = itemView.findViewById(R.id.tv_family_gender);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (FamilyViewHolder) itemView.getTag();
        }
        if (member != null) {
            // A recycled row keeps the previous member's texts and delete state, so reset them.
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.nameView.setText("");
            holder.relationView.setText("");
            holder.idCardView.setText("");
            holder.genderView.setText("");
            // A missing or empty name keeps the blank text set by the reset above.
            if (!StringUtil.isEmpty(member.getRen())) {
                holder.nameView.setText(member.getRen());
            }

            // Maps the relation code to a Chinese label. "MATHER" and "MOTHER" both give 妈妈,
            // "GRANTFATHER" and "GRANDFATHER" both give 爷爷, and the two grandmother codes both
            // give 奶奶. An unlisted code leaves the label blank, and SELF also hides the delete
            // control.
            if (!StringUtil.isEmpty(member.getRel())) {
                if (member.getRel().equals("SELF")) {
                    holder.relationView.setText("自己");
                    holder.deleteView.setVisibility(View.INVISIBLE);
                } else if (member.getRel().equals("HUSBAND")) {
                    holder.relationView.setText("丈夫");
                } else if (member.getRel().equals("WIFE")) {
                    holder.relationView.setText("妻子");
                } else if (member.getRel().equals("FATHER")) {
                    holder.relationView.setText("爸爸");
                } else if (member.getRel().equals("MATHER")) {
                    holder.relationView.setText("妈妈");
                } else if (member.getRel().equals("MOTHER")) {
                    holder.relationView.setText("妈妈");
                } else if (member.getRel().equals("SON")) {
                    holder.relationView.setText("儿子");
                } else if (member.getRel().equals("DAUGHTER")) {
                    holder.relationView.setText("女儿");
                } else if (member.getRel().equals("GRANTFATHER")) {
                    holder.relationView.setText("爷爷");
                } else if (member.getRel().equals("GRANTMATHER")) {
                    holder.relationView.setText("奶奶");
                } else if (member.getRel().equals("GRANDFATHER")) {
                    holder.relationView.setText("爷爷");
                } else if (member.getRel().equals("GRANDMOTHER")) {
                    holder.relationView.setText("奶奶");
                } else if (member.getRel().equals("BROTHER")) {
                    holder.relationView.setText("兄弟");
                } else if (member.getRel().equals("SISTER")) {
                    holder.relationView.setText("姐妹");
                } else if (member.getRel().equals("OTHER")) {
                    holder.relationView.setText("其他");
                }
            }
            // Show only the first and last two characters of the ID card number
            if (!StringUtil.isEmpty(member.getIdc())) {
                // An 18-character value keeps its first two and last two characters with 14 stars
                // between them, so the shown text is 18 characters whatever the input length.
                holder.idCardView.setText(member.getIdc().substring(0, 2) + "**************" + member.getIdc().substring(member.getIdc().length() - 2));
            }
            // Only "MALE" and "FEMALE" produce a label; any other value stays blank.
            if (!StringUtil.isEmpty(member.getGen())) {
                if (member.getGen().equals("MALE")) {
                    holder.genderView.setText("男");
                } else if (member.getGen().equals("FEMALE")) {
                    holder.genderView.setText("女");
                }
            }
            // The SELF shortcut is tested first, so the self row is marked even when currentId
            // names no one. Both checked branches hide delete, while the unchecked branch keeps
            // the visibility set earlier in this bind.
            if ("自己".equals(selfLabel)&&"SELF".equals(member.getRel())){
                holder.checkedView.setImageResource(R.drawable.checked);
                holder.deleteView.setVisibility(View.INVISIBLE);
            }else if (member.getRid() != null && member.getRid().equals(currentId)) {
                holder.checkedView.setImageResource(R.drawable.checked);
                holder.deleteView.setVisibility(View.INVISIBLE);
            } else {
                holder.checkedView.setImageResource(R.drawable.unchecked);
            }
            // A status of 1 shows the tag enabled in blue, 0 hides it, and any other value shows
            // it disabled in orange-red.
            if (member.getSta() == 1) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setEnabled(true);
                holder.statusView.setTextColor(Color.parseColor("#2A8BFF"));
            } else if (member.getSta() == 0) {
                holder.statusView.setVisibility(View.INVISIBLE);
            } else {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setEnabled(false);
                holder.statusView.setTextColor(Color.parseColor("#FF5722"));
            }
            // A new listener is set on every bind, so a recycled row posts the member it shows now
            // rather than the one it first held.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new EventMessage<>(5, member));
                }
            });
        }
        return itemView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    /**
     * Holds one row's child views; it is created once per inflated row and read back from the
     * row's tag on reuse.
     */
    public class FamilyViewHolder {
        public TextView statusView;
        public TextView deleteView;
        public ImageView checkedView;
        public TextView nameView;
        public TextView relationView;
        public TextView idCardView;
        public TextView genderView;
    }

}
