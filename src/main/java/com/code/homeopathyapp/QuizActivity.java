/*
 * Runs a multiple-choice quiz over every question the database manager returns, in shuffled order.
 * onCreate loads and shuffles the list, binds the views and shows the first question. Each Next
 * press scores the checked radio button against the current question, then shows either the
 * following question or the result panel. questionIndex, currentQ, score and attemptedQues are
 * shared across these methods, and setQuestionView advancing questionIndex is what lets
 * loadNextQuestion detect the end. Leaving mid-quiz asks for confirmation, while leaving from the
 * result panel or an empty quiz closes at once.
 */
package com.code.homeopathyapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.code.db.DatabaseManager;
import com.code.model.Quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "QuizActivity";
	/**
	 * Questions in play; onCreate replaces this with the database list and shuffles it, so each
	 * visit asks them in a new order.
	 */
	private List<Quiz> quesList = new ArrayList<Quiz>();
	private int score = 0;
	/**
	 * Index of the next question to show, not the one on screen: setQuestionView increments it
	 * after filling the views, so once the first question is shown it is 1.
	 */
	private int questionIndex = 0;
	/**
	 * Counts Next presses made with an answer checked; presses with nothing checked advance
	 * without counting, so it can be lower than the number of questions seen.
	 */
	private int attemptedQues = 0;
	private Quiz currentQ;
	private TextView txtQuestion;
	private RadioButton answer1, answer2, answer3, answer4;
	private Button butNext, butSubmit;
	private RelativeLayout scoreLayout;
	private LinearLayout quizLayout, quizButtonLayout;
	private TextView resultCorrect, resultWrong, resultTotalQue, resultYour,company_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		initActionBar("Quiz", true,false);
		
		navButton.setOnClickListener(this);
		searchButton.setVisibility(View.GONE);
		addButton.setVisibility(View.GONE);

		// The manager is initialised with the application context before getInstance is asked for
		// the quiz rows.
		initDatabase();
		quesList = DatabaseManager.getInstance(this).getAllQuiz();
		try {
			// With no rows the shuffle and first lookup are skipped and currentQ stays null; the
			// quiz views are hidden below and setQuestionView does nothing.
			if (quesList.size() != 0) {
				Collections.shuffle(quesList);
				currentQ = quesList.get(questionIndex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		quizLayout = (LinearLayout) findViewById(R.id.quizLayout);
		scoreLayout = (RelativeLayout) findViewById(R.id.scoreLayout);
		quizButtonLayout = (LinearLayout) findViewById(R.id.quizButtonLayout);
		if (quesList.size() == 0) {
			quizLayout.setVisibility(View.INVISIBLE);
			quizButtonLayout.setVisibility(View.INVISIBLE);
		}

		resultTotalQue = (TextView) findViewById(R.id.score_total_que);
		resultCorrect = (TextView) findViewById(R.id.score_correct_ans);
		resultWrong = (TextView) findViewById(R.id.score_wrong_ans);
		resultYour = (TextView) findViewById(R.id.score_your_score);
		company_name = (TextView) findViewById( R.id.company_name);
		company_name.setOnClickListener(this);
		
		txtQuestion = (TextView) findViewById(R.id.question);
		answer1 = (RadioButton) findViewById(R.id.answer1);
		// Tags 1 to 4 let loadNextQuestion build the key "ans1" to "ans4" from whichever button is
		// checked.
		answer1.setTag(1);
		answer2 = (RadioButton) findViewById(R.id.answer2);
		answer2.setTag(2);
		answer3 = (RadioButton) findViewById(R.id.answer3);
		answer3.setTag(3);
		answer4 = (RadioButton) findViewById(R.id.answer4);
		answer4.setTag(4);
		butNext = (Button) findViewById(R.id.next);
		
		butNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadNextQuestion();
			}
		});
		butSubmit = (Button) findViewById(R.id.submit);
		butSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitQuiz();
			}
		});
		// Shows the question at index 0 and advances questionIndex to 1.
		setQuestionView();
	}

	/**
	 * Wrong answers are derived rather than counted: with 7 attempted and 5 right the panel shows
	 * 7, 5, 2 and "5/7".
	 */
	protected void submitQuiz() {
		quizLayout.setVisibility(View.GONE);
		scoreLayout.setVisibility(View.VISIBLE);
		resultTotalQue.setText("" + attemptedQues);
		resultCorrect.setText("" + score);
		resultWrong.setText(String.valueOf(attemptedQues - score));
		resultYour.setText(score + "/" + attemptedQues);
	}

	protected void loadNextQuestion() {
		// getCheckedRadioButtonId gives -1 when nothing is checked and findViewById returns null
		// for that id, so answer is null and the press only advances.
		RadioGroup grp = (RadioGroup) findViewById(R.id.radioGroup1);
		RadioButton answer = (RadioButton) findViewById(grp
				.getCheckedRadioButtonId());
		if (answer != null) {
			Log.d(TAG,
					currentQ.getCorrect_ans() + " " + answer.getText() + " : "
							+ answer.getTag());
			// The stored correct answer must be "ans" followed by the option number; a key of
			// "ans3" matches only when answer3 (tag 3) is checked.
			if (currentQ.getCorrect_ans().equals("ans" + answer.getTag())) {
				score++;
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast_custom_right_answer,
						(ViewGroup) findViewById(R.id.toast_layout_root));

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 200);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			} else {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast_custom_layout,
						(ViewGroup) findViewById(R.id.toast_layout_root));

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 200);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
			}
			attemptedQues++;
		}
		// With 5 questions, questionIndex is 5 after the fifth is shown, so the next press opens
		// the result panel instead of reading past the list.
		if (questionIndex < quesList.size()) {
			currentQ = quesList.get(questionIndex);
			setQuestionView();
		} else {
			submitQuiz();
		}
		// Clears the choice so the next question starts unselected.
		grp.clearCheck();
	}

	public void initDatabase() {
		DatabaseManager.init(getApplicationContext());
	}

	private void setQuestionView() {
		if (quesList.size() != 0) {
			txtQuestion.setText(currentQ.getQuestion());
			answer1.setText(currentQ.getAns1());
			answer2.setText(currentQ.getAns2());
			answer3.setText(currentQ.getAns3());
			answer4.setText(currentQ.getAns4());
			questionIndex++;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_text:
		case R.id.navButton:
			// Once results are showing or there are no questions, the screen closes without the
			// confirmation dialog.
			if (scoreLayout.getVisibility() == View.VISIBLE || quesList.isEmpty()) {
				this.finish();
			} else {
				showExitDialog();
			}
			break;
		case R.id.company_name:
			// Hands the URI to whatever app handles ACTION_VIEW for it.
			String url = "http://www.company.example/";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;	
		}
	}

	/**
	 * Yes closes the activity; No only dismisses the dialog and leaves the quiz where it was.
	 */
	private void showExitDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {

				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					QuizActivity.this.finish();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to quit the quiz?")
				.setPositiveButton("Yes", listener)
				.setNegativeButton("No", listener);
		builder.show();
	}

}
