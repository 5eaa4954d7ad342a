/*
 * Runs a blood alcohol estimator screen with two faces: a form and a results list. On the form the
 * user builds a list of drinks through a dialog and sets snack level, body weight and gender, and
 * those settings live in App.preferences. calculate checks the input, turns it into ResultItem
 * rows for the second RecyclerView, and calls animateResultSwitch, which swaps the form and the
 * results and flips showingResults. Calling calculate again while results show only switches back
 * to the form. The drink list, the result list, the showingResults flag and the result list's
 * scroll state are saved in the instance state bundle and restored in onViewCreated.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.app.App;
import app.adapter.CalcResultAdapter;
import app.adapter.DrinkAdapter;
import app.model.HumanBehaviorItem;
import app.model.IntPair;
import app.model.ResultItem;
import app.util.CounterUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The suppressed lint checks cover the synchronous commit() calls on preferences and the label
 * text built by string concatenation.
 */
@SuppressLint({"ApplySharedPref", "SetTextI18n"})
public class CalcAlcoholFragment extends BaseFragment implements View.OnClickListener
{

    // Each IntPair holds strength in percent as first and volume in millilitres as second, which
    // is how calculate reads them. A restored bundle replaces this list.
    private ArrayList<IntPair> drinkList = new ArrayList<>();
    // Holds the rows that calculate rebuilds. CalcResultAdapter is built over this list, so
    // calculate clears and refills it rather than replacing it while it is non-null.
    private ArrayList<ResultItem> resultList = new ArrayList<>();
    private DrinkAdapter drinkAdapter;
    private CalcResultAdapter resultAdapter;
    private android.widget.TextView alcoholText;
    private android.widget.TextView volumeText;
    private android.widget.Button addButton;
    private android.widget.Button calcButton;

    private ScrollView dataScroll;
    private CardView drinksCard;
    private CardView genderCard;
    private CardView weightCard;
    private CardView snackCard;
    private android.widget.TextView drinksTitle;
    private android.widget.TextView snackTitle;
    private android.widget.TextView snackText;
    private android.widget.TextView weightTitle;
    private android.widget.TextView weightText;
    private android.widget.TextView genderTitle;
    private android.widget.TextView hungryText;
    private android.widget.TextView fullText;
    private android.widget.TextView minBodyMassText;
    private android.widget.TextView maxBodyMassText;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private RecyclerView resultRecycler;
    // valueZero and valueOne serve twice: as the stored gender codes (1 is read as male, 0 as
    // female) and as the first ResultItem argument that marks data rows versus the disclaimer row.
    private final int valueZero = 0;
    private final int valueOne = 1;
    private Menu menu;
    private Toolbar toolbar;
    // alcohol and volume hold the values currently set in the add/edit dialog. saveDrink and
    // saveSettings read them after the dialog closes.
    private int alcohol;
    private int volume;
    // A gender preference still at unset means neither radio button has been chosen, and calculate
    // refuses to run.
    private final int unset = -1;
    // Tells calculate and animateResultSwitch which face is on screen: false is the form, true is
    // the results.
    public boolean showingResults = false;

