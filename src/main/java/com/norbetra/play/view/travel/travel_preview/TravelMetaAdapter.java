/*
 * Feeds an ExpandableListView with top-level nodes as groups and their child nodes as children,
 * showing each node's heading and page number. The selection is held as a group position, a child
 * position and a flag saying whether the group itself is selected. Bound rows compare themselves
 * against these fields to choose the highlight colour. setSelectPageNo(int) derives the selection
 * from a page number using the group page array that addData builds, so page lookups do nothing
 * until addData has run. Taps on a group's indicator go to OnGroupCollapsedListener with the group
 * position.
 */
package com.norbetra.play.view.travel.travel_preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetra.play.R;
import com.norbetra.play.model.bean.TravelMeta;
import com.norbetra.play.utils.MathUtils;

import java.util.List;

public class TravelMetaAdapter extends BaseExpandableListAdapter {
    /**
     * Base unit for child title padding; top and bottom padding are twice this.
     */
    private int padding;
    /**
     * Base indent that getChildView scales by child level.
     */
    private int textWidth;
    private Context mContext;
    private List<TravelMeta.ListBean> mListBeans;

    /**
     * -1 means no selection; mChildPosition stays -1 while a group itself is selected.
     */
    private int mGroupPosition = -1;
    private int mChildPosition = -1;
    /**
     * Page number of each group in list order, so index i matches group i. It is null until
     * addData runs and is rebuilt only there.
     */
    private int[] mGroupPageNo;

    private OnGroupCollapsedListener onGroupCollapsedListener;
    /**
     * 当前选中的是否为父节点
     */
    private boolean mIsGroupSelected = false;

