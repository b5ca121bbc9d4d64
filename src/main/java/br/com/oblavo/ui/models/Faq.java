package br.com.oblavo.ui.models;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.Collections;
import java.util.List;

/**
 * A question as a parent row of the FAQ list; its one child row is the answer text.
 */
public final class Faq implements ParentListItem {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public List<?> getChildItemList() {
        return Collections.singletonList(answer);
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
