/*
 * Exercises reading screens hosted in MainActivity: sickness groups that expand in place and open
 * a sickness, motivation lists per tag with a card copied to the clipboard from a bottom sheet,
 * and the test screen's scoring across swipes and after a saved-state restore. Views are found by
 * their exact visible text with Screens.findText, then clicked through their surrounding card with
 * clickAround or touched through the window with Screens.touch so the pager sees real touch
 * events. open() pairs each fragment switch with 500 ms of looper time.
 */
package com.teltano.notdrink.ui.activity;

import static com.teltano.notdrink.ui.activity.Screens.findText;
import static com.teltano.notdrink.ui.activity.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teltano.notdrink.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.AppConstants.FragmentType;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {

    private static void open(MainActivity activity, FragmentType type, String args) {
        activity.openFragment(type, true, args);
        idle(500);
    }

    /**
     * Looked up on every call, since each opened fragment brings its own list view.
     */
    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.rcv);
    }

    @Test
    public void sicknessGroupExpandsAndASicknessOpens() {
        MainActivity activity = Screens.startMain();
        open(activity, FragmentType.FRAGMENT_SICKS, "");
        // Eight rows are shown before any group is expanded.
        assertEquals(8, list(activity).getAdapter().getItemCount());
        // A group opened after one above it opened is scrolled to where it now stands. Without
        // item animations the list settles at once.
        list(activity).setItemAnimator(null);
        Screens.clickAround(findText(list(activity), "Инфекции"), R.id.card);
        idle(100);
        Screens.clickAround(findText(list(activity), "Нервная система"), R.id.card);
        idle(100);
        // Opening both groups takes the list from 8 to 11 rows, so the two add three rows between
        // them.
        assertEquals(11, list(activity).getAdapter().getItemCount());
        assertEquals(2, ((LinearLayoutManager) list(activity).getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        Screens.clickAround(findText(list(activity), "Полинейропатия"), R.id.card);
        idle(500);
        assertEquals("Поражение нервов рук и ног: онемение, слабость, боль.",
                ((TextView) activity.findViewById(R.id.tv_sick)).getText().toString());
    }

    @Test
    public void motivationListsShowTheirItemsAndACardIsCopied() {
        MainActivity activity = Screens.startMain();
        String[] tags = {"fables", "facts", "profits", "councils", "citats", "religion"};
        // Counts pair with tags by index, and each assertion message names its tag.
        int[] counts = {2, 5, 2, 4, 2, 4};
        for (int i = 0; i < tags.length; i++) {
            open(activity, FragmentType.FRAGMENT_MOTIVATION, tags[i]);
            assertEquals(tags[i], counts[i], list(activity).getAdapter().getItemCount());
        }
        // The second card of the last list, religion, is shared; its copied text is title, body
        // and source separated by blank lines.
        list(activity).getChildAt(1).findViewById(R.id.iv_share).performClick();
        TextView copy = findText(activity.findViewById(R.id.bottomsheet), activity.getString(R.string.copy_));
        ((View) copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Миф #1. Трезвение\n\nНе упивайтесь вином, от которого бывает распутство.\n\nПослание к Ефесянам",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Takes the question text's parent as its page and touches the chosen radio button there, so
     * the question must sit directly in the view that holds rb_group.
     */
    private static void answer(MainActivity activity, String question, int choice) {
        View page = (View) findText(activity.findViewById(R.id.pager_slides), question).getParent();
        Screens.touch(((RadioGroup) page.findViewById(R.id.rb_group)).getChildAt(choice));
    }

    @Test
    public void testIsScoredOnceEachAnswerWhateverTheSwipes() {
        ActivityController<MainActivity> controller = Screens.mainController();
        MainActivity activity = controller.get();
        open(activity, FragmentType.FRAGMENT_TEST, "1");
        ViewPager pager = activity.findViewById(R.id.pager_slides);
        // Touching next before any answer leaves the pager on the first page.
        Screens.touch(activity.findViewById(R.id.next));
        assertEquals(0, pager.getCurrentItem());

        answer(activity, "Вам хотелось меньше пить?", 0);
        Screens.touch(activity.findViewById(R.id.next));
        idle(500);
        answer(activity, "Вас раздражали замечания о выпивке?", 0);
        Screens.touch(activity.findViewById(R.id.next));
        idle(500);
        // Back by a swipe, then "next" again over the same answer.
        pager.setCurrentItem(1);
        idle(500);
        Screens.touch(activity.findViewById(R.id.next));
        idle(500);
        // The three answers total 2 points; a revisited answer counted twice would push the total
        // to 3, which the null check below rules out.
        answer(activity, "Вы пили с утра, чтобы прийти в себя?", 1);
        activity.findViewById(R.id.done).performClick();
        idle(1000);

        RecyclerView results = activity.findViewById(R.id.rcv_result);
        assertTrue(findText(results, "2 балла") != null);
        assertTrue(findText(results, "Есть признаки зависимости, стоит обратиться к врачу.") != null);
        assertNull(findText(results, "3 балла"));

        // The result stays in place when the app is restored from its saved state.
        Bundle saved = new Bundle();
        // Pauses, saves into the bundle and stops, then a new activity is set up from that bundle.
        controller.pause().saveInstanceState(saved).stop();
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        idle(1000);
        // After the restore the data frame stays hidden and the results list still shows the same
        // total.
        assertEquals(View.GONE, restored.findViewById(R.id.frame_data).getVisibility());
        assertTrue(findText(restored.findViewById(R.id.rcv_result), "2 балла") != null);
    }
}
