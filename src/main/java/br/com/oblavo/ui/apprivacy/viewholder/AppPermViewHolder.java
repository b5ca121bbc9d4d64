/*
 * Parent row holder for the expandable permission list: it shows a permission name and turns an
 * arrow to show whether the row is open. setExpanded sets the arrow's angle directly, 180 degrees
 * when expanded and 0 when collapsed. onExpansionToggled plays a 200 ms rotation animation
 * instead. Both only act on Honeycomb or later.
 */
package br.com.oblavo.ui.apprivacy.viewholder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.apprivacy.model.AppPerms;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

public class AppPermViewHolder extends ParentViewHolder {
    private final TextView mTxtViewPermName;
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    @NonNull
    private final ImageView mImgViewArrow;

    public AppPermViewHolder(@NonNull View itemView) {
        super(itemView);
        mTxtViewPermName = (TextView) itemView.findViewById(R.id.text_perm_name);
        mImgViewArrow = (ImageView) itemView.findViewById(R.id.image_expand_arrow);
    }

    public void bind(@NonNull AppPerms appPermissions) {
        mTxtViewPermName.setText(appPermissions.getPermissionName());
    }

    @SuppressLint("NewApi")
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        // This check covers the NewApi suppression, because View.setRotation needs API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mImgViewArrow.setRotation(ROTATED_POSITION);
            } else {
                mImgViewArrow.setRotation(INITIAL_POSITION);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // Each animation runs from its first angle to 0 around the arrow's centre, at 0.5 of
            // its own width and height. The expanded branch goes from 180 to 0, and the other goes
            // from -180 to 0, so the two spin in opposite directions.
            if (expanded) {
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            // Keeps the last frame after the 200 ms run ends, so the arrow does not snap back to
            // where it started.
            rotateAnimation.setFillAfter(true);
            mImgViewArrow.startAnimation(rotateAnimation);
        }
    }
}
