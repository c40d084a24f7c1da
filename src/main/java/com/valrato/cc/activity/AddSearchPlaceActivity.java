/*
 * Lets the user search places by text and lists the matches. The search button sends the input to
 * api().searchplace with an AddSearchPlaceCallback. showResults renders whatever searchResults
 * holds by each object's name, and item clicks go to AddSearchPlaceItemClickListener.
 */
package com.valrato.cc.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrato.cc.base.BaseActivity;
import com.valrato.cc.model.SearchResult;
import com.valrato.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddSearchPlaceActivity extends BaseActivity  implements TextWatcher, View.OnClickListener{


	private EditText searchInput;
	private ImageView clearButton;
	private TextView searchButton;
	private ListView resultList;
	/**
	 * Raw place objects read by showResults; reset to null on clear and before each new request.
	 */
	List<JSONObject> searchResults;
	List<SearchResult> placeResults;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_place);
		initViews();
		bindListeners();
	}


	private void initViews() {
		((TextView)findViewById(R.id.tv_app_title)).setText("搜索地点");
		((TextView)findViewById(R.id.tv_app_share)).setVisibility(View.INVISIBLE);
		resultList = (ListView) findViewById(R.id.place_search_result);
		searchInput = (EditText) findViewById(R.id.et_search);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		searchButton = (TextView) findViewById(R.id.tv_search);
	}

	private void bindListeners() {
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchInput.addTextChangedListener(this);
		resultList.setOnItemClickListener(new AddSearchPlaceItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			// Results are dropped and the list emptied before the text is cleared.
			searchResults = null;
			showResults();
			searchInput.setText("");
			break;
		case R.id.tv_search:
			hideSoftKeyboard(v);
			String number = searchInput.getText().toString();
			// The keyboard is hidden and the previous results discarded before the input text is
			// sent as the query.
			searchResults = null;
			api().searchplace(number, new AddSearchPlaceCallback(this));
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s == null || s.equals("")) {
			clearButton.setVisibility(View.INVISIBLE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Package-private so the callback and listener classes in this package can call it. Null or
	 * empty results detach the adapter, so the list shows nothing. Otherwise each object's name
	 * becomes a row, with optString giving an empty string when the key is absent.
	 */
	final void showResults() {
		if (searchResults == null || searchResults.size() == 0) {
			resultList.setAdapter(null);
			return;
		}

		List<String> names = new ArrayList<String>();
		for(JSONObject jo : searchResults){
			names.add(jo.optString("name"));
		}
		ArrayAdapter<String> resultAdapter=new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1,names);
		resultList.setAdapter(resultAdapter);

	}

}
