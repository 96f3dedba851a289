/*
 * Starts PageOneActivity under Robolectric with an explicit intent and checks that its layout is
 * inflated and visible, with the label text "PageOne".
 */
package chat.appointment.play;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import chat.appointment.play.pages.PageOneActivity;

/** The one-layout activities of pages/, panels/ and screens/, started by their intent. */
@RunWith(RobolectricTestRunner.class)
public class FillerActivitiesTest {

    @Test
    public void aFillerActivityStartedByItsIntentShowsItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageOneActivity.class);
        // setup() drives the activity through create, start and resume, so its content view is
        // attached before it is inspected.
        Activity activity = Robolectric.buildActivity(PageOneActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame's first child is the root of the layout the activity set; its own
        // first child is taken to be the label.
        View layout = content.getChildAt(0);
        TextView label = (TextView) ((ViewGroup) layout).getChildAt(0);
        assertEquals("PageOne", label.getText().toString());
        assertEquals(View.VISIBLE, layout.getVisibility());
    }
}
