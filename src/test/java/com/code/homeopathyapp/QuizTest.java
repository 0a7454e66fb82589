/*
 * Plays the quiz screen against the server's questions once they are stored locally, checking the
 * right and wrong toasts, the quit confirmation and the final score. answer looks up the question
 * on screen among the stored quizzes, clicks its correct option or a different one, then clicks
 * Next. toastText reads the text of the latest toast, and quitDialog presses the nav button and
 * checks that the confirmation dialog shows its message.
 */
package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.code.db.DatabaseManager;
import com.code.model.Quiz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(AppTestRunner.class)
public class QuizTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    /** Picks the right answer of the question shown, or another one, and goes on. */
    private static void answer(QuizActivity quiz, boolean right) {
        String question = text(quiz, R.id.question);
        for (Quiz q : DatabaseManager.getInstance(quiz).getAllQuiz()) {
            if (q.getQuestion().equals(question)) {
                // The first three characters are dropped, leaving the option number that indexes
                // ids as 1 to 4.
                int n = Integer.parseInt(q.getCorrect_ans().substring(3));
                // A wrong pick takes the next option and wraps round: n = 2 gives 3, n = 4 gives
                // 1, so it never equals n.
                int pick = right ? n : n % 4 + 1;
                int[] ids = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4};
                quiz.findViewById(ids[pick - 1]).performClick();
                quiz.findViewById(R.id.next).performClick();
                return;
            }
        }
        // Reached only when the shown text matches none of the stored questions.
        throw new AssertionError("not a question of the server: " + question);
    }

    private static String toastText() {
        // The text is read from the first child of the toast's view.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    private static AlertDialog quitDialog(QuizActivity quiz) {
        quiz.findViewById(R.id.navButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Are you sure you want to quit the quiz?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void quizAsksTheServersQuestionsTellsRightFromWrongAndScores() {
        final HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        // The quiz opens only after all five server questions are stored.
        AppDriver.waitFor(() -> DatabaseManager.getInstance(home).getAllQuiz().size() == 5);
        final QuizActivity quiz = AppDriver.openFromDrawer(home, "Quiz", QuizActivity.class);

        answer(quiz, true);
        assertEquals("Right answer!", toastText());
        answer(quiz, false);
        assertEquals("Wrong answer!", toastText());

        // The negative button keeps the quiz running.
        final AlertDialog stay = quitDialog(quiz);
        stay.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor(() -> !stay.isShowing());
        assertFalse(quiz.isFinishing());

        // on the last question, not yet answered, quitting still asks
        answer(quiz, true);
        // Four answers in all have been given, so the fifth and last question is now on screen.
        answer(quiz, true);
        final AlertDialog last = quitDialog(quiz);
        last.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor(() -> !last.isShowing());
        assertFalse(quiz.isFinishing());
        // Submitting scores the four answered questions: 3 right and 1 wrong, shown as 3/4.
        quiz.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.scoreLayout).getVisibility());
        assertEquals("4", text(quiz, R.id.score_total_que));
        assertEquals("3", text(quiz, R.id.score_correct_ans));
        assertEquals("1", text(quiz, R.id.score_wrong_ans));
        assertEquals("3/4", text(quiz, R.id.score_your_score));

        // with the score shown, it quits without asking
        quiz.findViewById(R.id.navButton).performClick();
        // Once the score is shown, the nav button finishes the screen with no dialog.
        assertTrue(quiz.isFinishing());
    }
}
