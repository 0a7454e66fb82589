/*
 * Checks the Key Notes and Rubrics screens, which share one pattern. Each has a main list filled
 * from the server on the first visit, a letter list that filters it, a search box, and a row tap
 * that opens a detail screen. Both tests take the same steps: wait for all six seeded rows, filter
 * by a letter, clear the filter with "#", search, leave the search, then open one row.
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

@RunWith(AppTestRunner.class)
public class MateriaMedicaAndRubricsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshStart();
    }

    @Test
    public void keyNotesListTheServersMedicinesOnTheFirstVisitFilterAndOpenOne() {
        MateriaMedicaActivty screen = AppDriver.open("M.M. Key Notes", MateriaMedicaActivty.class);
        ListView list = (ListView) screen.findViewById(R.id.materiaMedicaList);
        ListView letters = (ListView) screen.findViewById(R.id.alphabetList);

        // Waits because the first visit fetches the rows from the server; six is the seed count,
        // listed alphabetically.
        waitForRows(list, 6);
        assertEquals(Arrays.asList("Arsenicum album", "Belladonna", "Bryonia alba", "Mercurius solubilis",
                "Pulsatilla nigricans", "Sulphur"), rows(list, R.id.title));

        // "B" keeps only the two titles starting with B; "#" then brings back all six.
        tapRow(letters, R.id.alphabet, "B");
        waitForRows(list, 2);
        assertEquals(Arrays.asList("Belladonna", "Bryonia alba"), rows(list, R.id.title));
        tapRow(letters, R.id.alphabet, "#");
        waitForRows(list, 6);

        screen.findViewById(R.id.searchButton).performClick();
        // The lowercase query "pul" is expected to match "Pulsatilla nigricans", so the search
        // must ignore case.
        AppDriver.type(screen, R.id.searchTxt, "pul");
        waitForRows(list, 1);
        assertEquals(Arrays.asList("Pulsatilla nigricans"), rows(list, R.id.title));
        screen.findViewById(R.id.backButton).performClick();
        // Leaving the search must restore all six rows rather than keep the filtered one.
        assertEquals(6, list.getCount());

        tapRow(list, R.id.title, "Bryonia alba");
        MateriaMedicaInfoActivity info = AppDriver.follow(screen, MateriaMedicaInfoActivity.class);
        assertEquals("Bryonia alba", text(info, R.id.materia_medica_title));
        assertEquals(true, text(info, R.id.materia_medica_desc).startsWith("Stitching pains worse from the least motion"));
    }

    @Test
    public void rubricsListTheServersRubricsOnTheFirstVisitFilterAndOpenOne() {
        RubricsActivty screen = AppDriver.open("Rubrics Meaning", RubricsActivty.class);
        ListView list = (ListView) screen.findViewById(R.id.rubricsList);
        ListView letters = (ListView) screen.findViewById(R.id.alphabetList);

        waitForRows(list, 6);
        assertEquals(Arrays.asList("Aggravation", "Amelioration", "Anxiety", "Chilliness", "Restlessness",
                "Thirstless"), rows(list, R.id.title));

        tapRow(letters, R.id.alphabet, "R");
        waitForRows(list, 1);
        assertEquals(Arrays.asList("Restlessness"), rows(list, R.id.title));
        tapRow(letters, R.id.alphabet, "#");
        waitForRows(list, 6);

        screen.findViewById(R.id.searchButton).performClick();
        AppDriver.type(screen, R.id.searchTxt, "Chil");
        waitForRows(list, 1);
        // "Chil" first narrows the list to one row, then the shared no-match step empties it
        // before back restores it.
        AppDriver.searchMatchingNothing(screen, list);
        screen.findViewById(R.id.backButton).performClick();
        assertEquals(6, list.getCount());

        tapRow(list, R.id.title, "Restlessness");
        RubricsInfoActivity info = AppDriver.follow(screen, RubricsInfoActivity.class);
        assertEquals("Restlessness", text(info, R.id.rubrics_title));
        assertEquals("Inability to keep still, constant change of position.", text(info, R.id.rubrics_desc));
        // A rubric's detail also lists its remedies as one abbreviated string.
        assertEquals("Ars., Rhus-t., Acon.", text(info, R.id.rubrics_medicines));
    }
}
