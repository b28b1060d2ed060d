/*
 * Renders a message thread in a RecyclerView where each row layout holds both a send card and a
 * receive card. Binding shows one card and hides the other. onBindViewHolder picks the side from
 * the model's send/receive flag: "0", in any case, fills the send card with user name, text, time
 * and a read-status icon. Any other value fills the receive card and uses the driver ID as the
 * name. The message list is supplied by the caller, and the adapter reads it directly for both
 * count and binding.
 */
package com.pritetix.tmgeotracker.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.DriverMessageModel;

import java.util.List;

public class DriverMessangingAdapter extends RecyclerView.Adapter<DriverMessangingAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    Activity activity;
    List<DriverMessageModel> listData;
    LayoutInflater inflater;

    public DriverMessangingAdapter(Activity activity, List<DriverMessageModel> listData) {
        this.activity = activity;
        this.listData = listData;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setOnItemClickListener(DriverMessangingAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public DriverMessangingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_driver_messanging, parent, false);
        return new DriverMessangingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DriverMessangingAdapter.ViewHolder holder, final int position) {
        DriverMessageModel model = listData.get(position);
        // equalsIgnoreCase is called on the flag itself, so a null send/receive value throws a
        // NullPointerException here.
        if (model.getSendReceive().equalsIgnoreCase("0")) {
            holder.tvSendUsername.setText(model.getUserName());
            holder.tvSendMessage.setText(model.getMsgText());
            holder.tvSendTime.setText(model.getMsgDtTime());
            // Hiding the receive card while showing the send card leaves exactly one card visible
            // in the row.
            holder.cvReceiveview.setVisibility(View.GONE);
            holder.cvSendview.setVisibility(View.VISIBLE);
            // The icon is made visible first because the final else below may have hidden it when
            // this holder last showed a message with a different status.
            holder.imgReadMeassgaeStatusSend.setVisibility(View.VISIBLE);
            // Status "5" shows the unread drawable and "10" the read drawable, compared ignoring
            // case; any other value, e.g. "7", hides the icon entirely. A null status throws here
            // as well.
            if (model.getMsgSentStatus().equalsIgnoreCase("5")) {
                holder.imgReadMeassgaeStatusSend.setImageResource(R.drawable.ic_unread_msg);
            } else if (model.getMsgSentStatus().equalsIgnoreCase("10")) {
                holder.imgReadMeassgaeStatusSend.setImageResource(R.drawable.ic_read_msg);
            } else {
                holder.imgReadMeassgaeStatusSend.setVisibility(View.GONE);
            }
        } else {
            // On the receive side the name field shows the driver ID, not a user name.
            holder.tvReceiveUsername.setText(model.getDriverID());
            holder.tvReceiveMessage.setText(model.getMsgText());
            holder.tvReceiveTime.setText(model.getMsgDtTime());
            // Mirror of the send branch: the send card is hidden and the receive card shown, again
            // leaving a single visible card.
            holder.cvSendview.setVisibility(View.GONE);
            holder.cvReceiveview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every holder looks up the views of both cards, since binding may show either side in any
     * row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvReceiveUsername = itemView.findViewById(R.id.tvReceiveUsername);
        TextView tvReceiveMessage = itemView.findViewById(R.id.tvReceiveMessage);
        TextView tvReceiveTime = itemView.findViewById(R.id.tvReceiveTime);

        TextView tvSendUsername = itemView.findViewById(R.id.tvSendUsername);
        TextView tvSendMessage = itemView.findViewById(R.id.tvSendMessage);
        TextView tvSendTime = itemView.findViewById(R.id.tvSendTime);

        CardView cvReceiveview = itemView.findViewById(R.id.cvReceiveview);
        CardView cvSendview = itemView.findViewById(R.id.cvSendview);

        ImageView imgReadMeassgaeStatusSend = itemView.findViewById(R.id.imgReadMeassgaeStatusSend);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int index);
    }

    /**
     * Each position has its own view type, so a holder is only rebound to the same row. That row
     * may now hold another kind of message, so onBindViewHolder shows again what it needs.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
