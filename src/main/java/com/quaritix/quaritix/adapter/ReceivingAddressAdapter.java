/*
 * Shows receiving addresses as rows of name, phone and address, with a checkbox that marks the
 * default address according to is_one. Binding sets each checkbox from the data and records which
 * position is the default. User actions are only reported: checkbox changes go to the
 * DefaultChangeListener with the new and old default positions, long presses to the
 * OnDeleteListener, and taps to the OnItemClickListener if clicks were enabled. The adapter never
 * changes is_one itself, so a checkbox reflects the data only after the row is bound again.
 */
package com.quaritix.quaritix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.LayoutHelper;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.adapter.base.VLayoutBaseAdapter;
import com.quaritix.quaritix.callback.DefaultChangeListener;
import com.quaritix.quaritix.callback.OnDeleteListener;
import com.quaritix.quaritix.callback.OnItemClickListener;
import com.quaritix.quaritix.entity.request.ReceivingAddressEntity;

public class ReceivingAddressAdapter extends VLayoutBaseAdapter<ReceivingAddressEntity.DataBean> {
    //if clickEnabled == true , addressClickListener will be set.
    private boolean clickEnabled = false;
    private DefaultChangeListener addressCheckListener;
    private OnDeleteListener addressLongClickListener;
    private OnItemClickListener addressClickListener;
    /**
     * -1 means no bound row has is_one == 1; the value only reflects rows bound so far.
     */
    private int selectedPosition = -1;  //the checked position
    private  boolean ignoreCheckChanges; //true while binding sets the checkbox state

    public ReceivingAddressAdapter(Context context, LayoutHelper layoutHelper) {
        super(context,layoutHelper);
    }

    public void setOnAddressCheckedListener(DefaultChangeListener checkedListener) {
        addressCheckListener = checkedListener;
    }

    public void setOnAddressClickListener(OnItemClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    public void setOnAddressLongClickListener(OnDeleteListener addressLongClickListener) {
        this.addressLongClickListener = addressLongClickListener;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressViewHolder viewHolder = (AddressViewHolder) holder;
        ReceivingAddressEntity.DataBean data = items.get(position);
        viewHolder.mTvName.setText(data.getConsignee());
        viewHolder.mTvPhone.setText(data.getMobile());
        viewHolder.mTvAddress.setText(data.getAddress());

        int is_one = data.getIs_one();

        // A recycled holder still carries the listener from its previous binding, so without this
        // flag setChecked below would report a change the user never made.
        ignoreCheckChanges = true; //ignore check changes made while binding
        // Only 0 and 1 are handled; any other is_one value leaves the checkbox as the recycled
        // view had it.
        if (is_one == 0){
            viewHolder.mCheckBox.setChecked(false);
            // This row was recorded as the default but its data no longer says so, so the record
            // is cleared.
            if (selectedPosition == position) {
                selectedPosition = -1;
            }
        }else if (is_one == 1){
            viewHolder.mCheckBox.setChecked(true);
            // For example, if row 2 binds with is_one 1, selectedPosition becomes 2 and later
            // reports from other rows pass 2 as the old default.
            selectedPosition = position;
        }
        ignoreCheckChanges = false;

        viewHolder.mCheckBox.setTag(data);
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!ignoreCheckChanges) {
                    ReceivingAddressEntity.DataBean item = (ReceivingAddressEntity.DataBean) buttonView.getTag();
                    CheckBox oldSelectedBox = (CheckBox) buttonView.getTag(R.id.items_receiving_address_ck);
                    // Tapping the current default tries to uncheck it; re-checking here keeps one
                    // default in place. The re-entrant call sees isChecked true and only sets
                    // checked again, which does not fire another change.
                    if (selectedPosition == position) {
                        buttonView.setChecked(true);
                    } else {
                        if(addressCheckListener!=null)
                        addressCheckListener.onDefaultChange(position, selectedPosition, isChecked);
                    }
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(addressLongClickListener!=null)
                addressLongClickListener.onDelete(position);
                // Returning true consumes the long press, so no click is delivered for the same
                // touch.
                return true;
            }
        });
        // Read at bind time, so setClickEnabled must be called before rows bind to affect them.
        if(clickEnabled) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addressClickListener!=null)
                    addressClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater held by the base adapter, built from the context given to the
        // constructor.
        View itemView = inflater.inflate(R.layout.items_receiving_address, parent, false);
        return new AddressViewHolder(itemView);
    }

    class  AddressViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvName)
        TextView mTvName;
        @BindView(R.id.tvPhone)
        TextView mTvPhone;
        @BindView(R.id.tvAddress)
        TextView mTvAddress;
        @BindView(R.id.items_receiving_address_ck)
        CheckBox mCheckBox;

         public AddressViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; the returned Unbinder is not kept.
            ButterKnife.bind(this,itemView);
        }
    }
}
