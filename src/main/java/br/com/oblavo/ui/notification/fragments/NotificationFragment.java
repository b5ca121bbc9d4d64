/*
 * Builds the notification screen: after the view is bound, initViews styles the toolbar, fills a
 * fixed three-entry list, and attaches NotificationAdapter and swipe handling. The fragment and
 * adapter share one list, so swipes shrink it, and when it empties the adapter calls back into
 * itemSwipeListener. The clear action instead animates the visible rows away and then swaps in the
 * empty-state layout. Both paths make that swap after a delay read from the handler_delay integer
 * resource.
 */
package br.com.oblavo.ui.notification.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import br.com.oblavo.R;
import br.com.oblavo.ui.AbstractFragment;
import br.com.oblavo.ui.models.Notification;
import br.com.oblavo.ui.notification.adapter.NotificationAdapter;
import br.com.fs.fslogin.ui.support.views.GothamTextView;
import br.com.oblavo.ui.support.views.RecyclerViewSwipeHelper;
import br.com.oblavo.utils.CollectionUtils;
import br.com.oblavo.utils.UiUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

public final class NotificationFragment extends AbstractFragment implements NotificationAdapter.ItemSwipeListener{

    @BindView(R.id.default_toolbar)
    Toolbar mToolBar;
    @BindView(R.id.toolbar_action)
    GothamTextView mClearItems;
    @BindView(R.id.list_notifications)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_empty_notification)
    FrameLayout mEmptyNotification;

    private List<Notification> mNotifications;
    private NotificationAdapter mAdapter;

    private static final int ANIM_DURATION = 300;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which reads every bound field.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        // Toolbar styling needs a context for resources; when the context is null the toolbar is
        // left as inflated.
        if (getContext() != null) {
            mToolBar.setNavigationIcon(UiUtils.getBackArrow(getContext()));
            mToolBar.setBackgroundColor(UiUtils.getColor(getContext(), R.color.color_primaryDark));
            GothamTextView title = mToolBar.findViewById(R.id.toolbar_title_prim);
            title.setText(getString(R.string.title_notifications));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter must exist before addListItemTouch, which hands mAdapter to the swipe
        // helper.
        setUpListAdapter();
        addListItemTouch();
    }

    @OnClick(R.id.default_toolbar)
    public void onBackArrowPress(){
        // Any click on the toolbar pops the activity's fragment back stack, but only while
        // getCurrentActivity returns an activity.
        if(getCurrentActivity() != null)
            getCurrentActivity().getSupportFragmentManager().popBackStack();
    }

    private void setUpListAdapter() {
        mNotifications = new ArrayList<>();
        if(getContext() != null) {
            // Titles and texts come from string resources; only the third entry is created as
            // read, so it is drawn at 0.8 alpha.
            mNotifications.add(new Notification("1", getString(R.string.secure_wifi_title), getString(R.string.secure_wifi_description), R.drawable.ic_wifi, false));
            mNotifications.add(new Notification("2", getString(R.string.parental_title), getString(R.string.parental_description), R.drawable.ic_license_parental, false));
            mNotifications.add(new Notification("3", getString(R.string.notification_cloud_title), getString(R.string.notification_cloud_description), R.drawable.ic_license_cloud, true));

            if(CollectionUtils.isEmpty(mNotifications)){
                mEmptyNotification.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mClearItems.setVisibility(View.GONE);
            }else {
                mClearItems.setText(getString(R.string.msg_clear_notify));
                mClearItems.setVisibility(View.VISIBLE);
                mAdapter = new NotificationAdapter(getContext(), mNotifications);
                // Registers this fragment so the adapter can report when the last item is swiped
                // away.
                mAdapter.setItemSwipeListener(this);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    }

    @OnClick(R.id.toolbar_action)
    public void onClearItems() {

        // Returns early when no activity is available or it is finishing, since the animations
        // load from it and the delayed task reads its resources.
        if(getCurrentActivity() == null || getCurrentActivity().isFinishing()){
            return;
        }

        mClearItems.setVisibility(View.GONE);

        // The loop runs over the list size, but getChildAt returns only attached row views, so
        // indices past the visible rows give null and are skipped.
        int listSize = mNotifications.size();
        for (int i = 0; i < listSize; i++) {
            View view = mRecyclerView.getChildAt(i);

            if (view == null) {
                continue;
            }

            Animation anim = AnimationUtils.loadAnimation(getCurrentActivity(), R.anim.slide_out_left);
            // fillAfter keeps each row at its slid-out end position instead of snapping back,
            // since the list data itself is not cleared here.
            anim.setFillAfter(true);
            // Cascade: later items start first
            anim.setStartOffset((long) (ANIM_DURATION * ((listSize - 1) - i)));
            // With three rows, the offsets for i = 0, 1, 2 are 600, 300 and 0 ms, so index 0
            // starts last and also finishes last.
            view.startAnimation(anim);

            // Only the animation at the first index gets a listener, and that listener schedules
            // the empty-state swap.
            if (i == 0) {
                // Because index 0 finishes last, the end of its animation marks the whole cascade
                // as done.
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The listener is removed so that the swap is scheduled only once.
                        animation.setAnimationListener(null);
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEmptyNotification.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }, getCurrentActivity().getResources().getInteger(R.integer.handler_delay));

                    }

                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
            }
        }
    }

    private void addListItemTouch(){
        ItemTouchHelper.Callback callback = new RecyclerViewSwipeHelper(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    public void itemSwipeListener() {
        // Runs after the adapter has already removed the last row. The delay lets the removal
        // animation play before the empty layout replaces the list, and the clear action is hidden
        // because nothing remains.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClearItems.setVisibility(View.GONE);
                mEmptyNotification.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }, getCurrentActivity().getResources().getInteger(R.integer.handler_delay));

    }
}
