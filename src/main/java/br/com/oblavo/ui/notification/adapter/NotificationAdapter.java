/*
 * Shows notifications as cards in a RecyclerView and removes them on left swipes. The adapter
 * keeps the caller's list by reference rather than copying it, so removals in onLeftSwipe also
 * shrink the fragment's mNotifications. When the last entry goes, the registered ItemSwipeListener
 * is told, so the screen can switch to its empty state.
 */
package br.com.oblavo.ui.notification.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.oblavo.R;
import br.com.oblavo.ui.listeners.RecyclerViewSwipeListener;
import br.com.oblavo.ui.models.Notification;
import br.com.oblavo.ui.notification.fragments.NotificationFragment;
import br.com.fs.fslogin.ui.support.views.GothamTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements RecyclerViewSwipeListener {

    private List<Notification> mNotificationList;
    private LayoutInflater mInflater;

    private ItemSwipeListener mItemSwipeListener;

    public NotificationAdapter(Context context, List<Notification> list) {
        this.mInflater = LayoutInflater.from(context);
        this.mNotificationList = list;
    }

    public void setItemSwipeListener(NotificationFragment itemSwipeListener){
        this.mItemSwipeListener = itemSwipeListener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_notification_adapter, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, final int position) {
        Notification notification = mNotificationList.get(position);
        holder.mTxtTitle.setText(notification.getTitle());
        holder.mTxtDesc.setText(notification.getDescription());
        // getIcon holds a drawable resource id, which is resolved against the icon view's own
        // context.
        holder.mIcon.setImageDrawable(ContextCompat.getDrawable(holder.mIcon.getContext(), notification.getIcon()));

        // Both branches set alpha because holders are recycled: a holder last used for a read item
        // would otherwise keep 0.8 when it shows an unread one.
        if(notification.isReadState()){
            holder.mCardView.setAlpha(0.8f);
        } else {
            holder.mCardView.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mNotificationList != null ? mNotificationList.size() : 0 ;
    }

    @Override
    public void onLeftSwipe(int position) {
        // Removing from the data before notifyItemRemoved keeps the list and the reported position
        // in step, so the animator drops the right row and later positions shift down by one.
        mNotificationList.remove(position);
        notifyItemRemoved(position);
        if(mNotificationList != null && mNotificationList.isEmpty()){
            // Fires only when this swipe removed the final item, for example the third of three.
            mItemSwipeListener.itemSwipeListener();
        }
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_notify_icon) ImageView mIcon;
        @BindView(R.id.txt_notify_title) GothamTextView mTxtTitle;
        @BindView(R.id.txt_notify_desc) GothamTextView mTxtDesc;
        @BindView(R.id.card_view) CardView mCardView;

        NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for the moment the list becomes empty after a swipe; NotificationFragment
     * implements it.
     */
    public interface ItemSwipeListener{
        void itemSwipeListener();
    }
}
