/*
 * Robolectric tests that drive the remedy finder and the case screen through their views, starting
 * each time from AppDriver.freshStart. A test either taps one question in the finder's grid or
 * starts a case of all questions from its button. It then ticks answer check boxes, moves with
 * next and prev, submits, and reads the result rows back as "name (count)" strings. The helpers
 * answer, results and resultView read StartACaseActivity's answersGroup and medicineLayout
 * children by position, so they depend on each result row holding the name first and the count
 * second.
 */
package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.rows;
import static com.code.homeopathyapp.AppDriver.tapRow;
import static com.code.homeopathyapp.AppDriver.text;
import static com.code.homeopathyapp.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(AppTestRunner.class)
public class RemedyFinderTest {

    /**
     * The questions in the order the finder's grid lists them; a case of all questions also steps
     * through them in this order with next, starting at Thermally and ending at Fever.
     */
    private static final List<String> QUESTIONS = Arrays.asList("Thermally", "Mind", "Thirst", "Fever");

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    /** The remedy finder, opened from Home, once its questions are shown. */
    private static RemedyFinderActivity remedyFinder() {
        RemedyFinderActivity finder = AppDriver.open("Remedy Finder", RemedyFinderActivity.class);
        // Waiting for as many rows as QUESTIONS holds (four) keeps the later asserts from racing
        // the grid's loading.
        waitForRows((GridView) finder.findViewById(R.id.remedyFinders), QUESTIONS.size());
        return finder;
    }

    /** Start a case with all questions, from the remedy finder's button. */
    private static StartACaseActivity caseOfAllQuestions() {
        RemedyFinderActivity finder = remedyFinder();
        finder.findViewById(R.id.start_a_case_button).performClick();
        return AppDriver.follow(finder, StartACaseActivity.class);
    }

    /**
     * Looks up the box by its exact label among answersGroup's direct children, casting each one
     * to CheckBox; if no label matches, the test fails with an AssertionError. Only the question
     * being shown has its boxes there, so the caller must be on that question first.
     */
    private static CheckBox answer(StartACaseActivity screen, String text) {
        ViewGroup answers = (ViewGroup) screen.findViewById(R.id.answersGroup);
        for (int i = 0; i < answers.getChildCount(); i++) {
            CheckBox box = (CheckBox) answers.getChildAt(i);
            if (box.getText().toString().equals(text)) {
                return box;
            }
        }
        throw new AssertionError("no answer " + text);
    }

