/*
 * Shows InterimItem entries in a RecyclerView, one row each with an image and a name. The adapter
 * stores the list reference it is given and reads it again on every bind and count.
 */
package br.com.oblavo.ui.interim.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.models.InterimItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class InterimAdapter extends RecyclerView.Adapter<InterimAdapter.InterimAdapterHoler> {
    private List<InterimItem> mFeatureList;
    public InterimAdapter(List<InterimItem> interimItems) {
        super();
        this.mFeatureList=interimItems;
    }

    @Override
    public InterimAdapterHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false gives the row the parent's layout params but leaves
        // attaching it to the RecyclerView.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.interim_feature_list_layout, parent, false);
        InterimAdapterHoler interimAdapterHoler=new InterimAdapterHoler(view);
        return interimAdapterHoler;
    }

    @Override
    public void onBindViewHolder(InterimAdapterHoler holder, int position) {
        InterimItem interimItem=mFeatureList.get(position);
        // getDrawable is passed straight to setImageResource, so each item carries a drawable
        // resource id, not a Drawable.
        holder.featureImage.setImageResource(interimItem.getDrawable());
        holder.featureNmae.setText(interimItem.getFeaturename());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached and the list is
        // never dereferenced.
        return mFeatureList==null?0:mFeatureList.size();
    }

    /**
     * UI Holder for a feature list item.
     */
    class InterimAdapterHoler extends RecyclerView.ViewHolder {

        @BindView(R.id.feature_image)
        ImageView featureImage;
        @BindView(R.id.feature_name)
        TextView featureNmae;

        InterimAdapterHoler(View itemView) {
            super(itemView);
            // Fills featureImage and featureNmae from the row view once per holder, so bind calls
            // only set content.
            ButterKnife.bind(this, itemView);
        }
    }
}
