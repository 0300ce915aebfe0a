/*
 * Binds magazine entries from a LinkedList the caller hands in to a RecyclerView, and shows one
 * state row in place of items whenever that list is null or empty. Each entry becomes a unit row,
 * or a page row when favourite mode is on and its collect type is 2. Both row kinds fill their
 * texts, region label and cover, then wire a checkbox whose selections live in two SparseArrays
 * keyed by adapter position. Every checkbox change reports the combined selection count to the
 * item listener, which also receives plain row clicks outside edit mode. Callers change content
 * through updateData, the removal methods and setStateLayout, and read selections back as one
 * joined id string from clearChecked.
 */
package com.norbetra.play.view.mine.local;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.norbetra.play.GlideApp;
import com.norbetra.play.R;
import com.norbetra.play.model.bean.IssueCollect;
import com.norbetra.play.utils.RichTextUtil;
import com.norbetra.play.utils.TimeUtils;
import com.norbetra.play.view.search_view.SearchViewActivity;
import com.norbetra.play.view.widget.StateLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Extends the untyped RecyclerView.Adapter, so onBindViewHolder casts each holder based on the
 * view type it recomputes for that position.
 */
public class MagazineLocalAdapter extends RecyclerView.Adapter {

    /**
     * View type for unit rows; page rows use the literal 2 and the state row the literal 7.
     */
    private static final int ITEM_TYPE_UNIT = 0x01;

    private Context mContext;
    /**
     * Held by reference, so the add, clear and remove calls below also change the list the caller
     * passed in.
     */
    private final LinkedList<IssueCollect.ListBean> mIssueList;
    /**
     * Chosen at construction; it decides whether page rows can appear and which empty image and
     * message the state row shows outside search.
     */
    private boolean mFavorFlag;
    /**
     * When true, every bound row shows its checkbox and row clicks toggle it instead of opening
     * the item.
     */
    private boolean mEditable = false;
    private Typeface mTypeface;
    /**
     * Handed to StateLayout.setState each time the state row binds; it starts at 3, and paths that
     * leave the list empty set it to 1.
     */
    private int mLoadingState = 3;

    /**
     * When non-empty, unit titles are bound with this text colored via RichTextUtil; it takes
     * effect only on rows bound after it is set.
     */
    private String mKeyword;

    public void setPatternKeyword(String patternKeyword) {
        this.mKeyword = patternKeyword;
    }

    /**
     * The typeface is read from assets once per adapter and reused for the issue number of unit
     * rows and the issue name of page rows.
     */
    public MagazineLocalAdapter(Context context, LinkedList<IssueCollect.ListBean> list, boolean flag) {
        this.mContext = context;
        this.mIssueList = list;
        this.mFavorFlag = flag;
        mTypeface = Typeface.createFromAsset(context.getAssets(), "DIN_Alternate_Bold.ttf");
    }

    /**
     * Adapter position mapped to the mnId of each checked unit row; filled and emptied by the unit
     * checkbox listener.
     */
    private SparseArray<String> unitMnIdList = new SparseArray<>();
    /**
     * Adapter position mapped to the issueId of each checked page row, kept apart from unit ids so
     * clearChecked can return the two groups separately.
     */
    private SparseArray<String> pageIssueIdList = new SparseArray<>();

    @Override
    public int getItemCount() {
        // An empty or null list still reports one item, so the state row has a position to bind.
        return (mIssueList == null || mIssueList.size() == 0) ? 1 : mIssueList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mIssueList == null || mIssueList.size() == 0) {
            // The empty check comes first, so position 0 is never looked up in an empty list.
            return 7;
        }

