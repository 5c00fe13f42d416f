/*
 * Binds feed comments to RecyclerView rows showing the user name, HTML comment text, formatted
 * send time and a round avatar loaded by Picasso. The adapter keeps the list reference it was
 * given, so removeItem and the caller act on the same data. A long press hands the comment and its
 * current position to the Listener, which can then call removeItem.
 */
package com.brabetix.android.ui.feed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabetix.android.R;
import com.brabetix.core.data.entity.FeedItemComment;
import com.brabetix.core.util.DateTimeUtil;
import com.brabetix.core.util.StringHelper;
import com.brabetix.core.util.transformation.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class FeedCommentsAdapter extends RecyclerView.Adapter<FeedCommentsAdapter.ViewHolder> {

    private final Context context;
    private final Listener listener;
    private final ArrayList<FeedItemComment> comments;
    private final int viewResource;
    private final int avatarSize;

    FeedCommentsAdapter(Context context, ArrayList<FeedItemComment> comments, Listener listener) {
        this.context = context;
        this.listener = listener;
        this.comments = comments;
        this.viewResource = R.layout.feed_comment_list_item;
        // Avatar side in pixels, read once, so every image is resized to a square of this size.
        this.avatarSize = context.getResources().getDimensionPixelSize(com.brabetix.core.R.dimen.feed_comments_avatar_size);
    }

    /**
     * Position must be within the list. notifyItemRemoved lets the view update just that row
     * instead of rebinding every row.
     */
    void removeItem(int position) {
        comments.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(viewResource, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvUsername.setText(comments.get(position).getUsername());

        if (comments.get(position).getComment() != null) {
            // Comment text is parsed as HTML. A null comment clears the text so a recycled row
            // shows nothing of its previous content.
            holder.tvComment.setText(Html.fromHtml(comments.get(position).getComment()));
        } else {
            holder.tvComment.setText(null);
        }

        holder.tvSendTime.setText(DateTimeUtil.getFormattedTimeFromDateForComments(comments.get(position).dateTimeUTC));

        if (!StringHelper.isNullOrEmpty(comments.get(position).avatarUrl)) {
            Picasso.get().load(comments.get(position).avatarUrl)
                    .transform(new CircleTransform())
                    .resize(avatarSize, avatarSize)
                    .placeholder(com.brabetix.core.R.drawable.no_avatar)
                    .into(holder.imgAvatar);
        } else {
            // Cancels any load still running for this recycled view, so an earlier avatar cannot
            // land on it after the placeholder is set.
            Picasso.get().cancelRequest(holder.imgAvatar);
            holder.imgAvatar.setImageResource(com.brabetix.core.R.drawable.no_avatar);
        }

        holder.layoutComment.setOnLongClickListener(v -> {
            // Read at press time rather than taken from the bound position, because rows may have
            // moved after removals. NO_POSITION during a pending change leaves the press
            // unconsumed.
            int clickedPosition = holder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) {
                return false;
            }
            FeedItemComment comment = comments.get(clickedPosition);
            listener.longClick(comment, clickedPosition);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView tvUsername;
        final TextView tvSendTime;
        final TextView tvComment;
        final ImageView imgAvatar;
        final RelativeLayout layoutComment;

        ViewHolder(View v) {
            super(v);

            layoutComment = v.findViewById(R.id.layoutComment);
            imgAvatar = v.findViewById(R.id.avatar);
            tvUsername = v.findViewById(R.id.text_sender_name);
            tvSendTime =  v.findViewById(R.id.text_send_time);
            tvComment =  v.findViewById(R.id.text_comment);
        }
    }

    interface Listener {
        void longClick(FeedItemComment comment, int position);
    }
}
