package com.code.homeopathyapp;

import static com.code.homeopathyapp.ForumSupport.waitForRow;
import static com.code.homeopathyapp.ReferenceDriver.rows;
import static com.code.homeopathyapp.ReferenceDriver.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.code.db.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;


@RunWith(AppTestRunner.class)
public class CareerTest {

    @Before
    public void freshStart() throws Exception {
        ReferenceDriver.freshStart();
    }

    @Test
    public void careerListsTheSeminarsOfItsOwnSyncSearchesAndOpensOne() throws Exception {
        ForumSupport.serverSeminar("Acute prescribing");
        HomeActivity home = AppDriver.loginAs("priya.sharma@mail.example", "homeo123");
        AppDriver.waitFor(() -> DatabaseManager.getInstance(home).getAllSeminar().size() == 1);
        // added after Home's sync: only the career screen's own sync brings it
        ForumSupport.serverSeminar("Career in homeopathy");
        AppDriver.tapDrawerEntry(home, "Career");
        CareerActivity career = AppDriver.follow(home, CareerActivity.class);
        ListView list = (ListView) career.findViewById(R.id.career_list);
        waitForRow(list, R.id.carrer_heading, "Career in homeopathy");
        assertEquals("[Career in homeopathy, Acute prescribing]", rows(list, R.id.carrer_heading).toString());

        ForumSupport.search(career, "acute");
        ReferenceDriver.waitForRows(list, 1);
        assertEquals("[Acute prescribing]", rows(list, R.id.carrer_heading).toString());
        career.findViewById(R.id.backButton).performClick();
        assertEquals(2, list.getCount());

        ReferenceDriver.tapRow(list, R.id.carrer_heading, "Career in homeopathy");
        CareerInfoActivity info = AppDriver.follow(career, CareerInfoActivity.class);
        assertEquals("Career in homeopathy", text(info, R.id.career_title));
        assertEquals("Description : Career in homeopathy explained", text(info, R.id.career_description));
    }
}
