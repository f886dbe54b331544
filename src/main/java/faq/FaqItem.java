/*
 * Carries one FAQ entry as three int ids plus an ordered list of int answer parameters, and passes
 * through a Parcel. writeToParcel writes the three ids, then the parameter count, then each
 * parameter; CREATOR reads them back in that same order and rebuilds the list through
 * addAnswerParam.
 */
package faq;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of the FAQ: its question and answer strings, the strings that fill the answer's
 * format arguments, and its analytics label.
 */
public class FaqItem implements Parcelable {

    private final int questionId;
    private final int answerId;
    private final int analyticsId;
    private final List<Integer> answerParams = new ArrayList<>();

    public FaqItem(int questionId, int answerId, int analyticsId) {
        this.questionId = questionId;
        this.answerId = answerId;
        this.analyticsId = analyticsId;
    }

    /**
     * Parameters keep the order they are added in.
     */
    public void addAnswerParam(int param) {
        answerParams.add(param);
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getAnswerId() {
        return answerId;
    }

    /**
     * Returns the live list, so a caller's change to it also changes this item and what it
     * parcels.
     */
    public List<Integer> getAnswerParams() {
        return answerParams;
    }

    public static final Creator<FaqItem> CREATOR = new Creator<FaqItem>() {
        @Override
        public FaqItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three ints are read in the order
            // writeToParcel wrote them.
            FaqItem item = new FaqItem(source.readInt(), source.readInt(), source.readInt());
            // The count written first drives this loop: params [3, 7] are written as 2, 3, 7, and
            // the loop runs twice; a count of 0 leaves the list empty.
            for (int i = source.readInt(); i > 0; i--) {
                item.addAnswerParam(source.readInt());
            }
            return item;
        }

        @Override
        public FaqItem[] newArray(int size) {
            return new FaqItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeInt(answerId);
        dest.writeInt(analyticsId);
        dest.writeInt(answerParams.size());
        for (int param : answerParams) {
            dest.writeInt(param);
        }
    }
}