    public static CalcAlcoholFragment newInstance()
    {
        return new CalcAlcoholFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without this, onCreateOptionsMenu would not run, and the menu field that setDoneVisible
        // relies on would stay null.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_calc_alcohol_in_blood, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // setupToolbar must run before applyTheme at the end of this method, because applyTheme
        // colours the toolbar field it creates.
        setupToolbar();
        dataScroll = view.findViewById(R.id.sv_data);
        drinksCard = view.findViewById(R.id.card_drinks);
        genderCard = view.findViewById(R.id.card_gender);
        weightCard = view.findViewById(R.id.card_weight);
        snackCard = view.findViewById(R.id.card_snack);
        addButton = view.findViewById(R.id.btn_add);
        calcButton = view.findViewById(R.id.btn_calc);
        drinksTitle = view.findViewById(R.id.tv_drinks_title);
        snackTitle = view.findViewById(R.id.tv_snack_title);
        snackText = view.findViewById(R.id.tv_snack);
        weightTitle = view.findViewById(R.id.tv_weight_title);
        weightText = view.findViewById(R.id.tv_weight);
        genderTitle = view.findViewById(R.id.tv_gender_title);
        hungryText = view.findViewById(R.id.tv_hungry);
        fullText = view.findViewById(R.id.tv_full);
        minBodyMassText = view.findViewById(R.id.tv_min_body_mass);
        maxBodyMassText = view.findViewById(R.id.tv_max_body_mass);

        RecyclerView rv = view.findViewById(R.id.rcv_drinks);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        resultRecycler = view.findViewById(R.id.rcv_result);
        resultRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        // On recreation the views are put straight into the saved face without animating. The
        // alpha values match what the flip animation would have left, so a later
        // animateResultSwitch starts from a consistent state.
        if (savedInstanceState != null)
        {
            drinkList = savedInstanceState.getParcelableArrayList("array_list_drinks");
            resultList = savedInstanceState.getParcelableArrayList("array_list_results");
            showingResults = savedInstanceState.getBoolean("showing_results");

            if (showingResults)
            {
                dataScroll.setVisibility(View.GONE);
                dataScroll.setAlpha(0f);
                resultRecycler.setAlpha(1f);
            }
            else
            {
                dataScroll.setVisibility(View.VISIBLE);
                dataScroll.setAlpha(1f);
                resultRecycler.setAlpha(0f);
            }

            // Restores the scroll position of the result list that onSaveInstanceState stored
            // under the same key.
            Parcelable recyclerViewState = savedInstanceState.getParcelable("recycler_results_state");
            RecyclerView.LayoutManager lm = resultRecycler.getLayoutManager();
            if (recyclerViewState != null && lm != null)
            {
                lm.onRestoreInstanceState(recyclerViewState);
            }
        }

        // The adapters are created after the bundle is read, so they wrap the restored lists
        // rather than the empty initial ones. The drink adapter's callback passes a row position
        // and its values, which opens the dialog in edit mode.
        drinkAdapter = new DrinkAdapter(activity, drinkList, (position, alcohol, volume) -> showAddDrinkDialog(position, alcohol, volume));
        rv.setAdapter(drinkAdapter);

        resultAdapter = new CalcResultAdapter(activity, resultList);
        resultRecycler.setAdapter(resultAdapter);

        addButton.setOnClickListener(this);
        calcButton.setOnClickListener(this);

        AppCompatSeekBar seekSnack = view.findViewById(R.id.seek_snack);
        AppCompatSeekBar seekWeight = view.findViewById(R.id.seek_weight);
        maleButton = view.findViewById(R.id.rb_gender_male);
        femaleButton = view.findViewById(R.id.rb_gender_female);

        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // One listener serves both sliders, and the view id picks the preference key.
                int id = seekBar.getId();

                switch (id)
                {
                    case R.id.seek_snack:
                        // commit() writes synchronously on every progress step, so calculate
                        // always reads the latest snack value.
                        App.preferences.edit().putInt("calc_alcohol_blood_snack", progress).commit();
                        updateSnackLabel(progress);
                        break;
                    case R.id.seek_weight:
                        // Converts slider progress to kilograms. Progress 0 to 120 becomes 30 to
                        // 150 kg, so progress 60 stores 90.
                        progress += 30;
                        App.preferences.edit().putInt("calc_alcohol_blood_weight", progress).commit();
                        updateWeightLabel(progress);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        };

        // Both buttons write the same gender key, so whichever listener fires last decides the
        // stored value.
        maleButton.setOnCheckedChangeListener((compoundButton, checked) -> onMaleChecked(compoundButton, checked));
        femaleButton.setOnCheckedChangeListener((compoundButton, checked) -> onFemaleChecked(compoundButton, checked));

        // These defaults (snack 15, weight 90) must match the ones calculate uses, or the labels
        // would disagree with the computed result.
        int snack = App.preferences.getInt("calc_alcohol_blood_snack", 15);
        int weight = App.preferences.getInt("calc_alcohol_blood_weight", 90);
        // Labels are set by hand because setProgress runs before the listener is attached and so
        // triggers no callback.
        updateSnackLabel(snack);
        updateWeightLabel(weight);
        seekSnack.setMax(30);
        seekSnack.setProgress(snack);
        seekSnack.setOnSeekBarChangeListener(seekListener);
        seekWeight.setMax(120);
        // the weight slider starts at 30 kg
        seekWeight.setProgress(weight - 30);
        seekWeight.setOnSeekBarChangeListener(seekListener);
        // A gender of unset (-1) leaves both buttons unchecked. 1 checks male and 0 checks female.
        maleButton.setChecked(App.preferences.getInt("calc_alcohol_blood_gender", unset) == valueOne);
        femaleButton.setChecked(App.preferences.getInt("calc_alcohol_blood_gender", unset) == valueZero);
        // Passes false because the adapters were just created, so there is nothing to refresh yet.
        applyTheme(false);
    }

