/*
 * Lets the user enter a name and choose a relation for a record, then returns both to the caller.
 * onCreate builds the views, wires the listeners and fills the relation grid, then applies the
 * name, type and selfMode intent extras. Self mode hides the relation chooser and fixes the
 * relation code. The confirm listener reaches finishWithResult through accessFinishWithResult,
 * which sends result code 1002 only once a relation code is set.
 */
package com.valrato.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrato.cc.adapter.RelationAdapter;
import com.valrato.cc.astro.AppConfig;
import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.AddRelation;
import com.valrato.cc.util.ToastUtils;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 名字
 */
public class AddDocNameActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmButton;
    EditText nameInput;
    private ImageView clearButton;
    private GridView relationGrid;
    RelationAdapter relationAdapter;
    /**
     * Relation code returned to the caller. It is set here in self mode or when the type extra
     * matches a relation name, and finishWithResult refuses to finish while it is empty.
     */
    String selectedRelation;
    private RelativeLayout choiceLayout;
    List<AddRelation> relations;
    int selectedIndex;

    // Lets the confirm listener reach the private result method.
    static void accessFinishWithResult(AddDocNameActivity activity, String name) {
        activity.finishWithResult(name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_name);
        // initViews must run first, because bindListeners and loadRelations use the adapter and
        // views it creates. The type lookup below also needs the relations list filled by
        // loadRelations.
        initViews();
        bindListeners();
        loadRelations();
        String name = getIntent().getStringExtra("name");
        String type = getIntent().getStringExtra("type");
        boolean isSelf = getIntent().getBooleanExtra("selfMode",false);
        if (isSelf){
            choiceLayout.setVisibility(View.GONE);
            selectedRelation = "00self";
        }else {
            choiceLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
        }
        // The type extra is matched against AppConfig.RELATION_TYPES by position. loadRelations
        // builds the list in that same index order, so a match at index i marks relations.get(i)
        // as clicked and takes RELATION_CODES[i]. For example, a match at index 2 selects
        // relations.get(2) and RELATION_CODES[2].
        if (!TextUtils.isEmpty(type)) {
            for (int i = 0; i < AppConfig.RELATION_TYPES.length; i++){
                if (AppConfig.RELATION_TYPES[i].equals(type)){
                    relations.get(i).setClick(true);
                    relationAdapter.setData(relations);
                    selectedRelation = AppConfig.RELATION_CODES[i];
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
        }
    }

    private void initViews() {
        nameInput = (EditText) findViewById(R.id.et_add_name);
        confirmButton = (TextView) findViewById(R.id.tv_app_share);
        TextView title = (TextView) findViewById(R.id.tv_app_title);
        clearButton = (ImageView) findViewById(R.id.iv_add_clear);
        relationGrid = (GridView) findViewById(R.id.gv_add_relation);
        choiceLayout = (RelativeLayout) findViewById(R.id.rl_choice_relation);
        relationAdapter = new RelationAdapter(this);
        relationGrid.setAdapter(relationAdapter);
        confirmButton.setText("确认");
        title.setText("名字");
    }

    private void loadRelations() {

        relations = new ArrayList<>();
        // Reads the first 17 entries of the parallel name and code arrays, pairing each name with
        // the code at the same index.
        for (int i = 0; i < 17; i++) {
            AddRelation relation = new AddRelation();
            relation.setName(AppConfig.RELATION_TYPES[i]);
            relation.setRelation(AppConfig.RELATION_CODES[i]);
            relations.add(relation);
        }
        relationAdapter.setData(relations);
    }

    private void bindListeners() {

        clearButton.setOnClickListener(this);
        relationGrid.setOnItemClickListener(new AddDocNameItemClickListener(this));
        confirmButton.setOnClickListener(new AddDocNameClickListener(this));
    }

    private void finishWithResult(String name) {

            // Without a relation code a toast is shown and the screen stays open; otherwise the
            // name and relation extras go back with result code 1002.
            if (TextUtils.isEmpty(selectedRelation)) {
                ToastUtils.show(this, "您还没有选择关系");
            } else {
                Intent intent = new Intent();
                intent.putExtra("name", name);
                intent.putExtra("relation",selectedRelation);
                setResult(1002, intent);
                finish();
            }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_clear:
                nameInput.setText("");
                break;
            default:
                break;
        }
    }


}