    /** The result rows: "name (count)", or the row's one text. */
    private static List<String> results(StartACaseActivity screen) {
        ViewGroup layout = (ViewGroup) screen.findViewById(R.id.medicineLayout);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) layout.getChildAt(i);
            String text = ((TextView) row.getChildAt(0)).getText().toString();
            // A row with a second child gets that child's text appended after a space, so
            // "Sulphur" and "(2)" give "Sulphur (2)"; a single-child row such as "No data found"
            // gives its text alone.
            if (row.getChildCount() > 1) {
                text += " " + ((TextView) row.getChildAt(1)).getText();
            }
            rows.add(text);
        }
        return rows;
    }

    /**
     * Column 0 is the remedy name and column 1 its count, as the tap tests use them; a row index
     * out of range makes getChildAt return null and the call on it throw.
     */
    private static TextView resultView(StartACaseActivity screen, int row, int column) {
        ViewGroup layout = (ViewGroup) screen.findViewById(R.id.medicineLayout);
        return (TextView) ((ViewGroup) layout.getChildAt(row)).getChildAt(column);
    }

    @Test
    public void remedyFinderShowsTheSyncedQuestionsAndRefreshes() throws Exception {
        RemedyFinderActivity finder = remedyFinder();
        GridView grid = (GridView) finder.findViewById(R.id.remedyFinders);
        assertEquals(QUESTIONS, rows(grid, R.id.question));

        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) finder.findViewById(R.id.activity_main_swipe_refresh_layout);
        // The spinner is switched on by hand, so the wait below only ends once the refresh
        // listener has switched it off again.
        refresh.setRefreshing(true);
        AppDriver.refreshListener(refresh).onRefresh();
        AppDriver.waitFor(() -> !refresh.isRefreshing());
        assertEquals(QUESTIONS, rows(grid, R.id.question));

        // With no active network info the app sees no connection, so this refresh must toast and
        // stop the spinner straight away, with nothing to wait for.
        shadowOf((ConnectivityManager) finder.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        refresh.setRefreshing(true);
        AppDriver.refreshListener(refresh).onRefresh();
        assertEquals("Please check network connection..", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void caseFromOneQuestionRanksRemediesByTickedAnswersAndShowsThem() {
        // The remedy finder is the first screen opened: no M.M. Key Notes visit filled the medicines.
        RemedyFinderActivity finder = remedyFinder();
        // Tapping the Mind row opens a case holding that one question.
        tapRow((GridView) finder.findViewById(R.id.remedyFinders), R.id.question, "Mind");
        StartACaseActivity screen = AppDriver.follow(finder, StartACaseActivity.class);
        assertEquals("Mind", text(screen, R.id.question));

        answer(screen, "Anxious about health").performClick();
        answer(screen, "Irritable, wants to be left alone").performClick();
        screen.findViewById(R.id.submit).performClick();

        List<String> results = results(screen);
        assertEquals("Sulphur (2)", results.get(0));
        // Sulphur matches both ticked answers and ranks first with 2; the other two match one
        // each, and their order is not checked, hence the sets.
        assertEquals(new HashSet<String>(Arrays.asList("Arsenicum album (1)", "Bryonia alba (1)")),
                new HashSet<String>(results.subList(1, results.size())));

        // Tapping the count opens a dialog listing the answers this remedy matched, expected here
        // as the later tick in blue, then the earlier one in black.
        resultView(screen, 0, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout matched = (LinearLayout) ((ViewGroup) dialog.findViewById(R.id.dialog_wrapper)).getChildAt(0);
        assertEquals(2, matched.getChildCount());
        TextView first = (TextView) matched.getChildAt(0);
        TextView second = (TextView) matched.getChildAt(1);
        assertEquals("Irritable, wants to be left alone (Mind)", first.getText().toString());
        assertEquals(Color.BLUE, first.getCurrentTextColor());
        assertEquals("Anxious about health (Mind)", second.getText().toString());
        assertEquals(Color.BLACK, second.getCurrentTextColor());

        // Tapping the name opens that remedy's materia medica page.
        resultView(screen, 0, 0).performClick();
        MateriaMedicaInfoActivity info = AppDriver.follow(screen, MateriaMedicaInfoActivity.class);
        assertEquals("Sulphur", text(info, R.id.materia_medica_title));
    }

    @Test
    public void caseOfAllQuestionsGoesNextAndBackAndRanksRedBlueBlack() {
        StartACaseActivity screen = caseOfAllQuestions();
        assertEquals("Thermally", text(screen, R.id.question));
        screen.findViewById(R.id.next).performClick();
        assertEquals("Mind", text(screen, R.id.question));
        screen.findViewById(R.id.prev).performClick();
        assertEquals("Thermally", text(screen, R.id.question));
        // Before submit the remedyLayout is shown; after submit it is expected to be gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.remedyLayout).getVisibility());
        screen.findViewById(R.id.next).performClick();

        // Only "Restless" is ticked, on Mind, so three remedies tie at 1, and they are compared as
        // a list because their order is part of what is tested.
        answer(screen, "Restless").performClick();
        screen.findViewById(R.id.submit).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.remedyLayout).getVisibility());
        assertEquals(Arrays.asList("Arsenicum album (1)", "Mercurius solubilis (1)", "Belladonna (1)"), results(screen));
    }

    @Test
    public void thermalAnswersExcludeEachOtherOnTheirQuestionOnlyAndAnUntickedOneIsNotCounted() {
        StartACaseActivity screen = caseOfAllQuestions();
        CheckBox hot = answer(screen, "Hot");
        CheckBox chilly = answer(screen, "Chilly");
        // On Thermally, ticking Chilly after Hot unticks Hot; Chilly is then unticked, so nothing
        // from this question counts.
        hot.performClick();
        chilly.performClick();
        assertFalse(hot.isChecked());
        assertTrue(chilly.isChecked());
        chilly.performClick();

        // Steps through Mind, Thirst and Fever, checking each title, and ends on Fever.
        for (String question : QUESTIONS.subList(1, QUESTIONS.size())) {
            screen.findViewById(R.id.next).performClick();
            assertEquals(question, text(screen, R.id.question));
        }
        // On Fever, Chilly and Hot can both be ticked at once, since only Thermally makes them
        // exclude each other; both are then unticked again.
        answer(screen, "Chilly").performClick();
        answer(screen, "Hot").performClick();
        assertTrue(answer(screen, "Chilly").isChecked());
        assertTrue(answer(screen, "Hot").isChecked());
        answer(screen, "Chilly").performClick();
        answer(screen, "Hot").performClick();

        screen.findViewById(R.id.submit).performClick();
        // With nothing ticked on any question, the one row reads "No data found".
        assertEquals(Arrays.asList("No data found"), results(screen));
    }

    @Test
    public void aQuestionShownAgainShowsItsTicksAndCountsOnlyThem() {
        StartACaseActivity screen = caseOfAllQuestions();
        // The tick on Chilly must survive going next and back; ticking Hot then clears it, so only
        // Hot counts, and three remedies come out at 1 each.
        answer(screen, "Chilly").performClick();
        screen.findViewById(R.id.next).performClick();
        screen.findViewById(R.id.prev).performClick();
        assertTrue(answer(screen, "Chilly").isChecked());
        answer(screen, "Hot").performClick();
        assertFalse(answer(screen, "Chilly").isChecked());
        screen.findViewById(R.id.submit).performClick();
        assertEquals(new HashSet<String>(Arrays.asList("Pulsatilla nigricans (1)", "Sulphur (1)", "Bryonia alba (1)")),
                new HashSet<String>(results(screen)));
    }

    @Test
    public void remediesTiedOnTheirCountKeepTheRedBlueBlackOrder() {
        StartACaseActivity screen = caseOfAllQuestions();
        // Thermally is skipped; two answers are ticked on Mind and one on Thirst, which puts
        // Arsenicum album at 2 and leaves three remedies tied at 1 in a fixed order.
        screen.findViewById(R.id.next).performClick();
        answer(screen, "Restless").performClick();
        answer(screen, "Weeps easily, wants consolation").performClick();
        screen.findViewById(R.id.next).performClick();
        answer(screen, "Small sips often").performClick();
        screen.findViewById(R.id.submit).performClick();
        assertEquals(Arrays.asList("Arsenicum album (2)", "Pulsatilla nigricans (1)", "Mercurius solubilis (1)",
                "Belladonna (1)"), results(screen));
    }

    @Test
    public void headHotBodyColdListsOnlyTheRemediesThatHaveIt() {
        StartACaseActivity screen = caseOfAllQuestions();
        // Head Hot Body Cold plus Restless leaves only Belladonna, which matches both, so it shows
        // a count of 2.
        answer(screen, "Head Hot Body Cold").performClick();
        screen.findViewById(R.id.next).performClick();
        answer(screen, "Restless").performClick();
        screen.findViewById(R.id.submit).performClick();
        assertEquals(Arrays.asList("Belladonna (2)"), results(screen));
    }

    @Test
    public void caseWithNoQuestionsSaysSo() {
        // A QUESTION_ID that has no questions makes the screen toast and finish during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartACaseActivity.class)
                .putExtra("QUESTION_ID", "999");
        StartACaseActivity screen = Robolectric.buildActivity(StartACaseActivity.class, intent).setup().get();
        assertEquals("Please contact to admin", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
