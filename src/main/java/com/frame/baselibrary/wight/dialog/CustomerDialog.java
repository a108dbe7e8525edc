/*
 * Bottom-anchored dialog that shows three fixed labels as a vertical list, one row per label,
 * using the shared menu layout and DialogAdapter.
 */
package com.frame.baselibrary.wight.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.frame.baselibrary.R;
import com.frame.baselibrary.util.ResUtil;
import com.frame.baselibrary.wight.refresh.CommItemDecoration;

import java.util.Arrays;
import java.util.List;

public class CustomerDialog extends BaseDialog {


    @Override
    protected int getDialogLayout() {
        return R.layout.base_menu_dialog;
    }

    @Override
    protected String getDialogTag() {
        return "CustomerDialog";
    }

    @Override
    protected void bindView(View contentView, Bundle savedInstanceState) {
        List<String> list = Arrays.asList("电话拜访", "当面拜访", "社交软件拜访");
        RecyclerView recycler_view = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Draws 0.5dp divider lines in the e3e3e3 colour resource between the rows.
        recycler_view.addItemDecoration(CommItemDecoration.createVertical(ResUtil.getResColor(R.color.color_e3e3e3), ResUtil.dp2px(0.5f)));
        DialogAdapter dialogAdapter = new DialogAdapter(list, getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(dialogAdapter);
    }

    @Override
    protected DialogType getDialogType() {
        // Returning bottom makes BaseDialog.build call initBottomDialog, so the list sits full
        // width against the bottom edge of the screen.
        return DialogType.bottom;
    }

}
