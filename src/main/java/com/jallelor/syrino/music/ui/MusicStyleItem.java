/*
 * Wraps one style Item as a row for FlexibleAdapter, filling text, an image and an action button
 * whose label and look depend on the row's tab. Clicks go to an ItemActionListener, which
 * MusicStylePresenter implements, to select an owned style or to purchase one. Rows read the saved
 * style name each time they bind, so refreshing the adapter moves the Active marker.
 */
package com.jallelor.syrino.music.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallelor.syrino.R;
import com.jallelor.syrino.entity.Item;
import com.jallelor.syrino.music.loader.MusicStyleRepository;
import com.jallelor.syrino.util.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MusicStyleItem extends AbstractFlexibleItem<MusicStyleItem.ViewHolder> {

    private Item style;
    private Context context;
    private boolean recommended;
    private ItemActionListener listener;

    MusicStyleItem(boolean recommended, Item item, Context context, ItemActionListener listener) {
        this.style = item;
        this.context = context;
        this.listener = listener;
        this.recommended = recommended;
    }

    /**
     * Identity follows the wrapped Item only, so a recommended row and an all-tab row for the same
     * Item are equal and share a hash code.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof MusicStyleItem && style.equals(((MusicStyleItem) obj).style));
    }

    @Override
    public int hashCode() {
        return style.hashCode();
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        // Item fields take other roles here: description feeds the image URI, title the comment
        // line and subtitle the author line.
        holder.imageView.setImageURI(this.style.getDescription());
        holder.titleText.setText(this.style.getName());
        holder.commentText.setText(this.style.getTitle());
        holder.authorText.setText(this.style.getSubtitle());
        // count is cast to long and formatted by TimeUtils as the date inside the trial-end text.
        holder.dateText.setText(context.getString(R.string.format_trial_end, TimeUtils.formatDate((long) style.getCount(), context)));

        // Recommended rows compare names with the saved style: a match shows Active and is
        // highlighted, and the others show Select. All-tab rows show Purchased when enabled.
        // Otherwise a ratio of 0 shows Purchase, and a ratio of 5, for example, shows 5.
        if (recommended) {
            String styleName = MusicStyleRepository.getSavedStyleName(context);
            if (TextUtils.equals(style.getName(), styleName)) {
                holder.upButton.setText(context.getString(R.string.status_active));
                styleUpButton(holder.upButton, true);
            } else {
                holder.upButton.setText(context.getString(R.string.action_select));
                styleUpButton(holder.upButton, false);
            }
        } else {
            if (style.isEnabled()) {
                holder.upButton.setText(R.string.status_purchased);
                styleUpButton(holder.upButton, true);
            } else {
                if (style.getRatio() == 0) {
                    holder.upButton.setText(R.string.action_purchase);
                } else {
                    holder.upButton.setText(String.valueOf(style.getRatio()));
                }
                styleUpButton(holder.upButton, false);
            }
        }

        // The listener is set on every bind because holders are recycled. An enabled style that is
        // already saved does nothing, other enabled styles are selected, and disabled styles go to
        // purchase.
        holder.upButton.setOnClickListener(v -> {
            if (style.isEnabled()) {
                String styleName = MusicStyleRepository.getSavedStyleName(context);
                if (TextUtils.equals(style.getName(), styleName)) {
                    // do nothing
                } else {
                    listener.select(style);
                }

            } else {
                listener.purchase(style);
            }
        });
    }

    /**
     * Highlight pairs white text with the blue round background; otherwise the button gets blue
     * text on the plain round background.
     */
    private void styleUpButton(Button button, boolean isHighlight) {
        if (isHighlight) {
            button.setTextColor(ContextCompat.getColor(context, R.color.btn_white_text_color));
            button.setBackgroundResource(R.drawable.explore_btn_round_blue);
        } else {
            button.setTextColor(ContextCompat.getColor(context, R.color.btn_blue_text_color));
            button.setBackgroundResource(R.drawable.explore_btn_round);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.paper_music_style_item;
    }

    public class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.imageView)
        SimpleDraweeView imageView;
        @BindView(R.id.titleText)
        TextView titleText;
        @BindView(R.id.commentText)
        TextView commentText;
        @BindView(R.id.authorText)
        TextView authorText;
        @BindView(R.id.dateText)
        TextView dateText;
        @BindView(R.id.upButton)
        Button upButton;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }

    public interface ItemActionListener {
        void select(Item style);

        void purchase(Item style);
    }
}
