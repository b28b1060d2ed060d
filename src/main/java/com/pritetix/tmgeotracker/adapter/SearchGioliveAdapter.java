/*
 * Lists live tracking rows (bus, ETM serial, driver, route, journey with direction, and on-time)
 * in a RecyclerView. Taps on one layout inside each row are forwarded to a caller-set listener.
 * onBindViewHolder fills the text views and attaches a new click handler reporting the bound
 * position, the tapped view and a fixed index. The listener can be set before or after binding,
 * because the handler reads the field only when a tap happens.
 */
package com.pritetix.tmgeotracker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.Geotracking_Live_Model;

import java.util.ArrayList;

public class SearchGioliveAdapter extends RecyclerView.Adapter<SearchGioliveAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    Activity activity;
    ArrayList<Geotracking_Live_Model> listData;
    LayoutInflater inflater;

    public SearchGioliveAdapter(Activity activity, ArrayList<Geotracking_Live_Model> listData) {
        this.activity = activity;
        this.listData = listData;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setOnItemClickListener(SearchGioliveAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public SearchGioliveAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gio_live_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchGioliveAdapter.ViewHolder viewHolder, final int position) {
        final Geotracking_Live_Model model = listData.get(position);

        viewHolder.tvBus.setText(model.getStrBusID());
        viewHolder.tvEtm.setText(model.getStrETMSn());
        viewHolder.tvDriver.setText(model.getStrDriverID());
        viewHolder.tvRoute.setText(model.getStrRouteNo());
        // Journey number and direction are joined with one space; a null on either side is printed
        // as "null" by string concatenation.
        viewHolder.tvJourney.setText(model.getStrJourneyNo() + " " +model.getStrDirecation());
        viewHolder.tvOn.setText(model.getStrJourneyOnTime());

        // A new listener is attached on each bind and replaces the previous one, so the captured
        // position is the one last bound to this holder.
        viewHolder.lvFirstColum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set are ignored.
                if (mOnItemClickListener != null) {
                    // The index argument is always 1; it is the only value this adapter sends.
                    mOnItemClickListener.onItemClick(position, v, 1);
                }
            }
        });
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

        TextView tvBus = itemView.findViewById(R.id.tvBus);
        TextView tvEtm = itemView.findViewById(R.id.tvetm);
        TextView tvDriver = itemView.findViewById(R.id.tvdriver);
        TextView tvRoute = itemView.findViewById(R.id.tvroute);
        TextView tvJourney = itemView.findViewById(R.id.tvjourney);
        TextView tvOn = itemView.findViewById(R.id.tvon);

        /**
         * The field named lvFirstColum holds the view with id lvTowardsLayout, and that view is
         * the tap target set up in onBindViewHolder.
         */
        LinearLayout lvFirstColum = itemView.findViewById(R.id.lvTowardsLayout);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int index);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder and its click handler stay with a single
        // row.
        return position;
    }
}
