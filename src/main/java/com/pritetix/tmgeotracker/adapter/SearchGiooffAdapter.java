/*
 * Adapts a list of Geotracking_Off_Model entries into RecyclerView rows showing bus, ETM, driver,
 * route, journey with direction, and on-time. Each row is inflated from row_gio_live_list, and its
 * view references are cached in ViewHolder. Clicks on a row's inner layout are passed, with the
 * row position and status 1, to whatever listener was last given to setOnItemClickListener.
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
import com.pritetix.tmgeotracker.model.Geotracking_Off_Model;

import java.util.ArrayList;

public class SearchGiooffAdapter extends RecyclerView.Adapter<SearchGiooffAdapter.ViewHolder> {


    Activity activity;
    LayoutInflater inflater;
    ArrayList<Geotracking_Off_Model> listData;


    public SearchGiooffAdapter(Activity activity, ArrayList<Geotracking_Off_Model> listData) {
        this.activity = activity;
        this.listData = listData;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // The parent's context is used, and attachToRoot is false because RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gio_live_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Geotracking_Off_Model mode = listData.get(position);

        holder.tvBus.setText(mode.getStrBusID());
        holder.tvEtm.setText(mode.getStrETMSn());
        holder.tvDriver.setText(mode.getStrDriverID());
        holder.tvRoute.setText(mode.getStrRouteNo());

        // Journey number and direction are joined by a space, for example "12" and "A" become "12
        // A".
        holder.tvJourney.setText(mode.getStrJourneyNo() + " " + mode.getStrDirecation());

        holder.tvOn.setText(mode.getStrJourneyOnTime());



        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position is the one captured when this row was bound.
        holder.lvFirstColum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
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
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvBus;
        TextView tvEtm;
        TextView tvDriver;
        TextView tvRoute;

        TextView tvJourney;
        TextView tvOn;

        LinearLayout lvFirstColum;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBus = itemView.findViewById(R.id.tvBus);
            tvEtm = itemView.findViewById(R.id.tvetm);
            tvDriver = itemView.findViewById(R.id.tvdriver);
            tvRoute = itemView.findViewById(R.id.tvroute);

            tvJourney = itemView.findViewById(R.id.tvjourney);
            tvOn = itemView.findViewById(R.id.tvon);

            // This layout is the row's only click target.
            lvFirstColum = itemView.findViewById(R.id.lvTowardsLayout);


        }

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        void onItemClick(int position, View view, int status);
    }

}
