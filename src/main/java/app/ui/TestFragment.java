/*
 * Runs one test: each question is a TestSlideFragment page in a ViewPager, and the value of the
 * chosen answer is kept per question in scores as the user moves on with next or by swiping. Done
 * checks that every question has an answer and sums them into totalValue. It then looks up the
 * matching result text among the repository's ranges, fills the result list and flips from the
 * questions to that list. The score, the result rows, whether the result is showing and the list's
 * scroll state are saved and restored when the screen is recreated.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import app.adapter.CalcResultAdapter;
import app.model.NamedCount;
import app.model.ResultItem;
import app.model.TestResultItem;
import app.util.AppConstants;
import app.util.CounterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test with answers and result
 */

public class TestFragment extends BaseFragment {

  private FrameLayout frameData;

  private ViewPager pagerSlides;
  private PagerAdapter adapterSlides;
  private TextView indicator;

  private RecyclerView rcvResult;
  /**
   * Rows of the result list; replaced by the saved list on recreation and refilled by testResult.
   */
  private ArrayList<ResultItem> results = new ArrayList<>();
  private CalcResultAdapter adapterResults;
  /**
   * testId comes from the arguments; totalValue is the sum of all chosen answers once done is
   * pressed.
   */
  private int testId = 0, totalValue = 0;
  // The chosen answer of each question, -1 while it has none.
  private int[] scores;
  /**
   * Page last selected, so onPageSelected knows which page's answer to keep before it moves on.
   */
  private int currentPage = 0;

  private Toolbar toolbar;

  /**
   * Set by flip and saved, so a recreated screen opens on the result list.
   */
  public boolean resultVisible = false;

  /**
   * Factory
   */
  public static TestFragment newInstance(String testId) {
    TestFragment fragment = new TestFragment();
    Bundle bundle = new Bundle();
    bundle.putString("test_id", testId);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The argument must be a decimal integer string, or parseInt throws NumberFormatException.
    testId = Integer.parseInt(getArguments().getString("test_id"));
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_test, container, false);
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("value", totalValue);
    outState.putBoolean("result_visible", resultVisible);
    outState.putParcelableArrayList("array_list_results", results);
    outState.putParcelable("recycler_results_state", rcvResult.getLayoutManager().onSaveInstanceState());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // init toolbar
    initToolbar(activity.repository.getTestName(testId));

    // init flipables
    frameData = (FrameLayout) view.findViewById(R.id.frame_data);
    pagerSlides = (ViewPager) view.findViewById(R.id.pager_slides);
    indicator = (TextView) view.findViewById(R.id.indicator);
    final ImageView
        nextButton = (ImageView) view.findViewById(R.id.next),
        doneButton = (ImageView) view.findViewById(R.id.done);

    // result recycler
    rcvResult = (RecyclerView) view.findViewById(R.id.rcv_result);
    rcvResult.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

    // Restored before the adapter is built below, so the adapter gets the saved rows rather than
    // the empty list.
    if (savedInstanceState != null) {
      totalValue = savedInstanceState.getInt("value");
      results = savedInstanceState.getParcelableArrayList("array_list_results");
      resultVisible = savedInstanceState.getBoolean("result_visible");
      // The questions frame is put straight into the end state of the flip, with no animation.
      if (resultVisible) {
        frameData.setVisibility(View.GONE);
        frameData.setAlpha(0f);
        rcvResult.setAlpha(1f);
      }

      // restore result list scroll state
      Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable("recycler_results_state");
      if (savedRecyclerLayoutState != null) {
        rcvResult.getLayoutManager().onRestoreInstanceState(savedRecyclerLayoutState);
      }
    }

