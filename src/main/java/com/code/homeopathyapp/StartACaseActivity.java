/*
 * Walks the user through questions from the local database one screen at a time, records the
 * answers ticked for each, and then ranks medicines by how many chosen answers they match.
 * onCreate loads either the single question named in the intent or all questions. setQuestionView
 * and setUpAnswers rebuild the checkbox list for the current index, while the field data and the
 * list caseAnswers keep the ticks across Next and Prev. Stepping past either end of the list, or
 * pressing Submit, calls submitQuiz, which swaps the question layout for the result layout and
 * builds its SQL from caseAnswers. Tapping a medicine opens its info screen, and tapping its count
 * opens a dialog of the matching answers drawn in their stored colours.
 */
package com.code.homeopathyapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.db.DatabaseManager;
import com.code.model.Answer;
import com.code.model.Question;
import com.code.model.RemedyFinderData;
import com.code.utils.ui.SansProRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class StartACaseActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Questions in the order they are asked. questionIndex points into this list and ends at -1 or
     * size() just before submitQuiz runs from navigation.
     */
    private List<Question> quesList = new ArrayList<>();
    private int questionIndex = 0;
    private Question currentQ;
    private TextView txtQuestion;
    private Button btnNext;
    private Button btnPrev;
    private Button btnSubmit;
    /**
     * The thermal answer box ticked last, so that ticking another one can untick it. It starts as
     * a CheckBox that is never added to the layout and has no listener, so unticking it before any
     * choice changes nothing.
     */
    private CompoundButton previousCheckbox;
    private LinearLayout answersGroup;
    /**
     * Entry for the question on screen; the answer listeners add and remove tags in its answer
     * list.
     */
    private RemedyFinderData data;
    private LinearLayout remedyLayout;
    private LinearLayout medicineLayout;
    /**
     * One entry per question shown, in the order first shown. submitQuiz and the count dialog read
     * every entry.
     */
    private List<RemedyFinderData> caseAnswers = new ArrayList<RemedyFinderData>();
    /**
     * True only while the question text is Thermally; the answer listener reads it when a box is
     * ticked.
     */
    private boolean isThermally = false;
    Answer ans;
    private static final String TAG = "StartACaseActivity";

    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_a_case);
        initActionBar("Remedy Finder", true, false);
        navButton.setOnClickListener(this);
        searchButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);
        TextView company_name = (TextView) findViewById(R.id.company_name);
        company_name.setOnClickListener(this);
        initDatabase();
        initUi();

        // a single requested question, otherwise all of them
        if (getIntent().hasExtra("QUESTION_ID")) {
        	quesList =  DatabaseManager.getInstance(this).getQuestionById(getIntent().getStringExtra("QUESTION_ID"));	
		}else{
			quesList = DatabaseManager.getInstance(this).getAllQuestion();
    	}
        
        
        setUpQuestions();
    }

    private void initUi() {
    	remedyLayout = (LinearLayout) findViewById(R.id.remedyLayout);
    	medicineLayout = (LinearLayout) findViewById(R.id.medicineLayout);
    	txtQuestion = (TextView) findViewById(R.id.question);
    	btnNext = (Button) findViewById(R.id.next);
        btnNext.setOnClickListener(this);
        btnPrev = (Button) findViewById(R.id.prev);
        btnPrev.setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.submit);
        btnSubmit.setOnClickListener(this);
        answersGroup = (LinearLayout) findViewById(R.id.answersGroup);
        previousCheckbox = new CheckBox(this);
    }

    @SuppressLint("ShowToast")
    private void setUpQuestions() {
        
    	// With one question there is nowhere to step, so both navigation buttons are hidden and
    	// only the submit button ends the case.
    	if (quesList != null && quesList.size()==1) {
			btnNext.setVisibility(View.GONE);
			btnPrev.setVisibility(View.GONE);
		}
        // finish() only schedules closing, so the else branch is what keeps an empty list from
        // being read.
        if (quesList == null || quesList.size() == 0){
           Toast.makeText(getApplicationContext(), "Please contact to admin", Toast.LENGTH_LONG).show();
           finish();
        }else{
        	currentQ =  quesList.get(questionIndex);
        	setQuestionView();
        }
    }

    // Shows the current question and its answers
    private void setQuestionView() {
    
    	// A fresh entry for the first showing, which setUpAnswers then appends to caseAnswers; a question
    	// shown again takes back its entry, with the answers ticked then.
    	data = new RemedyFinderData();
    	if (currentQ != null) {
    		for (RemedyFinderData shown : caseAnswers) {
    			if (shown.getQuestion_id().equals(currentQ.getId())) {
    				data = shown;
    			}
    		}
    		data.setQuestion_id(currentQ.getId());
    		data.setQuestion(currentQ.getQuestion());
            txtQuestion.setText(currentQ.getQuestion());
		}
    	// Matched case-insensitively against the question text. The flag turns on the
    	// exclusive-choice handling in the answer listener, for this question only.
    	isThermally = false;
    	if (currentQ.getQuestion().equalsIgnoreCase("Thermally")) {
    	isThermally = true;
		}
        Log.e("Question", currentQ.getQuestion());
        setUpAnswers();
    }

  
    
    // Fetches all the answers for a given question from the database
    private void setUpAnswers() {
        // Checkboxes of the previous question are removed before the new ones are built.
        if (answersGroup.getChildCount() != 0){
           answersGroup.removeAllViews();
        }
        List<Answer> answers = DatabaseManager.getInstance(this).getAnswerByQuestionId(currentQ.getId());
        // The answer table can hold several rows with the same text, since the queries below count
        // them per medicine. Texts are deduplicated in first-seen order, so rows Chilly, Hot,
        // Chilly give two boxes.
        List<String> newAnswers  = new ArrayList<String>();
        for(Answer ans : answers){
           if (!newAnswers.contains(ans.getAnswer())) {
				newAnswers.add(ans.getAnswer());
		}
        }
        for (final String ans : newAnswers) {
        	CheckBox answerBox = new CheckBox(this);
            answerBox.setText(ans);
            answerBox.setTag(ans);
            // Ticked again, before the listener is set, when the question was answered before.
            answerBox.setChecked(data.getAnswers().contains(ans));
            // On a return to the thermal question, the restored tick becomes previousCheckbox, so
            // the next pick unticks it.
            if (isThermally && answerBox.isChecked()) {
                previousCheckbox = answerBox;
            }
            LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            answerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						// thermal answers exclude each other: drop the earlier choice
						if(isThermally){
							// Each of the four thermal values clears the list and keeps only
							// itself. Unticking previousCheckbox then fires that box's own
							// listener, which finds its tag already gone. A thermal-question
							// answer with any other text skips the clearing but still becomes
							// previousCheckbox.
							if(buttonView.getTag().toString().equals("Chilly")){
				         		if (data.getAnswers().size() != 0) {
				         			data.getAnswers().clear();
								}
				         		data.getAnswers().add(buttonView.getTag()+"");
								previousCheckbox.setChecked(false);
				         	}
				         	if(buttonView.getTag().toString().equals("Head Hot Body Cold")){
				         		if (data.getAnswers().size() != 0) {
				         			data.getAnswers().clear();
								}
				         		data.getAnswers().add(buttonView.getTag()+"");
				         		previousCheckbox.setChecked(false);
				         	}
				         	if(buttonView.getTag().toString().equals("Ambithermal")){
				         		if (data.getAnswers().size() != 0) {
				         			data.getAnswers().clear();
								}
				         		data.getAnswers().add(buttonView.getTag()+"");
				         		previousCheckbox.setChecked(false);
				         	}
				         	if(buttonView.getTag().toString().equals("Hot")){
				         		if (data.getAnswers().size() != 0) {
				         			data.getAnswers().clear();
								}
				         		data.getAnswers().add(buttonView.getTag()+"");
				         		previousCheckbox.setChecked(false);
				         	}
				         	previousCheckbox = buttonView;
						}
				         // Keeps a tag from being added twice, since the thermal branches above
				         // may already have added it.
				         if (!data.getAnswers().contains(buttonView.getTag()+"")) {
				         	data.getAnswers().add(buttonView.getTag()+"");
				         }
				         Log.e(buttonView.getTag().toString(), data.getAnswers().size()+"");
					}else{
							// Unticking removes the tag, so submitQuiz only sees boxes still
							// ticked.
							if (data.getAnswers().contains(buttonView.getTag()+""))   {
							 data.getAnswers().remove(buttonView.getTag()+"");
					         Log.e("remove" + buttonView.getTag(), data.getAnswers().size()+"");
						}
					}    
				}
			});
            
            answersGroup.addView(answerBox , answerParams);
        }
        // An entry reused by setQuestionView is the same object already in the list, so revisiting
        // a question does not add it again.
        if (!caseAnswers.contains(data)) {
            caseAnswers.add(data);
        }
    }
    
    protected void submitQuiz() {
    	remedyLayout.setVisibility(View.GONE);
    	medicineLayout.setVisibility(View.VISIBLE);
    	// For a single requested question, data is already in caseAnswers. The repeated id is harmless
    	// in the IN list, and answers are deduplicated below.
    	if (getIntent().hasExtra("QUESTION_ID")) {
    		// For a single question the entry is added again, so the loop below visits it twice.
    		caseAnswers.add(data);
    	}
    	
    	// Builds a comma-led id list such as ",3,7" and quoted answers such as
    	// ",'Chilly','Thirst'", doubling single quotes for SQL. An answer text chosen under two
    	// questions is listed once.
    	List<String> chosenAnswers = new ArrayList<String>();
    	String finalQuestions = "";
    	String finalAnswers = "";
    	
    	for (RemedyFinderData d : caseAnswers) {
    		finalQuestions += "," +d.getQuestion_id();
    		for(String s : d.getAnswers()) {
    			Log.d(TAG, "Ans : " + s);
    			if (!chosenAnswers.contains(s)) {
    				chosenAnswers.add(s);
    				finalAnswers += ",'"+s.replace("'", "''")+"'";
    			}
    		}
    	}
    	Log.e("Medicinnneess", chosenAnswers.size()+"");
    	// When no box is ticked anywhere, even after questions were shown, the result is the No
    	// data found row.
    	if (finalAnswers.length() != 0) {
    		// Drops the leading comma of each list so they fit inside IN ( ).
    		finalQuestions = finalQuestions.substring(1, finalQuestions.length());
        	finalAnswers = finalAnswers.substring(1, finalAnswers.length());
        	// Each row holds the medicine name, the count of matching answer rows, a question id
        	// and the medicine id, read as indexes 0 to 3 below. Rows are ranked by colour (red,
        	// blue, black) and then by count.
        	List<String[]> finalData = DatabaseManager.getInstance(this).getCustomOutput("SELECT distinct med.medicine, count(ans.answer) answers, ans.ques_id question, "
        			+ "med.id medicine_id from answer ans left outer join medicine med on ans.medicine = med.id "
        			+ "where ques_id in("+ finalQuestions +") and answer in("+ finalAnswers +") "+ 
        			"group by med.medicine "+
        			"order by case when ans.color = 'red' then 0  when ans.color = 'blue' then 1 when ans.color = 'black' then 2 end, answers desc");
        	Log.e("Size of Finaldata", finalData.size()+"");
        	// With more than one distinct answer, rows are sorted by count, the highest first. The
        	// sort is stable, so rows tied on count keep their SQL (colour) order.
        	if(chosenAnswers.size() !=1) {	
    			Collections.sort(finalData, Collections.reverseOrder(new Comparator<String[]>() {
					@Override
					public int compare(String[] strings, String[] otherStrings) {
						  // Compares column 1 as integers. Under reverseOrder, counts 2, 5, 3
						  // become 5, 3, 2, and a row with column 1 sorts before one without it.
						  int sortnum =1;
					        // Have to also check if elements exist, unless they're constants.
				         return  (strings.length>sortnum && otherStrings.length>sortnum)? Integer.valueOf(strings[sortnum]).compareTo(Integer.valueOf(otherStrings[sortnum])) :(strings.length>sortnum)?1:(otherStrings.length>sortnum)? -1:strings.length-otherStrings.length;
					}
				}));
    		}
        	for ( final String[] medicineRow : finalData) {
    			LinearLayout linLayout = new LinearLayout(this);
				linLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				
				// Tapping the name opens the info screen for that medicine, passing the name as
				// the key.
				final SansProRegular medicineName = new SansProRegular(this);
				medicineName.setText(medicineRow[0]);
				medicineName.setTextSize(18);
				medicineName.setPadding(20, 0, 10, 5);
				medicineName.setLayoutParams(lpView);
				medicineName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent medicineInfoIntent = new Intent(
								StartACaseActivity.this,
								MateriaMedicaInfoActivity.class);
						medicineInfoIntent.putExtra("MEDICINE_NAME",
								medicineName.getText().toString());
						startActivity(medicineInfoIntent);
					
					}
				});
				// Shows the count in blue, for example "(5)".
				final SansProRegular answerCount = new SansProRegular(this);
				answerCount.setTextSize(18);
				answerCount.setTextColor(Color.BLUE);
				answerCount.setText("("+medicineRow[1] +")");
				Log.e("strr count ", medicineRow[1].toString()+"");
				// tag holds "question,medicine_id"
				answerCount.setTag(medicineRow[2]+","+medicineRow[3]);
				answerCount.setLayoutParams(lpView);
				answerCount.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						// Builds a dialog listing which of the user's answers this medicine
						// matches.
						final Dialog dialog = new Dialog(StartACaseActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
						View view = inflater.inflate(R.layout.dialog_layout, null, false);
						dialog.setCanceledOnTouchOutside(true);
						dialog.setContentView(view);
						// Rebuilds the question ids and chosen answers as submitQuiz does. map
						// records, for each answer, the text of the first question in caseAnswers
						// that listed it.
						String finalQuestions = "";
						List<String> selectedAnswers = new ArrayList<String>();
						HashMap<String, String> map = new HashMap<String, String>();
						for (RemedyFinderData d : caseAnswers) {
				    		finalQuestions += "," +d.getQuestion_id();
				    		for(String s : d.getAnswers()) {
				    			if (!selectedAnswers.contains(s)) {
				    				selectedAnswers.add(s);
				    				map.put(s, d.getQuestion());
				    			}
				    		}
				    	}
						// caseAnswers is never empty here, because a result row exists only after at
						// least one answer was chosen.
						finalQuestions = finalQuestions.substring(1, finalQuestions.length());
						List<String> allAnswers = new ArrayList<String>();
						// The medicine id is the second part of the tag, after the comma.
						List<String[]> answerRows = DatabaseManager.getInstance(StartACaseActivity.this).getCustomOutput("SELECT answer, color from answer where ques_id in("+ finalQuestions +") and medicine = "
								+ answerCount.getTag().toString().split("[,]")[1] +"  order by case when "
								+ "color = 'red' then 0 when color = 'blue' then 1 when color = 'black' then 2 end");
						// Deduplicates the texts in colour order; retainAll then keeps only
						// answers the user chose and leaves that order intact.
						for(String[] answerRow : answerRows){
							if (!allAnswers.contains(answerRow[0])) {
								allAnswers.add(answerRow[0]);
							}
						}
						allAnswers.retainAll(selectedAnswers);
						LinearLayout linLayout = new LinearLayout(StartACaseActivity.this);
						linLayout.setOrientation(LinearLayout.VERTICAL);
						LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						for(String s : allAnswers){
							// For each answer, the first row by colour rank gives both the shown
							// text and its colour name, which Color.parseColor turns into a
							// colour.
							List<String[]> colorRows = DatabaseManager.getInstance(StartACaseActivity.this).getCustomOutput("SELECT answer, color from answer where ques_id in("+ finalQuestions +") and medicine = "
									+ answerCount.getTag().toString().split("[,]")[1]+" and answer = '"+s.replace("'", "''")+"'"
									+ "order by case when color = 'red' then 0 when color = 'blue' then 1 when color = 'black' then 2 end");
							SansProRegular answer = new SansProRegular(StartACaseActivity.this);
							// Appends the question text, for example "Chilly (Thermally)".
							answer.setText(colorRows.get(0)[0] +" ("+ map.get(colorRows.get(0)[0])+")");
							answer.setTextColor(Color.parseColor(colorRows.get(0)[1]));
							answer.setTextSize(17);
							answer.setLayoutParams(lpView);
							linLayout.addView(answer, lpView);
						}
						ScrollView dialog_wrapper = (ScrollView) view
								.findViewById(R.id.dialog_wrapper);
						dialog_wrapper.addView(linLayout, lpView);
						dialog.show();
					}
				});

				linLayout.addView(medicineName);
				linLayout.addView(answerCount);
				List<String> thermalAnswers = new ArrayList<String>();
				// with a thermal answer chosen, list only medicines that have it
				if (chosenAnswers.contains("Chilly") || chosenAnswers.contains("Hot") || chosenAnswers.contains("Ambithermal")
						|| chosenAnswers.contains("Head Hot Body Cold")) {
					if (chosenAnswers.contains("Chilly")) {
						thermalAnswers.add("Chilly");
					}
					if (chosenAnswers.contains("Hot")) {
						thermalAnswers.add("Hot");
					}
					if (chosenAnswers.contains("Ambithermal")) {
						thermalAnswers.add("Ambithermal");
					}
					if (chosenAnswers.contains("Head Hot Body Cold")) {
						thermalAnswers.add("Head Hot Body Cold");
					}
					
					// Chilly and Hot give ",'Chilly','Hot'", and the leading comma is cut in the
					// query.
					String thermalAnswerList = "";
					for (String str : thermalAnswers) {
						thermalAnswerList += ",'"+str+"'";
					}
					List<String[]> result = DatabaseManager.getInstance(this).getCustomOutput("SELECT * FROM answer WHERE answer in("+thermalAnswerList.substring(1, thermalAnswerList.length())+") and medicine = " + medicineRow[3]);
					// An empty result means no chosen thermal answer belongs to this medicine, so
					// its row is not added.
					if(result.size() != 0){
						medicineLayout.addView(linLayout);
					}
					
				} else {
					medicineLayout.addView(linLayout);
				}
			}
    	}else{
    		// A centred No data found row shows in place of medicines.
    		LinearLayout linLayout = new LinearLayout(this);
			linLayout.setOrientation(LinearLayout.HORIZONTAL);
			linLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			SansProRegular noData = new SansProRegular(this);
			noData.setText("No data found");
			noData.setTextSize(16);
			noData.setGravity(Gravity.CENTER_HORIZONTAL);
			noData.setLayoutParams(lpView);
			linLayout.addView(noData);
			medicineLayout.addView(linLayout);
    	}
    }
   
   
    
   /**
    * Past the last question, Next submits instead of showing a question.
    */
   protected void loadNextQuestion() {
        questionIndex++;
        if(questionIndex < quesList.size() ){
        	currentQ = quesList.get(questionIndex);
            setQuestionView();
        }else{
          submitQuiz();
        }
    }
    
    protected void loadPrevQuestion() {
        questionIndex--;
        // Stepping back before the first question submits.
        if(questionIndex >= 0 ){
        	currentQ = quesList.get(questionIndex);
            setQuestionView();
        }else{
             submitQuiz();
        }
    }

    
    public void initDatabase(){
    	// Runs in onCreate before the question queries that call DatabaseManager.getInstance.
    	DatabaseManager.init(getApplicationContext());
    }
    
    @Override
    public void onClick(View v) {
        // Routes clicks from the buttons and the two title views that initUi and onCreate set up.
        switch (v.getId()) {
            case R.id.prev:
                loadPrevQuestion();
                break;
            case R.id.company_name:
				// Opens the company site in a browser through ACTION_VIEW.
				String url = "http://www.company.example/";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
				break;
            case R.id.next:
                 loadNextQuestion();
                break;
            case R.id.submit:
                submitQuiz();
                break;
            // The nav button and the title both close the screen without submitting.
            case R.id.navButton:
            case R.id.title_text:
				finish();
				break;
        }
    }
}
