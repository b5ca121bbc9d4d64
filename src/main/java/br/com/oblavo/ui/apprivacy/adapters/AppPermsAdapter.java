/*
 * Expandable list adapter in which each parent row is an AppPerms and each child row under it is a
 * SystemPackagePermissionInfo. The library requests parent and child holders separately, and each
 * is inflated from its own layout. The bind methods cast items to those model types, so the list
 * passed in must hold AppPerms parents whose children are SystemPackagePermissionInfo, or binding
 * throws ClassCastException.
 */
package br.com.oblavo.ui.apprivacy.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.oblavo.R;
import br.com.oblavo.ui.apprivacy.model.AppPerms;
import br.com.oblavo.ui.apprivacy.model.SystemPackagePermissionInfo;
import br.com.oblavo.ui.apprivacy.viewholder.AppPermViewHolder;
import br.com.oblavo.ui.apprivacy.viewholder.AppPermsDetailsViewHolder;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class AppPermsAdapter extends ExpandableRecyclerAdapter<AppPermViewHolder, AppPermsDetailsViewHolder> {
  private LayoutInflater mInflator;

  public AppPermsAdapter(Context context, @NonNull List<? extends ParentListItem> parentList) {
    super(parentList);
    mInflator = LayoutInflater.from(context);
  }

  @Override public AppPermViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
    // attachToRoot is false because the RecyclerView attaches the row itself; the parent is passed
    // only for layout params.
    View root = mInflator.inflate(R.layout.item_app_perm_collapse_adapter, parentViewGroup,false);
    return new AppPermViewHolder(root);
  }

  @Override public AppPermsDetailsViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
    View root = mInflator.inflate(R.layout.item_app_perm_expand_adapter, childViewGroup,false);
    return new AppPermsDetailsViewHolder(root);
  }

  @Override public void onBindParentViewHolder(AppPermViewHolder parentViewHolder, int parentPosition, ParentListItem parentListItem) {
    parentViewHolder.bind((AppPerms) parentListItem);
  }

  @Override public void onBindChildViewHolder(AppPermsDetailsViewHolder childViewHolder, int childPosition, Object childListItem) {
    childViewHolder.bind((SystemPackagePermissionInfo) childListItem);
  }
}
