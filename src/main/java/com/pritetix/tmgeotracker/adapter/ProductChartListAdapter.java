/*
 * Lists product revenue rows for a chart: serial, class name, revenue in pounds, and that
 * revenue's share of a total given to the constructor. onBindViewHolder parses the model's revenue
 * string on each bind and formats it to two decimals with the UK locale. It then divides by the
 * stored total to get a percentage. Nothing in the adapter changes the total after construction.
 */
package com.pritetix.tmgeotracker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.Product_Chart_Model;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ProductChartListAdapter extends RecyclerView.Adapter<ProductChartListAdapter.ViewHolder> {
    Activity activity;
    LayoutInflater inflater;
    ArrayList<Product_Chart_Model> listData;
    double double_tvTotalRevenue = 0.0;
    String pound = "\u00a3";

    public ProductChartListAdapter(Activity activity, ArrayList<Product_Chart_Model> listData, double Total_Revenue) {
        this.activity = activity;
        this.listData = listData;
        this.double_tvTotalRevenue = Total_Revenue;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public ProductChartListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_product_chart_list, viewGroup, false);
        return new ProductChartListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductChartListAdapter.ViewHolder viewHolder, int i) {
        Product_Chart_Model model = listData.get(i);
        viewHolder.tvProductChartSr.setText(String.valueOf(model.getStrSr()));
        viewHolder.tvProductChartName.setText(model.getStrClassName());
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so the model's revenue must be a plain number string.
        double double_StrRev = Double.parseDouble(model.getStrRev());
        // Locale.UK fixes the decimal separator to a point, so "1234.5" is shown as the pound
        // prefix, a space and "1234.50" whatever the device locale.
        viewHolder.tvProductChartRevenue.setText(pound + " " + String.format(Locale.UK, "%.2f",double_StrRev));

        // Worked example: revenue 25 against a total of 200 gives 12.5. A total of 0 gives
        // Infinity, or NaN when revenue is also 0, and DecimalFormat prints its infinity or NaN
        // symbol rather than throwing.
        double double_div_val = (double_StrRev / double_tvTotalRevenue) * 100;
        // "#.##" keeps at most two decimals and drops trailing zeros: 12.5 gives "12.5", 33.3333
        // gives "33.33", 50.0 gives "50". It uses the device's default locale, unlike the revenue
        // text above.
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

        TextView tvProductChartSr = itemView.findViewById(R.id.tvProductChartSr);
        TextView tvProductChartName = itemView.findViewById(R.id.tvProductChartName);
        TextView tvProductChartRevenue = itemView.findViewById(R.id.tvProductChartRevenue);
        TextView tvPercentage = itemView.findViewById(R.id.tvPercentage);

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
