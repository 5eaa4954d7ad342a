/*
 * Estimates blood alcohol from a list of drinks plus snack amount, body weight and gender, and
 * shows the figures on a second face that turns in with a 3D flip. The snack, weight, gender and
 * dialog slider choices are written to App.sPref as soon as they change. calcResult and the
 * add-drink dialog read them back from there, so those preferences are the shared state between
 * the input views and the calculation. Both the toolbar done item and btnCalc call calcResult,
 * which either builds the result rows and flips to them or flips back to the inputs; resultVisible
 * records which face is showing. Drinks, results, that flag and the result list's scroll state go
 * into the instance bundle and are read back in onViewCreated before the adapters are built.
 */
package com.teltano.notdrink.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teltano.notdrink.R;
import com.teltano.notdrink.adapter.AdapterCalcResults;
import com.teltano.notdrink.adapter.AdapterDrinks;
import com.teltano.notdrink.app.App;
import com.teltano.notdrink.item.DrinkItem;
import com.teltano.notdrink.item.HumanBehaviorItem;
import com.teltano.notdrink.item.ResultItem;
import com.teltano.notdrink.util.Constants;
import com.teltano.notdrink.util.Utils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.rey.material.widget.Slider;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lint's warning about building displayed text by concatenation is silenced for the whole class,
 * which does so for the weight, percent, volume and result strings.
 */
@SuppressLint("SetTextI18n")
public class FragmentCalcAcoholInBlood extends FragmentBase implements View.OnClickListener {
    /**
     * Input face of the flip; it is set GONE while results show, so it takes no layout space then.
     */
    private ScrollView svData;
    /**
     * Result face; its layout manager state is saved in onSaveInstanceState and restored in
     * onViewCreated.
     */
    private RecyclerView rcvResult;
    private TextView tvDrinksTitle, tvSnackTitle, tvSnack, tvWeightTitle, tvWeight, tvGenderTitle,
            tvHungry, tvFull, tvMinBodyMass, tvMaxBodyMass;
    RadioButton rbGenderMale, rbGenderFemale;
    private Button btnAdd, btnCalc;
    private LinearLayout llDrinks, llSnack, llWeight, llGender;
    private Toolbar toolbar;
    private AdapterDrinks adapterDrinks;
    private AdapterCalcResults adapterCalcResults;

    /**
     * Start empty so the adapters always get a list; on recreation they are replaced by the
     * bundle's lists.
     */
    private ArrayList<DrinkItem> drinks = new ArrayList<>();
    private ArrayList<ResultItem> results = new ArrayList<>();

    /**
     * True while the result face is showing; calcResult branches on it and flip inverts it each
     * time it runs.
     */
    public boolean resultVisible = false;

    public static FragmentCalcAcoholInBlood newInstance() {
        return new FragmentCalcAcoholInBlood();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this onCreateOptionsMenu is not called, and the done item that
        // setVisibleDoneButton toggles would not exist.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_calc_alcohol_in_blood, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onViewCreated.
        outState.putParcelableArrayList("array_list_drinks", drinks);
        outState.putParcelableArrayList("array_list_results", results);
        outState.putBoolean("result_visible", resultVisible);

        Parcelable recyclerViewState;
        // Keeps the result list's scroll position across recreation.
        recyclerViewState = rcvResult.getLayoutManager().onSaveInstanceState();
        outState.putParcelable("recycler_results_state", recyclerViewState);
    }

