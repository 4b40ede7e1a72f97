/*
 * Shows contactInfo rows with an optional tick box and narrows them by search. Picks go through
 * markSelected into the shared Myconstants.lstFinal and are also kept on each row's isSelected
 * flag, which is what the tick shows after rebinding or filtering. Clicks go to the listener the
 * owner sets, with a position the owner maps back through getItem.
 */
package com.solvavan.etech.whatsappbusiness.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.solvavan.etech.whatsappbusiness.R;
import com.solvavan.etech.whatsappbusiness.dataClasses.Myconstants;
import com.solvavan.etech.whatsappbusiness.dataClasses.contactInfo;

import java.util.ArrayList;

/**
 * Rows of numbers to pick from. Positions are those of the rows shown, which the search filter
 * narrows.
 */
public class mobileNumbersAdapter extends RecyclerView.Adapter<mobileNumbersAdapter.ViewHolder> implements Filterable {

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * allRows holds every row and is what the filter searches, while shownRows is what positions
     * index. Both start as the caller's own list, not a copy of it.
     */
    private ArrayList<contactInfo> allRows, shownRows;
    /** Whether each row shows a box ticked when it is picked. */
    private boolean showSelection;
    private MyClickListener clickListener;

    public mobileNumbersAdapter(ArrayList<contactInfo> rows, boolean showSelection) {
        this.allRows = rows;
        this.shownRows = rows;
        this.showSelection = showSelection;
    }

    public void setOnItemClickListener(MyClickListener listener) {
        this.clickListener = listener;
    }

    public contactInfo getItem(int position) {
        return shownRows.get(position);
    }

    @Override
    public int getItemCount() {
        return shownRows.size();
    }

    /**
     * Picks the row, or unpicks it when picked. Picking stops at Myconstants.PointsEarned numbers.
     */
    public void markSelected(int position) throws Exception {
        contactInfo info = getItem(position);
        if (info.isSelected) {
            info.isSelected = false;
            Myconstants.removeElement(info, true);
        } else {
            // The cap counts everything already in lstFinal, not just this list. With PointsEarned
            // 10 and 10 numbers picked, an eleventh pick throws and the row stays unticked.
            // Unpicking is never blocked.
            if (Myconstants.lstFinal.size() >= Myconstants.PointsEarned)
                throw new Exception("You can send to " + String.valueOf(Myconstants.PointsEarned) + " people at a time");
            info.isSelected = true;
            Myconstants.addElement(info, true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mobile_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        contactInfo info = getItem(position);
        holder.txtName.setText(info.name);
        holder.txtNumber.setText(info.number);
        // Both box settings are made on every bind, because a reused holder still carries the last
        // row's state.
        holder.chkSelected.setVisibility(showSelection ? View.VISIBLE : View.GONE);
        holder.chkSelected.setChecked(info.isSelected);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Names match case-insensitively and numbers only as typed. So "ann" finds "Anna"
                // and "98" finds "+91 98765", but "98 76" won't find "9876". A row with neither a
                // name nor a number never matches.
                String text = constraint.toString().toLowerCase();
                ArrayList<contactInfo> rows = new ArrayList<>();
                for (contactInfo info : allRows) {
                    if ((info.name != null && info.name.toLowerCase().contains(text))
                            || (info.number != null && info.number.contains(text)))
                        rows.add(info);
                }
                FilterResults results = new FilterResults();
                results.values = rows;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after the background filtering pass. Only shownRows
                // changes, so an empty search brings back every row with a name or number.
                shownRows = (ArrayList<contactInfo>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtNumber;
        CheckBox chkSelected;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            txtNumber = itemView.findViewById(R.id.txtNumber);
            chkSelected = itemView.findViewById(R.id.chkSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position, not the one it was bound at, so
                    // the position stays right after the list changes.
                    if (clickListener != null)
                        clickListener.onItemClick(getAdapterPosition(), v);
                }
            });
        }
    }
}