    public TravelMetaAdapter(Context context, List<TravelMeta.ListBean> listBeans) {
        this.mContext = context;
        this.mListBeans = listBeans;

        padding = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8);
        textWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_52);
    }

    /**
     * An empty list leaves a zero-length array, which setSelectPageNo treats as no data. The
     * selection fields are kept, so they may point past the new list.
     */
    void addData(List<TravelMeta.ListBean> listBeans) {
        this.mListBeans = listBeans;
        mGroupPageNo = new int[listBeans.size()];
        for (int i = 0; i < listBeans.size(); i++) {
            TravelMeta.ListBean bean = listBeans.get(i);
            mGroupPageNo[i] = bean.getPageNo();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mListBeans == null ? 0 : mListBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group counts as having no children, and so does a null child list.
        TravelMeta.ListBean listBean = mListBeans.get(groupPosition);
        if (listBean != null) {
            List<TravelMeta.ListBean> children = listBean.getChildnode();
            return children != null ? children.size() : 0;
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mListBeans.get(groupPosition).getChildnode().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are page numbers rather than positions, and they are not declared stable.
        return mListBeans.get(groupPosition).getPageNo();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return mListBeans.get(groupPosition).getChildnode().get(childPosition).getPageNo();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupId, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Views are looked up once on inflate and kept in the tag, then reused when a row is
        // recycled.
        ParentNodeView holder;
        if (convertView == null) {
            holder = new ParentNodeView();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.expressreader_recycler_item_travel_meta_parent, null);
            holder.ivIndicator = convertView.findViewById(R.id.iv_travel_meta_indicator);
            holder.tvNodeTitle = convertView.findViewById(R.id.tv_travel_meta_parent_title);
            holder.tvNodePosition = convertView.findViewById(R.id.tv_travel_meta_parent_position);
            convertView.setTag(holder);
        } else {
            holder = (ParentNodeView) convertView.getTag();
        }

        // Despite its name, groupId is the group position and indexes mListBeans directly.
        final TravelMeta.ListBean listBean = mListBeans.get(groupId);

        if (listBean != null) {
            int pageNo = listBean.getPageNo();
            holder.tvNodeTitle.setText(listBean.getHeadingName());
            holder.tvNodePosition.setText(String.valueOf(pageNo));

            // Highlighted only when this group is the selection and the group itself, not one of
            // its children, is selected.
            if (groupId == mGroupPosition && mIsGroupSelected) {
                holder.tvNodeTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.expressreader_colorPrimary));
            } else {
                holder.tvNodeTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.expressreader_text_option));
            }

            List<TravelMeta.ListBean> listBeans = listBean.getChildnode();
            if (listBeans != null && listBeans.size() != 0) {
                holder.ivIndicator.setVisibility(View.VISIBLE);

                // The listener gets the position, not a page number; expanding or collapsing is
                // left to it.
                holder.ivIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGroupCollapsedListener != null) {
                            onGroupCollapsedListener.onCollapsed(groupId);
                        }
                    }
                });

                if (isExpanded) {
                    // The icon follows the expanded state the list passes in, and its bounds are
                    // set to a dp_17 square.
                    Drawable rightDrawable = mContext.getResources()
                            .getDrawable(R.drawable.expressreader_icon_travel_meta_expand);
                    rightDrawable.setBounds(0, 0, mContext.getResources()
                                    .getDimensionPixelOffset(R.dimen.dp_17),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.dp_17));
                    holder.ivIndicator.setImageDrawable(rightDrawable);
                } else {
                    Drawable rightDrawable = mContext.getResources()
                            .getDrawable(R.drawable.expressreader_icon_travel_meta_collapsed);
                    rightDrawable.setBounds(0, 0, mContext.getResources()
                                    .getDimensionPixelOffset(R.dimen.dp_17),
                            mContext.getResources().getDimensionPixelOffset(R.dimen.dp_17));
                    holder.ivIndicator.setImageDrawable(rightDrawable);
                }
            } else {
                // INVISIBLE keeps the indicator's space, so the row layout matches groups that
                // show one.
                holder.ivIndicator.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildNodeView holder;
        if (convertView == null) {
            holder = new ChildNodeView();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.expressreader_recycler_item_travel_meta_child, null);
            holder.tvNodeTitle = convertView.findViewById(R.id.tv_travel_meta_parent_title);
            holder.tvNodePosition = convertView.findViewById(R.id.tv_travel_meta_parent_position);
            convertView.setTag(holder);
        } else {
            holder = (ChildNodeView) convertView.getTag();
        }

        List<TravelMeta.ListBean> listBeans = mListBeans.get(groupPosition).getChildnode();
        // A group without children binds nothing, and the view is returned as it was.
        if (listBeans != null && listBeans.size() != 0) {
            TravelMeta.ListBean node = listBeans.get(childPosition);
            holder.tvNodeTitle.setText(node.getHeadingName());
            int level = node.getLevel();
            int pageNo = node.getPageNo();

            // The flag must be off, so a selected group never also highlights one of its children.
            if (groupPosition == mGroupPosition && childPosition == mChildPosition &&
                    !mIsGroupSelected) {
                holder.tvNodeTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.expressreader_colorPrimary));
            } else {
                holder.tvNodeTitle.setTextColor(mContext.getResources()
                        .getColor(R.color.expressreader_text_option));
            }

            // Example with textWidth at 156 px: level 2 indents 171 px, level 3 indents 234 px,
            // and any other level indents 216 px (textWidth plus 60 raw pixels).
            if (level == 2) {
                holder.tvNodeTitle.setPadding((int) (textWidth * 1.1), padding * 2,
                        padding, padding * 2);
            } else if (level == 3) {
                holder.tvNodeTitle.setPadding((int) (textWidth * 1.5), padding * 2,
                        padding, padding * 2);
            } else {
                holder.tvNodeTitle.setPadding(textWidth + 60,
                        padding * 2, padding, padding * 2);
            }

            holder.tvNodePosition.setText(String.valueOf(pageNo));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class ParentNodeView {
        ImageView ivIndicator;
        TextView tvNodeTitle;
        TextView tvNodePosition;
    }

    static class ChildNodeView {
        TextView tvNodeTitle;
        TextView tvNodePosition;
    }

    /**
     * Only one listener is kept; a later call replaces it.
     */
    void setGroupCollapseListener(OnGroupCollapsedListener onGroupCollapsedListener) {
        this.onGroupCollapsedListener = onGroupCollapsedListener;
    }

    @Override
    public boolean isEmpty() {
        // Empty exactly when there are no groups, whatever their children.
        return this.getGroupCount() == 0;
    }

    /**
     * No range check is made: rows only compare positions, so out-of-range values highlight
     * nothing.
     */
    public void setSelectPageNo(int groupPosition, int childPosition, boolean isGroupSelected) {
        mGroupPosition = groupPosition;
        mChildPosition = childPosition;
        mIsGroupSelected = isGroupSelected;

        notifyDataSetChanged();
    }

    int getCurrentGroupPosition() {
        return mGroupPosition;
    }

    int getCurrentChildPosition() {
        return mChildPosition;
    }

    /*==================== 根据页码定位选中的父/子节点 ====================*/
    void setSelectPageNo(int pageNo) {
        Log.d("Page", "setSelectPageNo: pageNo >>> " + pageNo);
        // Without the page array from addData the selection stays as it was, and the list is only
        // redrawn.
        if (mGroupPageNo == null || mGroupPageNo.length == 0) {
            notifyDataSetChanged();
            return;
        }

        // The result is used directly as an index into mListBeans, which lines up with
        // mGroupPageNo only while both come from the same addData call.
        int groupPosition = MathUtils.binarySearchTargetNum(mGroupPageNo, pageNo);
        Log.d("Page", "父节点匹配最接近的值: >>> " + groupPosition);

        TravelMeta.ListBean listBean = mListBeans.get(groupPosition);
        // A group page that matches exactly selects the group itself.
        if (listBean.getPageNo() == pageNo) {
            mGroupPosition = groupPosition;
            mChildPosition = -1;
            mIsGroupSelected = true;
        } else {
            // The children are scanned in order, which relies on their pages ascending. Example
            // with a group at page 10 and children at 12, 15 and 20: page 16 stops at 20 and
            // selects the child at 15; page 11 stops at the first child and selects the group;
            // page 25 reaches the last child and selects it.
            List<TravelMeta.ListBean> listBeans = listBean.getChildnode();
            if (listBeans != null && listBeans.size() != 0) {
                for (int i = 0; i < listBeans.size(); i++) {
                    TravelMeta.ListBean childListBean = listBeans.get(i);
                    int currentPageNo = childListBean.getPageNo();
                    if (currentPageNo == pageNo) {
                        mGroupPosition = groupPosition;
                        mChildPosition = i;
                        mIsGroupSelected = false;
                        break;
                    } else if (currentPageNo > pageNo) {
                        // The first child is already past the page, so the page falls between the
                        // group heading and its first child.
                        if (i == 0) {
                            mGroupPosition = groupPosition;
                            mChildPosition = -1;
                            mIsGroupSelected = true;
                            break;
                        } else {
                            mGroupPosition = groupPosition;
                            mChildPosition = i - 1;
                            mIsGroupSelected = false;
                            break;
                        }
                    } else if (i == listBeans.size() - 1) {
                        mGroupPosition = groupPosition;
                        mChildPosition = i;
                        mIsGroupSelected = false;
                        break;
                    }
                }
            } else {
                // A group with no children is selected even though its page differs from the one
                // asked for.
                mGroupPosition = groupPosition;
                mChildPosition = -1;
                mIsGroupSelected = true;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnGroupCollapsedListener {
        /**
         * Receives the position of the group whose indicator was tapped.
         */
        void onCollapsed(int position);
    }

}
