/*
 * Static helpers for the main screen's tab tests. They reach a tab's root view through its
 * fragment class, collect the recycler rows whose root carries a given id, and read text and
 * visibility from those rows. Each helper reads only what is laid out when it is called, so
 * callers poll with until after any change.
 */
package com.meldetro.countdown;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** What the home and time axis tests share: a tab's view, its rows, waiting for its reload. */
abstract class CountdownTestBase extends AppTestBase {

    /**
     * Returns the view of the first current fragment that is an instance of the class. The
     * activity must be a FragmentActivity. If no fragment matches, the test fails with the class
     * as the message rather than getting null.
     */
    static View page(Activity main, Class<? extends Fragment> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    /** The laid-out rows of a tab's list whose root has the id {@code rowId}, top to bottom. */
    static List<View> rows(View page, int rowId) {
        RecyclerView rv = page.findViewById(R.id.recyclerview);
        List<View> rows = new ArrayList<>();
        // Only children attached to the RecyclerView count, so rows scrolled out of view are left
        // out. A list that is not visible gives an empty result.
        for (int i = 0; rv.getVisibility() == View.VISIBLE && i < rv.getChildCount(); i++) {
            // Rows of other kinds in the same list, such as the banner row, are skipped by
            // comparing root ids.
            if (rv.getChildAt(i).getId() == rowId) rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    static List<String> titles(List<View> rows) {
        List<String> titles = new ArrayList<>();
        for (View row : rows) titles.add(text(row, R.id.tv_title));
        return titles;
    }

    static List<String> texts(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(text(view, id));
        return texts;
    }

    static String text(View view, int id) {
        // The cast is unchecked, so the id must name a TextView inside the view or the call
        // throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
