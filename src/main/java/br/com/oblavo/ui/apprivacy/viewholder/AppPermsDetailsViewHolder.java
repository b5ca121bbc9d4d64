/*
 * Child row holder that fills two TextViews for one permission. bind writes "id - title" into the
 * header; for example, id "CAMERA" and title "Take pictures" give "CAMERA - Take pictures". The
 * description goes into the second view. A null id or title shows up as the text "null".
 */
package br.com.oblavo.ui.apprivacy.viewholder;

import android.view.View;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.apprivacy.model.SystemPackagePermissionInfo;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;

public class AppPermsDetailsViewHolder extends ChildViewHolder {
  private TextView mTxtViewPermDetailsHeader;
  private TextView mTxtViewPermDetailsDesc;

  public AppPermsDetailsViewHolder(View itemView) {
    super(itemView);
    mTxtViewPermDetailsHeader = (TextView) itemView.findViewById(R.id.text_perm_details_header);
    mTxtViewPermDetailsDesc = (TextView) itemView.findViewById(R.id.text_perm_details_desc);
  }

  public void bind(SystemPackagePermissionInfo permDesc) {
    mTxtViewPermDetailsHeader.setText(permDesc.getPermissionId() + " - " + permDesc.getTitle());
    mTxtViewPermDetailsDesc.setText(permDesc.getDescription());
  }

}
