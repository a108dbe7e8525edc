/*
 * RecyclerView adapter that shows each string of the given list as one row, putting the string's
 * text into the row's tv_menu view.
 */
package com.frame.baselibrary.wight.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.frame.baselibrary.R;

import java.util.List;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.DialogHolder> {
    private List<String> mDatas;
    private Context mContext;

    public DialogAdapter(List<String> datas, Context context) {
        mContext = context;
        // The list is stored by reference, so later changes to it appear only after the adapter is
        // notified.
        mDatas = datas;
    }

    @Override
    public DialogAdapter.DialogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so the row gets its layout params, with attachToRoot false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.base_menu_dialog_list_item, parent, false);
        return new DialogHolder(view);
    }

    @Override
    public void onBindViewHolder(DialogAdapter.DialogHolder holder, int position) {
        holder.textView.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Finds the TextView once per row view, so binding only has to set the text.
     */
    public class DialogHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        public DialogHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_menu);
        }
    }
}