    @Override
    protected void applyTextSize()
    {
        // The CounterUtils sizes are applied in pixels (COMPLEX_UNIT_PX), so they must already be
        // in pixel units.
        float normalSize = CounterUtils.getTextSizeMiddleThird(activity);
        drinksTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        snackTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        snackText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        weightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        weightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        genderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        float smallSize = CounterUtils.getTextSizeExtraSmall(activity);
        hungryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
        fullText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
        minBodyMassText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
        maxBodyMassText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);

        maleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        femaleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);
        calcButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, CounterUtils.getTextSizeBig(activity));
    }

    @Override
    public void applyTheme(boolean notify)
    {
        super.applyTheme(notify);
        toolbar.setBackgroundColor(backgroundColor);
        drinksCard.setCardBackgroundColor(cardColor);
        genderCard.setCardBackgroundColor(cardColor);
        weightCard.setCardBackgroundColor(cardColor);
        snackCard.setCardBackgroundColor(cardColor);
        addButton.setTextColor(textColor);
        calcButton.setTextColor(textColor);
        addButton.setCompoundDrawablesWithIntrinsicBounds(CounterUtils.getTintedDrawable(activity, R.drawable.ic_add, textColor), null, null, null);
        calcButton.setCompoundDrawablesWithIntrinsicBounds(CounterUtils.getTintedDrawable(activity, R.drawable.ic_done1, textColor), null, null, null);

        // Only a theme change at runtime needs the adapters to rebind their rows. The initial call
        // passes false.
        if (notify)
        {
            drinkAdapter.refresh();
            resultAdapter.refresh();
        }
    }

    private void onMaleChecked(CompoundButton compoundButton, boolean isChecked)
    {
        // Checking male stores 1 and unchecking it stores 0.
        App.preferences.edit().putInt("calc_alcohol_blood_gender", isChecked ? valueOne : valueZero).apply();
    }

    private void onFemaleChecked(CompoundButton compoundButton, boolean isChecked)
    {
        // Checking female stores 0 and unchecking it stores 1, the mirror of onMaleChecked.
        App.preferences.edit().putInt("calc_alcohol_blood_gender", !isChecked ? valueOne : valueZero).apply();
    }

    private void updateWeightLabel(int progress)
    {
        weightText.setText(progress + " кг.");
    }

    private void updateSnackLabel(int progress)
    {
        int snack = R.string.snack_light;
        // The thresholds match snackFactor: 0–10 is light, 11–20 is middle and 21–30 is thick. The
        // default 15 shows the middle label.
        if (progress > 20)
        {
            snack = R.string.snack_thick;
        }
        else if (progress > 10)
        {
            snack = R.string.snack_middle;
        }

        snackText.setText(getString(snack));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Kept so that setDoneVisible can hide or show the done action when calculate switches
        // faces.
        this.menu = menu;
        inflater.inflate(R.menu.menu_action_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupToolbar()
    {
        // Clears whatever the app bar already holds and inflates a fresh toolbar into it, which
        // becomes the activity's action bar for this screen.
        activity.appBar.removeAllViews();
        activity.appBar.getLayoutParams().height = CounterUtils.getCoordinatorHeight();

        LayoutInflater aInflater = activity.getLayoutInflater();
        View cont = aInflater.inflate(R.layout.toolbar_base, activity.appBar);
        toolbar = cont.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        Drawable ic_back = ContextCompat.getDrawable(activity, R.drawable.ic_arrow_back);
        toolbar.setNavigationIcon(ic_back);
        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));
        activity.setTitle(getString(R.string.calc_alcohol_in_blood));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The done action and the calc button both run calculate, so either toggles between
            // form and results.
            case R.id.action_done:
                calculate();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onNavigationClick(View v)
    {
        activity.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Saves the lists and the face flag under the keys that onViewCreated reads back.
        outState.putParcelableArrayList("array_list_drinks", drinkList);
        outState.putParcelableArrayList("array_list_results", resultList);
        outState.putBoolean("showing_results", showingResults);
        RecyclerView.LayoutManager lm = resultRecycler.getLayoutManager();
        if (lm != null)
        {
            outState.putParcelable("recycler_results_state", lm.onSaveInstanceState());
        }
    }

    // Both validation failures return before animateResultSwitch, so the form stays up and
    // showingResults is unchanged.
    public void calculate()
    {
        if (!showingResults)
        {
            int gender = App.preferences.getInt("calc_alcohol_blood_gender", unset);
            // A missing or empty drink list stops the calculation with a message before gender is
            // checked.
            if (drinkAdapter.items == null || drinkAdapter.items.size() == 0)
            {
                activity.showMessage(R.string.add_drink_alcohol);
                return;
            }
            if (gender == unset)
            {
                activity.showMessage(R.string.select_gender);
                return;
            }
            float allVolume = 0;
            float alcoholVolume = 0;
            // The loop sums total volume and pure alcohol volume. For one drink of 40 % and 50 ml,
            // allVolume is 50 and alcoholVolume is 50 × 40 / 100 = 20 ml.
            for (IntPair i : (List<IntPair>) drinkAdapter.items)
            {
                allVolume += i.second;
                alcoholVolume += (i.second * i.first) / 100f;
            }

            // 0.789 is the density of ethanol in g/ml, so 20 ml gives 15.78 g.
            float clearAlcoholWeight = alcoholVolume * 0.789f;
            int snack = App.preferences.getInt("calc_alcohol_blood_snack", 15);
            // Food reduces the effective alcohol by snackFactor. With snack 15 the factor is 0.2,
            // so 15.78 − 3.156 = 12.624 g.
            float ratioAlcoholWithSnack = clearAlcoholWeight - (clearAlcoholWeight * snackFactor(snack));
            int weight = App.preferences.getInt("calc_alcohol_blood_weight", 90);
            // Gender code 1 takes 0.7 and any other stored code takes 0.6 as the body water ratio.
            float ratioGender = gender == 1 ? 0.7f : 0.6f;

            // Divides grams by ratio × kg to give per mille. Male at 90 kg gives 12.624 / (0.7 ×
            // 90) = 12.624 / 63 ≈ 0.2 ‰.
            float alcoholLevel = ratioAlcoholWithSnack / (ratioGender * weight);

            if (resultList != null)
            {
                resultList.clear();
            }
            else
            {
                resultList = new ArrayList<>();
            }
            // Each value is formatted with at most three decimals and no trailing zeros, so 20.0
            // prints as 20.
            resultList.add(new ResultItem(valueZero, getString(R.string.volume_drink_alcohol) + ":", new DecimalFormat("##.###").format(allVolume) + " " + getString(R.string.millitre_short)));
            resultList.add(new ResultItem(valueZero, getString(R.string.volume_clear_alcohol) + ":", new DecimalFormat("##.###").format(alcoholVolume) + " " + getString(R.string.millitre_short)));
            resultList.add(new ResultItem(valueZero, getString(R.string.weight_clear_alcohol) + ":", new DecimalFormat("##.###").format(clearAlcoholWeight) + " " + getString(R.string.gramm_short)));
            resultList.add(new ResultItem(valueZero, getString(R.string.alcohol_in_blood) + ":", "~" + new DecimalFormat("##.###").format(alcoholLevel) + "‰"));
            // The breath value is taken as 0.45 of the blood value, so 0.2 ‰ shows about 0.09.
            resultList.add(new ResultItem(valueZero, getString(R.string.alcohol_in_air) + ":", "~" + new DecimalFormat("##.###").format(alcoholLevel * 0.45F) + "‰"));
            // Assumes 0.15 ‰ is eliminated per hour. 0.2004 / 0.15 ≈ 1.336 h, which splits into 1
            // hour and (0.336 × 60) truncated to 20 minutes.
            float ratioHours = alcoholLevel / 0.15F;
            int hours = (int) ratioHours;
            int minutes = (int) ((ratioHours - ((float) hours)) * 60F);
            resultList.add(new ResultItem(valueZero, getString(R.string.full_sober) + ":", "~" + hours + " " + getString(R.string.hour_short) + " " + minutes + " " + getString(R.string.minute_short)));


            // These empty strings are what the result rows show when no behaviour range matches.
            String rank = "";
            String behavior = "";

            // The first behaviour whose open interval (min, max) contains the level wins, so list
            // order decides any overlaps. A level exactly on a bound matches neither neighbouring
            // range.
            for (HumanBehaviorItem it : activity.repository.getHumanBehaviors())
            {
                float min = Float.parseFloat(it.minValue);
                // A missing max (null, the text "null" or an empty string) is treated as 1000 ‰,
                // which leaves the top range open. Float.parseFloat throws NumberFormatException
                // on any other non-numeric bound.
                float max = (it.maxValue == null || it.maxValue.equals("null") || it.maxValue.equals("")) ? 1000F : Float.parseFloat(it.maxValue);


                if (!((alcoholLevel > min) & (alcoholLevel < max)))
                {
                    continue;
                }
                rank = it.rank;
                behavior = it.behavior;
                break;
            }

            resultList.add(new ResultItem(valueZero, getString(R.string.rank_intoxic) + ":", rank));
            resultList.add(new ResultItem(valueZero, getString(R.string.behavior) + ":", behavior));


            // The disclaimer row is built with valueOne instead of valueZero, which sets it apart
            // from the data rows for the adapter, and it has no label.
            resultList.add(new ResultItem(valueOne, "", getString(R.string.calc_disclaimer)));
            resultAdapter.refresh();

            activity.setTitle(getString(R.string.result));
            // The done action stays hidden while results show and comes back when the form
            // returns.
            setDoneVisible(false);
        }
        else
        {
            activity.setTitle(getString(R.string.calc_alcohol_in_blood));
            setDoneVisible(true);
        }
        // Runs after either branch and flips showingResults, so the flag changes only after a
        // successful calculation or a return to the form.
        animateResultSwitch();
    }

    private void setDoneVisible(boolean visible)
    {
        // Relies on onCreateOptionsMenu having already stored menu and inflated the item with id
        // action_done.
        menu.findItem(R.id.action_done).setVisible(visible);
    }

    private void animateResultSwitch()
    {
        // A large camera distance lessens the perspective stretch on any 3D rotation the loaded
        // animators apply to these views.
        float scale = CounterUtils.dpToPx(activity, 7500F);
        resultRecycler.setCameraDistance(scale);
        dataScroll.setCameraDistance(scale);

        AnimatorSet setRightOut;
        AnimatorSet setLeftIn;

        // At this point showingResults still describes the face being left. True means animate
        // back to the form, false means animate forward to the results.
        if (showingResults)
        {
            setLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.in_animation_back_y);
            setLeftIn.setTarget(dataScroll);

            setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.out_animation_back_y);
            setRightOut.setTarget(resultRecycler);

            setRightOut.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animation)
                {
                    // The form becomes visible as the results start to leave, so it is present for
                    // its incoming animation.
                    dataScroll.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {

                }

                @Override
                public void onAnimationCancel(Animator animation)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {

                }
            });
            // The flag flips right away rather than when the animation ends, so a second call
            // during the animation already sees the new face.
            showingResults = false;
        }
        else
        {
            setLeftIn =
                    (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.in_animation_forward_y);
            setLeftIn.setTarget(resultRecycler);

            setRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.out_animation_forward_y);
            setRightOut.setTarget(dataScroll);

            setRightOut.addListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart(Animator animator)
                {

                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    // The form is removed from layout only after it has animated out, which stops
                    // it from taking touches behind the results.
                    dataScroll.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator)
                {

                }

                @Override
                public void onAnimationRepeat(Animator animator)
                {

                }
            });
            showingResults = true;
        }

        // Both sets start back to back, so the outgoing and incoming views animate together.
        setRightOut.start();
        setLeftIn.start();
    }

    // Returns the share of alcohol taken as held back by food: 0.3 above 20, 0.2 for 11–20, and
    // 0.1 for 0–10.
    private float snackFactor(int snack)
    {
        if (snack > 20)
        {
            return 0.3F;
        }
        else if (snack > 10)
        {
            return 0.2F;
        }

        return 0.1F;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_calc:
                calculate();
                break;
            case R.id.btn_add:
                // -1 for all three values opens the dialog in add mode with the last saved
                // strength and volume.
                showAddDrinkDialog(-1, -1, -1);
                break;
        }
    }

    // pos −1 means add a drink, and any other value is the adapter row to edit. The title and
    // positive button text follow the same choice.
    private void showAddDrinkDialog(int pos, int alcohol, int volume)
    {
        // -1 means no value was given. A new drink then starts from the last values saved by
        // saveSettings, with defaults of 40 % and 50 ml, a step of the volume slider.
        this.alcohol = (alcohol == -1) ? App.preferences.getInt("calc_alcohol_blood_alcohol", 40) : alcohol;
        this.volume = (volume == -1) ? App.preferences.getInt("calc_alcohol_blood_volume", 50) : volume;
        // The dialog cards use a darker shade of averageColor, with 0.7 passed to
        // adjustBrightness.
        int accent = CounterUtils.adjustBrightness(averageColor, 0.7f);
        // onPositive saves the drink only on confirm, while the dismiss listener runs on any
        // close, cancel included. Either way the current values become the next defaults.
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .theme(Theme.LIGHT)
                .titleColor(averageColor)
                .title(pos == -1 ? R.string.add_alcohol : R.string.change_)
                .customView(R.layout.add_drink, true)
                .positiveText(pos == -1 ? R.string.add_ : R.string.save_)
                .negativeText(R.string.cancel_)
                .positiveColor(averageColor)
                .negativeColor(averageColor)
                .onPositive((positiveDialog, action) -> saveDrink(pos, positiveDialog, action))
                .dismissListener(dismissedDialog -> saveSettings(dismissedDialog))
                .build();

        // These views exist only inside the custom layout, so they are looked up on the dialog,
        // and alcoholText and volumeText are pointed at this dialog's labels.
        AppCompatSeekBar alcoholSeek = dialog.findViewById(R.id.seek_alcohol);
        AppCompatSeekBar volumeSeek = dialog.findViewById(R.id.seek_volume);
        alcoholText = dialog.findViewById(R.id.tv_alcohol);
        volumeText = dialog.findViewById(R.id.tv_volume);
        ((CardView) dialog.findViewById(R.id.card_alcohol)).setCardBackgroundColor(accent);
        ((CardView) dialog.findViewById(R.id.card_volume)).setCardBackgroundColor(accent);

        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                int id = seekBar.getId();

                switch (id)
                {
                    case R.id.seek_alcohol:
                        // Progress 0–95 maps to 1–96 %.
                        CalcAlcoholFragment.this.alcohol = progress + 1;
                        updateAlcoholLabel();
                        break;
                    case R.id.seek_volume:
                        // Progress 0–99 maps to 10–1000 ml in steps of 10. Progress 4 gives 50 ml.
                        CalcAlcoholFragment.this.volume = ((progress + 1) * 10);
                        updateVolumeLabel();
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        };

        // The labels are filled before the sliders because setProgress runs before the listener is
        // attached and triggers no update.
        updateAlcoholLabel();
        updateVolumeLabel();
        alcoholSeek.setMax(95);
        // progress 0 stands for 1 % and for 10 ml
        alcoholSeek.setProgress(this.alcohol - 1);
        alcoholSeek.setOnSeekBarChangeListener(seekListener);
        volumeSeek.setMax(99);
        // Integer division maps millilitres back to a slider step. 50 ml gives 50 / 10 − 1 = 4.
        volumeSeek.setProgress(this.volume / 10 - 1);
        volumeSeek.setOnSeekBarChangeListener(seekListener);
        dialog.show();
    }

    // Reads the alcohol and volume fields as the dialog's sliders last left them. Add mode appends
    // a new pair, and edit mode updates the given row.
    private void saveDrink(int pos, MaterialDialog dialog, DialogAction action)
    {
        if (pos == -1)
        {
            drinkAdapter.addDrink(new IntPair(alcohol, volume));
        }
        else
        {
            drinkAdapter.updateDrink(pos, alcohol, volume);
        }
    }

    // Stores the dialog's last values synchronously, and showAddDrinkDialog reads them back as the
    // starting values for the next new drink.
    private void saveSettings(DialogInterface dialog)
    {
        App.preferences.edit()
                .putInt("calc_alcohol_blood_alcohol", this.alcohol)
                .putInt("calc_alcohol_blood_volume", this.volume)
                .commit();
    }

    private void updateAlcoholLabel()
    {
        alcoholText.setText(alcohol + "%");
    }

    private void updateVolumeLabel()
    {
        volumeText.setText(volume + " " + getString(R.string.millitre_short));
    }
}
