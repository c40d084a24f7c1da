/*
 * Moves the highlight in AddDocNameActivity's relation list to the tapped row and records that
 * row's relation value. If a name is already typed, it then finishes at once with that name.
 */
package com.valrato.cc.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class AddDocNameItemClickListener implements AdapterView.OnItemClickListener {
    final AddDocNameActivity activity;

    AddDocNameItemClickListener(AddDocNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing the old row before marking the new one means that tapping the already selected
        // row leaves it marked.
        activity.relations.get(activity.selectedIndex).setClick(false);
        activity.relations.get(position).setClick(true);
        activity.selectedIndex = position;
        activity.relationAdapter.setData(activity.relations);

        activity.selectedRelation = activity.relations.get(position).getRelation();
        if (!TextUtils.isEmpty(activity.nameInput.getText().toString())) {
            AddDocNameActivity.accessFinishWithResult(activity, activity.nameInput.getText().toString());
        }
    }
}
