/*
 * Backs a checkable list of names in a ListView, keeping each row's checked flag on its
 * BusRouteDriverListModel so the state outlives the inflated rows. getView builds a fresh row on
 * every call and fills its name and checkbox from the model. It also wires a row tap that flips
 * the model flag and redraws, and a checkbox listener that writes the box's state back. selectAll
 * and unselectAll set every model and then notify the list, so each visible row is rebuilt from
 * the models. Callers read the selection back through getList or getAdapter, which both return the
 * list passed to the constructor.
 */
package com.pritetix.tmgeotracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pritetix.tmgeotracker.R;
import com.pritetix.tmgeotracker.model.BusRouteDriverListModel;

import java.util.List;

public class AddMessageAdapter extends BaseAdapter {
    private static final String TAG = "AddMessageAdapter";
    List<BusRouteDriverListModel> listData;
    Context context;
    /**
     * rowView and tvUsername are overwritten by each getView call, so outside it they refer only
     * to the most recently drawn row.
     */
    View rowView;
    TextView tvUsername;
    CheckBox chcheck;
    boolean[] checkBoxState;

    public AddMessageAdapter(Context context, List<BusRouteDriverListModel> listData) {
        this.context = context;
        this.listData = listData;
        checkBoxState = new boolean[listData.size()];
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // checkbox or listener from an earlier position carries into this row.
        rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_busdrivrroutelist, viewGroup, false);
        tvUsername = rowView.findViewById(R.id.tvBusRouteDrivername);
        chcheck = rowView.findViewById(R.id.cbSelectOption);

        final BusRouteDriverListModel model = listData.get(position);
        tvUsername.setText(model.getStrBusRouteDriverName());
        // The box is set before its change listener is attached below, so restoring the model's
        // state here does not trigger a write back.
        chcheck.setChecked(model.isCheck());
        rowView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the model rather than the box; the redraw rebuilds the row, and
                        // the new box takes its value from the model.
                        BusRouteDriverListModel mModel = listData.get(position);
                        listData.get(position).setCheck(!mModel.isCheck());
                        AddMessageAdapter.this.notifyDataSetChanged();
                    }
                }
        );

        chcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the model in step when the box itself is tapped, so a later redraw shows
                // the same state.
                listData.get(position).setCheck(isChecked);
            }
        });
        chcheck.setTag(position);
        return rowView;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Both getters hand back the backing list itself, so a caller's edits to it appear after the
     * next notifyDataSetChanged.
     */
    public List<BusRouteDriverListModel> getAdapter() {
        return listData;
    }

    public List<BusRouteDriverListModel> getList() {
        return listData;
    }

    public void selectAll() {
        for (int i = 0 ; i < listData.size() ; i++) {
            listData.get(i).setCheck(true);
            // chcheck is the last row drawn, null until the list has drawn one
            if (chcheck != null) {
                chcheck.setChecked(true);
            }
        }
        // notifyDataSetChanged makes the list call getView again for the visible rows, so every
        // shown box picks up the flag set in the loop, not only the one box chcheck points to.
        notifyDataSetChanged();
    }

    public void unselectAll() {
        for (int i = 0 ; i < listData.size() ; i++) {
            listData.get(i).setCheck(false);
            if (chcheck != null) {
                chcheck.setChecked(false);
            }
        }
        // Same redraw as in selectAll, so every visible box is rebuilt unchecked from the models.
        notifyDataSetChanged();
    }
}
