/*
 * Shows FAQ entries as an expandable RecyclerView list. Each parent item is a Faq whose question
 * fills a header row, and its children are answer strings shown beneath it when the row is
 * expanded. The adapter inflates one layout per row kind and binds only text. The question holder
 * sets its arrow's angle from the expansion state and animates the turn when the row is toggled.
 */
package br.com.oblavo.ui.settings.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.oblavo.R;
import br.com.oblavo.ui.models.Faq;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;

import java.util.List;

public final class FaqsAdapter extends ExpandableRecyclerAdapter<FaqsAdapter.QuestionViewHolder, FaqsAdapter.AnswerViewHolder> {

    private static final String TAG = FaqsAdapter.class.getSimpleName();

    /**
     * Created once from the given context and reused for every row.
     */
    private LayoutInflater mInflater;


    public FaqsAdapter(Context context, @NonNull List<? extends ParentListItem> list) {
        super(list);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public QuestionViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View faqView = mInflater.inflate(R.layout.layout_question_faqs, parentViewGroup, false);
        return new QuestionViewHolder(faqView);
    }

    @Override
    public AnswerViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View answerView = mInflater.inflate(R.layout.layout_answer_faqs, childViewGroup, false);
        return new AnswerViewHolder(answerView);
    }

    @Override
    public void onBindParentViewHolder(QuestionViewHolder questionViewHolder,int position, ParentListItem parentListItem) {
        // Every parent item must be a Faq; any other ParentListItem throws ClassCastException
        // here.
        Faq question = (Faq) parentListItem;
        questionViewHolder.mTxtQuestion.setText(question.getQuestion());
    }

    @Override
    public void onBindChildViewHolder(AnswerViewHolder answerViewHolder, int position, Object childListItem) {
        // Only String children are bound; a recycled row given another child type keeps its
        // earlier text.
        if(childListItem instanceof String) {
            String answer = (String) childListItem;
           answerViewHolder.mTxtAnswer.setText(answer);
        }
    }

    class QuestionViewHolder extends ParentViewHolder {

        /**
         * Arrow angles in degrees: 0 when collapsed, 180 when expanded.
         */
        private static final float INITIAL_POSITION = 0.0f;

        private static final float ROTATED_POSITION = 180f;

        View mLytRoot;

        ImageView mIvArrow;

        TextView mTxtQuestion;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            mLytRoot = itemView.findViewById(R.id.lyt_question_root);
            // Background and arrow tint are applied once per holder rather than on each bind;
            // MULTIPLY scales the drawable's colours by color_primary.
            mLytRoot.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.color_white));

            mIvArrow = (ImageView) itemView.findViewById(R.id.image_expand_arrow);
            mIvArrow.getDrawable().setColorFilter(ContextCompat.getColor(mIvArrow.getContext(), R.color.color_primary), PorterDuff.Mode.MULTIPLY);

            mTxtQuestion = (TextView) itemView.findViewById(R.id.txt_question);
        }

        @Override
        @SuppressLint("NewApi")
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            // View.setRotation exists from Honeycomb on, so on older versions the arrow keeps its
            // default angle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (expanded) {
                    mIvArrow.setRotation(ROTATED_POSITION);
                } else {
                    mIvArrow.setRotation(INITIAL_POSITION);
                }
            }
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                RotateAnimation rotateAnimation;
                if (expanded) {
                    // When the flag is true the arrow animates from 180 to 0 degrees, otherwise
                    // from -180 to 0, about its own centre (0.5 of its width and height). The
                    // animation is drawn on top of the rotation property, so an arrow whose
                    // rotation is 180 running -180 to 0 is seen turning from 0 to 180.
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
                // Keeps the final frame, an offset of 0, so once the 200 ms animation ends the
                // arrow stays at the angle set by setExpanded.
                rotateAnimation.setFillAfter(true);
                mIvArrow.startAnimation(rotateAnimation);
            }
        }
    }

    /**
     * Holds the text view of one answer row; the adapter sets its text on each bind.
     */
    class AnswerViewHolder extends ChildViewHolder {

        TextView mTxtAnswer;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            mTxtAnswer = (TextView) itemView.findViewById(R.id.txt_answer);
        }
    }
}
