/*
 * Lists route revenue rows for a chart: serial number, route, revenue in pounds, and its
 * percentage of a total fixed at construction. Each bind parses the model's revenue string, shows
 * it to two decimals with the UK locale and divides it by the stored total. The layout inflater is
 * taken from the parent view group at creation time, not from the activity.
 */
package com.pritetix.tmgeotracker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.Route_Chart_Model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class RouteChartListAdapter extends RecyclerView.Adapter<RouteChartListAdapter.ViewHolder> {
    Activity activity;
    ArrayList<Route_Chart_Model> listData;
    double double_tvTotalRevenue = 0.0;
    String pound = "\u00a3";

    public RouteChartListAdapter(Activity activity, ArrayList<Route_Chart_Model> listData, double Total_Revenue) {
        this.activity = activity;
        this.listData = listData;
        this.double_tvTotalRevenue = Total_Revenue;
    }

    @Override
    public RouteChartListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_route_chart_list, viewGroup, false);
        return new RouteChartListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RouteChartListAdapter.ViewHolder viewHolder, int position) {
        Route_Chart_Model model = listData.get(position);

        viewHolder.tvRouteChartSr.setText(String.valueOf(model.getSerialNo()));
        viewHolder.tvRouteChartName.setText(model.getStrRoute());
        // Parsing throws on null or non-numeric revenue text, e.g. "12,50" is rejected while
        // "12.50" is accepted.
        double double_StrRev = Double.parseDouble(model.getStrRev());
        // Locale.UK keeps a point as decimal separator, so 7.456 shows as "7.46" after the pound
        // prefix.
        viewHolder.tvRouteChartRevenue.setText(pound + " " + String.format(Locale.UK, "%.2f",double_StrRev));

        // Example: revenue 30 with a total of 120 gives 25.0. With a total of 0 the result is
        // Infinity, or NaN if revenue is 0 too.
        double double_div_val = (double_StrRev / double_tvTotalRevenue) * 100;
        // "#.##" trims to at most two decimals without trailing zeros, so 25.0 prints as "25" and
        // 8.333 as "8.33".
        DecimalFormat value = new DecimalFormat("#.##");

        viewHolder.tvPercentage.setText(String.valueOf(value.format(double_div_val)));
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
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvRouteChartSr = itemView.findViewById(R.id.tvRouteChartSr);
        TextView tvRouteChartName = itemView.findViewById(R.id.tvRouteChartName);
        TextView tvRouteChartRevenue = itemView.findViewById(R.id.tvRouteChartRevenue);
        TextView tvPercentage = itemView.findViewById(R.id.tvPercentage);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
