/*
 * Shows one row of driver figures per DriverDetailsModel in a RecyclerView. onCreateViewHolder
 * inflates the row layout, and the ViewHolder looks up its five text views in field initialisers.
 * onBindViewHolder copies the model's strings into those views. The row count and ids come
 * straight from the list passed in, so the caller owns that list and must notify the adapter after
 * changing it.
 */
package com.pritetix.tmgeotracker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.DriverDetailsModel;

import java.util.ArrayList;

public class DriverDetailsAdapter extends RecyclerView.Adapter<DriverDetailsAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    Activity activity;
    LayoutInflater inflater;
    ArrayList<DriverDetailsModel> listData;

    public DriverDetailsAdapter(Activity activity, ArrayList<DriverDetailsModel> listData) {
        this.activity = activity;
        this.listData = listData;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public DriverDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_driver_details, parent, false);
        return new DriverDetailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DriverDetailsAdapter.ViewHolder holder, final int position) {
        // Each bind sets all five text views, so a reused holder shows nothing left over from an
        // earlier row.
        DriverDetailsModel model = listData.get(position);

        holder.tvDriverNo.setText(model.getStrDrvNo());
        holder.tvDriverName.setText(model.getStrDrvName());
        holder.tvDriverREV.setText(model.getStrDrvRev());
        holder.tvDriverTickets.setText(model.getStrDrvTickets());
        holder.tvDriverOtherTickets.setText(model.getStrDrvBoad());
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initialisers run after super(itemView) returns, which is why itemView is already
         * set when findViewById is called here.
         */
        TextView tvDriverNo = itemView.findViewById(R.id.tvDriverNo);
        TextView tvDriverName = itemView.findViewById(R.id.tvDriverName);
        TextView tvDriverREV = itemView.findViewById(R.id.tvDriverREV);
        TextView tvDriverTickets = itemView.findViewById(R.id.tvDriverTickets);
        TextView tvDriverOtherTickets = itemView.findViewById(R.id.tvDriverOtherTickets);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int index);
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only ever rebound to
     * the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
