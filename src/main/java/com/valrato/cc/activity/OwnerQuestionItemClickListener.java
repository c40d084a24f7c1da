/*
 * Turns a tap in RoomOwnerQuestionActivity's list into that activity's result. The ownerQuestions
 * entry at the tapped position goes into the "chatMsg" extra and result code 2002 is set. The
 * screen then closes, so the caller's onActivityResult receives it.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A picked question goes back to the room with result 2002, where the host shows it again.
 */
class OwnerQuestionItemClickListener implements AdapterView.OnItemClickListener {
    final RoomOwnerQuestionActivity activity;

    OwnerQuestionItemClickListener(RoomOwnerQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("chatMsg", activity.ownerQuestions.get(position));
        activity.setResult(2002, intent);
        activity.finish();
    }
}