    private Menu optionsMenu;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Kept so setVisibleDoneButton can hide the done item while results show and bring it back
        // when flipping to the inputs.
        optionsMenu = menu; // Store the Menu Object of the toolbar
        inflater.inflate(R.menu.menu_action_done, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The done item behaves exactly like btnCalc: calculate and flip forward, or flip back.
        if (id == R.id.action_done) {
            calcResult();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Binds views, restores saved lists and the visible face, attaches adapters and listeners,
     * loads the stored inputs, then applies the theme; setTheme comes last because it uses the
     * toolbar and tiles bound here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init toolbar
        initToolbar();

        // Init views
        svData = view.findViewById(R.id.sv_data);
        llGender = view.findViewById(R.id.ll_gender);
        llWeight = view.findViewById(R.id.ll_weight);
        llSnack = view.findViewById(R.id.ll_snack);
        llDrinks = view.findViewById(R.id.ll_drinks);
        btnAdd = view.findViewById(R.id.btn_add);
        btnCalc = view.findViewById(R.id.btn_calc);

        tvDrinksTitle = view.findViewById(R.id.tv_drinks_title);
        tvSnackTitle = view.findViewById(R.id.tv_snack_title);
        tvSnack = view.findViewById(R.id.tv_snack);
        tvWeightTitle = view.findViewById(R.id.tv_weight_title);
        tvWeight = view.findViewById(R.id.tv_weight);
        tvGenderTitle = view.findViewById(R.id.tv_gender_title);
        tvHungry = view.findViewById(R.id.tv_hungry);
        tvFull = view.findViewById(R.id.tv_full);
        tvMinBodyMass = view.findViewById(R.id.tv_min_body_mass);
        tvMaxBodyMass = view.findViewById(R.id.tv_max_body_mass);

        RecyclerView rcvDrinks = view.findViewById(R.id.rcv_drinks);
        rcvDrinks.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));

        rcvResult = view.findViewById(R.id.rcv_result);
        rcvResult.setLayoutManager(new LinearLayoutManager(mainActivity, LinearLayoutManager.VERTICAL, false));

        // The saved lists replace the empty defaults before the adapters are created below, so the
        // adapters receive the restored data.
        if (null != savedInstanceState) {
            drinks = savedInstanceState.getParcelableArrayList("array_list_drinks");
            results = savedInstanceState.getParcelableArrayList("array_list_results");
            resultVisible = savedInstanceState.getBoolean("result_visible");

            // Only one face is left opaque, so the flip starts from the side matching
            // resultVisible.
            if(resultVisible){
                // GONE as well as transparent, the same state flip leaves once its forward
                // animation ends.
                svData.setVisibility(View.GONE);
                svData.setAlpha(0);
                rcvResult.setAlpha(1);
            } else{
                svData.setVisibility(View.VISIBLE);
                svData.setAlpha(1);
                rcvResult.setAlpha(0);
            }

            // Restore previous state (including selected item index and scroll position)
            Parcelable recyclerViewState = savedInstanceState.getParcelable("recycler_results_state");
            if(recyclerViewState != null) rcvResult.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }

        // Created after the restore branch so the adapters get the restored lists rather than the
        // empty initial ones.
        adapterDrinks = new AdapterDrinks(mainActivity, drinks);
        rcvDrinks.setAdapter(adapterDrinks);

        adapterCalcResults = new AdapterCalcResults(mainActivity, results);
        rcvResult.setAdapter(adapterCalcResults);

        // Set listeners
        btnAdd.setOnClickListener(this);
        btnCalc.setOnClickListener(this);

        // These locals shadow the fields of the same name; they are the views the slider listeners
        // update.
        final TextView tvSnack = view.findViewById(R.id.tv_snack);
        final TextView tvWeight = view.findViewById(R.id.tv_weight);
        final Slider sliderSnack = view.findViewById(R.id.slider_snack);
        final Slider sliderWeight = view.findViewById(R.id.slider_weight);
        rbGenderMale = view.findViewById(R.id.rb_gender_male);
        rbGenderFemale = view.findViewById(R.id.rb_gender_female);