        // Only in favourite mode does the item's own collect type choose the layout (2 is a page
        // row, any other type a unit row); otherwise every row is a unit row.
        if (mFavorFlag) {
            return mIssueList.get(position).getCollectType() == 2 ? 2 : ITEM_TYPE_UNIT;
        }
        return ITEM_TYPE_UNIT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 7:
                // View type 7 inflates the state layout; an unknown type falls through to the unit
                // layout.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressreader_include_state_layout, parent, false);
                return new EmptyViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressreader_recycler_item_magazine_page_collect, parent, false);
                return new MagazinePageHolder(view);
            case ITEM_TYPE_UNIT:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expressreader_recycler_item_magazine_unit_collect, parent, false);
                return new MagazineUnitHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed rather than read from the holder, so it must give the same answer
        // as when the holder was created for this position.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_TYPE_UNIT:
                final IssueCollect.ListBean normalUnit = mIssueList.get(position);
                final MagazineUnitHolder magazineUnitHolder = (MagazineUnitHolder) holder;
                String title = normalUnit.getMgName();
                magazineUnitHolder.tvIssueName.setText(title);

                String issueNo = normalUnit.getIssueNo();
                String unit = mContext.getResources().getString(R.string.expressreader_magazine_unit);
                // Joins the issue number and the localized unit suffix with no separator, for
                // example "12" followed by the suffix.
                magazineUnitHolder.tvIssueNo.setText(String.format("%s%s", issueNo, unit));
                magazineUnitHolder.tvIssueNo.setTypeface(mTypeface);

                String issueTitle = normalUnit.getTitle();
                // An empty title empties the text view.
                if (!TextUtils.isEmpty(issueTitle)) {
                    if (TextUtils.isEmpty(mKeyword)) {
                        magazineUnitHolder.tvIssueTitle.setText(issueTitle);
                    } else {
                        // The highlight color comes from resources on each bind.
                        magazineUnitHolder.tvIssueTitle.setText(RichTextUtil.getColorString(issueTitle, mKeyword, mContext.getResources().getColor(R.color.expressreader_text_tag_color)));
                    }
                } else {
                    magazineUnitHolder.tvIssueTitle.setText("");
                }

                // The publish date goes through TimeUtils.getFormatTimeYY before it is shown.
                magazineUnitHolder.tvIssuePublishTime.setText(TimeUtils.getFormatTimeYY(normalUnit.getPubDate()));

                // Only these five ids set a region label; any other id empties it.
                switch (normalUnit.getLcid()) {
                    case 1028:
                        magazineUnitHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_taiwan));
                        break;

                    case 1041:
                        magazineUnitHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_japan));
                        break;

                    case 2052:
                        magazineUnitHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_mainland));
                        break;

                    case 3076:
                        magazineUnitHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_hongkong));
                        break;

                    case 5124:
                        magazineUnitHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_macau));
                        break;

                    default:
                        magazineUnitHolder.tvIssueArea.setText("");
                        break;
                }

                List<String> thumbImage = normalUnit.getThumbImage();
                // Only the first thumbnail is loaded; with no thumbnails, the placeholder is shown.
                if (thumbImage != null && thumbImage.size() != 0) {
                    GlideApp.with(mContext)
                            .load(thumbImage.get(0))
                            .error(R.drawable.expressreader_placeholder_magazine_cover)
                            .placeholder(R.drawable.expressreader_placeholder_magazine_cover)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .centerCrop()
                            .into(magazineUnitHolder.ivIssueCover);
                } else {
                    // Clearing cancels any request still pending for this recycled view, so an
                    // earlier item's cover cannot replace the placeholder set next.
                    GlideApp.with(mContext).clear(magazineUnitHolder.ivIssueCover);
                    magazineUnitHolder.ivIssueCover.setImageResource(R.drawable.expressreader_placeholder_magazine_cover);
                }

                // The old listener is detached first; otherwise restoring the checked state on a
                // recycled holder would fire the previous item's listener and change the selection
                // arrays.
                magazineUnitHolder.cbEditable.setOnCheckedChangeListener(null);
                magazineUnitHolder.cbEditable.setVisibility(mEditable ? View.VISIBLE : View.GONE);

                // The box shows checked only when the id stored for this position equals this
                // item's mnId, so a stored entry for some other item leaves it unchecked.
                magazineUnitHolder.cbEditable.setChecked(TextUtils.equals(unitMnIdList.get(magazineUnitHolder.getAdapterPosition()), normalUnit.getMnId()));

                magazineUnitHolder.cbEditable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The entry is keyed by the holder's current adapter position, the
                            // same key that the rebind check and the unchecking branch use.
                            unitMnIdList.append(magazineUnitHolder.getAdapterPosition(), normalUnit.getMnId());
                        } else {
                            unitMnIdList.remove(magazineUnitHolder.getAdapterPosition());
                        }

                        if (onLocalItemClickListener != null) {
                            // The listener receives the total of both arrays; for example, two
                            // checked units and one checked page report 3.
                            onLocalItemClickListener.onItemChecked(unitMnIdList.size() + pageIssueIdList.size());
                        }

                    }
                });

                magazineUnitHolder.rlNormalItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEditable) {
                            // Toggling the box programmatically fires the listener set above, so
                            // the row click updates the selection arrays and the count the same
                            // way a direct tap does.
                            magazineUnitHolder.cbEditable.setChecked(!magazineUnitHolder.cbEditable.isChecked());
                        } else {
                            if (onLocalItemClickListener != null) {
                                onLocalItemClickListener.onItemClick(normalUnit);
                            }
                        }
                    }
                });

                break;

            case 2:
                final IssueCollect.ListBean pageUnit = mIssueList.get(position);
                final MagazinePageHolder magazinePageHolder = (MagazinePageHolder) holder;
                String issueName = pageUnit.getMgName() + "　" + pageUnit.getIssueNo() + "期";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(issueName);
                int index = pageUnit.getMgName().length();
                // The span runs from the end of the magazine name to the end of the text; in the
                // example above it covers indices 3 to 7, coloring the space, the number and the
                // suffix.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.expressreader_colorPrimary)), index, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                magazinePageHolder.tvIssueName.setText(spannableStringBuilder);
                magazinePageHolder.tvIssueName.setTypeface(mTypeface);

                magazinePageHolder.tvIssuePublishTime.setText(TimeUtils.getFormatTimeYY(pageUnit.getPubDate()));

                switch (pageUnit.getLcid()) {
                    case 1028:
                        magazinePageHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_taiwan));
                        break;

                    case 1041:
                        magazinePageHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_japan));
                        break;

                    case 2052:
                        magazinePageHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_mainland));
                        break;

                    case 3076:
                        magazinePageHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_hongkong));
                        break;

                    case 5124:
                        magazinePageHolder.tvIssueArea.setText(mContext.getString(R.string.expressreader_macau));
                        break;

                    default:
                        magazinePageHolder.tvIssueArea.setText("");
                        break;
                }

                // Page covers load from the item's webp path with the port placeholder and no
                // center crop, unlike unit covers.
                GlideApp.with(mContext)
                        .load(pageUnit.getWebpPath())
                        .error(R.drawable.expressreader_placeholder_port)
                        .placeholder(R.drawable.expressreader_placeholder_port)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(magazinePageHolder.ivIssueCover);

                magazinePageHolder.cbEditable.setOnCheckedChangeListener(null);
                magazinePageHolder.cbEditable.setVisibility(mEditable ? View.VISIBLE : View.GONE);
                // Same restore rule as unit rows, but it compares against issueId and reads from
                // the page array.
                magazinePageHolder.cbEditable.setChecked(TextUtils.equals(pageIssueIdList.get(magazinePageHolder.getAdapterPosition()), pageUnit.getIssueId()));

                magazinePageHolder.cbEditable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Page selections store issueId, not mnId, which keeps them matching
                            // what clearChecked returns after the "|" separator.
                            pageIssueIdList.append(magazinePageHolder.getAdapterPosition(), pageUnit.getIssueId());
                        } else {
                            pageIssueIdList.remove(magazinePageHolder.getAdapterPosition());
                        }

                        if (onLocalItemClickListener != null) {
                            onLocalItemClickListener.onItemChecked(unitMnIdList.size() + pageIssueIdList.size());
                        }

                    }
                });

                magazinePageHolder.rlIssuePageRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mEditable) {
                            // In edit mode the click only flips the box, and the page checkbox
                            // listener records the change.
                            magazinePageHolder.cbEditable.setChecked(!magazinePageHolder.cbEditable.isChecked());
                        } else {
                            if (onLocalItemClickListener != null) {
                                onLocalItemClickListener.onItemClick(pageUnit);
                            }
                        }
                    }
                });

                break;

            case 7:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // Search screens use the search-empty image and message for both the empty and the
                // exception state; other screens set only the empty pair, picked by favourite
                // mode.
                if (mContext instanceof SearchViewActivity) {
                    emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_icon_search_empty);
                    emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_search_result_empty));
                    emptyViewHolder.stateLayout.setExceptionImg(R.drawable.expressreader_icon_search_empty);
                    emptyViewHolder.stateLayout.setExceptionMsg(mContext.getString(R.string.expressreader_search_result_empty));
                } else {
                    if (mFavorFlag) {
                        emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_favorite_empty);
                        emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_favorite_empty));
                    } else {
                        emptyViewHolder.stateLayout.setEmptyImg(R.drawable.expressreader_history_empty);
                        emptyViewHolder.stateLayout.setEmptyMsg(mContext.getString(R.string.expressreader_history_empty));
                    }
                }

                Log.d("LocalAdapter", "onBindViewHolder: >>>> loadingState  " + mLoadingState);
                // The state row shows whatever mLoadingState holds at bind time, so a new value
                // appears only after a notify call such as the one in setStateLayout.
                emptyViewHolder.stateLayout.setState(mLoadingState);
                // Tapping the state row asks the listener to refresh; with no listener set the tap
                // does nothing.
                emptyViewHolder.stateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onLocalItemClickListener != null) {
                            onLocalItemClickListener.onRefresh();
                        }

                    }
                });
                break;

            default:
                break;
        }

    }

    /**
     * Does nothing while the list is empty, so the state row never enters edit mode.
     */
    void setEditable(boolean flag) {
        if (mIssueList == null || mIssueList.size() == 0) {
            return;
        }
        this.mEditable = flag;
        // Switching mode in either direction drops all selections and reports a count of 0, so the
        // caller's count stays in step with the emptied arrays.
        unitMnIdList.clear();
        pageIssueIdList.clear();

        if (onLocalItemClickListener != null) {
            onLocalItemClickListener.onItemChecked(0);
        }
        // A full rebind is needed because the checkbox visibility of every row depends on
        // mEditable.
        notifyDataSetChanged();
    }

    boolean getEditable() {
        return mEditable;
    }

    /**
     * With flag true the data is appended to the list; with flag false the list is replaced, and a
     * null data argument only switches the empty list to state 1.
     */
    public void updateData(List<IssueCollect.ListBean> data, boolean flag) {
        if (data != null) {
            if (flag) {
                // The old size is also the first position of the new rows; for example, appending
                // 5 rows to 10 notifies the range from 10 to 14.
                int start = mIssueList.size();
                mIssueList.addAll(data);
                // Rows appended to an empty list replace the placeholder row.
                if (start == 0) {
                    // With an empty list, position 0 held the state row, so a ranged insert would
                    // not match the change in item count; a full refresh is used instead.
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(start, data.size());
                }
            } else {
                mIssueList.clear();
                if (data.size() == 0) {
                    // A replacement with no rows keeps the list empty and sets the state to 1,
                    // which the state row shows after the refresh below.
                    mLoadingState = 1;
                } else {
                    mIssueList.addAll(data);
                }
                notifyDataSetChanged();
            }
        } else {
            // Null data changes nothing when rows are present; setStateLayout also returns early
            // for a non-empty list.
            if (mIssueList != null && mIssueList.size() == 0) {
                setStateLayout(1);
            }
        }
    }

    /**
     * Resets the list, edit mode and both selections but sends no notify, so the screen changes
     * only when the caller later notifies the adapter.
     */
    void clearAll() {
        mIssueList.clear();
        mEditable = false;
        if (unitMnIdList != null) {
            unitMnIdList.clear();
        }
        pageIssueIdList.clear();
    }

    /**
     * Empties the list and refreshes, which brings back the state row; selections and edit mode
     * are left as they are.
     */
    public void clear() {
        mIssueList.clear();
        notifyDataSetChanged();
    }

    // Returns the checked unit ids and page issue ids, each followed by ",", separated by "|"
    String clearChecked(boolean clean) {
        // Builds unit ids, each followed by ",", then "|", then page ids the same way; for units
        // {0:"a", 3:"b"} and pages {1:"x"} the result is "a,b,|x,", and with no selections it is
        // just "|".
        StringBuilder stringBuilder = new StringBuilder();

        if (unitMnIdList != null && unitMnIdList.size() != 0) {
            for (int i = 0; i < unitMnIdList.size(); i++) {
                // The lookup goes through keyAt, so ids come out in ascending position order, and
                // empty ids are skipped.
                String mnId = unitMnIdList.get(unitMnIdList.keyAt(i));
                if (!TextUtils.isEmpty(mnId)) {
                    stringBuilder.append(mnId);
                    stringBuilder.append(",");
                }
            }
            // With clean false the selections stay, so calling again returns the same string.
            if (clean && unitMnIdList != null) {
                unitMnIdList.clear();
            }
        }

        // The separator is added even when either group is empty, so the caller can always split
        // the result into exactly two parts.
        stringBuilder.append("|");

        if (pageIssueIdList != null && pageIssueIdList.size() != 0) {
            for (int i = 0; i < pageIssueIdList.size(); i++) {
                String issueId = pageIssueIdList.get(pageIssueIdList.keyAt(i));
                if (!TextUtils.isEmpty(issueId)) {
                    stringBuilder.append(issueId);
                    stringBuilder.append(",");
                }
            }
            if (clean) {
                pageIssueIdList.clear();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Applies only while the list is empty, because only then is the state row on screen.
     */
    public void setStateLayout(int loadingState) {
        if (mIssueList != null && mIssueList.size() != 0) {
            return;
        }

        this.mLoadingState = loadingState;
        notifyDataSetChanged();
    }

    /**
     * May be null; every callback site checks for null before calling it.
     */
    private OnLocalItemClickListener<IssueCollect.ListBean> onLocalItemClickListener;

    public void setOnItemClickListener(OnLocalItemClickListener<IssueCollect.ListBean> listener) {
        this.onLocalItemClickListener = listener;
    }

    /**
     * Looks for a page row (collect type 2) with this issueId; with retain false the first match
     * is removed, with retain true its last page number is updated.
     */
    void removeOrSetPageNo(String issueId, int lastPageNo, boolean retain) {
        if (mIssueList == null || mIssueList.size() == 0 || TextUtils.isEmpty(issueId)) {
            return;
        }

        for (int i = 0; i < mIssueList.size(); i++) {
            IssueCollect.ListBean item = mIssueList.get(i);
            if (TextUtils.equals(issueId, item.getIssueId()) && item.getCollectType() == 2) {
                if (!retain) {
                    mIssueList.remove(i);
                    // Removing the last row keeps the item count at 1, because the state row takes
                    // its place, so a full refresh is used instead of notifyItemRemoved.
                    if (mIssueList.size() == 0) {
                        mLoadingState = 1;
                        notifyDataSetChanged();
                    } else {
                        notifyItemRemoved(i);
                    }
                    break;
                } else {
                    // A lastPageNo of 0 or an unchanged value leaves the row alone and lets the
                    // loop go on to later rows with the same issueId.
                    if (item.getLastPageNo() != lastPageNo && lastPageNo != 0) {
                        item.setLastPageNo(lastPageNo);
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes the first row whose mnId matches, whatever its collect type; an empty id or an empty
     * list returns at once.
     */
    void removeUnitByMnId(String mnId) {
        if (mIssueList == null || mIssueList.size() == 0 || TextUtils.isEmpty(mnId)) {
            return;
        }

        for (int i = 0; i < mIssueList.size(); i++) {
            IssueCollect.ListBean normalUnit = mIssueList.get(i);
            if (TextUtils.equals(mnId, normalUnit.getMnId())) {
                mIssueList.remove(i);
                // For the same reason as in removeOrSetPageNo, removing the last row sets state 1
                // and refreshes the whole list instead of notifying one removal.
                if (mIssueList.size() == 0) {
                    mLoadingState = 1;
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(i);
                }
                break;
            }
        }
    }

    /**
     * Holds the views of the unit-row layout; rlNormalItem is the click target and cbEditable the
     * selection box.
     */
    public class MagazineUnitHolder extends RecyclerView.ViewHolder {
        private TextView tvIssueName;
        private TextView tvIssueNo;
        private TextView tvIssueTitle;
        private TextView tvIssuePublishTime;
        private TextView tvIssueArea;
        private CheckBox cbEditable;
        private ImageView ivIssueCover;
        private RelativeLayout rlNormalItem;

        MagazineUnitHolder(@NonNull View itemView) {
            super(itemView);
            rlNormalItem = itemView.findViewById(R.id.rl_issue_local_normal);
            cbEditable = itemView.findViewById(R.id.cb_issue_local_editable);
            tvIssueName = itemView.findViewById(R.id.tv_issue_local_issueName);
            tvIssueNo = itemView.findViewById(R.id.tv_issue_local_issueNo);
            tvIssueTitle = itemView.findViewById(R.id.tv_issue_local_issueTitle);
            tvIssuePublishTime = itemView.findViewById(R.id.tv_issue_unit_publishTime);
            tvIssueArea = itemView.findViewById(R.id.tv_issue_unit_area);
            ivIssueCover = itemView.findViewById(R.id.iv_issue_unit_cover);
        }
    }

    /**
     * Holds the StateLayout that fills the single row shown while the list is empty.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        private StateLayout stateLayout;

        EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            stateLayout = itemView.findViewById(R.id.sl_recycler_item);
        }
    }

    /**
     * Holds the views of the page-row layout; unlike the unit holder, it has no issue number or
     * title views, because the number is part of the name text.
     */
    public class MagazinePageHolder extends RecyclerView.ViewHolder {
        private TextView tvIssueName;
        private TextView tvIssuePublishTime;
        private TextView tvIssueArea;
        private CheckBox cbEditable;
        private RelativeLayout rlIssuePageRoot;
        private ImageView ivIssueCover;

        MagazinePageHolder(@NonNull View itemView) {
            super(itemView);
            rlIssuePageRoot = itemView.findViewById(R.id.rl_issue_page_root);
            cbEditable = itemView.findViewById(R.id.cb_issue_page_checkable);
            tvIssueName = itemView.findViewById(R.id.tv_issue_page_issueName);
            tvIssuePublishTime = itemView.findViewById(R.id.tv_issue_page_publishTime);
            tvIssueArea = itemView.findViewById(R.id.tv_issue_page_area);
            ivIssueCover = itemView.findViewById(R.id.iv_issue_page_cover);
        }
    }

}
