/*
 * Shows one tab of music styles: a list plus an optional notice, chosen by the recommended flag
 * stored in the fragment arguments. Once its view exists, it asks the hosting MusicStyleActivity
 * for its adapter. The activity can also push adapters in through setStyleAdapter after that.
 */
package com.jallelor.syrino.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.account.AccountManager;
import com.jallelor.syrino.util.AppLog;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class MusicStyleFragment extends Fragment {

    @BindView(R.id.descriptionText)
    TextView descriptionText;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private boolean isRecommended = false;

    /**
     * The flag goes into the arguments bundle under fragment_type, so it survives when the system
     * recreates the fragment.
     */
    public static MusicStyleFragment newInstance(boolean isRecommended) {
        MusicStyleFragment fragment = new MusicStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fragment_type", isRecommended);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paper_music_style_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Without arguments the fragment stays on the all-styles tab.
        if (getArguments() != null) {
            isRecommended = getArguments().getBoolean("fragment_type");
        }

        // The recommended tab always shows its notice; the all tab shows one only to signed-out
        // users and hides the text for signed-in users.
        if (isRecommended) {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(R.string.music_style_tab_recommend_warning);
        } else {
            boolean isLoggedIn = AccountManager.isLoggedIn(getContext());
            if (!isLoggedIn) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(R.string.music_style_tab_all_warning);
            } else {
                descriptionText.setVisibility(View.GONE);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pulls the adapter now, because adapters pushed before the view existed were dropped by
        // setStyleAdapter.
        if(getActivity() != null && getActivity() instanceof MusicStyleActivity){
            ((MusicStyleActivity) getActivity()).onStyleTabSelected(isRecommended);
        }else{
            AppLog.warn("The MusicStyleFragment isn't attached to MusicStyleActivity.");
        }
    }

    public void setStyleAdapter(FlexibleAdapter adapter) {
        // Before onViewCreated binds recyclerView, the adapter is only logged as missing and is
        // not kept.
        if (recyclerView != null) {
            AppLog.debug(adapter.getItemCount());
            recyclerView.setAdapter(adapter);
        } else {
            AppLog.debug("recyclerView is null.");
        }
    }
}