        sliderSnack.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                // For example, value 15 shows the middle label; the value is stored under the key
                // calcResult reads for its snack factor.
                tvSnack.setText(getSnack(newValue));
                App.sPref.edit().putInt("calc_alcohol_blood_snack", newValue).apply();
            }
        });
        sliderWeight.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                tvWeight.setText(newValue + " \u043a\u0433.");
                App.sPref.edit().putInt("calc_alcohol_blood_weight", newValue).apply();
            }
        });
        rbGenderMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Male and female listeners agree: checking male or unchecking female writes 1,
                // checking female or unchecking male writes 0. So the stored value is right
                // whichever callback fires last.
                App.sPref.edit().putInt("calc_alcohol_blood_gender", isChecked ? 1 : 0).apply();
            }
        });
        rbGenderFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                App.sPref.edit().putInt("calc_alcohol_blood_gender", isChecked ? 0 : 1).apply();
            }
        });

        // Init values
        sliderSnack.setValue(App.sPref.getInt("calc_alcohol_blood_snack", 15), true);
        // Defaults 15 and 90 are the same ones calcResult falls back to when the key is missing.
        sliderWeight.setValue(App.sPref.getInt("calc_alcohol_blood_weight", 90), true);
        // The default -1 leaves both buttons unchecked; calcResult then stops with a snackbar
        // asking for a gender.
        rbGenderMale.setChecked(App.sPref.getInt("calc_alcohol_blood_gender", -1) == 1);
        rbGenderFemale.setChecked(App.sPref.getInt("calc_alcohol_blood_gender", -1) == 0);

        // Called without animation, so the adapters just created are not notified a second time.
        setTheme(false);
    }


    /**
     * Bands are strict: up to 10 is light, 11 to 20 middle, above 20 thick, the same bands
     * getSnackFloat uses.
     */
    String getSnack(int snack) {
        if (snack > 20) {
            return getString(R.string.snack_thick);
        } else if (snack > 10) {
            return getString(R.string.snack_middle);
        } else {
            return getString(R.string.snack_light);
        }
    }
    /**
     * Fraction taken off the alcohol mass in calcResult; value 15 gives 0.2, so the mass drops by
     * a fifth.
     */
    float getSnackFloat(int snack) {
        if (snack > 20) {
            return 0.3f;
        } else if (snack > 10) {
            return 0.2f;
        } else {
            return 0.1f;
        }
    }


    /**
     * Replaces whatever the activity's app bar held with this fragment's toolbar and makes it the
     * support action bar. That is what lets the title and the options menu appear on it; it must
     * run before setTheme colors the toolbar.
     */
    private void initToolbar() {
        mainActivity.appBar.removeAllViews();
        mainActivity.appBar.getLayoutParams().height = Utils.getToolBarHeight();

        final LayoutInflater layoutInflater = mainActivity.getLayoutInflater();
        toolbar = (Toolbar) layoutInflater.inflate(R.layout.toolbar_base, mainActivity.appBar).findViewById(R.id.toolbar);
        mainActivity.setSupportActionBar(toolbar);

        toolbar.setTitleTextColor(ContextCompat.getColor(mainActivity, R.color.white));
        toolbar.setNavigationIcon(ContextCompat.getDrawable(mainActivity, R.drawable.ic_arrow_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow hands off to the activity's own back handling.
                mainActivity.onBackPressed();
            }
        });
        mainActivity.setTitle(getString(R.string.calc_alcohol_in_blood));
    }


    /**
     * When the inputs show, it validates, computes, refills results, hides the done item and flips
     * forward. Otherwise it restores the title and done item and flips back. resultVisible itself
     * is changed inside flip, not here.
     */
    public void calcResult(){
        if(!resultVisible) {

            int bodyMassCoef = App.sPref.getInt("calc_alcohol_blood_gender", -1);

            // Each check shows a snackbar and returns before anything is computed or flipped.
            if (adapterDrinks.data == null || adapterDrinks.data.size() == 0) {
                mainActivity.showSnackBar(getString(R.string.add_drink_alcohol));
                return;
            }
            if (bodyMassCoef == -1) {
                mainActivity.showSnackBar(getString(R.string.select_gender));
                return;
            }

            // The total sums raw volumes; the pure part adds volume times percentage over 100,
            // e.g. 50 ml at 40 gives 20.
            float alcoholAllVolume = 0;
            float alcoholClearVolume = 0;
            for (DrinkItem item : adapterDrinks.data) {
                alcoholAllVolume += item.volume;
                alcoholClearVolume += (float) item.volume * item.alcohol / 100;
            }
            // Pure volume is scaled by 0.789; 20 gives 15.78.
            float alcoholClearMass = alcoholClearVolume * 0.789f;

            // Trace: snack 15 removes 0.2, so 15.78 becomes 12.624. Weight 90 with gender 1
            // (multiplier 0.7) gives a divisor of 63, so the value is about 0.2004; gender 0 uses
            // 0.6 instead.
            float promilleInBlood = alcoholClearMass - (alcoholClearMass * getSnackFloat(App.sPref.getInt("calc_alcohol_blood_snack", 15)));
            promilleInBlood = promilleInBlood / (App.sPref.getInt("calc_alcohol_blood_weight", 90) * (bodyMassCoef == 1 ? 0.7f : 0.6f));


            // Cleared first so repeated calculations replace the rows instead of appending to
            // them.
            if(results != null) results.clear();
            // Type 0 rows are label/value pairs; numbers get at most three fraction digits.
            results.add(new ResultItem(0, getString(R.string.volume_drink_alcohol) + ":", new DecimalFormat("##.###").format(alcoholAllVolume) + " " + getString(R.string.millitre_short)));
            results.add(new ResultItem(0, getString(R.string.volume_clear_alcohol) + ":", new DecimalFormat("##.###").format(alcoholClearVolume) + " " + getString(R.string.millitre_short)));
            results.add(new ResultItem(0, getString(R.string.weight_clear_alcohol) + ":", new DecimalFormat("##.###").format(alcoholClearMass) + " " + getString(R.string.gramm_short)));
            results.add(new ResultItem(0, getString(R.string.alcohol_in_blood) + ":", "~" + new DecimalFormat("##.###").format(promilleInBlood) + "‰"));
            // The second reading is the first times 0.45; 0.2004 gives about 0.0902.
            results.add(new ResultItem(0, getString(R.string.alcohol_in_air) + ":", "~" + new DecimalFormat("##.###").format(promilleInBlood * 0.45f) + "‰"));
            // 0.2004 / 0.15 = 1.336 hours; the integer part gives 1 hour, and the fraction 0.336
            // times 60, truncated, gives 20 minutes.
            float fullSoberHours = promilleInBlood / 0.15f;
            results.add(new ResultItem(0, getString(R.string.full_sober) + ":", "~" + (int) fullSoberHours + " " + getString(R.string.hour_short) + " " + ((int) ((fullSoberHours - (int) fullSoberHours) * 60f)) + " " + getString(R.string.minute_short)));
            String intoxicationRank = "";
            String humanBehavior = "";
            // Takes the first behavior row whose range strictly contains the value; a max that is
            // null, "null" or empty counts as 1000. If no row matches, including a value exactly
            // on a bound, both strings stay empty.
            for(HumanBehaviorItem item : mainActivity.dblib.getHumanBehaviors()) {
                if(promilleInBlood > Float.parseFloat(item.promille_min) & promilleInBlood < (item.promille_max != null && !item.promille_max.equals("null") && !item.promille_max.equals("") ? Float.parseFloat(item.promille_max) : 1000)) {
                    intoxicationRank = item.intoxication;
                    humanBehavior = item.description;
                    break;
                }
            }
            results.add(new ResultItem(0, getString(R.string.rank_intoxic) + ":", intoxicationRank));
            results.add(new ResultItem(0, getString(R.string.behavior) + ":", humanBehavior));
            // The type 1 row carries only the disclaimer text, with an empty label.
            results.add(new ResultItem(1, "", getString(R.string.calc_disclaimer)));
            // The rows were rebuilt in the list given to adapterCalcResults, so one full refresh
            // is enough.
            adapterCalcResults.notifyDataSetChanged();

            mainActivity.setTitle(getString(R.string.result));
            setVisibleDoneButton(false);
            flip();
        } else{
            mainActivity.setTitle(getString(R.string.calc_alcohol_in_blood));
            setVisibleDoneButton(true);
            flip();
        }
    }

    /**
     * Relies on optionsMenu having been stored by onCreateOptionsMenu.
     */
    private void setVisibleDoneButton(boolean visible){
        optionsMenu.findItem(R.id.action_done).setVisible(visible);
    }

    // 3D Animation------------------------------------------------------------------------------------------------------------------------------------
    void flip() {
        // A large camera distance on both faces keeps the Y rotation from being drawn with heavy
        // perspective distortion.
        final float dis = Utils.dpToPx(mainActivity, 7500);
        rcvResult.setCameraDistance(dis);
        svData.setCameraDistance(dis);

        AnimatorSet set_in;
        AnimatorSet set_out;

        // Backward branch: inputs rotate in, results rotate out. svData is made visible as soon as
        // the out animation starts, so it can be seen while it turns in.
        if(resultVisible) {
            set_in = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, R.animator.in_animation_back_y);
            set_in.setTarget(svData);

            set_out = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, R.animator.out_animation_back_y);
            set_out.setTarget(rcvResult);
            set_out.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    svData.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The flag changes at once, before the animations finish.
            resultVisible = false;
        } else{
            // Forward branch: results rotate in, inputs rotate out.
            set_in = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, R.animator.in_animation_forward_y);
            set_in.setTarget(rcvResult);

            set_out = (AnimatorSet) AnimatorInflater.loadAnimator(mainActivity, R.animator.out_animation_forward_y);
            set_out.setTarget(svData);
            set_out.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The inputs become GONE only after they have finished rotating out.
                    svData.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            resultVisible = true;
        }

        // Both sets start together, so the faces turn at the same time.
        set_out.start();
        set_in.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // All -1: add a new drink starting from the stored slider values.
                dialogAddDrink(-1, -1, -1);
                break;
            case R.id.btn_calc:
                calcResult();
                break;
        }
    }


    /**
     * index -1 adds a drink, any other index edits that drink; alcohol or volume -1 starts from
     * the stored slider value. Volume arrives in ml, while its slider counts steps of 10 ml.
     */
    public void dialogAddDrink(final int index, int alcohol, int volume) {
        final int color_averrage_bg = App.sPref.getInt("color_averrage_bg", Constants.COLOR_AVERAGE_BG_DEFAULT);
        // Tile background for the dialog's rows, the stored color darkened with factor 0.7.
        int color_averrage_bg_dark = Utils.getColorDarker(color_averrage_bg, 0.7f);

        // Init dialog
        MaterialDialog dialog = new MaterialDialog.Builder(mainActivity).theme(Theme.LIGHT)
                .titleColor(color_averrage_bg).title(index == -1 ? R.string.add_alcohol : R.string.change_)
                .customView(R.layout.add_drink, true)
                .positiveText(index == -1 ? R.string.add_ : R.string.save_)
                .negativeText(R.string.cancel_)
                .positiveColor(color_averrage_bg).negativeColor(color_averrage_bg)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Reads App.sPref, which the slider listeners below update on every
                        // change, so these are the dialog's last slider positions. The stored
                        // volume counts tens and becomes ml here, e.g. 5 becomes 50.
                        int alcohol = App.sPref.getInt("calc_alcohol_blood_alcohol", 40);
                        int volume = App.sPref.getInt("calc_alcohol_blood_volume", 5) * 10;
                        if(index == -1)
                            adapterDrinks.addItem(new DrinkItem(alcohol, volume));
                        else
                            adapterDrinks.changeItem(index, alcohol, volume);
                    }
                }).build();


        // Init vievs
        LinearLayout llAlcohol = dialog.findViewById(R.id.ll_alcohol);
        LinearLayout llVolume = dialog.findViewById(R.id.ll_volume);
        Slider sliderAlcohol = dialog.findViewById(R.id.slider_alcohol);
        Slider sliderVolume = dialog.findViewById(R.id.slider_volume);
        final TextView tvAlcohol = dialog.findViewById(R.id.tv_alcohol);
        final TextView tvVolume = dialog.findViewById(R.id.tv_volume);

        // Set properties
        llAlcohol.setBackgroundColor(color_averrage_bg_dark);
        llVolume.setBackgroundColor(color_averrage_bg_dark);

        sliderAlcohol.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                tvAlcohol.setText(newValue+"%");
                App.sPref.edit().putInt("calc_alcohol_blood_alcohol", newValue).apply();
            }
        });
        // In edit mode the slider starts from the drink's own percentage.
        sliderAlcohol.setValue(alcohol == -1 ? App.sPref.getInt("calc_alcohol_blood_alcohol", 40) : alcohol, true);

        sliderVolume.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider slider, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                // Slider value 5 shows 50 ml.
                tvVolume.setText(newValue*10+" "+getString(R.string.millitre_short));
                App.sPref.edit().putInt("calc_alcohol_blood_volume", newValue).apply();
            }
        });
        // Integer division maps ml back to slider steps: 55 ml becomes 5, which is 50 ml.
        sliderVolume.setValue(volume == -1 ? (float) App.sPref.getInt("calc_alcohol_blood_volume", 5) : volume/10, true);

        dialog.show();
    }

    /**
     * Uses toolbar_color, tile_color and color_darker from the base fragment after super.setTheme.
     * With animate true the adapters are notified so their rows are bound again.
     */
    @Override
    public void setTheme(boolean animate) {
        super.setTheme(animate);

        toolbar.setBackgroundColor(toolbar_color);
        llGender.setBackgroundColor(tile_color);
        llWeight.setBackgroundColor(tile_color);
        llSnack.setBackgroundColor(tile_color);
        llDrinks.setBackgroundColor(tile_color);

        btnAdd.setTextColor(color_darker);
        btnCalc.setTextColor(color_darker);

        btnAdd.setCompoundDrawablesWithIntrinsicBounds(Utils.getDrawableTintColor(mainActivity, R.drawable.ic_add, color_darker), null, null, null);
        btnCalc.setCompoundDrawablesWithIntrinsicBounds(Utils.getDrawableTintColor(mainActivity, R.drawable.ic_done1, color_darker), null, null, null);

        if(animate) {
            adapterDrinks.notifyDataSetChanged();
            adapterCalcResults.notifyDataSetChanged();
        }
    }

    /**
     * Titles, value labels, gender buttons and btnAdd get the middle title size; the four hint
     * labels get the extra-small info size; btnCalc gets the large title size.
     */
    @Override
    protected void setTextSize() {
        float title_middle = Utils.getTitleMiddleTextSize(mainActivity);
        tvDrinksTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        tvSnackTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        tvSnack.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        tvWeightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        tvWeight.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        tvGenderTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);

        float info_text_size = Utils.getInfoExtraSmallTextSize(mainActivity);
        tvHungry.setTextSize(TypedValue.COMPLEX_UNIT_PX, info_text_size);
        tvFull.setTextSize(TypedValue.COMPLEX_UNIT_PX, info_text_size);
        tvMinBodyMass.setTextSize(TypedValue.COMPLEX_UNIT_PX, info_text_size);
        tvMaxBodyMass.setTextSize(TypedValue.COMPLEX_UNIT_PX, info_text_size);

        rbGenderMale.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        rbGenderFemale.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        btnAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_middle);
        btnCalc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getTitleLargeTextSize(mainActivity));
    }
}
