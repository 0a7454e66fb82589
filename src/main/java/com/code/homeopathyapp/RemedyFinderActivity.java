/*
 * Shows the stored questions in a grid and keeps the question, answer and medicine tables in step
 * with the server. Each sync is a web-service task run through BaseWebServiceRunner. Its request
 * carries the date saved in shared preferences under question_date, answer_date or medicine_date,
 * and onBaseWebServicePostExecute tells the results apart by their type. A finished question sync
 * writes its rows and then starts an answer sync. A finished answer sync reloads the grid from the
 * database and stops the swipe-refresh spinner. Starting a case needs at least one stored
 * question.
 */
package com.code.homeopathyapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.code.adapters.RemedyFinderAdapter;
import com.code.db.DatabaseManager;
import com.code.model.Answer;
import com.code.model.Medicine;
import com.code.model.Question;
import com.code.utils.SharedPreferenceConnector;
import com.code.utils.Utils;
import com.code.webservice.BaseWS;
import com.code.webservice.BaseWebServiceRunner;
import com.code.webservice.SyncAnswerWS;
import com.code.webservice.SyncMedicineWS;
import com.code.webservice.SyncQuestionWS;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RemedyFinderActivity extends BaseActivity implements View.OnClickListener, BaseWebServiceRunner.BaseWebServiceListner {
    private TextView company_name;
    private GridView remedyFinderGridView;
    private RemedyFinderAdapter remedyFinderAdapter;
    private SwipeRefreshLayout remedyfinderRefresh;
    /**
     * Shared by all three syncs to stamp the day of a successful sync. It keeps only year, month
     * and day, while the default marker sent before any sync also carries a time part. Locale.US
     * fixes the digit and calendar format whatever the device locale is.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remedy_finder);
        initActionBar("Remedy Finder", true, false);
        navButton.setOnClickListener(this);
        searchButton.setVisibility(View.GONE);
        addButton.setVisibility(View.GONE);

        remedyfinderRefresh = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        remedyfinderRefresh
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // With a connection this restarts both syncs, and the spinner is stopped
                        // later by the answer-result branch. Offline, nothing is fetched, so the
                        // spinner has to be stopped here or it would keep spinning.
                        if (Utils.isConnectedToInternet(getApplicationContext())) {
                            fetchQuestion();
                            fetchAnswer();
                        } else {
                            Toast.makeText(RemedyFinderActivity.this,
                                    "Please check network connection..", Toast.LENGTH_SHORT)
                                    .show();
                            remedyfinderRefresh.setRefreshing(false);
                        }
                    }
                });

        // The database is initialised before the first DatabaseManager.getInstance call below.
        initDatabase();
        company_name = (TextView)findViewById(R.id.company_name);
        company_name.setOnClickListener(this);
        remedyFinderGridView = (GridView)findViewById(R.id.remedyFinders);
        // Fills the grid straight from the local table, so questions stored earlier show before
        // any sync returns.
        updateRemedyFinderAdapter(DatabaseManager.getInstance(this).getAllQuestion());
        findViewById(R.id.start_a_case_button).setOnClickListener(this);
    }

    /**
     * Builds a fresh adapter and restores the first visible position, so a reload after a sync
     * does not jump the grid back to the top. A null list is taken to mean nothing is stored yet,
     * so it starts the question and answer syncs instead of showing a grid.
     */
    private void updateRemedyFinderAdapter(List<Question> allQuestion) {
        if(allQuestion != null){
            remedyFinderAdapter = new RemedyFinderAdapter(this, allQuestion);
            int currentPos = remedyFinderGridView.getFirstVisiblePosition();
            remedyFinderGridView.setAdapter(remedyFinderAdapter);
            remedyFinderGridView.setSelection(currentPos);
        }else{
            fetchQuestion();
            fetchAnswer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so each time the question, answer and medicine
        // syncs are all started again from their saved dates.
        fetchQuestion();
        fetchAnswer();
        // A case's remedies are named from the medicine table, which M.M. Key Notes also fills.
        Medicine medicineReq = new Medicine();
        // Until a medicine sync has succeeded, no medicine_date exists and the fixed default is
        // sent.
        medicineReq.setDate_created(SharedPreferenceConnector.readString(this, "medicine_date", "2015-1-1 00:00:00"));
        new BaseWebServiceRunner(this).execute(new SyncMedicineWS(this, medicineReq, SyncMedicineWS.SyncMedicinesType.GET));
    }

    public void initDatabase() {
        DatabaseManager.init(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_name:
                String url = "http://www.vendor.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case R.id.title_text:
            case R.id.navButton:
                finish();
                break;
            case R.id.start_a_case_button:
                // The table is re-read at click time, so questions that arrived after the grid was
                // built still count. A null or empty table gets the network message instead of
                // opening StartACaseActivity.
                List<Question> listOfQuestion = DatabaseManager.getInstance(this).getAllQuestion();

                if (listOfQuestion != null && listOfQuestion.size() != 0) {
                    Intent startACase = new Intent(this, StartACaseActivity.class);
                    startActivity(startACase);
                } else {
                    Toast.makeText(RemedyFinderActivity.this,
                            "Please check network connection..", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    private void fetchQuestion() {
        BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);

        Question questionReq = new Question();
        // The request carries the saved question_date, or the fixed default when no question sync
        // has succeeded yet.
        questionReq.setDate_created(SharedPreferenceConnector.readString(this, "question_date", "2015-1-1 00:00:00"));

        SyncQuestionWS questionWS = new SyncQuestionWS(this, questionReq,
                SyncQuestionWS.SyncQuestionsType.GET);

        final SyncQuestionWS[] params = {questionWS};
        webServiceRunner.execute(params);
    }

    @Override
    public void onBaseWebServicePreExecute() {
    }

    @Override
    public void onBaseWebServicePostExecute(BaseWS result) {
        // This one callback receives the results of all three sync types, so the type check picks
        // the branch.
        if (result instanceof SyncQuestionWS) {
            SyncQuestionWS webService = (SyncQuestionWS) result;

            switch (webService.getStatus()) {
                case SUCCESS:
                    List<Question> questionList = webService.getResponse().getQuestions();
                    // Rows are written before the date is saved, so if the write throws,
                    // question_date is not moved forward.
                    DatabaseManager.getInstance(this).syncQuestionToDB(questionList);
                    SharedPreferenceConnector.writeString(this,
                            "question_date",
                            dateFormatter.format(new Date()));

                    Log.d("REMEDY", "Question list size :" + questionList.size());
                    break;
                case ERROR:
                    // ERROR sets isDbSynced to true and NETWORK_ERROR sets it to false. Neither
                    // touches question_date, so the next request sends the same date again.
                    SharedPreferenceConnector.writeBoolean(this, "isDbSynced", true);
                    break;
                case NETWORK_ERROR:
                    SharedPreferenceConnector.writeBoolean(this, "isDbSynced", false);
                    break;
            }
            // Runs after every question result, whatever its status, which chains an answer sync
            // onto each question sync.
            fetchAnswer();
        } else if (result instanceof SyncAnswerWS) {
            SyncAnswerWS webService = (SyncAnswerWS) result;

            switch (webService.getStatus()) {
                case SUCCESS:
                    List<Answer> answerList = webService.getResponse().getAnswers();
                    DatabaseManager.getInstance(this).syncAnswerToDB(answerList);
                    SharedPreferenceConnector.writeString(this,
                            "answer_date",
                            dateFormatter.format(new Date()));

                    Log.d("REMEDY FINDER", "Answer list size :" + answerList.size());
                    break;

                case ERROR:
                    SharedPreferenceConnector.writeBoolean(this, "isDbSynced", true);
                    break;
                case NETWORK_ERROR:
                    SharedPreferenceConnector.writeBoolean(this, "isDbSynced", false);
                    break;
            }
            // The grid is rebuilt after every answer result, whatever its status. This is the
            // point where a running swipe-refresh spinner stops.
            updateRemedyFinderAdapter(DatabaseManager.getInstance(this).getAllQuestion());
            remedyfinderRefresh.setRefreshing(false);
        } else if (result instanceof SyncMedicineWS) {
            SyncMedicineWS webService = (SyncMedicineWS) result;
            // Only SUCCESS is acted on. Other statuses leave medicine_date and isDbSynced
            // unchanged.
            if (webService.getStatus() == BaseWS.BASE_WS_STATUS.SUCCESS) {
                DatabaseManager.getInstance(this).syncMedicineToDB(webService.getResponse().getMedicines());
                SharedPreferenceConnector.writeString(this, "medicine_date", dateFormatter.format(new Date()));
            }
        }
    }


        @Override
        public void onProgressBaseWebService (BaseWS intermediateResult){

        }

        private void fetchAnswer () {
            BaseWebServiceRunner webServiceRunner = new BaseWebServiceRunner(this);

            Answer answerReq = new Answer();
            // The request carries the saved answer_date, or the fixed default before the first
            // successful answer sync.
            answerReq.setDate_created(SharedPreferenceConnector.readString(this, "answer_date", "2015-1-1 00:00:00"));
            SyncAnswerWS answerWS = new SyncAnswerWS(this, answerReq, SyncAnswerWS.SyncAnswersType.GET);

            final SyncAnswerWS[] params = {answerWS};
            webServiceRunner.execute(params);

        }
    }
