/*
 * Shows one question with a radio button for each answer that the repository returns for answerId,
 * and records the amount of the last answer tapped. newInstance puts the question text and the
 * answer id into the arguments. onCreate reads them back, and onViewCreated builds the buttons
 * from them. Other code reads selectedId to see the choice.
 */
package app.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.teltano.notdrink.R;
import app.model.NamedInt;
import app.util.CounterUtils;

import java.util.List;

/**
 * One question slide. Its answers come from repository by answerId, and each answer gets its own
 * radio button.
 */
public class TestSlideFragment extends BaseFragment {

    /**
     * Null when the fragment has no arguments.
     */
    private String question;
    private int answerId;

    private TextView questionView;
    /**
     * Filled only in onViewCreated, so applyTextSize needs that to have run.
     */
    private AppCompatRadioButton[] values;

    /**
     * Stays -1 until an answer is tapped. After that it holds that answer's amount.
     */
    int selectedId = -1;

    private void onAnswerClicked(View view) {
        // The tag is the answer's amount, set in onViewCreated, and is turned into text and parsed
        // back into an int.
        selectedId = Integer.parseInt(String.valueOf(view.getTag()));
    }

    public static TestSlideFragment newInstance(String questionTxt, int answerId) {
        TestSlideFragment f = new TestSlideFragment();
        Bundle args = new Bundle();
        args.putString("question", questionTxt);
        args.putInt("answer_id", answerId);
        f.setArguments(args);
        return f;
    }

    @Override protected void applyTextSize() {
        // The question uses the big size and the answers use the smaller middle size.
        questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CounterUtils.getTextSizeBig(activity));
        float textSize = CounterUtils.getTextSizeMiddleThird(activity);
        for (AppCompatRadioButton view : values) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RadioGroup rbGroup = view.findViewById(R.id.rb_group);
        questionView = view.findViewById(R.id.tv_question);
        questionView.setText(question);

        List<NamedInt> answers = activity.repository.getAnswers(answerId);

        // Makes one button per answer. An empty list leaves the group with no buttons and
        // selectedId at -1.
        values = new AppCompatRadioButton[answers.size()];
        for (int i = 0; i < answers.size(); i++) {
            NamedInt answer = answers.get(i);
            values[i] = new AppCompatRadioButton(activity);

            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            values[i].setLayoutParams(lp);
            // Answer text is always white, whatever the theme.
            values[i].setTextColor(ContextCompat.getColor(activity, R.color.white));
            values[i].setText(answer.label);
            // The amount, not the label, is what a tap records.
            values[i].setTag(answer.amount);
            values[i].setOnClickListener(this::onAnswerClicked);
            rbGroup.addView(values[i]);
        }

        // Passing false applies the theme without the rebuilt-cards path.
        applyTheme(false);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, question stays null and answerId stays 0.
        if (getArguments() != null) {
            question = getArguments().getString("question");
            answerId = getArguments().getInt("answer_id");
        }
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test_slide, container, false);
    }
}
