/*
 * Adapter for a horizontal strip of exercise record cards, each showing distance, date, music
 * style and a diagram on a background of the record's colour. View types come only from position,
 * so that the first card gets a start margin and the last an end margin. Every card is sized to
 * the screen width less 16dp. Tapping a card logs an analytics action and opens the result screen
 * for the record at the holder's current position.
 */
package com.jallelor.syrino.gallery.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jallelor.syrino.R;
import com.jallelor.syrino.analytics.UmengHelper;
import com.jallelor.syrino.entity.ExerciseRecord;
import com.jallelor.syrino.gallery.ui.RunningResultActivity;
import com.jallelor.syrino.result.helper.RunningResultHelper;
import com.jallelor.syrino.ui.DiagramView;
import com.jallelor.syrino.util.MathUtils;
import com.jallelor.syrino.util.DimenUtils;
import com.jallelor.syrino.util.TimeUtils;

import java.util.List;

public class LatestCardAdapter extends RecyclerView.Adapter<LatestCardAdapter.CardViewHolder> {

    private Context context;
    /**
     * Kept by reference from the constructor, not copied; getItemCount reads its size on every
     * call.
     */
    private List<ExerciseRecord> cards;
    private int screenWidth;

    public LatestCardAdapter(Context context, List<ExerciseRecord> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder cardViewHolder, int i) {
        ExerciseRecord card = cards.get(i);
        cardViewHolder.distanceText.setText(RunningResultHelper.formatDistance(card.getDistance().floatValue(), context));
        cardViewHolder.dateText.setText(TimeUtils.formatDateTime(card.getEpochSecond(), context));
        cardViewHolder.root.setOnClickListener(v -> {
            UmengHelper.trackUserAction(v.getContext(), UmengHelper.UserAction.LATEST_CARD);
            // Looks up the record at click time through the holder's adapter position rather than
            // the index i captured at bind.
            context.startActivity(RunningResultActivity.createIntent(context, cards.get(cardViewHolder.getAdapterPosition())));
        });
        cardViewHolder.styleText.setText(card.getMusicStyle());
        // The text colour is derived from the same card colour that fills the container below.
        cardViewHolder.styleText.setTextColor(MathUtils.boostSaturation(card.getColor()));
        cardViewHolder.diagram.setContent(card);
        cardViewHolder.container.setBackgroundColor(card.getColor());
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a single card is FIRST and gets only a start margin. With
        // 3 cards, position 0 is FIRST, 1 is MIDDLE and 2 is LAST.
        if (position == 0) {
            return CardPosition.FIRST.ordinal();
        }
        if (position == getItemCount() - 1) {
            return CardPosition.LAST.ordinal();
        }
        return CardPosition.MIDDLE.ordinal();
    }

    @Override
    @NonNull
    public LatestCardAdapter.CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_latest_card, parent, false);
        // Wraps the inflated params in ConstraintLayout params so that start and end margins can
        // be set on them.
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(view.getLayoutParams());

        // Each card is 16dp narrower than the screen
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The subtraction is done in dp: at 3 px per dp a 1080px screen is 360dp, so the card is
        // 344dp, about 1032px.
        params.width = DimenUtils.dpToPx(context, DimenUtils.pxToDp(context, screenWidth) - 16);
        // type is a CardPosition ordinal produced by getItemViewType, so values()[type] maps it
        // back.
        switch (CardPosition.values()[type]) {
            case FIRST:
                params.setMarginStart(DimenUtils.dpToPx(context, 4.0F));
                view.setLayoutParams(params);
                break;
            case LAST:
                params.setMarginEnd(DimenUtils.dpToPx(context, 4.0F));
                view.setLayoutParams(params);
                break;
            case MIDDLE:
                view.setLayoutParams(params);
                break;
        }
        return new CardViewHolder(view);
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        DiagramView diagram;
        TextView dateText;
        TextView distanceText;
        TextView styleText;
        View root;
        ConstraintLayout container;

        CardViewHolder(View view) {
            super(view);
            root = view;
            diagram = view.findViewById(R.id.latest_card_diagram);
            dateText = view.findViewById(R.id.latest_card_date);
            distanceText = view.findViewById(R.id.latest_card_distance);
            styleText = view.findViewById(R.id.latest_card_style);
            container = view.findViewById(R.id.latest_card_container);
        }
    }

    /**
     * The ordinals double as the adapter's view type ids.
     */
    private enum CardPosition {FIRST, MIDDLE, LAST}
}
