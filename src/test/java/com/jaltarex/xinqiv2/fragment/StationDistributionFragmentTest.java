/*
 * Checks that the Distribution tab loads the account's station positions. They are read through
 * reflection from the fragment's pointList as lat,lng strings, because the map cannot draw under
 * the test. A further test checks that each tap on the tab fetches them again: after a station is
 * deleted directly at the portal, a tap must leave three points instead of four.
 */
package com.jaltarex.xinqiv2.fragment;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltarex.xinqiv2.AppTestBase;
import com.jaltarex.xinqiv2.R;
import com.jaltarex.xinqiv2.bean.result.StationMapBean;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class StationDistributionFragmentTest extends AppTestBase {

    @Test
    public void distributionTabFetchesTheStationsPositions() {
        Activity main = login("demo", "demo123");
        click(main, R.id.station_distribution);
        assertEquals("Distribution", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        StationDistributionFragment map = fragment(main);
        // Four stations give one point each, and they must appear in exactly this order.
        waitUntil(() -> points(map).size() == 4);
        assertEquals(Arrays.asList("52.2297,21.0122", "50.0647,19.945", "48.1351,11.582", "31.2304,121.4737"), points(map));
    }

    @Test
    public void eachTapOnTheTabFetchesThemAgain() {
        Activity main = login("demo", "demo123");
        StationDistributionFragment map = fragment(main);
        waitUntil(() -> points(map).size() == 4);
        // Deletes station 2 through the portal API with the same account's token, without going
        // through the app.
        portalCall("station/DeleteStation", portalToken("demo", "demo123"), "{\"ID\":\"2\"}");
        click(main, R.id.station_distribution);
        // The tap has to refetch, because the fragment keeps the earlier list until it does.
        waitUntil(() -> points(map).size() == 3);
        assertEquals(Arrays.asList("52.2297,21.0122", "48.1351,11.582", "31.2304,121.4737"), points(map));
    }

    private static StationDistributionFragment fragment(Activity main) {
        // Returns the first StationDistributionFragment the activity's support manager holds; if
        // there is none, the test fails.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof StationDistributionFragment) {
                return (StationDistributionFragment) f;
            }
        }
        throw new AssertionError("no distribution page");
    }

    /** The map can't draw here, so the points the fragment keeps for its markers are read from its field. */
    @SuppressWarnings("unchecked")
    private static List<String> points(StationDistributionFragment map) {
        try {
            // The lookup is by the field's name and element type, so renaming or retyping
            // pointList in the fragment turns into a test failure here.
            Field field = StationDistributionFragment.class.getDeclaredField("pointList");
            field.setAccessible(true);
            List<String> points = new ArrayList<>();
            for (StationMapBean.DataBean p : (List<StationMapBean.DataBean>) field.get(map)) {
                // Each point is the bean's latitude and longitude joined by a comma, with no
                // space.
                points.add(p.getLat() + "," + p.getLng());
            }
            return points;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