    adapterResults = new CalcResultAdapter(activity, results);
    rcvResult.setAdapter(adapterResults);

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(@NonNull View v) {
        nextSlide(false);
      }
    });
    doneButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(@NonNull View v) {
        nextSlide(true);
      }
    });

    // init slides pager
    adapterSlides = new QuestionSlidesAdapter(getChildFragmentManager(),
        activity.repository.getTestQuestions(testId));
    pagerSlides.setAdapter(adapterSlides);
    // One slot per page, made only once the question list is known.
    scores = new int[adapterSlides.getCount()];
    Arrays.fill(scores, -1);

    // indicator listener
    indicator.setText(getOrder(1, adapterSlides.getCount()));
    // Shows "question N of M" and swaps next for done on the last page; e.g. with 5 questions,
    // position 4 shows done.
    pagerSlides.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // A swipe keeps the answer of the page it leaves, as "next" does.
        keepScore(currentPage);
        currentPage = position;
        indicator.setText(getOrder(position + 1, adapterSlides.getCount()));
        if (position == adapterSlides.getCount() - 1) {
          nextButton.setVisibility(View.GONE);
          doneButton.setVisibility(View.VISIBLE);
        } else {
          doneButton.setVisibility(View.GONE);
          nextButton.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    // Called last, since applyTheme uses toolbar and pagerSlides and, through applyTextSize,
    // indicator.
    applyTheme(false);
  }

  private void keepScore(int position) {
    // instantiateItem hands back the page fragment already held for that position, or makes it if
    // there is none.
    TestSlideFragment slide = (TestSlideFragment) adapterSlides.instantiateItem(pagerSlides, position);
    // Only a choice that was made is stored, so an earlier answer is never wiped by a page left
    // unselected.
    if (slide.selectedId != -1) scores[position] = slide.selectedId;
  }

  /**
   * E.g. getOrder(3, 10) joins the question and of strings as "<question> 3 <of> 10".
   */
  String getOrder(int value, int amount) {
    return getString(R.string.question) + " " + String.valueOf(value) + " " +
        getString(R.string.of) + " " + String.valueOf(amount);
  }

  void nextSlide(boolean last) {
    // The page on screen, found through the same lookup as keepScore.
    TestSlideFragment slide = (TestSlideFragment) adapterSlides.instantiateItem(pagerSlides, pagerSlides.getCurrentItem());
    if (slide != null) {
      int value = slide.selectedId;
      // -1 is TestSlideFragment's "nothing selected" value. The pager stays on the same page until
      // an answer is picked.
      if (value == -1) {
        activity.showMessage(R.string.check_answer);
      } else {
        // Each question keeps its own answer, so swiping back and forth never counts one twice.
        scores[pagerSlides.getCurrentItem()] = value;
        if (last) {
          totalValue = 0;
          // Example: scores {2, 0, 3} give 5; scores {2, -1, 3} stop at index 1, move the pager
          // there and leave the total unfinished.
          for (int i = 0; i < scores.length; i++) {
            // A question passed by swiping without an answer is shown again.
            if (scores[i] == -1) {
              pagerSlides.setCurrentItem(i);
              activity.showMessage(R.string.check_answer);
              return;
            }
            totalValue += scores[i];
          }
          activity.setTitle(getString(R.string.result));
          testResult();
        } else {
          pagerSlides.setCurrentItem(pagerSlides.getCurrentItem() + 1);
        }
      }
    }
  }

  void testResult() {
    results.clear();
    results.add(new ResultItem(0, getString(R.string.you_scored) + ":",
        CounterUtils.formatCountWithUnit(activity, totalValue, AppConstants.ArticleType.ARTICLE_BALLS)));

    // Stays empty when no range holds the total.
    String result = "";
    List<TestResultItem> minToMax = activity.repository.getTestResults(testId);
    for (TestResultItem item : minToMax) {
      // Ranges are inclusive at both ends and the first match wins; e.g. with ranges 0–5 and 6–10,
      // a total of 6 takes the second.
      if (totalValue >= item.value_min & totalValue <= item.value_max) {
        result = item.result;
        break;
      }
    }
    results.add(new ResultItem(0, getString(R.string.your_result) + ":", result));

    // Type 1 marks the disclaimer row; the two rows above are type 0.
    results.add(new ResultItem(1, "", getString(R.string.test_disclaimer)));
    adapterResults.notifyDataSetChanged();

    activity.setTitle(getString(R.string.result));

    flip();
  }

  /** Flip from the questions to the result list **/
  void flip() {
    // A camera distance of 7500 dp in pixels, set on both views, flattens the perspective of any X
    // or Y rotation the animators apply.
    float scale = CounterUtils.dpToPx(activity, 7500);
    rcvResult.setCameraDistance(scale);
    frameData.setCameraDistance(scale);

    final AnimatorSet in = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.in_animation_forward_y);
    in.setTarget(rcvResult);

    final AnimatorSet out = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.out_animation_forward_y);
    out.setTarget(frameData);
    out.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {
      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // Hidden at the end so the questions frame no longer takes space or touches.
        frameData.setVisibility(View.GONE);
      }

      @Override
      public void onAnimationCancel(Animator animator) {
      }

      @Override
      public void onAnimationRepeat(Animator animator) {
      }
    });

    // Set before the animations start, so a save while they run still restores to the result.
    resultVisible = true;

    // Both start together: out plays on the questions frame while in plays on the result list.
    out.start();
    in.start();

  }

  private void initToolbar(String title) {
    // The shared app bar is cleared and given toolbar_base at the standard coordinator height.
    activity.appBar.removeAllViews();
    activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();
    LayoutInflater inflater = activity.getLayoutInflater();
    ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.toolbar_base, activity.appBar);

    toolbar = (Toolbar) vg.findViewById(R.id.toolbar);

    activity.setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
    toolbar.setNavigationIcon(ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back_white));
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        activity.onBackPressed();
      }
    });

    activity.setTitle(title);
  }

  @Override
  public void applyTheme(boolean animate) {
    super.applyTheme(animate);
    // toolbar, pagerSlides and indicator must all be found before the first call.
    toolbar.setBackgroundColor(backgroundColor);
    pagerSlides.setBackgroundColor(cardColor);
  }

  @Override
  protected void applyTextSize() {
    indicator.setTextSize(TypedValue.COMPLEX_UNIT_PX, CounterUtils.getTextSizeBig(activity));
  }

  /**
   * Pager adapter for main slides
   */

  private class QuestionSlidesAdapter extends FragmentStatePagerAdapter {

    /**
     * Each entry becomes one page, and its label and amount go to TestSlideFragment.newInstance.
     */
    List<NamedCount> questions;

    QuestionSlidesAdapter(FragmentManager fm, List<NamedCount> questions) {
      super(fm);
      this.questions = questions;
    }

    @Override
    public Fragment getItem(int position) {
      // Called by the pager when a page for this position has to be made; getCount keeps position
      // within the list.
      return TestSlideFragment.newInstance(questions.get(position).label,
          questions.get(position).amount);
    }

    @Override
    public int getCount() {
      return questions.size();
    }
  }
}
