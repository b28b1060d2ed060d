/*
 * Lists machine connection rows in a RecyclerView, each showing serial, ESN, bus number and
 * last-contact time, plus a colour swatch. The model's last-connected value is used twice. It is
 * parsed as a colour for the swatch background and compared with two hex strings to choose the
 * first-column highlight. That highlight is set on every bind, falling back to transparent, so a
 * rebound holder does not keep another row's background.
 */
package com.pritetix.tmgeotracker.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.Machine_Connection_Model;

import java.util.ArrayList;

public class MachineConnectionAdapter extends RecyclerView.Adapter<MachineConnectionAdapter.ViewHolder> {
    Activity activity;
    LayoutInflater inflater;
    ArrayList<Machine_Connection_Model> listData;

    public MachineConnectionAdapter(Activity activity, ArrayList<Machine_Connection_Model> listData) {
        this.activity = activity;
        this.listData = listData;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public MachineConnectionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_machine_connection, viewGroup, false);
        return new MachineConnectionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MachineConnectionAdapter.ViewHolder viewHolder, int i) {
        Machine_Connection_Model model = listData.get(i);

        viewHolder.tvMCSerialnumber.setText(model.getStrSr());
        viewHolder.tvMCETM.setText(model.getStrstr_ESN());
        viewHolder.tvMCBus.setText(model.getStrint4_BusNo());
        viewHolder.tvMCLastConnected.setText(model.getStrdat_lastContact());
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so this value must be a colour string. For
        // example, "#FCC153" paints the swatch that colour and also selects the yellow branch
        // below.
        viewHolder.tvMCColor.setBackgroundColor(Color.parseColor(model.getStrLastConnectedCount()));

        // Row highlight follows the status colour
        if (model.getStrLastConnectedCount().equalsIgnoreCase("#E74C3C")) {
            viewHolder.lvFirstColum.setBackgroundResource(R.color.res_red);
            // Only the red branch sets text colour; yellow and default rows keep whatever colour
            // the layout or an earlier bind of this holder left.
            viewHolder.tvMCSerialnumber.setTextColor(Color.WHITE);
            viewHolder.tvMCETM.setTextColor(Color.WHITE);
            viewHolder.tvMCBus.setTextColor(Color.WHITE);
            viewHolder.tvMCLastConnected.setTextColor(Color.WHITE);
        } else if ((model.getStrLastConnectedCount().equalsIgnoreCase("#FCC153"))) {
            // Both comparisons ignore case, so "#fcc153" also picks yellow; any value matching
            // neither string gets a transparent background.
            viewHolder.lvFirstColum.setBackgroundResource(R.color.res_yellow);
        } else {
            viewHolder.lvFirstColum.setBackgroundResource(android.R.color.transparent);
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

    @Override
    public int getItemViewType(int position) {
        // Position as view type gives each row its own holder pool, so a holder is rebound only to
        // the row it was made for.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMCSerialnumber = itemView.findViewById(R.id.tvMCSerialnumber);
        TextView tvMCETM = itemView.findViewById(R.id.tvMCETM);
        TextView tvMCBus = itemView.findViewById(R.id.tvMCBus);
        TextView tvMCLastConnected = itemView.findViewById(R.id.tvMCLastConnected);
        TextView tvMCColor = itemView.findViewById(R.id.tvMCColor);
        LinearLayout lvFirstColum = itemView.findViewById(R.id.lvFirstColum);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
