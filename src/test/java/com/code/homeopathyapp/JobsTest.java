/*
 * Checks the Jobs screen against the replacement server's three seeded openings. It covers their
 * order, search by company name, a search with no result, leaving the search, and opening one
 * opening into its detail screen.
 */
package com.code.homeopathyapp;

import static com.code.homeopathyapp.AppDriver.rows;
import static com.code.homeopathyapp.AppDriver.tapRow;
import static com.code.homeopathyapp.AppDriver.text;
import static com.code.homeopathyapp.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class JobsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void jobsListNewestFirstSearchByCompanyAndOpenOne() {
        JobActivty jobs = AppDriver.open("Jobs", JobActivty.class);
        ListView list = (ListView) jobs.findViewById(R.id.jobList);
        waitForRows(list, 3);
        List<String> companies = Arrays.asList("at City Homeopathic Hospital", "at Arogya Pharmacy",
                "at Sanjivani Homeo Clinic");
        // This is the expected newest-first order; the same list is compared again after leaving
        // the search to show the full list comes back.
        assertEquals(companies, rows(list, R.id.company_name));

        jobs.findViewById(R.id.searchButton).performClick();
        AppDriver.type(jobs, R.id.searchTxt, "Arogya");
        waitForRows(list, 1);
        assertEquals(Arrays.asList("Position: Homeopathic Pharmacist"), rows(list, R.id.position));
        // Runs the shared no-match search before back, so back has to restore the list from an
        // empty state.
        AppDriver.searchMatchingNothing(jobs, list);
        jobs.findViewById(R.id.backButton).performClick();
        assertEquals(companies, rows(list, R.id.company_name));

        tapRow(list, R.id.company_name, "at Arogya Pharmacy");
        // follow picks up the activity started by the row tap; its views carry the Arogya
        // opening's text with their labels.
        JobInfoActivity job = AppDriver.follow(jobs, JobInfoActivity.class);
        assertEquals("Opening for Homeopathic Pharmacist", text(job, R.id.position));
        assertEquals("Company Name : Arogya Pharmacy", text(job, R.id.company_name));
        assertEquals("Description : Dispensing and stock of mother tinctures and potencies. Freshers welcome.",
                text(job, R.id.description));
    }
}
