/*
 * Checks that a QuickActivity subclass receives EventBus posts in onEventComing while it is alive
 * and stops receiving them after destroy. It also checks that readExtras gets a non-null Bundle
 * even though the activity is started without extras.
 */
package com.caldanor.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import com.caldanor.core.event.EventMessage;
import com.caldanor.nmg.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickActivityTest {

    /**
     * Minimal subclass that records what the base class hands it; any existing layout serves,
     * since only the callbacks are checked.
     */
    public static class EventScreen extends QuickActivity {
        final List<EventMessage> events = new ArrayList<>();
        Bundle extras;

        @Override
        protected int getLayoutId() {
            return R.layout.core_activity_scan_camera;
        }

        @Override
        protected void readExtras(Bundle extras) {
            this.extras = extras;
        }

        @Override
        protected void onEventComing(EventMessage eventMessage) {
            events.add(eventMessage);
        }
    }

    @Test
    public void postedEventReachesOnEventComingUntilDestroyed() {
        // setup() drives create, start and resume before anything is posted.
        ActivityController<EventScreen> controller = Robolectric.buildActivity(EventScreen.class).setup();
        EventScreen screen = controller.get();
        assertNotNull(screen.extras);

        // The three constructor values have to arrive unchanged as the event's id, code and data.
        EventBus.getDefault().post(new EventMessage<>(8, 400, "topic-1"));
        assertEquals(1, screen.events.size());
        EventMessage event = screen.events.get(0);
        assertEquals(8, event.getEventId());
        assertEquals(400, event.getCode());
        assertEquals("topic-1", event.getData());

        // After destroy, a new post must not be delivered, so the count stays at 1.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new EventMessage<>(1));
        assertEquals(1, screen.events.size());
    }
}
