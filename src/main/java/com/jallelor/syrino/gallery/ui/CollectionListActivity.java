/*
 * Shows the collection list screen: onCreate inflates its layout and binds ButterKnife views to
 * this activity, which declares no bound fields of its own.
 */
package com.jallelor.syrino.gallery.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jallelor.syrino.R;

public class CollectionListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collection_list);
        ButterKnife.bind(this);
    }
}
