/*
 * Shows one test question and its answers, loaded from the database, as radio buttons, and keeps
 * the numeric value of the answer last clicked in answerValue. newInstance stores the question and
 * answer-set id as arguments. onCreate reads them back, and onViewCreated builds the question text
 * and one button per answer.
 */
package com.teltano.notdrink.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.item.TestAnswerItem;
import com.teltano.notdrink.util.Utils;

import java.util.List;

public class FragmentTestSlide extends FragmentBase {

  private String question;
  private int answerId = 0;
  /**
   * Stays -1 until a radio button is clicked, then holds that answer's value.
   */
  int answerValue = -1;

  private TextView tvQuestion;
  private AppCompatRadioButton[] rb;

  /**
   * Factory
   */
  public static FragmentTestSlide newInstance(String question, int answerId) {
    FragmentTestSlide fragment = new FragmentTestSlide();
    Bundle bundle = new Bundle();
    bundle.putString("question", question);
    bundle.putInt("answer_id", answerId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This expects the fragment to have been made by newInstance; without arguments,
    // getArguments() returns null and this line throws.
    question = getArguments().getString("question");
    answerId = getArguments().getInt("answer_id");
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_test_slide, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    RadioGroup rbGroup = (RadioGroup) view.findViewById(R.id.rb_group);

    tvQuestion = (TextView) view.findViewById(R.id.tv_question);
    tvQuestion.setText(question);

    // answerId selects which answer set to load. The button array is sized to the list, so an
    // empty list gives an empty question with no choices.
    List<TestAnswerItem> answers = mainActivity.dblib.getTestAnswers(answerId);
    rb = new AppCompatRadioButton[answers.size()];

    for (int i = 0; i < answers.size(); i++) {
      final TestAnswerItem answer = answers.get(i);
      rb[i] = new AppCompatRadioButton(mainActivity);
      rb[i].setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      rb[i].setTextColor(ContextCompat.getColor(mainActivity, R.color.white));
      rb[i].setText(answer.answer);
      // The tag carries the answer's value for the click handler, which turns it back into an int
      // through its string form; for example, a tag of 3 becomes "3" and then 3.
      rb[i].setTag(answer.value);
      rb[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          answerValue = Integer.parseInt(String.valueOf(v.getTag()));
        }
      });
      // Adding every button to the same RadioGroup makes the choices mutually exclusive.
      rbGroup.addView(rb[i]);
    }

    setTheme(false);
  }

  @Override
  protected void setTextSize() {
    tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));

    final float s = Utils.getTitleMiddleTextSize(mainActivity);
    for (AppCompatRadioButton b : rb) {
      b.setTextSize(TypedValue.COMPLEX_UNIT_PX, s);
    }
  }
}
